/*
 * Binds and releases the row views of a ShipApplyAdapter.ViewHolder. The constructor looks up each
 * child of the inflated row by resource id and stores it in the holder's matching field, and
 * unbind later sets those same fields to null. The constructor must run before unbind, and unbind
 * can succeed only once per instance because the first call clears the held target.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class ShipApplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binder fills. The constructor sets it and unbind clears it, so null
   * means the bindings were already released.
   */
  private ShipApplyAdapter.ViewHolder target;

  @UiThread
  public ShipApplyAdapter$ViewHolder_ViewBinding(ShipApplyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class. The quoted
    // field description is used only to name the field if the view is missing or has another type.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tvGangwei = Utils.findRequiredViewAsType(source, R.id.tv_gangwei, "field 'tvGangwei'", TextView.class);
    target.tvJibie = Utils.findRequiredViewAsType(source, R.id.tv_jibie, "field 'tvJibie'", TextView.class);
    target.tvShipType = Utils.findRequiredViewAsType(source, R.id.tv_ship_type, "field 'tvShipType'", TextView.class);
    target.tvSui = Utils.findRequiredViewAsType(source, R.id.tv_sui, "field 'tvSui'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    target.tvAirline = Utils.findRequiredViewAsType(source, R.id.tv_airline, "field 'tvAirline'", TextView.class);
    target.tvMuch = Utils.findRequiredViewAsType(source, R.id.tv_much, "field 'tvMuch'", TextView.class);
    // view stays a plain View, so findRequiredView is used and no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipApplyAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first, and the local copy is then used to null every field
    // below.
    this.target = null;

    target.checkbox = null;
    target.tvGangwei = null;
    target.tvJibie = null;
    target.tvShipType = null;
    target.tvSui = null;
    target.tvLoad = null;
    target.tvAirline = null;
    target.tvMuch = null;
    target.view = null;
    target.tvRefresh = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.rlBottom = null;
  }
}
