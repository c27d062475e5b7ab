/*
 * Hosts two list fragments in one container and switches between them with two radio buttons,
 * showing the first one at start. Each fragment is created and added only the first time its
 * button is chosen. After that it is hidden and shown, never replaced, so both stay alive while
 * the user switches. Every switch builds a new transaction and keeps it in a field, so the hide
 * step can add to it before the chosen fragment is shown.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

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

public class ShipApplyManageAct extends BaseActivity {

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

    /**
     * Holds the transaction being built; hideFragment reads it, so it must be assigned before that
     * call.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Created the first time tab 0 is chosen, then reused.
     */
    private ShipApplyManageFrag applayFrag;
    private ShipRecruitManageFrag reruitFrag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_apply_manage);
        // Must come before any use of the bound view fields below.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船员招聘管理");
        initEvent();
    }

    private void initEvent() {
        // Shows tab 0, or tab 1 if it was restored visible, before any button is clicked.
        applayFrag = (ShipApplyManageFrag) getSupportFragmentManager().findFragmentByTag("apply");
        reruitFrag = (ShipRecruitManageFrag) getSupportFragmentManager().findFragmentByTag("recruit");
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

    /**
     * Maps 0 to the apply fragment and 1 to the recruit fragment; any other value only hides both.
     * For example, a first call with 1 hides the apply fragment if it exists, then creates, adds
     * and shows the recruit fragment.
     */
    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // Hides every fragment that exists, including the one about to be shown; the later show in
        // the same transaction leaves exactly one visible.
        hideFragment();
        switch (pos) {
            case 0:
                if (applayFrag == null) {
                    applayFrag = new ShipApplyManageFrag();
                    // Added only when created, so each instance goes into the container once.
                    fragmentTransaction.add(R.id.frame_content, applayFrag, "apply");
                }
                fragmentTransaction.show(applayFrag);
                break;
            case 1:
                if (reruitFrag == null) {
                    reruitFrag = new ShipRecruitManageFrag();
                    fragmentTransaction.add(R.id.frame_content, reruitFrag, "recruit");
                }
                fragmentTransaction.show(reruitFrag);
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (applayFrag != null) {
            fragmentTransaction.hide(applayFrag);
        }
        if (reruitFrag != null) {
            fragmentTransaction.hide(reruitFrag);
        }
    }
}
