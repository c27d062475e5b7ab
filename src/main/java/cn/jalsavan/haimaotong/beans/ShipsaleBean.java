/*
 * Holds one page of ship sale rows as parsed from a server answer, plus two per-row fields that
 * only the screens set. The outer object only pairs a total with the list. Each ListBean has
 * getters and setters and no logic, so the code that reads the rows does all parsing, checking and
 * formatting. Rows are Serializable and can be passed between screens on their own, while the page
 * wrapper cannot.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ship sale entries, the user's own or collected: count is the server's total and list
 * holds this page's rows.
 */
public class ShipsaleBean {

    /**
     * Defaults to 0 when never set, which reads the same as a reported total of zero.
     */
    private int count;
    /**
     * Null until setList runs. The getter returns this same list, not a copy, so callers that add
     * or remove rows change this page.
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
     * Serializable lets a row be put into an Intent or Bundle as a serializable extra. The outer
     * ShipsaleBean does not implement it, so only rows, singly or in a serializable list, can
     * travel that way.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        /**
         * capacity and the other text fields such as depth, length, width and power are Strings.
         * Compare or add them only after parsing, and expect null wherever a value was never set.
         */
        private String capacity;
        /**
         * An int, unlike most fields here, so it defaults to 0 where the text fields default to
         * null.
         */
        private int collect;
        private String content;
        private String depth;
        private String fullload;
        private String grossload;
        private String holds;
        private String leixing;
        private String length;
        private String link;
        private String load;
        private String motortype;
        private String name;
        private String netweight;
        private String noload;
        /**
         * photo_ids and photos are independent lists. Nothing here keeps them the same length or
         * matched by index. Both stay null until set. For the row to serialize, the List object
         * stored in each must itself be serializable, as ArrayList is.
         */
        private List<String> photo_ids;
        private List<String> photos;
        private String power;
        private String price;
        private String remark;
        private String shiptype;
        private String tel;
        private String title;
        private String usetime;
        private String width;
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

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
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

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }

        public String getFullload() {
            return fullload;
        }

        public void setFullload(String fullload) {
            this.fullload = fullload;
        }

        public String getGrossload() {
            return grossload;
        }

        public void setGrossload(String grossload) {
            this.grossload = grossload;
        }

        public String getHolds() {
            return holds;
        }

        public void setHolds(String holds) {
            this.holds = holds;
        }

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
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

        public String getMotortype() {
            return motortype;
        }

        public void setMotortype(String motortype) {
            this.motortype = motortype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNetweight() {
            return netweight;
        }

        public void setNetweight(String netweight) {
            this.netweight = netweight;
        }

        public String getNoload() {
            return noload;
        }

        public void setNoload(String noload) {
            this.noload = noload;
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

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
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

        public String getShiptype() {
            return shiptype;
        }

        public void setShiptype(String shiptype) {
            this.shiptype = shiptype;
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

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * Follows the bean style for booleans (isCheckbox rather than getCheckbox). The field is
         * not transient, so it is written out when the row is serialized, and a ticked row passed
         * to another screen arrives ticked.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Reads 0 when the collection screen never sets it. 0 is neither of the values that the
         * field's comment says show the checkbox.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
