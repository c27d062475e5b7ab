/*
 * Fills the @BindView fields of PublishHuopanCheyunAct from its layout and clears them on unbind.
 * The activity's ButterKnife.bind call creates it after setContentView. Each field is looked up by
 * id and class, and unbind drops the target first, so it can run only once.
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

public class PublishHuopanCheyunAct_ViewBinding implements Unbinder {
  private PublishHuopanCheyunAct target;

  @UiThread
  public PublishHuopanCheyunAct_ViewBinding(PublishHuopanCheyunAct target) {
    // Looks in the decor view, so every view set by setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishHuopanCheyunAct_ViewBinding(PublishHuopanCheyunAct target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at bind time, with the field name in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", RadioButton.class);
    target.rbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'rbTwo'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishHuopanCheyunAct target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbOne = null;
    target.rbTwo = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
