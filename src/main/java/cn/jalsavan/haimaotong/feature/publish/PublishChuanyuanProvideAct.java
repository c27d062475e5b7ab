/*
 * Shows one of two PublishChuanyuanProvideFrag instances in a single container and switches
 * between them with two radio buttons. onCreate reads a "type" string and an optional serialized
 * "info" from the launching intent, and initEvent then chooses which fragment to show first. Each
 * fragment is created on its first selection with type "0" or "1" as an argument, and after that
 * it is only shown or hidden, so its state survives switching. When a type is supplied, the radio
 * button for the other mode is disabled.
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
import cn.jalsavan.haimaotong.beans.FuelManageBean;

public class PublishChuanyuanProvideAct extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_provide)
    RadioButton rbProvide;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * chuanranProvideFrag serves position 0 (rbSell) and chuanranProvideFrag1 serves position 1
     * (rbProvide). Each stays null until it is first selected or found restored.
     */
    private PublishChuanyuanProvideFrag chuanranProvideFrag, chuanranProvideFrag1;
    /**
     * Shared by initSwich and hideFragment, so hideFragment must run only after initSwich has
     * begun a new transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private String type;
    private FuelManageBean.ListBean info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_chuanyuan_provide);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // type is null when the intent has no such extra, and initEvent then falls back to
        // position 0, or to a restored visible position 1.
        type = getIntent().getStringExtra("type");
        info = (FuelManageBean.ListBean) getIntent().getSerializableExtra("info");

        tvTitle.setText("船燃供应发布");
        initEvent();
    }

    private void initEvent() {
        // With type "1", position 1 is shown, rbProvide is checked and rbSell is disabled. Any
        // other non-empty type is parsed and passed as the position, and rbSell is checked.
        chuanranProvideFrag = (PublishChuanyuanProvideFrag) getSupportFragmentManager().findFragmentByTag("provide0");
        chuanranProvideFrag1 = (PublishChuanyuanProvideFrag) getSupportFragmentManager().findFragmentByTag("provide1");
        if (!TextUtils.isEmpty(type)) {
            initSwich(Integer.parseInt(type));
            if (type.equals("1")) {
                rbProvide.setChecked(true);
                rbSell.setEnabled(false);
            } else {
                rbSell.setChecked(true);
                rbProvide.setEnabled(false);
            }
        } else {
            initSwich(chuanranProvideFrag1 != null && !chuanranProvideFrag1.isHidden() ? 1 : 0);
        }
        // Tapping an already selected button runs initSwich again, which only hides and re-shows
        // the existing fragment.
        rbSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbProvide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });
    }

    /**
     * For example, a first call with pos 0 creates the fragment with type "0", adds it and shows
     * it. A later call with pos 1 hides that fragment, creates the second one and shows it.
     */
    private void initSwich(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Both existing fragments are hidden before the chosen one is shown in the same
        // transaction, so only one stays visible.
        hideFragment();
        switch (pos) {
            case 0:
                if (chuanranProvideFrag == null) {
                    bundle.putString("type", "0");
                    chuanranProvideFrag = new PublishChuanyuanProvideFrag();
                    // info is attached only to the fragment that matches the launch type, so the
                    // other fragment starts without it.
                    if (info != null && type.equals("0")) {
                        bundle.putSerializable("info", info);
                    }
                    chuanranProvideFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, chuanranProvideFrag, "provide0");
                }
                fragmentTransaction.show(chuanranProvideFrag);
                break;
            case 1:
                if (chuanranProvideFrag1 == null) {
                    bundle.putString("type", "1");
                    chuanranProvideFrag1 = new PublishChuanyuanProvideFrag();
                    if (info != null && type.equals("1")) {
                        bundle.putSerializable("info", info);
                    }
                    chuanranProvideFrag1.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, chuanranProvideFrag1, "provide1");
                }
                fragmentTransaction.show(chuanranProvideFrag1);
                break;
        }
        // The transaction is committed and applied by the fragment manager afterwards, not inside
        // this call.
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (chuanranProvideFrag != null) {
            fragmentTransaction.hide(chuanranProvideFrag);
        }
        if (chuanranProvideFrag1 != null) {
            fragmentTransaction.hide(chuanranProvideFrag1);
        }
    }


}
