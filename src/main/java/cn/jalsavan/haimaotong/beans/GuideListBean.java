/*
 * Holds one page of guide entries as plain mutable data, each row only a title and a link returned
 * exactly as last stored.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One page of user guide pages: count is the server's total and list holds this page's rows.
 */
public class GuideListBean {

    private int count;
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
     * Unlike the row types of the fuel, cargo and sailing-date pages, this one is not
     * Serializable, so it cannot go through Java serialization.
     */
    public static class ListBean {

        private String link;
        private String title;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
