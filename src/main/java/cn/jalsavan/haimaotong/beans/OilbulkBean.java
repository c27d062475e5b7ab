/*
 * Models a page of oil and bulk goods entries: the outer class holds the int total and the row
 * list, and ListBean holds each entry. Only ListBean is Serializable, so a single row can go
 * through Java serialization while the page object cannot. Two ListBean fields, checkbox and
 * collecttype, are set on the device by the collection screen and sit beside the server fields.
 * Unset fields read 0, false or null.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of oil and bulk goods entries, the user's own or collected: count is the server's total
 * and list holds this page's rows.
 */
public class OilbulkBean {

    /**
     * Defaults to 0 when never set, so a count of 0 cannot tell an empty result from a missing
     * one.
     */
    private int count;
    /**
     * Null until set; check it before iterating.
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
     * Serializable row: every field must stay serializable, and the lists assigned to photo_ids
     * and photos must be serializable implementations when the row is written. With no
     * serialVersionUID declared, Java derives one from the class shape, so adding, removing or
     * retyping a field changes it and rows written before will not read back.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String addr;
        /**
         * An int, unlike the String fields around it, so it reads 0 when never set.
         */
        private int collect;
        private String company;
        private String cpid;
        private String goodsaddr;
        private String goodstype;
        private String hideprice;
        private String index;
        private String leixing;
        private String link;
        private String name;
        private String num;
        /**
         * photo_ids and photos are separate lists; nothing in this class keeps their lengths or
         * order in step.
         */
        private List<String> photo_ids;
        private List<String> photos;
        /**
         * price, hideprice and tax are all text, so any arithmetic or comparison on them needs
         * parsing first, and each reads null when never set.
         */
        private String price;
        private String remark;
        private String tax;
        private String tel;
        private String title;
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

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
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

        public String getGoodsaddr() {
            return goodsaddr;
        }

        public void setGoodsaddr(String goodsaddr) {
            this.goodsaddr = goodsaddr;
        }

        public String getGoodstype() {
            return goodstype;
        }

        public void setGoodstype(String goodstype) {
            this.goodstype = goodstype;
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

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public boolean isCheckbox() {
            return checkbox;
        }

        /**
         * Changes only this field and leaves collecttype alone, so a row can be ticked while its
         * checkbox is hidden.
         */
        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * A new row has collecttype 0, which is neither 1 nor 2, so its checkbox stays hidden
         * until the collection screen sets it; checkbox likewise starts false, unticked.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
