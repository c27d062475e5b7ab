/*
 * Connects ShipDealManageAct's view fields to views found by id, and clears them again. The
 * one-argument constructor searches the activity's whole window. The two-argument constructor
 * fails on any id that is missing or not of the expected widget type. unbind() drops the target
 * and nulls every field it set.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class ShipDealManageAct_ViewBinding implements Unbinder {
  private ShipDealManageAct target;

  @UiThread
  public ShipDealManageAct_ViewBinding(ShipDealManageAct target) {
    // The decor view holds the activity's content, so the layout must already be set when this
    // runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipDealManageAct_ViewBinding(ShipDealManageAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbBuy = Utils.findRequiredViewAsType(source, R.id.rb_buy, "field 'rbBuy'", RadioButton.class);
    target.rbSell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rbSell'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipDealManageAct target = this.target;
    // The target is nulled on the first call, so a second unbind reaches this check and throws;
    // each binding may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbBuy = null;
    target.rbSell = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
