/*
 * Wraps a List of Oilbean items that stays null until setList stores one.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

public class OilListBean {
    private List<Oilbean> list;

    public List<Oilbean> getList() {
        return list;
    }

    public void setList(List<Oilbean> list) {
        this.list = list;
    }
}
