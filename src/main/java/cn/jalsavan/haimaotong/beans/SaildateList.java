/*
 * Holds one page of sailing-date rows as a mutable bean whose nested ListBean carries the fields
 * of a single row. Nothing here is computed. Each getter returns the value its matching setter
 * last stored, or null for an unset reference and 0 for an unset int. Every row field is text
 * except collect.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of sailing dates (get_saildate_list): count is the server's total and list holds this
 * page's rows.
 */
public class SaildateList {

    /**
     * Nothing here ties this value to list.size(), and it is not updated when rows are added to or
     * removed from the list.
     */
    private int count;
    /**
     * This stays null until setList is called, so code that walks the rows must handle a null list
     * as well as an empty one.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * This returns the stored list itself rather than a copy, so adding or removing rows through
     * the result changes this page.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Because the class is static, rows can be built without an outer page instance. Unlike the
     * row classes of the buy, let, rent and ship pages, it does not implement Serializable.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        /**
         * This is the only int among the row's fields, so a row that arrives without it reads as
         * 0, not null.
         */
        private int collect;
        private String link;
        private String tel;
        private String ship;
        private String load;
        private String port;
        private String hx;
        /**
         * Both emptydate and days are kept as raw text. No parsing or format check happens here,
         * so whatever the server sends passes through unchanged.
         */
        private String emptydate;
        private String days;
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

        public String getShip() {
            return ship;
        }

        public void setShip(String ship) {
            this.ship = ship;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getHx() {
            return hx;
        }

        public void setHx(String hx) {
            this.hx = hx;
        }

        public String getEmptydate() {
            return emptydate;
        }

        public void setEmptydate(String emptydate) {
            this.emptydate = emptydate;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
