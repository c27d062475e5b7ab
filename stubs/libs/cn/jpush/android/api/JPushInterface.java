// Stands in for the JPush push SDK (cn.jpush.android.api), which no registry serves: gives this
// install's registration id, a random id made once and kept in the app's preferences, and, for the
// push service's side, delivers a pushed notice to the app as a broadcast that only holders of the
// app's JPUSH_MESSAGE permission receive.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /** The push service hands a notice to the app: a broadcast in the app's category, under its permission. */
    public static void deliver(Context context, String title, String alert) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED)
                .addCategory(pkg)
                .setPackage(pkg)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert);
        context.sendBroadcast(intent, pkg + ".permission.JPUSH_MESSAGE");
    }
}
