/*
 * Holds one page of the user's companies as a plain data object: a total plus ListBean rows of
 * thirteen String fields each. Every accessor only returns or replaces a field, so any check or
 * formatting is left to the code that fills or shows these values.
 */
package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's companies (getCompanyList): count is the server's total and list holds
 * this page's rows.
 */
public class CompanyListBean {

    /**
     * Defaults to 0 and is not derived from list.size().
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
     * Returns the stored list itself, so changes through it reach this page.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object, not a copy.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Rows are Serializable but the page is not, so only single rows can be written with Java
     * serialization. Without a declared serialVersionUID, changing the field set changes the
     * derived one and older serialized rows no longer read back.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String account;
        private String address;
        private String bank;
        private String company;
        private String content;
        /**
         * Stored as given; no format check is done here.
         */
        private String creditcode;
        private String fax;
        private String idcard;
        private String operator;
        /**
         * phone and tel are separate strings; neither is checked or filled from the other.
         */
        private String phone;
        /**
         * A single string, unlike the photo lists held by the offer rows.
         */
        private String photo;
        private String tel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreditcode() {
            return creditcode;
        }

        public void setCreditcode(String creditcode) {
            this.creditcode = creditcode;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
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

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
