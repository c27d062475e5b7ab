/*
 * Use goes through a chain: get() makes a new instance, loadList() copies the paths, putGear()
 * picks size and quality, setCompressListener() sets the listener, and launch() runs the work.
 * compress() reads each image's size first, then decodes it at a power-of-two sample size and
 * writes the JPEG under a name made from the time and the list index. Every callback is posted to
 * the main Handler, and only when a listener is set, in the order the images are processed.
 */
package cn.jalsavan.haimaotong.widget.Luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks picked images before upload: each one is scaled so that its longer side fits the gear's
 * limit and written as a JPEG into the cache dir. launch() works on the calling thread (the forms
 * call it from a thread of their own) and hands the results to the listener on the main thread.
 */
public class Luban {

    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private final File cacheDir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<String> paths = new ArrayList<>();
    /**
     * Any gear other than FIRST_GEAR gets the third gear's limit of 1280 and quality 60.
     */
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(Context context) {
        cacheDir = new File(context.getCacheDir(), "luban");
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban loadList(List<String> paths) {
        this.paths = new ArrayList<>(paths);
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // A failure on one image posts onError for it and moves on to the next.
        for (int i = 0; i < paths.size(); i++) {
            try {
                final File file = compress(paths.get(i), i);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(file);
                    }
                });
            } catch (final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        }
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            main.post(runnable);
        }
    }

    private File compress(String path, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // A longer side of zero or below means the file could not be decoded as an image.
        if (longer <= 0) {
            throw new IOException("无法读取图片: " + path);
        }
        int limit = gear == FIRST_GEAR ? 1920 : 1280;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubling stops once the longer side fits: with 4000 px and limit 1280, 4000 and 2000 are
        // too big, so the sample size ends at 4 and gives about 1000 px.
        while (longer / options.inSampleSize > limit) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("无法写入缓存: " + cacheDir);
        }
        // The index keeps names apart when two images are written in the same millisecond.
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == FIRST_GEAR ? 80 : 60, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
