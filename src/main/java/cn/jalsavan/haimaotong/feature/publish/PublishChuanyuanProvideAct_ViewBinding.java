/*
 * Connects six views of the activity layout to PublishChuanyuanProvideAct's fields and attaches no
 * listeners. A missing id or a wrong widget type makes the lookup throw. unbind clears these
 * fields once and throws if it is called again.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jalsavan.haimaotong.R;

public class PublishChuanyuanProvideAct_ViewBinding implements Unbinder {
  private PublishChuanyuanProvideAct target;

  @UiThread
  public PublishChuanyuanProvideAct_ViewBinding(PublishChuanyuanProvideAct target) {
    // The window's decor view is used as the search root, so the content view must be set before
    // binding, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishChuanyuanProvideAct_ViewBinding(PublishChuanyuanProvideAct target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbProvide = Utils.findRequiredViewAsType(source, R.id.rb_provide, "field 'rbProvide'", RadioButton.class);
    target.rbSell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rbSell'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishChuanyuanProvideAct target = this.target;
    // A null target means unbind already ran, because the next line clears it before any field is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbProvide = null;
    target.rbSell = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
