/*
 * Menu screen for the user's saved items, where each row in the layout opens the collection list
 * for one category. onCreate sets the layout, binds the views and the @OnClick handler through
 * ButterKnife, and sets up the toolbar. onClick then maps the clicked view's id to the activity to
 * start. No data is loaded or kept here, so each tap simply pushes a new screen over this one and
 * back returns to it unchanged.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;

/**
 * 我的收藏
 */
public class CollectionAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_huopan_message)
    LinearLayout llHuopanMessage;
    @BindView(R.id.ll_chuanqi_message)
    LinearLayout llChuanqiMessage;
    @BindView(R.id.ll_youhuapin_deal)
    LinearLayout llYouhuapinDeal;
    @BindView(R.id.ll_big_good_deal)
    LinearLayout llBigGoodDeal;
    @BindView(R.id.ll_ship_deal)
    LinearLayout llShipDeal;
    @BindView(R.id.ll_ship_lease)
    LinearLayout llShipLease;
    @BindView(R.id.ll_ship_good_deal)
    LinearLayout llShipGoodDeal;
    @BindView(R.id.ll_chuanyuan_provide)
    LinearLayout llChuanyuanProvide;
    @BindView(R.id.ll_crew_recruitment)
    LinearLayout llCrewRecruitment;
    @BindView(R.id.ll_huopan_cheyun)
    LinearLayout llHuopanCheyun;
    @BindView(R.id.ll_ship_change)
    LinearLayout llShipChange;
    @BindView(R.id.ll_other_serve)
    LinearLayout llOtherServe;
    @BindView(R.id.ll_legal_consulting)
    LinearLayout llLegalConsulting;
    @BindView(R.id.ll_insurance_seaver)
    LinearLayout llInsuranceSeaver;
    @BindView(R.id.ll_jinrong_chuantou)
    LinearLayout llJinrongChuantou;

    @BindView(R.id.ll_other_seaver)
    LinearLayout llOtherSeaver;

    @BindView(R.id.imageView)
    ImageView imageView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect);
        // Binds both the @BindView fields and the @OnClick method. It must run after
        // setContentView because it looks the ids up in the inflated layout.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        // The back arrow behaves like the system back key and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("我的收藏");
        initEvent();
    }

    private void initEvent() {

    }

    /**
     * Only the ids listed here trigger onClick, so a new category row needs its id added both to
     * this list and to the switch below.
     */
    @OnClick({R.id.ll_huopan_message, R.id.ll_chuanqi_message, R.id.ll_youhuapin_deal, R.id.ll_big_good_deal,
            R.id.ll_ship_deal, R.id.ll_ship_lease, R.id.ll_ship_good_deal, R.id.ll_chuanyuan_provide,
            R.id.ll_crew_recruitment, R.id.ll_huopan_cheyun, R.id.ll_ship_change, R.id.ll_other_serve,R.id.ll_legal_consulting,
            R.id.ll_insurance_seaver, R.id.ll_jinrong_chuantou})
    public void onClick(View view) {

        // Each case starts a collection activity with no extras. The ids do not always echo the
        // target's name: ll_chuanyuan_provide opens ShipFuelCollectAct, ll_crew_recruitment opens
        // ShipApplyCollectAct and ll_huopan_cheyun opens ShipGoodCollectAct. Follow this table
        // rather than the ids when changing a category.
        switch (view.getId()) {
            case R.id.ll_huopan_message:
                startActivity(new Intent(this, HuopanCollectAct.class));
                break;
            case R.id.ll_chuanqi_message:
                // Opens ChuanqiCollectAct, the schedule collection list that supports editing and
                // deleting entries.
                startActivity(new Intent(this, ChuanqiCollectAct.class));
                break;
            case R.id.ll_youhuapin_deal:
                startActivity(new Intent(this, YouhuapinCollectAct.class));
                break;
            case R.id.ll_big_good_deal:
                startActivity(new Intent(this, PuhuoCollectAct.class));
                break;
            case R.id.ll_ship_deal:
                startActivity(new Intent(this, ShipDealCollectAct.class));
                break;
            case R.id.ll_ship_lease:
                startActivity(new Intent(this, ShipLeaseCollectAct.class));
                break;
            case R.id.ll_ship_good_deal:
                startActivity(new Intent(this, ShipFittingsCollectAct.class));
                break;
            case R.id.ll_chuanyuan_provide:
                startActivity(new Intent(this, ShipFuelCollectAct.class));
                break;
            case R.id.ll_crew_recruitment:
                startActivity(new Intent(this, ShipApplyCollectAct.class));
                break;
            case R.id.ll_huopan_cheyun:
                startActivity(new Intent(this, ShipGoodCollectAct.class));
                break;
            case R.id.ll_ship_change:
                startActivity(new Intent(this, ShipBuildCollectAct.class));
                break;
            case R.id.ll_other_serve:
                startActivity(new Intent(this, OtherServiceCollectAct.class));
                break;
            case R.id.ll_legal_consulting:
                startActivity(new Intent(this, LawServiceCollectAct.class));
                break;
            case R.id.ll_insurance_seaver:
                startActivity(new Intent(this, InsuranceCollectAct.class));
                break;
            case R.id.ll_jinrong_chuantou:
                startActivity(new Intent(this, JinrongCollectAct.class));
                break;
            // Ids outside the cases above are ignored and start nothing.
            default:
                break;
        }
    }

}
