package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;

/**
 * One oil row of a fuel supply offer: oil name, price and unit (dw, "吨" or "桶").
 */
public class Oilbean implements Serializable {

    private String oilname;
    private String price;
    private String dw;

    public Oilbean(String oilname, String price, String dw) {
        this.oilname = oilname;
        this.price = price;
        this.dw = dw;
    }

    public String getOilname() {
        return oilname;
    }

    public void setOilname(String oilname) {
        this.oilname = oilname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }
}
