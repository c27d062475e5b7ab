/*
 * Models a page of other services held by the user: the outer class holds the int total and the
 * rows, and ListBean is one service entry. Only ListBean is Serializable, so a single row can be
 * written out while the page object cannot. Each row carries its chosen ports as a list of Port
 * objects next to a single port string, plus two device-side fields, checkbox and collecttype, for
 * the collection screen. Unset fields read 0, false or null.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of other services, the user's own or collected: count is the server's total and list
 * holds this page's rows.
 */
public class OtherServiceBean {

    /**
     * count defaults to 0 and list to null when never set; check list before iterating.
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
     * Serializable row: servarea relies on Port being Serializable, which it is, and the list
     * objects assigned must be serializable too. With no serialVersionUID declared, Java derives
     * one from the class shape, so changing the fields stops rows written before from reading
     * back.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String address;
        private String aptitude;
        /**
         * An int among String fields, so it reads 0 when never set.
         */
        private int collect;
        private String company;
        private String cpid;
        private String link;
        private String name;
        /**
         * photo_ids and photos are separate lists; nothing in this class keeps them the same
         * length or order.
         */
        private List<String> photo_ids;
        private List<String> photos;
        /**
         * A single String beside servarea; setting one does not update the other.
         */
        private String port;
        private String remark;
        /**
         * Each Port holds an id and a name; a null servarea and an empty list are different states
         * to any code that iterates it.
         */
        private List<Port> servarea;
        private String servitem;
        private String servtype;
        private String tel;
        private String type;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAptitude() {
            return aptitude;
        }

        public void setAptitude(String aptitude) {
            this.aptitude = aptitude;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<Port> getServarea() {
            return servarea;
        }

        public void setServarea(List<Port> servarea) {
            this.servarea = servarea;
        }

        public String getServitem() {
            return servitem;
        }

        public void setServitem(String servitem) {
            this.servitem = servitem;
        }

        public String getServtype() {
            return servtype;
        }

        public void setServtype(String servtype) {
            this.servtype = servtype;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        public int getCollecttype() {
            return collecttype;
        }

        /**
         * A row starts with collecttype 0, neither 1 nor 2, so its checkbox is hidden, and
         * checkbox starts false, so it is unticked.
         */
        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
