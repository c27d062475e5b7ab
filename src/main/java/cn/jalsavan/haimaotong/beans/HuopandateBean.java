/*
 * Holds one page of sailing-date entries as plain mutable data. The page pairs count with a list
 * of ListBean rows. Each row describes one entry through its ship, port, date, content, contact
 * and photo fields, plus two flags the collection screen sets locally. Getters return what was
 * last stored and setters overwrite it, with no checks or conversion. Only the row type is
 * Serializable, so a row can be serialized alone while the page cannot.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of sailing-date entries, the user's own (saildate_manage) or collected: count is the
 * server's total and list holds this page's rows.
 */
public class HuopandateBean {

    /**
     * Reads 0 until setCount runs; it is separate from list.size(), which counts this page only.
     */
    private int count;
    /**
     * Null until setList runs; callers must check before iterating.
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
     * Stores the caller's list itself, not a copy, so edits to either show in both.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializing a row also writes photo_ids and photos, so their runtime list classes must be
     * serializable. No serialVersionUID is declared, so Java derives one from the members, and
     * adding or removing a field stops rows serialized earlier from being read.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String cid;
        private String uid;
        private String airline;
        /**
         * The one int among the server fields; it is 0 until setCollect runs.
         */
        private int collect;
        private String content;
        private String days;
        /**
         * A String, so any date comparison or formatting needs parsing by the caller, which must
         * handle null and unexpected formats.
         */
        private String emptydate;
        private String emptyport;
        private String fid;
        private String fport;
        /**
         * A String rather than a boolean; the reader of the value decides what marks the ship as
         * hidden.
         */
        private String hideship;
        private String hx;
        private String link;
        private String load;
        private String name;
        private List<String> photo_ids;
        private List<String> photos;
        private String port;
        private String remark;
        /**
         * ship and shipid are separate fields; setting one leaves the other unchanged.
         */
        private String ship;
        private String shipid;
        private String tel;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getEmptydate() {
            return emptydate;
        }

        public void setEmptydate(String emptydate) {
            this.emptydate = emptydate;
        }

        public String getEmptyport() {
            return emptyport;
        }

        public void setEmptyport(String emptyport) {
            this.emptyport = emptyport;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFport() {
            return fport;
        }

        public void setFport(String fport) {
            this.fport = fport;
        }

        public String getHideship() {
            return hideship;
        }

        public void setHideship(String hideship) {
            this.hideship = hideship;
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

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getShip() {
            return ship;
        }

        public void setShip(String ship) {
            this.ship = ship;
        }

        public String getShipid() {
            return shipid;
        }

        public void setShipid(String shipid) {
            this.shipid = shipid;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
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
         * Uses the JavaBeans is- prefix for a boolean, so the property name stays checkbox.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Returns 0 until the collection screen sets it, since 0 is the int default.
         */
        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }
    }
}
