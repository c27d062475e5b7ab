/*
 * Models a page of notices: the outer class holds the two int totals and the row list, and
 * ListBean holds each notice. The ints default to 0 and the list to null when nothing sets them,
 * so a page whose list was never set has null rather than an empty list.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * Answer of getNoticeList: one page of the user's notices (count, count_page, list).
 */
public class NoticeList {

    private int count;
    private int count_page;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount_page() {
        return count_page;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One notice; status "0" is unread, "1" read. time is unix seconds.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String content;
        /**
         * Holds unix seconds as text, so it must be parsed before use: "60" parses to 60 seconds,
         * which is 60000 for APIs that count milliseconds.
         */
        private String time;
        /**
         * A String, so test it with equals, for example "0".equals(status) for unread; == on
         * strings compares references, not text.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
