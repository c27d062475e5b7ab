/*
 * Holds one page of cargo entries as plain mutable data. The page pairs count with a list of
 * ListBean rows. Each row describes one cargo offer through its port, price, contact and photo
 * fields, plus two flags the collection screen sets locally. No method parses, validates or
 * derives anything: getters return what was last stored and setters overwrite it. Only ListBean
 * implements Serializable, so a row can be serialized on its own while the page object cannot.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of cargo entries, the user's own (goods_manage) or collected (goods_list): count is the
 * server's total and list holds this page's rows.
 */
public class GoodBean {

    /**
     * Reads 0 until setCount runs. Nothing here ties it to list.size(), which counts only the rows
     * of this page.
     */
    private int count;
    /**
     * Null until setList runs, so a page built without it yields null from getList, not an empty
     * list.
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

    /**
     * Keeps the given list itself rather than a copy, so the caller and this page share one list.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Java serialization of a row also writes photo_ids and photos, so the list classes stored
     * there must be serializable as well. With no serialVersionUID declared, Java computes one
     * from the members, so adding or removing a field here breaks reading rows serialized before
     * the change.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String airline;
        /**
         * An int, while every other scalar field is a String; it is 0 until setCollect runs.
         */
        private int collect;
        private String company;
        private String cpid;
        private String days;
        private String efid;
        private String efport;
        private String endport;
        private String eport;
        private String hideprice;
        private String hx;
        private String link;
        /**
         * maxdun and mindun are separate Strings, and this class imposes no order between them.
         * Any comparison belongs to the caller after parsing both.
         */
        private String maxdun;
        private String mindun;
        private String name;
        private List<String> photo_ids;
        private List<String> photos;
        /**
         * Kept as a String, so any arithmetic or sorting on it needs parsing by the caller. That
         * caller must cope with null and with text that is not a number.
         */
        private String price;
        private String pricetype;
        private String remark;
        private String sfid;
        private String sfport;
        private String shouzai;
        private String sport;
        private String startport;
        private String sztype;
        private String tax;
        private String tel;
        private String title;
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

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getEfid() {
            return efid;
        }

        public void setEfid(String efid) {
            this.efid = efid;
        }

        public String getEfport() {
            return efport;
        }

        public void setEfport(String efport) {
            this.efport = efport;
        }

        public String getEndport() {
            return endport;
        }

        public void setEndport(String endport) {
            this.endport = endport;
        }

        public String getEport() {
            return eport;
        }

        public void setEport(String eport) {
            this.eport = eport;
        }

        /**
         * A String rather than a boolean; whoever reads it decides which values count as set.
         */
        public String getHideprice() {
            return hideprice;
        }

        public void setHideprice(String hideprice) {
            this.hideprice = hideprice;
        }

        public String getHx() {
            return hx;
        }

        public void setHx(String hx) {
            this.hx = hx;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMaxdun() {
            return maxdun;
        }

        public void setMaxdun(String maxdun) {
            this.maxdun = maxdun;
        }

        public String getMindun() {
            return mindun;
        }

        public void setMindun(String mindun) {
            this.mindun = mindun;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPricetype() {
            return pricetype;
        }

        public void setPricetype(String pricetype) {
            this.pricetype = pricetype;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSfid() {
            return sfid;
        }

        public void setSfid(String sfid) {
            this.sfid = sfid;
        }

        public String getSfport() {
            return sfport;
        }

        public void setSfport(String sfport) {
            this.sfport = sfport;
        }

        public String getShouzai() {
            return shouzai;
        }

        public void setShouzai(String shouzai) {
            this.shouzai = shouzai;
        }

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public String getStartport() {
            return startport;
        }

        public void setStartport(String startport) {
            this.startport = startport;
        }

        public String getSztype() {
            return sztype;
        }

        public void setSztype(String sztype) {
            this.sztype = sztype;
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

        /**
         * Follows the JavaBeans is- prefix for a boolean, so the property name stays checkbox.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Returns 0 for rows the collection screen has not set, as 0 is the int default.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
