/*
 * Connects ShipGoodManageAct's annotated view fields to views in its layout. The constructor looks
 * up each id under the given root and assigns it, throwing if a view is missing or has the wrong
 * type. unbind nulls those fields and the stored target, so it can run only once.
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

public class ShipGoodManageAct_ViewBinding implements Unbinder {
  private ShipGoodManageAct target;

  @UiThread
  public ShipGoodManageAct_ViewBinding(ShipGoodManageAct target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipGoodManageAct_ViewBinding(ShipGoodManageAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbCartage = Utils.findRequiredViewAsType(source, R.id.rb_cartage, "field 'rbCartage'", RadioButton.class);
    target.rbCar = Utils.findRequiredViewAsType(source, R.id.rb_car, "field 'rbCar'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipGoodManageAct target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbCartage = null;
    target.rbCar = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
