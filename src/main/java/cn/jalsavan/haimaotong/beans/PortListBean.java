/*
 * Models the port picker's data as a tree: each PortListBean is a group whose more list holds
 * MoreBean ports, and a MoreBean's own more list can hold further MoreBeans. Both levels carry the
 * same nine fields, including a device-side checked flag that is false until set. The outer class
 * declares no constructor, while MoreBean needs all nine values.
 */
package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * One port group from getPortList, with its ports in more. checked marks the group shown on screen.
 */
public class PortListBean {

    private String id;
    private String fid;
    private String title;
    /**
     * depth, sort_id and the ids are all Strings, so sorting by sort_id compares text: "10" sorts
     * before "9" unless both are parsed to numbers first.
     */
    private String depth;
    private String sort_id;
    private String cid;
    private String cfid;
    /**
     * Null until set; check it before iterating.
     */
    private List<MoreBean> more;
    /**
     * Starts false, and setting it on one group leaves every other group unchanged, so code that
     * marks one group at a time has to clear the previous one itself.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCfid() {
        return cfid;
    }

    public void setCfid(String cfid) {
        this.cfid = cfid;
    }

    public List<MoreBean> getMore() {
        return more;
    }

    public void setMore(List<MoreBean> more) {
        this.more = more;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * One port within a group. checked marks the port chosen on screen; more is null for rows built
     * on the device.
     */
    public static class MoreBean {

        private String id;
        private String fid;
        private String title;
        private String depth;
        private String sort_id;
        private String cid;
        private String cfid;
        /**
         * Same type as the enclosing class, so ports can nest to any depth; code walking the tree
         * has to stop where more is null.
         */
        private List<MoreBean> more;
        private boolean checked;

        /**
         * Declaring this constructor removes Java's implicit no-argument one, so every MoreBean
         * made in code passes all nine values, for example null for more and false for checked.
         */
        public MoreBean(String id, String fid, String title, String depth,
                String sort_id, String cid, String cfid, List<MoreBean> more, boolean checked) {
            this.id = id;
            this.fid = fid;
            this.title = title;
            this.depth = depth;
            this.sort_id = sort_id;
            this.cid = cid;
            this.cfid = cfid;
            this.more = more;
            this.checked = checked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCfid() {
            return cfid;
        }

        public void setCfid(String cfid) {
            this.cfid = cfid;
        }

        public List<MoreBean> getMore() {
            return more;
        }

        public void setMore(List<MoreBean> more) {
            this.more = more;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes only this port; the parent group's checked flag and the sibling ports are left
         * as they are.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
