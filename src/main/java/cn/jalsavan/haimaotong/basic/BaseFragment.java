/*
 * Fragment version of BaseActivity tied to the view lifecycle: subscriptions end in onDestroyView,
 * and addSub builds a new composite once the old one is unsubscribed, so a fragment whose view is
 * created again can start requests again.
 */
package cn.jalsavan.haimaotong.basic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jalsavan.haimaotong.widget.LoadingDialog;

import rx.subscriptions.CompositeSubscription;

/**
 * 所有碎片的基类：加载提示、吐司、收起软键盘，视图销毁时取消它的订阅
 */
public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;

    public void setLoading(boolean loading) {
        if (loading) {
            // Without a host activity there is no context for the dialog, so the show request is
            // dropped; dismissing needs no activity.
            if (getActivity() == null) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoft(View view) {
        // Takes the context from the view, so it does not depend on getActivity().
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public CompositeSubscription addSub() {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    @Override
    public void onDestroyView() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // Dismisses a dialog left showing by a request cancelled just above, whose subscriber then
        // gets neither onCompleted nor onError.
        setLoading(false);
        super.onDestroyView();
    }
}
