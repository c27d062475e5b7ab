/*
 * Shares a web page link through the WeChat open SDK, either to a chat or to Moments, and checks
 * whether WeChat is installed by scanning the installed packages. The two share methods differ
 * only in the scene they pass to share(), which builds the request and sends it.
 */
package cn.jalsavan.haimaotong.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 微信分享：网页链接分享给好友或朋友圈；微信未能接收时提示分享失败
 */
public class WXUtil {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 判断微信是否已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Returns false when the package list is null or has no entry named com.tencent.mm.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean WXShareToFriend(String url, Context context, String title, String content) {
        return share(url, context, title, content, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean WXShareToTimeline(String url, Context context, String title, String content) {
        return share(url, context, title, content, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static boolean share(String url, Context context, String title, String content, int scene) {
        // A new API object is created and registered on every share, so no state is kept between
        // calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag carries the current time in milliseconds to tell requests apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // false means the request was not passed to WeChat; the toast tells the user, and the
        // caller gets the same flag.
        boolean sent = api.sendReq(req);
        if (!sent) {
            MyUtils.toast(context, "分享失败");
        }
        return sent;
    }
}
