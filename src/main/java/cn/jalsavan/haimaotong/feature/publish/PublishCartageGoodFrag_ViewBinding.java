/*
 * Connects a PublishCartageGoodFrag to the views of its layout and sends clicks on nine of those
 * views to the fragment's single onClick method. The constructor looks up each view by id inside
 * the given source view, casts it to the expected widget type and stores it in the matching
 * fragment field. For every clickable view it also keeps its own reference, so that unbind can
 * later remove the listener. unbind clears the fragment's fields and these references, and it may
 * run only once per binding instance.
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

/**
 * The target is set only between construction and unbind, and a null target means the bindings
 * have already been cleared.
 */
public class PublishCartageGoodFrag_ViewBinding implements Unbinder {
  private PublishCartageGoodFrag target;

  /**
   * These View references repeat the clickable target fields. unbind nulls the target fields
   * before it removes the listeners, so it needs its own references to reach those views.
   */
  private View tvCartypeView;

  private View tvZhaddrView;

  private View tvXhaddrView;

  private View tvZhdateView;

  private View rbType0View;

  private View rbType1View;

  private View switch1View;

  private View switch2View;

  private View tvPublishView;

  /**
   * Every listed id must exist in source with the expected widget type, or the ButterKnife lookup
   * throws, and the quoted description appears in the error message.
   */
  @UiThread
  public PublishCartageGoodFrag_ViewBinding(final PublishCartageGoodFrag target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is looked up once and then used three times: cast
    // into the target field, stored in this binding, and given a listener.
    View view;
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.editStandard = Utils.findRequiredViewAsType(source, R.id.edit_standard, "field 'editStandard'", EditText.class);
    // The lookup and the cast are separate steps so that the uncast View stays available for the
    // listener and for the stored reference.
    view = Utils.findRequiredView(source, R.id.tv_cartype, "field 'tvCartype' and method 'onClick'");
    target.tvCartype = Utils.castView(view, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    tvCartypeView = view;
    // The debouncing listener keeps a burst of quick taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views send their clicks to this same target.onClick, so that method
        // must tell them apart by the view it receives.
        target.onClick(p0);
      }
    });
    // Views bound only as fields, with no listener, need no stored reference and are not touched
    // by the listener cleanup in unbind.
    target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_zhaddr, "field 'tvZhaddr' and method 'onClick'");
    target.tvZhaddr = Utils.castView(view, R.id.tv_zhaddr, "field 'tvZhaddr'", TextView.class);
    tvZhaddrView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_zhdate, "field 'tvZhdate' and method 'onClick'");
    target.tvZhdate = Utils.castView(view, R.id.tv_zhdate, "field 'tvZhdate'", TextView.class);
    tvZhdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editZhdays = Utils.findRequiredViewAsType(source, R.id.edit_zhdays, "field 'editZhdays'", EditText.class);
    // Radio buttons and switches are wired with a click listener, not a check-change listener, so
    // onClick fires on user taps but not when the code calls setChecked.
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
    // As with the radio buttons, changing switch1 from code does not reach onClick, and only a tap
    // does.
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
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    // tvPublish is the last clickable view bound, and unbind removes its listener last.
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
   * The target is read and then set to null before any fields are cleared, so a second call finds
   * null and throws instead of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishCartageGoodFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the view hierarchy it was bound to.
    target.editTitle = null;
    target.editStandard = null;
    target.tvCartype = null;
    target.editNum = null;
    target.tvZhaddr = null;
    target.tvXhaddr = null;
    target.tvZhdate = null;
    target.editZhdays = null;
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

    // Each listener holds the target, so removing it breaks the link from the views back to the
    // fragment. The stored references are used here because the target fields above are already
    // null.
    tvCartypeView.setOnClickListener(null);
    tvCartypeView = null;
    tvZhaddrView.setOnClickListener(null);
    tvZhaddrView = null;
    tvXhaddrView.setOnClickListener(null);
    tvXhaddrView = null;
    tvZhdateView.setOnClickListener(null);
    tvZhdateView = null;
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
