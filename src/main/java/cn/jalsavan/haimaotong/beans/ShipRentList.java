/*
 * Holds a paged list answer as plain data: the outer object pairs a total with a list of ListBean
 * rows, and each row is only getter and setter pairs, with no checks, conversions or derived
 * values. Whatever reads these rows does all parsing and formatting itself.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of ship rental offers (get_shiprent_list): count is the server's total and list holds
 * this page's rows.
 */
public class ShipRentList {

    private int count;
    /**
     * Stays null until setList runs. getList returns this same list, not a copy, so adding or
     * removing rows through it changes this page.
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
     * Static nested, so a row can be created on its own without an enclosing ShipRentList, for
     * example when a parser fills the list.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        /**
         * The only int in the row, so it reads 0 when never set, while every String field reads
         * null.
         */
        private int collect;
        private String link;
        private String tel;
        private String flag;
        private String leixing;
        private String load;
        /**
         * mindun, maxdun and price are kept as text. Parse them before comparing or sorting, and
         * handle a null or non-numeric value at that point.
         */
        private String mindun;
        private String maxdun;
        private String usetime;
        private String price;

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

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public String getMindun() {
            return mindun;
        }

        public void setMindun(String mindun) {
            this.mindun = mindun;
        }

        public String getMaxdun() {
            return maxdun;
        }

        public void setMaxdun(String maxdun) {
            this.maxdun = maxdun;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
