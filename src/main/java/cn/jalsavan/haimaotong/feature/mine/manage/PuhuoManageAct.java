/*
 * Hosts two PuhuoManageFrag tabs, sell and buy, which radio buttons switch inside one container.
 * setSelect creates each fragment lazily with a type argument of "0" or "1" and adds it once.
 * After that it only hides and shows the cached instances, so each tab keeps its loaded list. The
 * ft field holds the transaction being built, and hideFragments must run inside that same
 * transaction before commit.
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

/**
 * 普货交易管理
 */
public class PuhuoManageAct extends BaseActivity {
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
    /**
     * The transaction being assembled; hideFragments writes into it, so it is valid only between
     * beginTransaction and commit in setSelect.
     */
    private FragmentTransaction ft;
    private PuhuoManageFrag frag0;
    private PuhuoManageFrag frag1;
    /**
     * Tab opened first: 0 selects sell, 1 selects buy.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_puhuo_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("普货交易管理");
        initEvent();
    }

    private void initEvent() {
        // An action 14 event sets type from its msg, which must parse as an integer or
        // Integer.parseInt throws. setSelect below reads type only once, right after subscribing,
        // so later events change the field without switching tabs.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    Event e = (Event) o;
                    if (e.action == 14) {
                        type = Integer.parseInt(e.msg);
                    }
                }
            }
        }));
        frag0 = (PuhuoManageFrag) getSupportFragmentManager().findFragmentByTag("0");
        frag1 = (PuhuoManageFrag) getSupportFragmentManager().findFragmentByTag("1");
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

    /**
     * 填充Fragment
     */
    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Every fragment added so far is hidden first, then only the chosen one is shown, all
        // within one commit.
        hideFragments();
        Bundle bundle = new Bundle();

        // Any value other than 0 or 1 only hides both tabs.
        switch (i) {
            case 0:
                // Created once per tab. The Bundle carries type "0" for sell or "1" for buy, and
                // PuhuoManageFrag sends it to its list and refresh-all requests.
                if (frag0 == null) {
                    frag0 = new PuhuoManageFrag();
                    bundle.putString("type", "0");
                    frag0.setArguments(bundle);

                    ft.add(R.id.frame_content, frag0, "0");
                }
                ft.show(frag0);
                break;
            case 1:
                if (frag1 == null) {
                    frag1 = new PuhuoManageFrag();
                    bundle.putString("type", "1");
                    frag1.setArguments(bundle);
                    ft.add(R.id.frame_content, frag1, "1");
                }
                ft.show(frag1);
                break;
        }
        ft.commit();
    }

    /**
     * 当有多个Fragment要进行替换的时候，包括正在显示的Fragment也要进行隐藏。所以这里先统一隐藏后，后面再根据特定情况，把需要显示的Fragment显示出来。
     */
    private void hideFragments() {
        if (frag0 != null) {
            ft.hide(frag0);
        }
        if (frag1 != null) {
            ft.hide(frag1);
        }
    }
}
