/*
 * Looks up the seven child views of a ShipDealAdapter.ViewHolder row by resource id and assigns
 * them to the holder, and unbind later sets those fields to null. The target is held only between
 * the constructor and the first unbind, so a second unbind throws.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class ShipDealAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShipDealAdapter.ViewHolder target;

  @UiThread
  public ShipDealAdapter$ViewHolder_ViewBinding(ShipDealAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup casts the found view to TextView and names the quoted field if the id is missing
    // or the type differs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    target.tvUserTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'tvUserTime'", TextView.class);
    target.tvMuch = Utils.findRequiredViewAsType(source, R.id.tv_much, "field 'tvMuch'", TextView.class);
    target.tvZhiding = Utils.findRequiredViewAsType(source, R.id.tv_zhiding, "field 'tvZhiding'", TextView.class);
    target.tvSui = Utils.findRequiredViewAsType(source, R.id.tv_sui, "field 'tvSui'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipDealAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv = null;
    target.tvLoad = null;
    target.tvUserTime = null;
    target.tvMuch = null;
    target.tvZhiding = null;
    target.tvSui = null;
  }
}
