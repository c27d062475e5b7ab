package cn.jalsavan.haimaotong.widget.Luban;

import java.io.File;

/**
 * Callbacks of one Luban run, delivered on the main thread: onStart once, then onSuccess for each
 * compressed file or onError for each image that could not be read or written.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
