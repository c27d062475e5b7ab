/*
 * Connects ShipApplyCollectAct's annotated view fields to the views in its layout. The
 * constructors look up each view by id and assign it to the activity's field. unbind sets those
 * fields back to null and can run only once.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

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

public class ShipApplyCollectAct_ViewBinding implements Unbinder {
    private ShipApplyCollectAct target;

    @UiThread
    public ShipApplyCollectAct_ViewBinding(ShipApplyCollectAct target) {
        // With no root view given, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShipApplyCollectAct_ViewBinding(ShipApplyCollectAct target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has a different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rbApply = Utils.findRequiredViewAsType(source, R.id.rb_apply, "field 'rbApply'", RadioButton.class);
        target.rbRecruit = Utils.findRequiredViewAsType(source, R.id.rb_recruit, "field 'rbRecruit'", RadioButton.class);
        target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
        target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShipApplyCollectAct target = this.target;
        // A second unbind call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.rbApply = null;
        target.rbRecruit = null;
        target.rbGroup = null;
        target.frameContent = null;
    }
}
