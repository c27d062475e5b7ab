/*
 * Screen with a toolbar and two radio buttons that switch between ShipApplyCollectFrag and
 * ShipRecruitCollectFrag inside frame_content. onCreate binds the views, sets up back navigation
 * and the title, and then shows the first fragment. Each switch builds one fragment transaction
 * that hides both fragments, adds the chosen one the first time it is needed, and shows it.
 * Because fragments are hidden rather than replaced, each keeps its view and loaded data while the
 * other is visible.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;

public class ShipApplyCollectAct extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_apply)
    RadioButton rbApply;
    @BindView(R.id.rb_recruit)
    RadioButton rbRecruit;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    private FragmentTransaction fragmentTransaction;
    private ShipRecruitCollectFrag reruitFrag;
    private ShipApplyCollectFrag applayFrag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_apply_manage);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setText("船员招聘收藏");
        initEvent();
    }

    private void initEvent() {
        // Shows the first fragment at start, or the restored second one, matching the checked
        // radio button.
        applayFrag = (ShipApplyCollectFrag) getSupportFragmentManager().findFragmentByTag("applayFrag");
        reruitFrag = (ShipRecruitCollectFrag) getSupportFragmentManager().findFragmentByTag("reruitFrag");
        initSwich(reruitFrag != null && !reruitFrag.isHidden() ? 1 : 0);
        rbApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbRecruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });
    }

    private void initSwich(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // The new transaction is stored in the field before hideFragment runs, because
        // hideFragment queues its hide calls on that field.
        fragmentTransaction = manager.beginTransaction();
        hideFragment();
        switch (index) {
            case 0://应聘
                // Each fragment is created and added only once; later switches reuse the same
                // instance.
                if (applayFrag == null) {
                    applayFrag = new ShipApplyCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, applayFrag, "applayFrag");
                }
                fragmentTransaction.show(applayFrag);
                break;
            case 1:
                if (reruitFrag == null) {
                    reruitFrag = new ShipRecruitCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, reruitFrag, "reruitFrag");
                }
                fragmentTransaction.show(reruitFrag);
                break;
        }
        // Commits the hide, add and show steps together. An index other than 0 or 1 leaves both
        // fragments hidden.
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (applayFrag != null)
            fragmentTransaction.hide(applayFrag);
        if (reruitFrag != null)
            fragmentTransaction.hide(reruitFrag);
    }
}
