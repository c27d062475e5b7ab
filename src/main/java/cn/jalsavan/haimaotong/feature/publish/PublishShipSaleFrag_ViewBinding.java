/*
 * Looks up each of the fragment's annotated views by id in the inflated layout and stores it in
 * the matching field. unbind nulls those same fields and refuses a second call.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

/**
 * Returned by ButterKnife.bind as the Unbinder and held by the fragment until its view is
 * destroyed.
 */
public class PublishShipSaleFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PublishShipSaleFrag target;

  /**
   * Runs on the main thread, as the annotation requires, right after the layout is inflated.
   */
  @UiThread
  public PublishShipSaleFrag_ViewBinding(PublishShipSaleFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type. The string names the field in that error message.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.editLoad = Utils.findRequiredViewAsType(source, R.id.edit_load, "field 'editLoad'", EditText.class);
    target.editGrossload = Utils.findRequiredViewAsType(source, R.id.edit_grossload, "field 'editGrossload'", EditText.class);
    target.editNetweight = Utils.findRequiredViewAsType(source, R.id.edit_netweight, "field 'editNetweight'", EditText.class);
    target.editLength = Utils.findRequiredViewAsType(source, R.id.edit_length, "field 'editLength'", EditText.class);
    target.editWidth = Utils.findRequiredViewAsType(source, R.id.edit_width, "field 'editWidth'", EditText.class);
    target.editDepth = Utils.findRequiredViewAsType(source, R.id.edit_depth, "field 'editDepth'", EditText.class);
    target.editHolds = Utils.findRequiredViewAsType(source, R.id.edit_holds, "field 'editHolds'", EditText.class);
    target.editCapacity = Utils.findRequiredViewAsType(source, R.id.edit_capacity, "field 'editCapacity'", EditText.class);
    target.editNoload = Utils.findRequiredViewAsType(source, R.id.edit_noload, "field 'editNoload'", EditText.class);
    target.editFullload = Utils.findRequiredViewAsType(source, R.id.edit_fullload, "field 'editFullload'", EditText.class);
    target.editUsertime = Utils.findRequiredViewAsType(source, R.id.edit_usertime, "field 'editUsertime'", EditText.class);
    target.editMotortype = Utils.findRequiredViewAsType(source, R.id.edit_motortype, "field 'editMotortype'", EditText.class);
    target.editPower = Utils.findRequiredViewAsType(source, R.id.edit_power, "field 'editPower'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // The photo grid is the only field bound as a RecyclerView; the rest are EditText or TextView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editWechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'editWechat'", EditText.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishShipSaleFrag target = this.target;
    // A repeated unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call hits the check
    // above.
    this.target = null;

    // Nulls every bound field, so the fragment no longer holds views from the destroyed layout.
    target.editTitle = null;
    target.tvType = null;
    target.editLoad = null;
    target.editGrossload = null;
    target.editNetweight = null;
    target.editLength = null;
    target.editWidth = null;
    target.editDepth = null;
    target.editHolds = null;
    target.editCapacity = null;
    target.editNoload = null;
    target.editFullload = null;
    target.editUsertime = null;
    target.editMotortype = null;
    target.editPower = null;
    target.editPrice = null;
    target.editName = null;
    target.editPhone = null;
    target.recyclerView = null;
    target.editWechat = null;
    target.editRemark = null;
    target.tvPublish = null;
    target.editContent = null;
  }
}
