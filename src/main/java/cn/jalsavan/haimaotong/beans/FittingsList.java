/*
 * Holds one page of fittings offers as a plain data object: a total and a list of short ListBean
 * rows. Each accessor only returns or replaces a field, so any check or formatting is left to the
 * code around it.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of fittings offers (get_fittings_list): count is the server's total and list holds this
 * page's rows.
 */
public class FittingsList {

    /**
     * Defaults to 0 and is independent of list.size().
     */
    private int count;
    /**
     * Null until setList runs.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * This row type is not Serializable and has no checkbox or collecttype. Being nested, it is
     * also a different type from FittingsBuyBean.ListBean and FittingsSalebean.ListBean.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        /**
         * An int, so an absent value reads 0 rather than null.
         */
        private int collect;
        private String link;
        private String tel;
        /**
         * Kept as text; comparisons on it must be string comparisons.
         */
        private String flag;
        private String title;
        private String fittype;
        private String leixing;
        private String company;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFittype() {
            return fittype;
        }

        public void setFittype(String fittype) {
            this.fittype = fittype;
        }

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
