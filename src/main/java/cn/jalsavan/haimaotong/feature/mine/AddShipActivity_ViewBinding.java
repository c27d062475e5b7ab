/*
 * Wires AddShipActivity's view fields and click handling to a root view. Each field is looked up
 * by resource id and cast to its declared type. Five views also get a debouncing click listener
 * that forwards to target.onClick, and those views are kept in fields here. unbind() later nulls
 * every target field and detaches the five listeners, and it may run only once per binding.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class AddShipActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is null afterwards, which is how a second unbind is
   * detected.
   */
  private AddShipActivity target;

  /**
   * Kept separately because unbind nulls the matching target fields before it removes the
   * listeners.
   */
  private View viewTvShipType;
  private View viewTvBuildtime;
  private View viewTvPort;
  private View viewIvPage4;
  private View viewIvIdcard;

  /**
   * Convenience form that binds against the window's decor view, so every id in the activity's
   * content is reachable.
   */
  @UiThread
  public AddShipActivity_ViewBinding(AddShipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShipActivity_ViewBinding(final AddShipActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or has the wrong type. The
    // quoted description is used in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editShipName = Utils.findRequiredViewAsType(source, R.id.edit_ship_name, "field 'editShipName'", EditText.class);
    // The plain lookup is done first so the same View can be cast into the field and also get a
    // listener.
    View view = Utils.findRequiredView(source, R.id.tv_ship_type, "field 'tvShipType' and method 'onClick'");
    target.tvShipType = Utils.castView(view, R.id.tv_ship_type, "field 'tvShipType'", TextView.class);
    viewTvShipType = view;
    // The debouncing listener suppresses rapid repeat clicks. All five clickable views share
    // target.onClick, which tells them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editShipLoad = Utils.findRequiredViewAsType(source, R.id.edit_ship_load, "field 'editShipLoad'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editGrossload = Utils.findRequiredViewAsType(source, R.id.edit_grossload, "field 'editGrossload'", EditText.class);
    target.editNetweight = Utils.findRequiredViewAsType(source, R.id.edit_netweight, "field 'editNetweight'", EditText.class);
    target.editShipLength = Utils.findRequiredViewAsType(source, R.id.edit_ship_length, "field 'editShipLength'", EditText.class);
    target.editShipWidth = Utils.findRequiredViewAsType(source, R.id.edit_ship_width, "field 'editShipWidth'", EditText.class);
    target.editShipHolds = Utils.findRequiredViewAsType(source, R.id.edit_ship_holds, "field 'editShipHolds'", EditText.class);
    target.editCapacity = Utils.findRequiredViewAsType(source, R.id.edit_capacity, "field 'editCapacity'", EditText.class);
    target.editNoload = Utils.findRequiredViewAsType(source, R.id.edit_noload, "field 'editNoload'", EditText.class);
    target.editFullload = Utils.findRequiredViewAsType(source, R.id.edit_fullload, "field 'editFullload'", EditText.class);
    // The local variable is reused for each clickable view. Its value is copied into a dedicated
    // field before being overwritten.
    view = Utils.findRequiredView(source, R.id.tv_buildtime, "field 'tvBuildtime' and method 'onClick'");
    target.tvBuildtime = Utils.castView(view, R.id.tv_buildtime, "field 'tvBuildtime'", TextView.class);
    viewTvBuildtime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_port, "field 'tvPort' and method 'onClick'");
    target.tvPort = Utils.castView(view, R.id.tv_port, "field 'tvPort'", TextView.class);
    viewTvPort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editCompany = Utils.findRequiredViewAsType(source, R.id.edit_company, "field 'editCompany'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editFax = Utils.findRequiredViewAsType(source, R.id.edit_fax, "field 'editFax'", EditText.class);
    target.editIdCode = Utils.findRequiredViewAsType(source, R.id.edit_id_code, "field 'editIdCode'", EditText.class);
    // Image views get the same onClick routing as the text fields, so one handler covers both
    // kinds of tap.
    view = Utils.findRequiredView(source, R.id.iv_page4, "field 'ivPage4' and method 'onClick'");
    target.ivPage4 = Utils.castView(view, R.id.iv_page4, "field 'ivPage4'", ImageView.class);
    viewIvPage4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard, "field 'ivIdcard' and method 'onClick'");
    target.ivIdcard = Utils.castView(view, R.id.iv_idcard, "field 'ivIdcard'", ImageView.class);
    viewIvIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRenzheng = Utils.findRequiredViewAsType(source, R.id.ll_renzheng, "field 'llRenzheng'", LinearLayout.class);
    target.editPhoneC = Utils.findRequiredViewAsType(source, R.id.edit_phone_c, "field 'editPhoneC'", EditText.class);
  }

  /**
   * Subclasses that override this must call through, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddShipActivity target = this.target;
    // A second call throws rather than silently doing nothing. Callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself no longer holds the
    // activity.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.editShipName = null;
    target.tvShipType = null;
    target.editShipLoad = null;
    target.editName = null;
    target.editPhone = null;
    target.editGrossload = null;
    target.editNetweight = null;
    target.editShipLength = null;
    target.editShipWidth = null;
    target.editShipHolds = null;
    target.editCapacity = null;
    target.editNoload = null;
    target.editFullload = null;
    target.tvBuildtime = null;
    target.tvPort = null;
    target.editCompany = null;
    target.editAddress = null;
    target.editFax = null;
    target.editIdCode = null;
    target.ivPage4 = null;
    target.ivIdcard = null;
    target.llRenzheng = null;
    target.editPhoneC = null;

    // Detaching the listeners drops their captured reference to the activity. This is only
    // possible because the five views were retained.
    viewTvShipType.setOnClickListener(null);
    viewTvShipType = null;
    viewTvBuildtime.setOnClickListener(null);
    viewTvBuildtime = null;
    viewTvPort.setOnClickListener(null);
    viewTvPort = null;
    viewIvPage4.setOnClickListener(null);
    viewIvPage4 = null;
    viewIvIdcard.setOnClickListener(null);
    viewIvIdcard = null;
  }
}
