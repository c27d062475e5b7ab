/*
 * MyObserver reaches this class through setLoading and showToast when a request ends or fails, and
 * requests are collected through addSub so they can be cancelled together. The dialog and the
 * composite are both made on first use and then reused for the activity's lifetime.
 */
package cn.jalsavan.haimaotong.basic;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jalsavan.haimaotong.widget.LoadingDialog;

import rx.subscriptions.CompositeSubscription;

/**
 * 所有界面的基类：加载提示、吐司、收起软键盘，界面销毁时取消它的订阅
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;

    /**
     * false before any true does nothing, since no dialog exists yet.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * After onDestroy this returns the same unsubscribed composite, and RxJava unsubscribes
     * anything added to it at once.
     */
    public CompositeSubscription addSub() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        setLoading(false);
        super.onDestroy();
    }
}
