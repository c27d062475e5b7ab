/*
 * Wires the six views of one oil row into an OilAdapter.ViewHolder by looking up each id under the
 * row's root view, and unbind clears them again. The constructor runs first. Unbind may run only
 * once: it nulls the stored holder before clearing the fields, so a second call finds null and
 * throws IllegalStateException.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

import com.daimajia.swipe.SwipeLayout;

public class OilAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OilAdapter.ViewHolder target;

  @UiThread
  public OilAdapter$ViewHolder_ViewBinding(OilAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes the Butter Knife
    // helper throw, naming the field given in the quoted text.
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.editOilName = Utils.findRequiredViewAsType(source, R.id.edit_oil_name, "field 'editOilName'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.editDw = Utils.findRequiredViewAsType(source, R.id.edit_dw, "field 'editDw'", EditText.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OilAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelete = null;
    target.editOilName = null;
    target.editPrice = null;
    target.editDw = null;
    target.llContent = null;
    target.swipeLayout = null;
  }
}
