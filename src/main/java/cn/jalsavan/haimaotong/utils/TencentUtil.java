/*
 * Shares a link through the Tencent SDK, either to a QQ friend or to Qzone, with the app logo as
 * the preview image, and checks whether the QQ client is installed. Both share methods create a
 * new Tencent instance, show a waiting toast and pass the result to a TencentListener, which shows
 * a toast for success, failure or cancel. Each returns the instance it created.
 */
package cn.jalsavan.haimaotong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.jalsavan.haimaotong.net.Url;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class TencentUtil {

    private static final String TAG = "TencentUtil";
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    public static Tencent QQShareToFriend(final String url, final Activity activity, final String title,
                                          final String content) {
        Log.e(TAG, "qq分享: " + url);
        // The SDK instance is built on the application context, while the share call below still
        // needs the activity to open the client.
        Tencent mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        // 这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", url);
        // The friend share takes one image address as a plain string, while the Qzone share below
        // needs a list.
        params.putString("imageUrl", Url.LOGO_URL);
        MyUtils.toast(activity, "正在唤醒QQ，请稍后");
        mTencent.shareToQQ(activity, params, new TencentListener(activity));
        return mTencent;
    }

    public static Tencent QQShareToQzone(final String url, final Activity activity, final String title,
                                         final String content) {
        ArrayList<String> list = new ArrayList<>();
        // 使用自定义图片时的分享方式
        list.add(Url.LOGO_URL);

        Tencent mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);//分享的类型：图文分享(普通分享)
        bundle.putString("title", title);   // 标题
        bundle.putString("summary", content);  // 摘要
        bundle.putString("targetUrl", url); // 内容页面的URL
        // Qzone reads imageUrl as an ArrayList of strings; here the list holds only the logo.
        bundle.putStringArrayList("imageUrl", list);
        MyUtils.toast(activity, "正在唤醒QQ，请稍后");

        mTencent.shareToQzone(activity, bundle, new TencentListener(activity));
        return mTencent;

    }

    /**
     * 判断qq是否已安装
     */
    public static boolean isQQClientAvailable(Context context) {
        // Checks every installed package name against the QQ client package and returns false when
        // the manager gives back null.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //    实现一个IUiListener类作为成功失败的回调
    public static class TencentListener implements IUiListener {
        /**
         * Used only for the result toasts; both share methods pass in their activity.
         */
        Context context;

        public TencentListener(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Object o) {
            Log.e(TAG, "onComplete: ");
            MyUtils.toast(context, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "onError: ");
            MyUtils.toast(context, "分享失败");
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel: ");
            MyUtils.toast(context, "取消分享");
        }
    }

}
