// Stands in for RxGalleryFinal's result receiver (cn.finalteam.rxgalleryfinal): the caller's
// onEvent gets the picked images.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T event) throws Exception;

    /** Hands the picker's result to onEvent; a failure there is logged, as on an event bus. */
    @SuppressWarnings("unchecked")
    public void post(Object event) {
        try {
            onEvent((T) event);
        } catch (Exception e) {
            Log.e("RxBusResultDisposable", "onEvent failed", e);
        }
    }
}
