/*
 * Stores and reads values in one private preferences file, share_data, choosing the typed call
 * from the value's runtime class.
 */
package cn.jalsavan.haimaotong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jalsavan.haimaotong.beans.Loginbean;

/**
 * SharedPreferences 的存取：值的类型由默认值决定
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";
    public static final String TOKEN = "token";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Integer, Boolean and Long are kept typed; any other value, e.g. a Float 1.5f, is stored
        // as its text "1.5", and null stores a null string.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background and reports no failure.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's class picks the read: a null or String default reads a string, while
        // another class such as Float fails at the String cast. Reading a key with a type other
        // than the stored one throws ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * 保存登录返回的数据
     */
    public static void saveData(Context context, Loginbean loginbean) {
        // Only the token of the login is kept.
        put(context, TOKEN, loginbean.getToken());
    }
}
