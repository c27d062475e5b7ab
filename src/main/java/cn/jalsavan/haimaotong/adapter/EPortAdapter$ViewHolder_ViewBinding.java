/*
 * Fills and clears the RadioButton field of an EPortAdapter.ViewHolder. The constructor finds view
 * R.id.rbt inside the source view and stores it in rbt. It fails when the view is absent or is not
 * a RadioButton. unbind nulls the field and may run once; a second call throws
 * IllegalStateException.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class EPortAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EPortAdapter.ViewHolder target;

  @UiThread
  public EPortAdapter$ViewHolder_ViewBinding(EPortAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rbt = Utils.findRequiredViewAsType(source, R.id.rbt, "field 'rbt'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EPortAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt = null;
  }
}
