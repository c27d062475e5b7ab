/*
 * Connects the views of PublishCrewRecruitmentAct to its @BindView fields and clears them again.
 * ButterKnife.bind in the activity's onCreate builds one of these. The constructor looks up each
 * view by id, and unbind nulls the same fields and drops the target.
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

public class PublishCrewRecruitmentAct_ViewBinding implements Unbinder {
  private PublishCrewRecruitmentAct target;

  @UiThread
  public PublishCrewRecruitmentAct_ViewBinding(PublishCrewRecruitmentAct target) {
    // The one-argument form searches the whole window through the decor view, which holds the
    // layout once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCrewRecruitmentAct_ViewBinding(PublishCrewRecruitmentAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message when the id is absent or
    // the view has another class, so a layout mismatch surfaces at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rbJob = Utils.findRequiredViewAsType(source, R.id.rb_job, "field 'rbJob'", RadioButton.class);
    target.rbRecruit = Utils.findRequiredViewAsType(source, R.id.rb_recruit, "field 'rbRecruit'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCrewRecruitmentAct target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rbJob = null;
    target.rbRecruit = null;
    target.rbGroup = null;
    target.frameContent = null;
  }
}
