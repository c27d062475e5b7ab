/*
 * Holds one page of legal service rows as plain mutable data. Each row carries a name, a law
 * office, a field, an address, a phone, a link and a flag. Unlike the rows in Lawservicebean,
 * these rows have no checkbox or collecttype fields and are not Serializable. Getters return what
 * was last stored and setters overwrite it.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of legal services (get_law_list): count is the server's total and list holds this page's
 * rows.
 */
public class LawList {

    /**
     * Reads 0 until setCount runs; it is not derived from list.size().
     */
    private int count;
    /**
     * Null until setList runs; getList hands back this same list object.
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
     * Has no checkbox or collecttype fields, so nothing on a row records a tick; it is also not
     * Serializable.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        /**
         * The only int among the fields; it is 0 until setCollect runs.
         */
        private int collect;
        private String link;
        /**
         * Named phone, where the fuel and insurance rows use tel, so code that handles several row
         * types alike must call getPhone here.
         */
        private String phone;
        private String flag;
        private String name;
        private String lawoffice;
        private String field;
        private String addr;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLawoffice() {
            return lawoffice;
        }

        public void setLawoffice(String lawoffice) {
            this.lawoffice = lawoffice;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
