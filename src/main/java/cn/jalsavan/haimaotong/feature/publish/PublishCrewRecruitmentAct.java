/*
 * Hosts the crew-recruitment publish screen, switching a single frame between an apply form
 * fragment and a recruit form fragment. onCreate reads the "type" and "info" intent extras and
 * picks a publish or edit title. initEvent then selects the starting tab and wires the two radio
 * buttons. Every switch goes through initSwich: it opens a transaction in the shared
 * fragmentTransaction field, lets hideFragment hide whatever exists, creates the requested
 * fragment on first use with the matching info as its argument, and shows it. When a type is
 * given, the other tab is disabled.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.RecruitBean;

public class PublishCrewRecruitmentAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_job)
    RadioButton rbJob;
    @BindView(R.id.rb_recruit)
    RadioButton rbRecruit;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    private PublishRecruitFrag recruitFrag;// 船员招聘（我要招聘）
    private PublishApplyFrag applyFrag;// 船员招聘（求职应聘）
    /**
     * Transaction opened by initSwich and read by hideFragment; it is valid only between those
     * calls, because each commit ends it and the next switch replaces it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Raw "type" extra. Null or empty means a fresh publish that starts on the apply tab;
     * otherwise it picks the tab and which info field is read.
     */
    private String type;
    /**
     * Item being edited, set only when type is "0"; stays null for a new post.
     */
    private ApplyBean.ListBean info0;
    /**
     * Item being edited, set only when type is "1"; stays null for a new post.
     */
    private RecruitBean.ListBean info1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_crew_recruitment);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        type = getIntent().getStringExtra("type");// 0是求职应聘信息，1是招聘信息
        // The TextUtils check keeps a null extra away from equals; for any other type neither info
        // field is read.
        if (!TextUtils.isEmpty(type) && type.equals("0")) {
            // The cast expects an ApplyBean.ListBean under "info"; another Serializable class
            // there throws ClassCastException, while a missing extra just leaves info0 null.
            info0 = (ApplyBean.ListBean) getIntent().getSerializableExtra("info");
        } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
            info1 = (RecruitBean.ListBean) getIntent().getSerializableExtra("info");
        }

        // Edit mode depends only on whether an item arrived, not on type alone: type "1" with no
        // info still gets the publish title.
        if (info0 == null && info1 == null) {
            tvTitle.setText("船员招聘发布");
        } else {
            tvTitle.setText("船员招聘编辑");
        }

        // After recreation the manager has already restored the forms, so reuse them.
        applyFrag = (PublishApplyFrag) getSupportFragmentManager().findFragmentByTag("apply");
        recruitFrag = (PublishRecruitFrag) getSupportFragmentManager().findFragmentByTag("recruit");

        initEvent();
    }


    private void initEvent() {
        if (!TextUtils.isEmpty(type)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric type, and a number
            // other than 0 or 1 matches no case in initSwich, so no fragment is shown.
            initSwich(Integer.parseInt(type));
            // The tab that does not match type is disabled, which keeps the screen on the form for
            // the incoming item.
            if (type.equals("1")) {
                rbRecruit.setChecked(true);
                rbJob.setEnabled(false);
            } else {
                rbJob.setChecked(true);
                rbRecruit.setEnabled(false);
            }
        } else {
            initSwich(recruitFrag != null && !recruitFrag.isHidden() ? 1 : 0);
        }

        // Disabled buttons get no clicks, so with a type set only the checked tab's listener can
        // fire; without one, both switch freely.
        rbJob.setOnClickListener(new View.OnClickListener() {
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
     * Shows the form for pos (0 apply, 1 recruit) in one transaction: hide all, add the target if
     * new, show it, commit. Each fragment is created once, or reused after recreation, and later switches
     * only toggle visibility, so input typed into the hidden form is kept.
     */
    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // hideFragment writes into fragmentTransaction, so it must run after the beginTransaction
        // above; otherwise the hides would land on the previous, already committed transaction.
        hideFragment();
        Bundle bundle;
        switch (pos) {
            case 0:
                if (applyFrag == null) {
                    applyFrag = new PublishApplyFrag();
                    bundle = new Bundle();
                    // info0 is non-null only when type was "0", so checking it first also keeps
                    // type.equals from running on a null type.
                    if (info0 != null && type.equals("0")) {
                        bundle.putSerializable("info", info0);
                    }
                    applyFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, applyFrag, "apply");
                }
                // show runs for existing fragments too, undoing the hide queued above when the
                // same tab is picked again.
                fragmentTransaction.show(applyFrag);
                break;
            case 1:
                if (recruitFrag == null) {
                    recruitFrag = new PublishRecruitFrag();
                    bundle = new Bundle();
                    if (info1 != null && type.equals("1")) {
                        bundle.putSerializable("info", info1);
                    }
                    recruitFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, recruitFrag, "recruit");
                }
                fragmentTransaction.show(recruitFrag);

                break;
        }
        // The hides, the optional add and the show are committed together as one change to the
        // frame.
        fragmentTransaction.commit();
    }


    /**
     * Hides each fragment already created; null fields are skipped, so the first switch only adds
     * and shows.
     */
    private void hideFragment() {
        if (applyFrag != null) {
            fragmentTransaction.hide(applyFrag);
        }
        if (recruitFrag != null) {
            fragmentTransaction.hide(recruitFrag);
        }
    }
}
