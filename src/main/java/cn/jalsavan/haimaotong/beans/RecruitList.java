package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of getRecruitList: type 0 lists the crew wanted, type 1 the crew looking for work. Both
 * kinds of row carry the fields the crew lists show, so they share ApplyBean's row.
 */
public class RecruitList {

    private int count;
    private List<ApplyBean.ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ApplyBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ApplyBean.ListBean> list) {
        this.list = list;
    }
}
