/*
 * Carries one notice's title, content and time as Strings with plain getters and setters; any
 * field never set reads null, so code showing them must allow for a missing value.
 */
package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getNoticeInfo: the notice opened, now marked read.
 */
public class NoticeInfo {

    private String title;
    private String content;
    private String time;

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
}
