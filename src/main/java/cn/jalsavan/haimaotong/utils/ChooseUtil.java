/*
 * Builds preset pickers from the pickerview library: a three-level linked area picker, a two-level
 * port picker, a year-month-day date picker and a single-column list picker. All of them share the
 * same text sizes, a black title and button colors read from app resources. Each method only
 * builds and returns the view; the caller shows it and reads the chosen positions in the listener
 * it passed in. The type parameter T is not used by any of the static methods.
 */
package cn.jalsavan.haimaotong.utils;

import android.content.Context;
import android.graphics.Color;

import cn.fennoto.db_districts.District;
import cn.jalsavan.haimaotong.R;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.util.List;

/**
 * 选择器工具类
 */

public class ChooseUtil<T> {

    /**
     * 初始化城市选择控件
     */
    public static OptionsPickerView initCityPickView(Context mContext, List<District> mPro, List<List<District>> mCit, List<List<List<District>>> mArea, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        OptionsPickerView pvOptions = null;
        // Every wheel starts at index 0, no wheel wraps around, and tapping outside closes the
        // picker; the listener gets the chosen positions, not the District objects.
        pvOptions = new OptionsPickerView.Builder(mContext, onOptionsSelectListener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(mContext.getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(mContext.getResources().getColor(R.color.text_blue))//取消按钮文字颜色
                .setContentTextSize(14)//滚轮文字大小
                .setLinkage(true)//设置是否联动
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The lists must line up by index: mCit.get(i) holds the children of mPro.get(i), and
        // mArea.get(i).get(j) holds the children of mCit.get(i).get(j). Linked scrolling depends
        // on that shape.
        pvOptions.setPicker(mPro, mCit, mArea);
        return pvOptions;
    }

    /**
     * 船籍港选择控件
     */
    public static OptionsPickerView initShipPickView(Context mContext, List<String> mPro, List<List<String>> mCit, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {

        OptionsPickerView pvOptions = null;
        // This is the same setup as the area picker, but it has only two default positions because
        // there are two columns; the third cyclic flag has no column to act on.
        pvOptions = new OptionsPickerView.Builder(mContext, onOptionsSelectListener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("船籍港")//标题
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(mContext.getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(mContext.getResources().getColor(R.color.text_blue))//取消按钮文字颜色
                .setContentTextSize(14)//滚轮文字大小
                .setLinkage(true)//设置是否联动
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();
        // A null third list leaves two wheels, where each inner list of mCit belongs to the mPro
        // entry at the same index; the listener's third position has no meaning here.
        pvOptions.setPicker(mPro, mCit, null);

        return pvOptions;
    }

    /**
     * 初始化选择时间控件
     */
    public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener listener, String name) {
        TimePickerView pvOptions = null;

        // The type array shows year, month and day and hides hour, minute and second. Unlike the
        // option pickers, the wheels wrap around and tapping outside does not close it, so the
        // user must confirm or cancel; the caller sets the title through name.
        pvOptions = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(name)//标题
                .setContentSize(14)
                .setTitleSize(16)
                .setSubCalSize(14)
                .setOutSideCancelable(false)
                .isCyclic(true)//循环与否
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_blue))//取消按钮文字颜色
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        return pvOptions;
    }


    /**
     * 初始化单列选择控件
     */
    public static OptionsPickerView initPickview(Context context, String title, List<String> list, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pickerview = null;

        // Linkage and the cyclic and default-position flags are copied from the multi-level
        // pickers; with a single column only their first entries take effect.
        pickerview = new OptionsPickerView.Builder(context, listener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_blue))//取消按钮文字颜色
                .setContentTextSize(14)//滚轮文字大小
                .setLinkage(true)//设置是否联动
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Null second and third lists make a single wheel, so the listener's first position is the
        // index of the chosen string in list.
        pickerview.setPicker(list, null, null);
        return pickerview;
    }


}
