package cn.jalsavan.haimaotong.net;

/**
 * The service phone number returned by contact.
 */
public class PhoneBean {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
