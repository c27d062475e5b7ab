package cn.jalsavan.haimaotong.beans;

import java.util.List;

/**
 * Returned by uploadFile: ids and photo_url hold one entry per uploaded picture, in the same order.
 */
public class PhotoBean {

    private List<Integer> ids;
    private List<String> photo_url;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<String> getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(List<String> photo_url) {
        this.photo_url = photo_url;
    }
}
