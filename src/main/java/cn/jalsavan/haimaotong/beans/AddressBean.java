/*
 * Page of addresses with no logic: every member is a plain getter or setter. Only the row class
 * ListBean implements Serializable, so a single address can be put into an Intent or Bundle while
 * the page wrapper cannot.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's addresses (address_list): count is the server's total and list holds this
 * page's rows.
 */
public class AddressBean {

    /**
     * Total over all pages, so it can exceed list.size() for the page in hand.
     */
    private int count;
    /**
     * Null until set; nothing here supplies an empty default.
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
     * All fields are Strings, so the row serializes with no extra work.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String addr;
        private String area;
        private String city;
        private String info;
        /**
         * A String, not a boolean, so callers test it by comparing text.
         */
        private String is_default;
        private String province;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
