/*
 * Hosts two ship-leasing collection tabs in one frame: the first radio button shows
 * ShipRentCollectFrag and the second ShipLetCollectFrag. initSwich builds one transaction that
 * hides whichever fragments exist, adds the chosen one on first use, shows it and commits. Each
 * fragment is therefore created once, and later switches only toggle visibility. The first tab is
 * shown when the activity is created.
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

/**
 * 船舶租赁收藏
 */
public class ShipLeaseCollectAct extends BaseActivity {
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
    private ShipRentCollectFrag shipRentFrag;
    private ShipLetCollectFrag shipLetFrag;
    /**
     * The transaction in progress during initSwich; hideFragment writes to it, so it must be begun
     * before hideFragment runs.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ship_lease_manage);
        ButterKnife.bind(this);
        // The toolbar's back icon behaves like the system back button.
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船舶租赁收藏");
        initEvent();
    }

    private void initEvent() {
        // Shows the first (or restored second) tab on start without waiting for a click.
        shipRentFrag = (ShipRentCollectFrag) getSupportFragmentManager().findFragmentByTag("shipRent");
        shipLetFrag = (ShipLetCollectFrag) getSupportFragmentManager().findFragmentByTag("shipLet");
        initSwich(shipLetFrag != null && !shipLetFrag.isHidden() ? 1 : 0);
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

    /**
     * index 0 selects the rent fragment and 1 the let fragment; any other value only hides both
     * before committing.
     */
    private void initSwich(int index) {
        FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        hideFragment();
        switch (index) {
            case 0:
                // A fragment is added only the first time it is selected; afterwards it stays in
                // the container and is only shown or hidden.
                if (shipRentFrag == null) {
                    shipRentFrag = new ShipRentCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, shipRentFrag, "shipRent");
                }
                fragmentTransaction.show(shipRentFrag);
                break;
            case 1:
                if (shipLetFrag == null) {
                    shipLetFrag = new ShipLetCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, shipLetFrag, "shipLet");
                }
                fragmentTransaction.show(shipLetFrag);
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (shipRentFrag != null) {
            fragmentTransaction.hide(shipRentFrag);
        }
        if (shipLetFrag != null) {
            fragmentTransaction.hide(shipLetFrag);
        }
    }
}
