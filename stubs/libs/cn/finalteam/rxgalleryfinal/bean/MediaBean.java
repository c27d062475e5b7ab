// Stands in for RxGalleryFinal's picked-image record (cn.finalteam.rxgalleryfinal): one image file
// chosen in the gallery.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String path;

    public MediaBean(String path) {
        this.path = path;
    }

    /**
     * The file to show and upload. No reduced copy is made: this is the picked image's own file,
     * which the app compresses itself.
     */
    public String getThumbnailSmallPath() {
        return path;
    }

    /** The picked image's own file. */
    public String getOriginalPath() {
        return path;
    }
}
