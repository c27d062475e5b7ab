/*
 * Holds one page of insurance service rows as plain mutable data. Each row has ids, a title, a
 * company, a tel, a link and a flag, plus two fields the collection screen sets on the client.
 * Getters return what was last stored and setters overwrite it. Neither the page nor its row type
 * implements Serializable.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of insurance services: count is the server's total and list holds this page's rows.
 */
public class InsuranceList {

    /**
     * Reads 0 until setCount runs and is not derived from list.size().
     */
    private int count;
    /**
     * Null until setList runs, so callers must check before iterating; getList returns this same
     * object, not a copy.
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
     * Not Serializable, unlike the fuel and cargo rows, so Java serialization of a row throws
     * NotSerializableException.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        /**
         * An int among String fields; it reads 0 until setCollect runs.
         */
        private int collect;
        private String link;
        private String tel;
        private String title;
        private String company;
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
         * A String, so callers compare it as text; it is declared after the client-side fields but
         * has no marker saying the server omits it.
         */
        private String flag;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * Uses the JavaBeans is- prefix for a boolean, so the property name stays checkbox.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
