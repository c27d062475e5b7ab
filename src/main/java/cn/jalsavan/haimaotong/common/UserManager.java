/*
 * Reads the login token from SPUtils under SPUtils.TOKEN on every call, with an empty default.
 * Nothing is cached.
 */
package cn.jalsavan.haimaotong.common;

import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.utils.SPUtils;

/**
 * 当前登录的用户
 */
public class UserManager {

    public static String getToken() {
        return (String) SPUtils.get(App.getContext(), SPUtils.TOKEN, "");
    }
}
