/*
 * Hosts two collection lists for ship deals under one title and switches between them with two
 * radio buttons. initSwich builds one fragment transaction per switch. It hides whichever
 * fragments exist, adds the chosen one to frame_content the first time it is needed, then shows it
 * and commits. As a result each fragment is created only once and keeps its state while hidden.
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

public class ShipDealCollectAct extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    /**
     * Holds the transaction currently being built. hideFragment reads it, so it must be set before
     * hideFragment is called.
     */
    private FragmentTransaction fragmentTransaction;
    private ShipDealCollectFrag shipDealFrag;
    private ShipSaleCollectFrag shipSaleFrag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_deal_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipDealCollectAct.this.onBackPressed();
            }
        });
        tvTitle.setText("船舶交易收藏");

        shipDealFrag = (ShipDealCollectFrag) getSupportFragmentManager().findFragmentByTag("shipDealFrag");
        shipSaleFrag = (ShipSaleCollectFrag) getSupportFragmentManager().findFragmentByTag("shipSaleFrag");
        initEvent();
    }

    private void initEvent() {
        // The first (or restored second) fragment shows on creation, without waiting for a click.
        initSwich(shipSaleFrag != null && !shipSaleFrag.isHidden() ? 1 : 0);
        rbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });
    }

    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        hideFragment();
        // Any pos other than 0 or 1 leaves every fragment hidden.
        switch (pos) {
            case 0:
                if (shipDealFrag == null) {
                    shipDealFrag = new ShipDealCollectFrag();
                    // Each fragment is added only once; later switches just hide and show it.
                    fragmentTransaction.add(R.id.frame_content, shipDealFrag, "shipDealFrag");
                }
                fragmentTransaction.show(shipDealFrag);
                break;
            case 1:
                if (shipSaleFrag == null) {
                    shipSaleFrag = new ShipSaleCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, shipSaleFrag, "shipSaleFrag");
                }
                fragmentTransaction.show(shipSaleFrag);
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (shipDealFrag != null) {
            fragmentTransaction.hide(shipDealFrag);
        }
        if (shipSaleFrag != null) {
            fragmentTransaction.hide(shipSaleFrag);
        }
    }
}
