/*
 * Shows a toolbar screen whose two radio buttons switch between two YouhuapinCollectFrag lists
 * inside frame_content, one created with argument type "0" and the other with type "1". Every
 * selection goes through setSelect, which opens one transaction, hides whichever fragments already
 * exist, adds the chosen fragment the first time it is needed, shows it and commits. Fragments are
 * kept once created, so switching back reuses the same instance and its loaded list.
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
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;

public class YouhuapinCollectAct extends BaseActivity {

    /**
     * Each stays null until its tab is first selected; hideFragments skips a null entry.
     */
    private YouhuapinCollectFrag frag0, frag1;

    /**
     * Shared by setSelect and hideFragments; setSelect must assign it before calling
     * hideFragments, which adds its hide steps to this transaction.
     */
    private FragmentTransaction ft;

    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_youhuapin);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("油化品交易收藏");

        initEvent();
    }

    private void initEvent() {
        // The first tab, type "0", is selected on start unless the second was restored visible.
        frag0 = (YouhuapinCollectFrag) getSupportFragmentManager().findFragmentByTag("frag0");
        frag1 = (YouhuapinCollectFrag) getSupportFragmentManager().findFragmentByTag("frag1");
        setSelect(frag1 != null && !frag1.isHidden() ? 1 : 0);
    }


    @OnClick({R.id.rb_sell, R.id.rb_buy})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rb_sell:
                setSelect(0);
                break;
            case R.id.rb_buy:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    private void setSelect(int i) {
        FragmentManager fm;
        fm = getSupportFragmentManager();
        //开启事务
        ft = fm.beginTransaction();
        //隐藏所有Fragment
        hideFragments();
        // The bundle is only attached when a fragment is created; on later selections it is
        // discarded unused.
        Bundle bundle50 = new Bundle();
        switch (i) {
            case 0:
                if (frag0 == null) {
                    frag0 = new YouhuapinCollectFrag();
                    bundle50.putString("type", "0");
                    frag0.setArguments(bundle50);
                    ft.add(R.id.frame_content, frag0, "frag0");
                }
                // Runs on every selection, so a fragment added earlier and hidden by hideFragments
                // becomes visible again.
                ft.show(frag0);
                break;

            case 1:
                if (frag1 == null) {
                    frag1 = new YouhuapinCollectFrag();
                    bundle50.putString("type", "1");
                    frag1.setArguments(bundle50);
                    ft.add(R.id.frame_content, frag1, "frag1");
                }
                ft.show(frag1);
                break;

            default:
                break;
        }
        // Hide, optional add and show are committed together, so only the selected fragment is
        // visible afterwards.
        ft.commit();
    }

    private void hideFragments() {
        if (frag0 != null) {
            ft.hide(frag0);
        }
        if (frag1 != null) {
            ft.hide(frag1);
        }
    }
}
