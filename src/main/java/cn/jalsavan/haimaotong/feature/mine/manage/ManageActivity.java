/*
 * Hub screen that lists the publication categories; tapping a row opens the management screen for
 * that category. On creation it also asks the server for the refresh status and saves it in
 * preferences under "refresh_status", which LawServiceManageAct reads in its onCreate. The request
 * is not awaited, so a category screen opened before the reply arrives reads the value stored
 * earlier, or its default.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.StatusInfo;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;

import rx.android.schedulers.AndroidSchedulers;

public class ManageActivity extends BaseActivity {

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manager);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("发布管理");
        initEvent();
    }

    private void initEvent() {
        // Creation only triggers the status fetch; navigation is handled by the annotated onClick.
        getStatus();
    }

    /**
     * The call sends no token and no arguments. The reply is only written to preferences, and
     * nothing on this screen changes. LawServiceManageAct casts the stored value to String.
     */
    private void getStatus() {
        addSub().add(ApiFactory.create()
                .refreshStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<StatusInfo>(this) {
                    @Override
                    public void next(StatusInfo statusInfo) {
                        SPUtils.put(ManageActivity.this, "refresh_status", statusInfo.getStatus());
                    }
                })
        );
    }

    /**
     * Every id listed here needs a matching case below; an id left out of the switch falls to
     * default and does nothing. Rows map to screens only through this switch, and several ids name
     * something other than the screen they open.
     */
    @OnClick({R.id.ll_huopan_message, R.id.ll_chuanqi_message, R.id.ll_youhuapin_deal, R.id.ll_big_good_deal
            , R.id.ll_ship_deal, R.id.ll_ship_lease, R.id.ll_ship_good_deal, R.id.ll_chuanyuan_provide, R.id.ll_crew_recruitment,
              R.id.ll_huopan_cheyun, R.id.ll_ship_change,R.id.ll_other_serve,R.id.ll_legal_consulting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_huopan_message:
                startActivity(new Intent(this, HuoPanManageAct.class));
                break;
            case R.id.ll_chuanqi_message:
                startActivity(new Intent(this, ChuanqiManageAct.class));
                break;
            case R.id.ll_youhuapin_deal:
                startActivity(new Intent(this, YouhuapinManageAct.class));
                break;
            case R.id.ll_big_good_deal:
                startActivity(new Intent(this, PuhuoManageAct.class));
                break;
            case R.id.ll_ship_deal:
                startActivity(new Intent(this, ShipDealManageAct.class));
                break;
            case R.id.ll_ship_lease:
                startActivity(new Intent(this, ShipLeaseManageAct.class));
                break;
            case R.id.ll_ship_good_deal:
                startActivity(new Intent(this, ShipFittingsManageAct.class));
                break;
            case R.id.ll_chuanyuan_provide:
                startActivity(new Intent(this, ShipFuelManageAct.class));
                break;
            case R.id.ll_crew_recruitment:
                startActivity(new Intent(this, ShipApplyManageAct.class));
                break;
            case R.id.ll_huopan_cheyun:
                startActivity(new Intent(this, ShipGoodManageAct.class));
                break;
            case R.id.ll_ship_change:
                startActivity(new Intent(this, ShipBuildManageAct.class));
                break;
            case R.id.ll_other_serve:
                startActivity(new Intent(this, OtherServiceManageAct.class));
                break;
            case R.id.ll_legal_consulting:
                // This screen reads the "refresh_status" value stored by getStatus when it starts.
                startActivity(new Intent(this, LawServiceManageAct.class));
                break;
            default:
                break;
        }
    }
}
