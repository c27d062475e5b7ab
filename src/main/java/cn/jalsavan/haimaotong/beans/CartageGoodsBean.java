/*
 * Holds one page of road cargo offers as a plain data object: an outer page with a total and a
 * list of ListBean rows. Each row is a flat set of text fields plus the int collect, two string
 * lists and two screen-only values. No method computes anything: every getter returns its stored
 * field and every setter replaces it, so other code fills and reads page and rows field by field.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of road cargo offers, the user's own or collected: count is the server's total and list
 * holds this page's rows.
 */
public class CartageGoodsBean {

    /**
     * Starts at 0 and stays 0 until setCount runs. Nothing ties it to list.size(), so a page can
     * hold rows while count still reads 0.
     */
    private int count;
    /**
     * Null until setList is called. Code that iterates it without a null check throws
     * NullPointerException on a page that was never filled.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored reference, not a copy, so adding or removing rows through the result
     * changes this page.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Rows implement Serializable while the outer page does not. A single row can go through Java
     * serialization, but writing the whole page throws NotSerializableException. No
     * serialVersionUID is declared, so the runtime derives one from the fields; adding, removing
     * or retyping a field changes it, and rows serialized before then fail to read back.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String car;
        private String cartype;
        /**
         * An int among text fields, so an unset value reads 0 rather than null.
         */
        private int collect;
        private String content;
        private String hideprice;
        private String link;
        private String name;
        private String num;
        /**
         * Serializing a row also writes this list and photos. That only works when the List
         * objects held here are themselves serializable.
         */
        private List<String> photo_ids;
        private List<String> photos;
        /**
         * Kept as text, so sorting or arithmetic on it needs a parse outside this class, and that
         * parse fails on non-numeric text.
         */
        private String price;
        private String pricetype;
        private String remark;
        private String standard;
        private String tax;
        private String tel;
        private String title;
        private String wechat;
        private String xh;
        private String xhaddr;
        private String zh;
        private String zhaddr;
        /**
         * zhdate and zhdays are both plain strings; this class does no date parsing or range check
         * on them.
         */
        private String zhdate;
        private String zhdays;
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

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHideprice() {
            return hideprice;
        }

        public void setHideprice(String hideprice) {
            this.hideprice = hideprice;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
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

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getXhaddr() {
            return xhaddr;
        }

        public void setXhaddr(String xhaddr) {
            this.xhaddr = xhaddr;
        }

        public String getZh() {
            return zh;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }

        public String getZhaddr() {
            return zhaddr;
        }

        public void setZhaddr(String zhaddr) {
            this.zhaddr = zhaddr;
        }

        public String getZhdate() {
            return zhdate;
        }

        public void setZhdate(String zhdate) {
            this.zhdate = zhdate;
        }

        public String getZhdays() {
            return zhdays;
        }

        public void setZhdays(String zhdays) {
            this.zhdays = zhdays;
        }

        /**
         * Uses the is-prefix because the field is a boolean. It reads false until the screen sets
         * it, so a new row starts unticked.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        /**
         * Changes only this row's flag and does not look at collecttype, so a row can be ticked
         * while its checkbox is hidden.
         */
        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Defaults to 0, which is neither 1 nor 2, so a row whose collecttype was never set shows
         * no checkbox.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
