/*
 * Wraps a centered Dialog with no title that shows a loading layout and cannot be closed by
 * tapping outside. isShow tracks visibility: show() sets it before displaying, and the dismiss
 * listener clears it however the dialog closes, including through the back key.
 */
package cn.jalsavan.haimaotong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jalsavan.haimaotong.R;

/**
 *加载提示
 */

public class LoadingDialog {

    private Dialog mDialog;
    private View mView;

    /**
     * The context must be able to host a dialog window, such as an Activity, because the dialog is
     * built from it right away.
     */
    public LoadingDialog(Context context) {
        mDialog = new Dialog(context, R.style.FragmentDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(context).inflate(R.layout.fragment_loading, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isShow = false;
            }
        });
        /**
         * 居中显示
         */
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }

    public void show() {
        // The guard makes repeated show() calls do nothing while the dialog is visible.
        if (mDialog!=null&&!mDialog.isShowing()) {
            isShow = true;
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * This is what isShowing() reports: it stays true from show() until the dismiss listener runs,
     * rather than asking the dialog each time.
     */
    private boolean isShow = false;

    public boolean isShowing() {

        return isShow;
    }

}
