/*
 * Finds the six row views in a holder's item view and assigns them to its fields, and unbind
 * clears those fields again. Each instance serves one holder. unbind may run only once: a second
 * call throws IllegalStateException because target has already been set to null.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class PuhuoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PuhuoListAdapter.ViewHolder target;

  @UiThread
  public PuhuoListAdapter$ViewHolder_ViewBinding(PuhuoListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description if the id is missing or has
    // another view type, so layout mismatches show up when the holder is created.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvZhibiao = Utils.findRequiredViewAsType(source, R.id.tv_zhibiao, "field 'tvZhibiao'", TextView.class);
    target.tvMany1 = Utils.findRequiredViewAsType(source, R.id.tv_many1, "field 'tvMany1'", TextView.class);
    target.tvMuch = Utils.findRequiredViewAsType(source, R.id.tv_much, "field 'tvMuch'", TextView.class);
    target.tvZhiding = Utils.findRequiredViewAsType(source, R.id.tv_zhiding, "field 'tvZhiding'", TextView.class);
    target.tvSui = Utils.findRequiredViewAsType(source, R.id.tv_sui, "field 'tvSui'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuhuoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.tvName = null;
    target.tvZhibiao = null;
    target.tvMany1 = null;
    target.tvMuch = null;
    target.tvZhiding = null;
    target.tvSui = null;
  }
}
