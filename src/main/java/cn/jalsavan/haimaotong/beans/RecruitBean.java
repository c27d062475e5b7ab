/*
 * Models a page of crew recruitment entries: the outer class holds the int total and the rows, and
 * ListBean is one entry. Only ListBean is Serializable, so a single row can be written out while
 * the page object cannot. Besides the server fields, each row holds two device-side fields,
 * checkbox and collecttype, used by the collection screen. Unset fields read 0, false or null.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of crew recruitment entries, the user's own or collected: count is the server's total
 * and list holds this page's rows.
 */
public class RecruitBean {

    /**
     * Defaults to 0 when never set, which reads the same as a real total of zero.
     */
    private int count;
    /**
     * Null until set; it holds only this page's rows, so its size can be below count.
     */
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
     * Serializable row: the lists assigned to photo_ids and photos must be serializable
     * implementations when the row is written. No serialVersionUID is declared, so Java derives
     * one from the class shape, and any change to the fields stops rows written earlier from
     * reading back.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String address;
        private String airline;
        /**
         * The only int among the server fields; it reads 0 when never set, while the String fields
         * read null.
         */
        private int collect;
        private String contacts;
        private String cpid;
        private String gangwei;
        private String hangxian;
        private String leixing;
        private String link;
        private String load;
        /**
         * photo_ids and photos are separate lists; nothing in this class keeps their lengths or
         * order in step.
         */
        private List<String> photo_ids;
        private List<String> photos;
        private String post;
        private String remark;
        private String require;
        /**
         * salary is text, so any comparison or sorting must parse it first; compared as text,
         * "900" sorts after "1000".
         */
        private String salary;
        private String shipname;
        private String shiptype;
        private String tel;
        private String title;
        private String wechat;
        private String zhengshu;
        /**
         * Whether the row is ticked on the collection screen. The server does not send it.
         */
        private boolean checkbox;
        /**
         * Set by the collection screen: 1 or 2 shows the row's checkbox. The server does not send
         * it.
         */
        private int collecttype;

        /**
         * id and the other identifiers are Strings, so compare them with equals rather than ==.
         */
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

        public String getAirline() {
            return airline;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getGangwei() {
            return gangwei;
        }

        public void setGangwei(String gangwei) {
            this.gangwei = gangwei;
        }

        public String getHangxian() {
            return hangxian;
        }

        public void setHangxian(String hangxian) {
            this.hangxian = hangxian;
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

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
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

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRequire() {
            return require;
        }

        public void setRequire(String require) {
            this.require = require;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getShipname() {
            return shipname;
        }

        public void setShipname(String shipname) {
            this.shipname = shipname;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getZhengshu() {
            return zhengshu;
        }

        public void setZhengshu(String zhengshu) {
            this.zhengshu = zhengshu;
        }

        public boolean isCheckbox() {
            return checkbox;
        }

        /**
         * Changes only this row's tick and leaves collecttype alone, so a row can be ticked while
         * its checkbox is hidden.
         */
        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        public int getCollecttype() {
            return collecttype;
        }

        /**
         * Only 1 and 2 show the checkbox; a new row's 0, and any other value, leaves it hidden,
         * and checkbox itself starts false.
         */
        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
