/*
 * Models a page of other services: the outer class holds the int total and the rows, and ListBean
 * is one service entry. Neither class is Serializable, so a row cannot go through Java
 * serialization as the rows of OtherServiceBean can. Unset fields read 0 or null.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of other services (get_other_list): count is the server's total and list holds this
 * page's rows.
 */
public class OtherList {

    /**
     * Defaults to 0 when never set, the same value as a true total of zero.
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
     * port is a single String here, while OtherServiceBean.ListBean also carries servarea as a
     * list of Port objects, so turning a row of this class into one of that class means building
     * that list separately.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        /**
         * An int, so it reads 0 when never set; every other row field is a String and reads null.
         */
        private int collect;
        private String link;
        private String tel;
        private String flag;
        private String company;
        private String type;
        private String port;
        /**
         * A single String, not a list of items.
         */
        private String servitem;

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

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getServitem() {
            return servitem;
        }

        public void setServitem(String servitem) {
            this.servitem = servitem;
        }
    }
}
