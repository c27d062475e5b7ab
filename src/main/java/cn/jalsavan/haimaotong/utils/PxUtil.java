package cn.jalsavan.haimaotong.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class PxUtil {

    public static int dp2Px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
