/*
 * Carries one page of ship purchase requests as a mutable bean. The nested ListBean holds the
 * fields of a single request plus two flags that the screen sets itself. Getters return exactly
 * what the setters stored, with no parsing, so values such as maxdun, mindun and price stay text
 * and callers must convert them. Only the row class is Serializable, so a single row can go
 * through Java serialization while the page wrapper cannot.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ship purchase requests, the user's own or collected: count is the server's total and
 * list holds this page's rows.
 */
public class ShipBuyBean {

    /**
     * Nothing here keeps this in step with list. A page with no rows can still report a nonzero
     * count.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The class declares no serialVersionUID, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field changes that id, and rows serialized before the change will no
     * longer deserialize.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        /**
         * This is an int, unlike the text fields around it, so it reads 0 when the server omits
         * it.
         */
        private int collect;
        private String content;
        private String leixing;
        private String link;
        /**
         * Both bounds are plain strings. Nothing here checks that they are numeric or that mindun
         * is not above maxdun.
         */
        private String maxdun;
        private String mindun;
        private String motortype;
        private String name;
        /**
         * photo_ids and photos are separate lists, and no code here keeps their lengths equal. If
         * a row arrives with neither, both remain null.
         */
        private List<String> photo_ids;
        private List<String> photos;
        private String price;
        private String remark;
        private String shiptype;
        private String tel;
        private String usetime;
        private String wechat;
        /**
         * Whether the row is ticked on the collection screen. The server does not send it.
         */
        private boolean checkbox;
        /**
         * Set by the collection screen: 1 or 2 shows the row's checkbox. The server does not send
         * it.
         */
        private int collecttype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMaxdun() {
            return maxdun;
        }

        public void setMaxdun(String maxdun) {
            this.maxdun = maxdun;
        }

        public String getMindun() {
            return mindun;
        }

        public void setMindun(String mindun) {
            this.mindun = mindun;
        }

        public String getMotortype() {
            return motortype;
        }

        public void setMotortype(String motortype) {
            this.motortype = motortype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The getter keeps the underscore, so under JavaBeans naming the property is photo_ids,
         * not photoIds.
         */
        public List<String> getPhoto_ids() {
            return photo_ids;
        }

        public void setPhoto_ids(List<String> photo_ids) {
            this.photo_ids = photo_ids;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getShiptype() {
            return shiptype;
        }

        public void setShiptype(String shiptype) {
            this.shiptype = shiptype;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * The "is" prefix makes the bean property name checkbox. The field is not transient, so
         * the ticked state is written along with the rest of a serialized row.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * A row built from server data holds 0 here until the collection screen assigns a value.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
