/*
 * Fills the activity's annotated view fields by looking up each id in the given root view and
 * checking its type. The one-argument constructor uses the window's decor view as that root.
 * unbind sets the same fields back to null and clears its own target, so a second call throws
 * instead of running again.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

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

public class ShipGoodCollectAct_ViewBinding implements Unbinder {
  private ShipGoodCollectAct target;

  @UiThread
  public ShipGoodCollectAct_ViewBinding(ShipGoodCollectAct target) {
    // Uses the whole window as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipGoodCollectAct_ViewBinding(ShipGoodCollectAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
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
    ShipGoodCollectAct target = this.target;
    // Guards against a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so later calls hit the guard above.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbCartage = null;
    target.rbCar = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
