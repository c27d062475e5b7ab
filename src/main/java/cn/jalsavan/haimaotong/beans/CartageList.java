/*
 * Holds one page of the listing as a plain data object: a total and a list of short ListBean rows,
 * with getters that return and setters that replace the stored fields. Both listing kinds share
 * the one row type. Neither page nor row has a field named type, so the caller must remember which
 * type it asked for to know whether zh or kc applies.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of getCartageList: type 0 lists goods to carry, type 1 cars offered. zh and kc are the
 * loading places of the two kinds, xh the unloading place, car the car type.
 */
public class CartageList {

    /**
     * Defaults to 0 and is independent of list.size().
     */
    private int count;
    /**
     * Null until setList runs, so readers need a null check on an unfilled page.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the live list rather than a copy; edits through it change this page.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * This row type does not implement Serializable, so it cannot pass through Java serialization
     * as is. Being nested, it is also a different type from every other ListBean of the same
     * simple name.
     */
    public static class ListBean {

        private String id;
        private String cid;
        private String uid;
        private String link;
        private String tel;
        /**
         * An int, so an absent value reads 0 rather than null.
         */
        private int collect;
        private String flag;
        private String title;
        private String car;
        private String zh;
        private String kc;
        private String xh;
        /**
         * Text, so any numeric use needs a parse outside this class.
         */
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

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getZh() {
            return zh;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }

        public String getKc() {
            return kc;
        }

        public void setKc(String kc) {
            this.kc = kc;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }
    }
}
