/*
 * Binds PublishShipDealAct's annotated view fields by looking up each id under a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the source. findRequiredViewAsType fails when an id is missing or has the wrong type, and its
 * message names the field. unbind may run only once, because target is cleared first and a second
 * call then throws IllegalStateException.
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

public class PublishShipDealAct_ViewBinding implements Unbinder {
  private PublishShipDealAct target;

  @UiThread
  public PublishShipDealAct_ViewBinding(PublishShipDealAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishShipDealAct_ViewBinding(PublishShipDealAct target, View source) {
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
    PublishShipDealAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any later access to them in
    // the activity would hit null.
    target.tvTitle = null;
    target.toolbar = null;
    target.rbBuy = null;
    target.rbSell = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
