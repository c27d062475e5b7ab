/*
 * Models a page of oil and bulk goods offers: the outer class holds the int total and the rows,
 * and ListBean is one offer with fewer fields than the rows of OilbulkBean. Neither class here is
 * Serializable, and there are no screen-only fields such as checkbox. Unset fields read 0 or null.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of oil and bulk goods offers (get_oilbulk_list): count is the server's total and list
 * holds this page's rows.
 */
public class OilbulkList {

    /**
     * Defaults to 0 when never set; the number of rows on this page is list.size(), which can
     * differ from it.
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
     * All fields are Strings except collect, an int. flag exists here but not in
     * OilbulkBean.ListBean, while photos, remark and company exist only there, so a row cannot be
     * copied field for field between the two.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        private int collect;
        private String flag;
        private String hideprice;
        private String index;
        private String link;
        private String num;
        /**
         * price, hideprice and tax are text; parse them before any arithmetic, and expect null for
         * any of them never set.
         */
        private String price;
        private String tax;
        private String tel;
        private String title;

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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getHideprice() {
            return hideprice;
        }

        public void setHideprice(String hideprice) {
            this.hideprice = hideprice;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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
    }
}
