/*
 * Connects a publishing fragment's layout to its fields and click handling. The constructor finds
 * each view by id inside the source view, casts it to the field's widget type and stores it on the
 * target. Nine of those views also get a click listener that forwards to the target's single
 * onClick method. This object keeps its own references to those nine views so that unbind can
 * detach their listeners later. The constructor must run on the UI thread once the layout exists,
 * and unbind works once only, because a second call throws.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class PublishCartageCarFrag_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, and null here means the bindings are
   * already cleared, which is the state unbind checks.
   */
  private PublishCartageCarFrag target;

  /**
   * These nine fields duplicate the clickable views on purpose: unbind nulls the target's fields
   * first, so it needs these references to remove the listeners afterwards.
   */
  private View tvCartypeView;
  private View tvKcaddrView;
  private View tvXhaddrView;
  private View tvKcdateView;
  private View rbType0View;
  private View rbType1View;
  private View switch1View;
  private View switch2View;
  private View tvPublishView;

  /**
   * Every id must be present in source; otherwise findRequiredView throws, with the description
   * string naming the missing field and method. castView also throws if the found view is not the
   * expected class, for example if tv_cartype were not a TextView.
   */
  @UiThread
  public PublishCartageCarFrag_ViewBinding(final PublishCartageCarFrag target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance can be cast into the field, saved for
    // unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cartype, "field 'tvCartype' and method 'onClick'");
    target.tvCartype = Utils.castView(view, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    tvCartypeView = view;
    // The debouncing listener drops rapid repeat clicks. All nine listeners pass the clicked view
    // p0 to the same onClick, so the target must branch on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound this way only fill a field and get no listener, so nothing here reacts to their
    // input.
    target.editLoad = Utils.findRequiredViewAsType(source, R.id.edit_load, "field 'editLoad'", EditText.class);
    target.editGoods = Utils.findRequiredViewAsType(source, R.id.edit_goods, "field 'editGoods'", EditText.class);
    target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_kcaddr, "field 'tvKcaddr' and method 'onClick'");
    target.tvKcaddr = Utils.castView(view, R.id.tv_kcaddr, "field 'tvKcaddr'", TextView.class);
    tvKcaddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xhaddr, "field 'tvXhaddr' and method 'onClick'");
    target.tvXhaddr = Utils.castView(view, R.id.tv_xhaddr, "field 'tvXhaddr'", TextView.class);
    tvXhaddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kcdate, "field 'tvKcdate' and method 'onClick'");
    target.tvKcdate = Utils.castView(view, R.id.tv_kcdate, "field 'tvKcdate'", TextView.class);
    tvKcdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editKcdays = Utils.findRequiredViewAsType(source, R.id.edit_kcdays, "field 'editKcdays'", EditText.class);
    // The radio buttons report through click rather than checked-change, so onClick sees only user
    // taps and not a checked state set in code.
    view = Utils.findRequiredView(source, R.id.rb_type_0, "field 'rbType0' and method 'onClick'");
    target.rbType0 = Utils.castView(view, R.id.rb_type_0, "field 'rbType0'", RadioButton.class);
    rbType0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_type_1, "field 'rbType1' and method 'onClick'");
    target.rbType1 = Utils.castView(view, R.id.rb_type_1, "field 'rbType1'", RadioButton.class);
    rbType1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPrice0 = Utils.findRequiredViewAsType(source, R.id.edit_price_0, "field 'editPrice0'", EditText.class);
    target.editPrice1 = Utils.findRequiredViewAsType(source, R.id.edit_price_1, "field 'editPrice1'", EditText.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    // The switch is handled like the radio buttons: a state change made in code through setChecked
    // never reaches onClick.
    view = Utils.findRequiredView(source, R.id.switch1, "field 'switch1' and method 'onClick'");
    target.switch1 = Utils.castView(view, R.id.switch1, "field 'switch1'", Switch.class);
    switch1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHideprice = Utils.findRequiredViewAsType(source, R.id.tv_hideprice, "field 'tvHideprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch2, "field 'switch2' and method 'onClick'");
    target.switch2 = Utils.castView(view, R.id.switch2, "field 'switch2'", Switch.class);
    switch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editWechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'editWechat'", EditText.class);
    // Only the reference is bound, and nothing here sets an adapter or layout manager on the list.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
  }

  /**
   * Reads and clears target before doing anything else, so a repeated call fails at the null check
   * without touching views that are already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishCartageCarFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its view references while the fragment
    // object itself lives on.
    target.tvCartype = null;
    target.editLoad = null;
    target.editGoods = null;
    target.editNum = null;
    target.tvKcaddr = null;
    target.tvXhaddr = null;
    target.tvKcdate = null;
    target.editKcdays = null;
    target.rbType0 = null;
    target.rbType1 = null;
    target.editPrice0 = null;
    target.editPrice1 = null;
    target.tvTax = null;
    target.switch1 = null;
    target.tvHideprice = null;
    target.switch2 = null;
    target.editName = null;
    target.editPhone = null;
    target.editWechat = null;
    target.recyclerView = null;
    target.editRemark = null;
    target.tvPublish = null;
    target.editContent = null;

    // Each listener captures the final target parameter, so clearing them removes the last path
    // from these views back to the fragment.
    tvCartypeView.setOnClickListener(null);
    tvCartypeView = null;
    tvKcaddrView.setOnClickListener(null);
    tvKcaddrView = null;
    tvXhaddrView.setOnClickListener(null);
    tvXhaddrView = null;
    tvKcdateView.setOnClickListener(null);
    tvKcdateView = null;
    rbType0View.setOnClickListener(null);
    rbType0View = null;
    rbType1View.setOnClickListener(null);
    rbType1View = null;
    switch1View.setOnClickListener(null);
    switch1View = null;
    switch2View.setOnClickListener(null);
    switch2View = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
