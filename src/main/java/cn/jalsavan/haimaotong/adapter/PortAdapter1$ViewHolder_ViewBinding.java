/*
 * Binds the single radio button of a PortAdapter1 row by id, and throws if that view is missing or
 * is not a RadioButton. Unbind clears the button, and a second unbind throws because the stored
 * holder is already null.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class PortAdapter1$ViewHolder_ViewBinding implements Unbinder {
  private PortAdapter1.ViewHolder target;

  @UiThread
  public PortAdapter1$ViewHolder_ViewBinding(PortAdapter1.ViewHolder target, View source) {
    this.target = target;

    target.rbt = Utils.findRequiredViewAsType(source, R.id.rbt, "field 'rbt'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortAdapter1.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt = null;
  }
}
