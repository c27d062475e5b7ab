/*
 * Builds a full-width share menu with four share icons (ids iv_wechat_1, iv_wechat_2, iv_qq_1,
 * iv_qq_2) and a cancel label. All five send clicks to one listener supplied by the caller, which
 * tells them apart by view id. A half-transparent black background fills the window, and lifting a
 * finger above the menu panel closes it. Showing and positioning the window is up to the caller.
 */
package cn.jalsavan.haimaotong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;

public class SharePopwindow extends PopupWindow {

    private View mMenuView;
    //微信1
    private ImageView wechat1;
    //微信2
    private ImageView wechat2;
    //qq1
    private ImageView   qq1;
    //qq2
    private ImageView   qq2;
    //取消
    private final TextView cancel;

    @SuppressLint("InflateParams")
    public SharePopwindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_share, null);

        wechat1 = (ImageView) mMenuView.findViewById(R.id.iv_wechat_1);
        wechat2 = (ImageView) mMenuView.findViewById(R.id.iv_wechat_2);
        qq1 = (ImageView) mMenuView.findViewById(R.id.iv_qq_1);
        qq2 = (ImageView) mMenuView.findViewById(R.id.iv_qq_2);
        cancel= (TextView) mMenuView.findViewById(R.id.tv_cancel);


        wechat1.setOnClickListener(itemsOnClick);
        wechat2.setOnClickListener(itemsOnClick);
        qq1.setOnClickListener(itemsOnClick);
        qq2.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout is the y where the visible panel starts inside mMenuView;
                // for example, a lift at y 120 with the top at 300 is above the panel and
                // dismisses the window.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, whether or not
                // it closed the window.
                return true;
            }
        });

    }

}
