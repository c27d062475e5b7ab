/*
 * Links the activity's view fields to views in its layout and releases them later. Each field is
 * found by its id under a root view and cast to its declared type. unbind nulls every field and
 * clears its own target, so a second unbind fails.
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

public class ShipApplyManageAct_ViewBinding implements Unbinder {
  private ShipApplyManageAct target;

  @UiThread
  public ShipApplyManageAct_ViewBinding(ShipApplyManageAct target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipApplyManageAct_ViewBinding(ShipApplyManageAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so binding fails
    // at once rather than leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbApply = Utils.findRequiredViewAsType(source, R.id.rb_apply, "field 'rbApply'", RadioButton.class);
    target.rbRecruit = Utils.findRequiredViewAsType(source, R.id.rb_recruit, "field 'rbRecruit'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipApplyManageAct target = this.target;
    // Guards against a second unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the state counts as unbound from here on.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbApply = null;
    target.rbRecruit = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
