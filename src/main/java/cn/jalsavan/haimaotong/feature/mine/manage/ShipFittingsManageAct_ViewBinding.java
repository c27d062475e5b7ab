/*
 * Connects ShipFittingsManageAct's view fields to the inflated layout and releases them again. The
 * one-argument constructor uses the window's decor view as the search root, and the two-argument
 * one looks up each id under that root, checks its type and assigns it to the matching field.
 * unbind drops the activity reference and nulls every field.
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

public class ShipFittingsManageAct_ViewBinding implements Unbinder {
  private ShipFittingsManageAct target;

  @UiThread
  public ShipFittingsManageAct_ViewBinding(ShipFittingsManageAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipFittingsManageAct_ViewBinding(ShipFittingsManageAct target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // holds a view of another type, so a layout missing any of these six ids cannot bind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbSale = Utils.findRequiredViewAsType(source, R.id.rb_sale, "field 'rbSale'", RadioButton.class);
    target.rbBuy = Utils.findRequiredViewAsType(source, R.id.rb_buy, "field 'rbBuy'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipFittingsManageAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any second unbind fail at the check above
    // instead of silently repeating.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbSale = null;
    target.rbBuy = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
