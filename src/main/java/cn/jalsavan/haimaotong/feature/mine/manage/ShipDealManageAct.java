/*
 * Hosts a buy tab and a sell tab, each a fragment in the same container, and switches between them
 * from two radio buttons. Each fragment is created and added only the first time it is chosen;
 * after that switching just hides one and shows the other, so neither is rebuilt. A bus listener
 * records in type which tab an incoming event asks for, and that value picks the first tab shown.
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
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public class ShipDealManageAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * 0 selects ShipDealManageFrag and 1 selects ShipSaleManageFrag.
     */
    private int type = 0;
    private ShipDealManageFrag shipDealFrag;
    private ShipSaleManageFrag shipSaleFrag;
    /**
     * Shared by initSwich and hideFragment; hideFragment adds its hides to the transaction
     * initSwich has just begun.
     */
    private FragmentTransaction fragmentTransaction;
    private Subscription busSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_deal_manage);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setText("船舶交易管理");
        initEvent();
    }

    private void initEvent() {
        //根据事件记录要显示的标签
        busSubscription = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Action 15 selects the buy tab and 16 the sell tab; other events leave type
                // unchanged.
                if (o instanceof Event && ((Event) o).action == 15) {
                    type = 0;
                } else if (o instanceof Event && ((Event) o).action == 16) {
                    type = 1;
                }
            }
        });

        // type is read only once here; events that arrive later only change the field and do not
        // switch tabs. A restored visible sell tab is kept.
        shipDealFrag = (ShipDealManageFrag) getSupportFragmentManager().findFragmentByTag("shipDealFrag");
        shipSaleFrag = (ShipSaleManageFrag) getSupportFragmentManager().findFragmentByTag("shipSaleFrag");
        initSwich(shipSaleFrag != null && !shipSaleFrag.isHidden() ? 1 : type);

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
        // A fresh transaction per switch; every existing fragment is hidden first so only the
        // chosen one is visible after commit, and any pos other than 0 or 1 leaves both hidden.
        fragmentTransaction = manager.beginTransaction();
        hideFragment();
        switch (pos) {
            case 0:
                // Created lazily and added to frame_content once; later selections only show it
                // again.
                if (shipDealFrag == null) {
                    shipDealFrag = new ShipDealManageFrag();
                    fragmentTransaction.add(R.id.frame_content, shipDealFrag, "shipDealFrag");
                }
                fragmentTransaction.show(shipDealFrag);
                break;
            case 1:
                if (shipSaleFrag == null) {
                    shipSaleFrag = new ShipSaleManageFrag();
                    fragmentTransaction.add(R.id.frame_content, shipSaleFrag, "shipSaleFrag");
                }
                fragmentTransaction.show(shipSaleFrag);
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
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
