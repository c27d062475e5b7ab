/*
 * Models one page of list results: an int count, an int count_page and a list of ListBean rows.
 * Each row is a flat record of mostly String fields with a getter and setter per field, plus an
 * int collect field. Nothing is validated or computed; values stay exactly as set, and unset
 * objects and Strings are null while unset ints are 0.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

public class GoodsList {


    /**
     * count and count_page are separate fields with no relation enforced here, so a caller must
     * set each one itself.
     */
    private int count;
    private int count_page;

    /**
     * setList keeps the given reference, so later changes the caller makes to that list show
     * through getList; it is null until set.
     */
    private List<ListBean> list;

    public int getCount_page() {
        return count_page;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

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
     * Static, so rows can be created without a GoodsList instance. Every field but collect is a
     * String, so any arithmetic on values such as price or days needs a parse such as
     * Integer.parseInt first, which throws NumberFormatException on text that is not a number.
     */
    public static class ListBean {
        private String id;
        private String cid;
        private String uid;
        private String title;
        private String mindun;
        private String maxdun;
        /**
         * startport, sport, endport and eport are four independent fields with separate accessors,
         * so setting one never changes another.
         */
        private String startport;
        private String sfport;
        private String eport;
        private String efport;
        private String sport;
        private String endport;
        /**
         * sfid and efid are stored apart from the port name fields; nothing here keeps an id in
         * step with its name.
         */
        private String sfid;
        private String efid;
        private String price;
        private String tax;
        private String shouzai;
        private String days;
        private String sztype;
        private String flag;
        private String tel;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getStartport() {
            return startport;
        }

        public void setStartport(String startport) {
            this.startport = startport;
        }

        public String getSfid() {
            return sfid;
        }

        public void setSfid(String sfid) {
            this.sfid = sfid;
        }

        public String getEndport() {
            return endport;
        }

        public void setEndport(String endport) {
            this.endport = endport;
        }

        public String getEfid() {
            return efid;
        }

        public void setEfid(String efid) {
            this.efid = efid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        public String getShouzai() {
            return shouzai;
        }

        public void setShouzai(String shouzai) {
            this.shouzai = shouzai;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getSztype() {
            return sztype;
        }

        public void setSztype(String sztype) {
            this.sztype = sztype;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public String getSfport() {
            return sfport;
        }

        public void setSfport(String sfport) {
            this.sfport = sfport;
        }

        public String getEport() {
            return eport;
        }

        public void setEport(String eport) {
            this.eport = eport;
        }

        public String getEfport() {
            return efport;
        }

        public void setEfport(String efport) {
            this.efport = efport;
        }

        /**
         * Declared after the accessors but part of the same row; as a primitive int it reads 0
         * when never set, unlike the String fields, which read null.
         */
        private int collect;

        /**
         * link, like tel, is a plain String held as given, with no format check.
         */
        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }
    }
}
