/*
 * Fills and clears the RadioButton field of an AddrAdapter.ViewHolder. The constructor finds view
 * R.id.rbt inside the source view and stores it in rbt. It fails if the view is absent or is not a
 * RadioButton. unbind nulls the field and works once; a second call throws IllegalStateException.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class AddrAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddrAdapter.ViewHolder target;

  @UiThread
  public AddrAdapter$ViewHolder_ViewBinding(AddrAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rbt = Utils.findRequiredViewAsType(source, R.id.rbt, "field 'rbt'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt = null;
  }
}
