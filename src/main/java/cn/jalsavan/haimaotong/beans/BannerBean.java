package cn.jalsavan.haimaotong.beans;

/**
 * One home banner: photo is the image address and link the page it opens.
 */
public class BannerBean {

    private String link;
    private String photo;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
