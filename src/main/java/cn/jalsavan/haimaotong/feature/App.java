/*
 * Sets up process-wide state before any screen runs: the application Context and an initialised
 * DistrictDB, both exposed through static getters. It also registers one unread listener with
 * ChatService. Each change is reposted onto the main thread before it is sent on RxBus, so
 * subscribers that touch views receive it on the UI thread.
 */
package cn.jalsavan.haimaotong.feature;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.fennoto.db_districts.DistrictDB;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.widget.RxBus;

import im.ChatService;

/**
 * 应用入口：全局的 Context 与省市区数据库；应用运行期间把聊天未读总数以 RxEvent("UNREAD", 数量) 发出
 */
public class App extends Application {

    private static Context context;
    private static DistrictDB districtDB;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        districtDB = new DistrictDB(this);
        districtDB.init();
        final Handler main = new Handler(Looper.getMainLooper());
        ChatService.get(this).addUnreadListener(new ChatService.UnreadListener() {
            @Override
            public void onUnreadChanged(final int count) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.get().send(new RxEvent("UNREAD", count));
                    }
                });
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static DistrictDB getDistrictDB() {
        return districtDB;
    }
}
