/*
 * Fills the activity's annotated view fields by id and later clears them. Each lookup in the
 * constructor finds the view under source and casts it to the field's type, failing with the
 * quoted field name if the view is missing or of another type. The one-argument constructor
 * searches the window's decor view.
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

public class ShipFittingsCollectAct_ViewBinding implements Unbinder {
  private ShipFittingsCollectAct target;

  @UiThread
  public ShipFittingsCollectAct_ViewBinding(ShipFittingsCollectAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipFittingsCollectAct_ViewBinding(ShipFittingsCollectAct target, View source) {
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
    ShipFittingsCollectAct target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvTitle = null;
    target.toolbar = null;
    target.rbSale = null;
    target.rbBuy = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
