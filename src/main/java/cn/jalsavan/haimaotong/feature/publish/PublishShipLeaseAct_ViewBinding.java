/*
 * Connects PublishShipLeaseAct's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root and fills each field by id. findRequiredViewAsType
 * fails when a view is missing or has another type. unbind nulls the back reference first, so a
 * second call throws instead of clearing twice.
 */
package cn.jalsavan.haimaotong.feature.publish;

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

public class PublishShipLeaseAct_ViewBinding implements Unbinder {
  private PublishShipLeaseAct target;

  @UiThread
  public PublishShipLeaseAct_ViewBinding(PublishShipLeaseAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishShipLeaseAct_ViewBinding(PublishShipLeaseAct target, View source) {
    // The stored target is the only state this object keeps, and unbind relies on it to know what
    // to clear.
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
    PublishShipLeaseAct target = this.target;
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
