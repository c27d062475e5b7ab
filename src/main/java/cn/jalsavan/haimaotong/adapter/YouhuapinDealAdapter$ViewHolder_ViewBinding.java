/*
 * Looks up the six TextViews of a YouhuapinDealAdapter.ViewHolder row by resource id and stores
 * them in the holder's fields, and unbind sets the same fields back to null. Because unbind clears
 * the held target, it can succeed only once for each binder.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class YouhuapinDealAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YouhuapinDealAdapter.ViewHolder target;

  @UiThread
  public YouhuapinDealAdapter$ViewHolder_ViewBinding(YouhuapinDealAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup casts the view to TextView and reports the quoted field name if the id
    // is missing.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvZhibiao = Utils.findRequiredViewAsType(source, R.id.tv_zhibiao, "field 'tvZhibiao'", TextView.class);
    target.tvMany = Utils.findRequiredViewAsType(source, R.id.tv_many, "field 'tvMany'", TextView.class);
    target.tvMuch = Utils.findRequiredViewAsType(source, R.id.tv_much, "field 'tvMuch'", TextView.class);
    target.tvZhiding = Utils.findRequiredViewAsType(source, R.id.tv_zhiding, "field 'tvZhiding'", TextView.class);
    target.tvSui = Utils.findRequiredViewAsType(source, R.id.tv_sui, "field 'tvSui'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouhuapinDealAdapter.ViewHolder target = this.target;
    // A repeat unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvZhibiao = null;
    target.tvMany = null;
    target.tvMuch = null;
    target.tvZhiding = null;
    target.tvSui = null;
  }
}
