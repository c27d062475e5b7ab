/*
 * Page of truck offers with no logic of its own: the outer class carries the total and rows, and
 * ListBean one offer whose getters and setters store values with no checks or copies. ListBean is
 * Serializable, so an offer with its photo lists and two client-only flags can be handed to
 * another screen in one piece. Every offer field except collect and the two flags is a String or a
 * list of Strings, so all parsing of prices, loads and the kcdate value falls to callers.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of truck offers, the user's own or collected: count is the server's total and list holds
 * this page's rows.
 */
public class CartageCarBean {

    /**
     * Total over all pages; it can exceed list.size().
     */
    private int count;
    /**
     * Null until set; nothing here supplies an empty list.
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
     * Serializing an offer also serializes its two lists, so they must be serializable List types
     * such as ArrayList.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String car;
        private String cartype;
        /**
         * An int, separate from checkbox and collecttype; nothing here keeps the three in step.
         */
        private int collect;
        private String content;
        private String goods;
        /**
         * kc, kcaddr, kcdate and kcdays are four independent Strings; nothing here checks that
         * they agree or that kcdays is numeric.
         */
        private String kc;
        private String kcaddr;
        private String kcdate;
        private String kcdays;
        private String link;
        private String load;
        private String name;
        /**
         * photo_ids and photos are independent lists; nothing here makes them match in length or
         * order.
         */
        private List<String> photo_ids;
        private List<String> photos;
        /**
         * price and pricetype are two independent Strings; the bean never combines them into one
         * display value.
         */
        private String price;
        private String pricetype;
        private String remark;
        private String tel;
        private String wechat;
        /**
         * xh and xhaddr, like the kc fields, are stored and returned exactly as given.
         */
        private String xh;
        private String xhaddr;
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

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getKc() {
            return kc;
        }

        public void setKc(String kc) {
            this.kc = kc;
        }

        public String getKcaddr() {
            return kcaddr;
        }

        public void setKcaddr(String kcaddr) {
            this.kcaddr = kcaddr;
        }

        /**
         * Returned as the raw String; no date parsing happens here.
         */
        public String getKcdate() {
            return kcdate;
        }

        public void setKcdate(String kcdate) {
            this.kcdate = kcdate;
        }

        public String getKcdays() {
            return kcdays;
        }

        public void setKcdays(String kcdays) {
            this.kcdays = kcdays;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list itself, so edits made through it change the bean.
         */
        public List<String> getPhoto_ids() {
            return photo_ids;
        }

        /**
         * Keeps the caller's list, not a copy, so later changes to it show up here.
         */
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

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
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

        /**
         * A new ListBean starts unticked, since a boolean field defaults to false.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Holds 0, the int default, until the collection screen sets it.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
