/*
 * Hosts a management screen that switches between a sell tab and a buy tab, each holding a
 * YouhuapinManageFrag created with argument type "0" or "1". Each fragment is created and added
 * only on its first selection. Later switches hide both and show the chosen one, so each fragment
 * keeps its state instead of being rebuilt. type holds the tab index used when the screen starts.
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
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.functions.Action1;

public class YouhuapinManageAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    private YouhuapinManageFrag frag0, frag1;
    private FragmentTransaction ft;
    /**
     * Tab index shown by initEvent. 0 is sell and 1 is buy, matching setSelect.
     */
    private int type=0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_youhuapin_manage);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("油化品交易管理");
        initEvent();
    }

    private void initEvent() {
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 13){
                        // msg must be a decimal integer, or parseInt throws NumberFormatException.
                        // This only updates type and does not switch tabs by itself.
                        type = Integer.parseInt(((Event) o).msg);
                    }
                }
            }
        }));
        // Runs right after subscribing, so type is still 0 unless an action-13 event reached the
        // subscriber during subscribe(). A restored visible second tab is kept.
        frag0 = (YouhuapinManageFrag) getSupportFragmentManager().findFragmentByTag("frag0");
        frag1 = (YouhuapinManageFrag) getSupportFragmentManager().findFragmentByTag("frag1");
        setSelect(frag1 != null && !frag1.isHidden() ? 1 : type);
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
        }
    }

    private void setSelect(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        // ft is a field because hideFragments adds its hide calls to this same transaction, so the
        // transaction must be begun before hideFragments runs.
        ft = fm.beginTransaction();
        hideFragments();
        Bundle bundle = new Bundle();
        // Any pos other than 0 or 1 hides both fragments and shows none.
        switch (pos) {
            case 0:
                // Arguments are set only when the fragment is first created, before it is added.
                // On later selections the existing instance is just shown.
                if (frag0 == null) {
                    frag0 = new YouhuapinManageFrag();
                    bundle.putString("type", "0");
                    frag0.setArguments(bundle);
                    ft.add(R.id.frame_content, frag0, "frag0");
                }
                ft.show(frag0);
                break;
            case 1:
                if (frag1 == null) {
                    frag1 = new YouhuapinManageFrag();
                    bundle.putString("type", "1");
                    frag1.setArguments(bundle);
                    ft.add(R.id.frame_content, frag1, "frag1");
                }
                ft.show(frag1);
                break;
        }

        // The hides and the show are committed together in one transaction, so only the chosen
        // fragment is visible once it runs.
        ft.commit();
    }

    private void hideFragments() {
        if (frag0 != null) ft.hide(frag0);
        if (frag1 != null) ft.hide(frag1);
    }
}
