/*
 * Binds ShipFuelManageAct's six view fields by id under a root view and clears them on unbind.
 * Without an explicit root, the activity window's decor view is searched. Each required lookup
 * throws if its id is missing or holds another view type, so the layout set in onCreate must
 * contain all six. unbind nulls the stored target before clearing the fields, so calling it twice
 * throws IllegalStateException.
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

public class ShipFuelManageAct_ViewBinding implements Unbinder {
  private ShipFuelManageAct target;

  @UiThread
  public ShipFuelManageAct_ViewBinding(ShipFuelManageAct target) {
    // Delegating with the decor view searches the whole window, the toolbar and title included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipFuelManageAct_ViewBinding(ShipFuelManageAct target, View source) {
    this.target = target;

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
    ShipFuelManageAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbSale = null;
    target.rbBuy = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
