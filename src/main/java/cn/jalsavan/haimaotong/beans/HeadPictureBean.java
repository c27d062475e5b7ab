package cn.jalsavan.haimaotong.beans;

/**
 * A stored picture returned by uploadHeadPicture: its id and its photo address.
 */
public class HeadPictureBean {

    private String id;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
