// Stands in for the RxGalleryFinal gallery picker (cn.finalteam.rxgalleryfinal), which no registry
// serves: picks the newest images that MediaStore lists on the device and hands them to the
// subscribed RxBusResultDisposable.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {

    private final Context context;
    private boolean multiple;
    private int maxSize = 1;
    private ImageLoaderType imageLoader;
    private RxBusResultDisposable<?> receiver;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images are the only media this picker lists. */
    public RxGalleryFinal image() {
        return this;
    }

    /** One image, delivered as an ImageRadioResultEvent. */
    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    /** Up to maxSize images, delivered as an ImageMultipleResultEvent. */
    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** Kept for the thumbnails of a gallery screen; this picker shows none. */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Takes the newest images (up to maxSize, or one in radio mode) and delivers them at once. With
     * no image on the device nothing is delivered, as when the user backs out of the gallery.
     */
    public void openGallery() {
        List<MediaBean> images = queryNewest(multiple ? maxSize : 1);
        if (receiver == null || images.isEmpty()) {
            return;
        }
        if (multiple) {
            receiver.post(new ImageMultipleResultEvent(images));
        } else {
            receiver.post(new ImageRadioResultEvent(images.get(0)));
        }
    }

    private List<MediaBean> queryNewest(int limit) {
        List<MediaBean> images = new ArrayList<>();
        if (limit <= 0) {
            return images;
        }
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (images.size() < limit && cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null) {
                    images.add(new MediaBean(path));
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }
}
