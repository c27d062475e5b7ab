/*
 * Turns each received broadcast into an RxBus event carrying a running total.
 */
package cn.jalsavan.haimaotong.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.widget.RxBus;

/**
 * 推送通知：每收到一条，发出 RxEvent("JIGUANG", 本次运行收到的条数)，各页面据此切换消息图标
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Static, so it counts across receiver instances and restarts at 0 with the process. The third
     * push sends 3.
     */
    private static int count;

    @Override
    public void onReceive(Context context, Intent intent) {
        RxBus.get().send(new RxEvent("JIGUANG", ++count));
    }
}
