/*
 * Shows a short toast with the given text on the given context.
 */
package cn.jalsavan.haimaotong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 常用小工具
 */
public class MyUtils {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
