/*
 * Carries one page of the user's ships as a mutable bean, with each ship's registration,
 * dimension, load and contact details in a nested, Serializable ListBean. Every row field is a
 * String, and the getters return whatever the setters stored, or null if they were never set. The
 * row has no collect, checkbox or collecttype fields, so it carries no collection or selection
 * state. Only rows are Serializable, and the page wrapper is not.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's ships (getShipList): count is the server's total and list holds this
 * page's rows.
 */
public class ShipListBean {

    /**
     * The count is not derived from list and is not updated when rows change. It is 0 if never
     * set.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * This returns the same list object the setter stored, so changes made by a caller are seen by
     * every holder of this page.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * With no serialVersionUID declared, the JVM derives one from the fields. Renaming or adding
     * any of the many fields below means rows serialized earlier will not deserialize.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String address;
        /**
         * Every field of the row, including dates, sizes and weights, is held as text. Nothing is
         * parsed or validated, and missing values are null rather than 0.
         */
        private String buildtime;
        private String capacity;
        private String company;
        private String fax;
        private String fid;
        private String fport;
        private String fullload;
        private String grossload;
        private String holds;
        private String idcard;
        private String length;
        private String load;
        private String name;
        private String netweight;
        private String noload;
        /**
         * page4 is held and returned as raw text like the other fields.
         */
        private String page4;
        private String phone;
        /**
         * This is a single String, unlike the photos and photo_ids lists of the buy, let and rent
         * rows.
         */
        private String photo;
        private String port;
        private String regport;
        private String ship;
        private String shiptype;
        /**
         * status and type are strings with no set of allowed values defined here. Compare them
         * with equals, and guard against null when the server omits them.
         */
        private String status;
        private String tel;
        private String type;
        private String width;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBuildtime() {
            return buildtime;
        }

        public void setBuildtime(String buildtime) {
            this.buildtime = buildtime;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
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

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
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

        public String getPage4() {
            return page4;
        }

        public void setPage4(String page4) {
            this.page4 = page4;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getRegport() {
            return regport;
        }

        public void setRegport(String regport) {
            this.regport = regport;
        }

        public String getShip() {
            return ship;
        }

        public void setShip(String ship) {
            this.ship = ship;
        }

        public String getShiptype() {
            return shiptype;
        }

        public void setShiptype(String shiptype) {
            this.shiptype = shiptype;
        }

        /**
         * This returns null if the field was never set, so a comparison such as status.equals(...)
         * would throw in that case.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        /**
         * width is returned as the stored text, in whatever form the server sent.
         */
        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
