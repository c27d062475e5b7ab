/*
 * Hosts the ship-fittings sale form and buy form in one frame, switched with two radio buttons.
 * The "type" extra, "0" for sale or "1" for buy, picks the starting form, and an "info" bean in
 * the intent switches the title to editing and passes the bean to that form. When a type is given,
 * the other radio button is disabled, so only one form can be reached. Each form is created on
 * first use and then hidden or shown, so anything typed into it survives switching.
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
import cn.jalsavan.haimaotong.beans.FittingsBuyBean;
import cn.jalsavan.haimaotong.beans.FittingsSalebean;

/**
 * 船配交易
 */

public class PublishShipGoodDealAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set afresh by initSwich() before hideFragment() uses it, since hiding and showing must be
     * part of the same transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private PublishShipGoodDealFrag shipLeaseFrag;
    private PublishShipGoodBuyFrag shipbuyFrag;
    private String type;
    private FittingsSalebean.ListBean info0;
    private FittingsBuyBean.ListBean info1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_ship_good_deal);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            shipLeaseFrag = (PublishShipGoodDealFrag) fm.findFragmentByTag("frag_sale");
            shipbuyFrag = (PublishShipGoodBuyFrag) fm.findFragmentByTag("frag_buy");
        }
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //从详情传来的信息 销售/求购状态
        type = getIntent().getStringExtra("type");
        // "info" is read as a sale bean when the type is "0" and as a buy bean when it is "1". Any
        // other value leaves both null, and the screen acts in create mode.
        if (!TextUtils.isEmpty(type) && type.equals("0")) {
            info0 = (FittingsSalebean.ListBean) getIntent().getSerializableExtra("info");
        } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
            info1 = (FittingsBuyBean.ListBean) getIntent().getSerializableExtra("info");
        }

        if (info0 == null && info1 == null) {
            tvTitle.setText("船配交易发布");
        } else {
            tvTitle.setText("船配交易编辑");
        }
        initEvent();
    }

    private void initEvent() {

        if (!TextUtils.isEmpty(type)) {
            // parseInt maps "0" to the sale form and "1" to the buy form. Other numbers match no
            // case, so only the hide step runs.
            initSwich(Integer.parseInt(type));
            if (type.equals("1")) {
                rbBuy.setChecked(true);
                rbSell.setEnabled(false);
            } else {
                rbSell.setChecked(true);
                rbBuy.setEnabled(false);
            }
        } else if (shipLeaseFrag == null && shipbuyFrag == null) {
            initSwich(0);
        }

        rbSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });

        rbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });
    }

    /**
     * Each call opens a new transaction, hides whichever forms exist, adds the chosen form the
     * first time it is needed, shows it and commits.
     */
    private void initSwich(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        hideFragment();
        Bundle bundle = new Bundle();
        switch (pos) {
            case 0:
                if (shipLeaseFrag == null) {
                    shipLeaseFrag = new PublishShipGoodDealFrag();
                    // The bean is passed only to the form that matches the type it was read for. A
                    // newly created form otherwise gets an empty bundle and starts in create mode.
                    if (info0 != null && type.equals("0")) {
                        bundle.putSerializable("info", info0);
                    }
                    shipLeaseFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, shipLeaseFrag, "frag_sale");
                }
                fragmentTransaction.show(shipLeaseFrag);
                break;
            case 1:
                if (shipbuyFrag == null) {
                    shipbuyFrag = new PublishShipGoodBuyFrag();
                    if (info1 != null && type.equals("1")) {
                        bundle.putSerializable("info", info1);
                    }
                    shipbuyFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, shipbuyFrag, "frag_buy");
                }
                fragmentTransaction.show(shipbuyFrag);
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragment() {

        if (shipLeaseFrag != null) {
            fragmentTransaction.hide(shipLeaseFrag);
        }
        if (shipbuyFrag != null) {
            fragmentTransaction.hide(shipbuyFrag);
        }
    }
}
