/*
 * Hosts the ship-trade screen for publishing a new post or editing an existing one. The activity
 * reads a "type" extra and an optional serializable "info" record from its launching intent. The
 * toolbar title depends on whether a record arrived. One of two fragments is then shown in
 * frame_content. initSwich builds each fragment only once and hands it the record as its "info"
 * argument. After that it only hides and shows the existing instances, so each form keeps what was
 * typed when the user switches radio buttons.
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
import cn.jalsavan.haimaotong.beans.ShipBuyBean;
import cn.jalsavan.haimaotong.beans.ShipsaleBean;

public class PublishShipDealAct extends BaseActivity {



    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private FragmentTransaction fragmentTransaction;
    private PublishShipDealFrag shipDealFrag;
    private PublishShipSaleFrag shipSaleFrag;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_ship_deal);
        // ButterKnife.bind has to come after setContentView because it looks up views in the
        // inflated layout; before that, toolbar and the other bound fields would stay null.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // type is null when the extra is absent. The TextUtils.isEmpty checks below treat that as
        // a fresh post with no record.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("0")){//0是求购
            info0 = (ShipBuyBean.ListBean) getIntent().getSerializableExtra("info");
        }else if (!TextUtils.isEmpty(type) && type.equals("1")){//1是求售
            info1 = (ShipsaleBean.ListBean) getIntent().getSerializableExtra("info");
        }
        // Both records stay null when type is missing or is anything other than "0" or "1", so the
        // screen then counts as a new post.
        if (info0==null && info1==null){//发布帖子
            tvTitle.setText("船舶交易发布");
        }else{//编辑帖子
            tvTitle.setText("船舶交易编辑");
        }
        // initEvent has to run after type, info0 and info1 are set, because initSwich reads the
        // records when it first builds a fragment.
        initEvent();
    }
    private String type;
    private void initEvent() {
        shipDealFrag = (PublishShipDealFrag) getSupportFragmentManager().findFragmentByTag("shipDeal");
        shipSaleFrag = (PublishShipSaleFrag) getSupportFragmentManager().findFragmentByTag("shipSale");
        if (!TextUtils.isEmpty(type)){
            // For example, type "1" calls initSwich(1) to show the sale fragment, then checks
            // rbSell and disables rbBuy. That locks the screen to the kind of post being edited or
            // requested.
            initSwich(Integer.parseInt(type));
            if (type.equals("1")){//求售
                rbSell.setChecked(true);
                rbBuy.setEnabled(false);
            }else{//求购
                rbBuy.setChecked(true);
                rbSell.setEnabled(false);
            }
        }else{
            // With no type, the buy fragment (or the restored sale one) is shown by default and
            // both buttons stay enabled for switching.
            initSwich(shipSaleFrag != null && !shipSaleFrag.isHidden() ? 1 : 0);
        }
        rbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSwich(0);
            }
        });
        rbSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSwich(1);
            }
        });
    }
    private ShipBuyBean.ListBean info0;
    private ShipsaleBean.ListBean info1;
    /**
     * Each call opens a new transaction in fragmentTransaction, which hideFragment also writes to.
     * hideFragment is therefore only valid between beginTransaction and commit. A pos other than 0
     * or 1 matches no case, so that transaction only hides.
     */
    private void initSwich(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        //先隐藏掉所有的fragment，防止有多个fragment显示在界面上的情况
        hideFragment();
        Bundle bundle = new Bundle();

        switch (pos) {
            case 0:

                if (shipDealFrag == null) {
                    //如果fragment为空，就将它添加到Activity中显示
                    shipDealFrag = new PublishShipDealFrag();
                    // The bundle is attached only when a record exists. Without it the fragment
                    // gets no arguments, and that is how PublishShipDealFrag tells publish mode
                    // from edit mode.
                    if (info0!=null){
                        bundle.putSerializable("info",info0);
                        shipDealFrag.setArguments(bundle);
                    }
                    fragmentTransaction.add(R.id.frame_content, shipDealFrag, "shipDeal");
                }
                // show runs on every call, including right after add, and it reverses the hide
                // applied above for the chosen fragment only.
                fragmentTransaction.show(shipDealFrag);//显示出来
                break;
            case 1:
                if (shipSaleFrag == null) {
                    shipSaleFrag = new PublishShipSaleFrag();
                    if (info1!=null){
                        bundle.putSerializable("info",info1);
                        shipSaleFrag.setArguments(bundle);
                    }
                    fragmentTransaction.add(R.id.frame_content, shipSaleFrag, "shipSale");
                }
                fragmentTransaction.show(shipSaleFrag);//显示出来
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragment() {
        // The null checks skip fragments that have not been created yet, so the first call hides
        // nothing.
        if (shipDealFrag != null) {
            fragmentTransaction.hide(shipDealFrag);
        }
        if (shipSaleFrag != null) {
            fragmentTransaction.hide(shipSaleFrag);
        }
    }

}
