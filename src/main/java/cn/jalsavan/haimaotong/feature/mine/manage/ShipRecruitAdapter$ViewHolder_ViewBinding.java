/*
 * Wires ShipRecruitAdapter.ViewHolder to its row layout by storing each required view from the
 * inflated row in the holder's fields. The constructor does the lookups. unbind clears the same
 * fields and may run only once, because the stored target is set to null on the first call.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class ShipRecruitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShipRecruitAdapter.ViewHolder target;

  @UiThread
  public ShipRecruitAdapter$ViewHolder_ViewBinding(ShipRecruitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row or the view has a different
    // class, so a layout change surfaces here at bind time.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tvGangwei = Utils.findRequiredViewAsType(source, R.id.tv_gangwei, "field 'tvGangwei'", TextView.class);
    target.tvSui = Utils.findRequiredViewAsType(source, R.id.tv_sui, "field 'tvSui'", TextView.class);
    target.tvJibie = Utils.findRequiredViewAsType(source, R.id.tv_jibie, "field 'tvJibie'", TextView.class);
    target.tvShipType = Utils.findRequiredViewAsType(source, R.id.tv_ship_type, "field 'tvShipType'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    target.tvAirline = Utils.findRequiredViewAsType(source, R.id.tv_airline, "field 'tvAirline'", TextView.class);
    target.tvMuch = Utils.findRequiredViewAsType(source, R.id.tv_much, "field 'tvMuch'", TextView.class);
    // Looked up without a type check because the holder declares this field as a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipRecruitAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above detects any later call.
    this.target = null;

    target.checkbox = null;
    target.tvGangwei = null;
    target.tvSui = null;
    target.tvJibie = null;
    target.tvShipType = null;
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
