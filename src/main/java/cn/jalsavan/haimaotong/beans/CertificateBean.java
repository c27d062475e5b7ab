/*
 * Holds the answer of certificateInfo as six text fields, each with a plain getter and setter and
 * no checks.
 */
package cn.jalsavan.haimaotong.beans;

/**
 * Answer of certificateInfo: the personal certification sent before (front and back are the ID
 * photos' URLs) and flag, the certification status.
 */
public class CertificateBean {

    private String name;
    private String phone;
    /**
     * Stored as given, with no length or checksum test here.
     */
    private String idcard;
    private String front;
    private String back;
    /**
     * Kept as text, so status tests must compare strings; an unset value is null.
     */
    private String flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
