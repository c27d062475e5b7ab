/*
 * Shows the publish menu: a titled page of thirteen entries, each launching the activity that
 * posts one kind of listing. onCreateView inflates the layout and binds the views, keeping the
 * Unbinder, and onViewCreated sets the title. onClick maps the tapped entry's id to its activity,
 * and onDestroyView releases the bindings. Every entry starts its screen without extras, so for
 * example the crew recruitment screen opens in publish mode on its apply tab with both tabs
 * enabled.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;

public class PublishFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView; it holds the bindings for
     * the current view, so each recreated view replaces it.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_publish, container, false);
        // Binding here, before returning the view, means the fields are ready when onViewCreated
        // writes the title.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("发布");

        initEvent();

    }

    private void initEvent() {

    }


    /**
     * One handler serves all thirteen entries; ButterKnife attaches it to each listed id at bind
     * time, and the switch picks the destination from the clicked view's id.
     */
    @OnClick({R.id.ll_huopan_message, R.id.ll_chuanqi_message, R.id.ll_youhuapin_deal,
            R.id.ll_big_good_deal, R.id.ll_ship_deal, R.id.ll_ship_lease, R.id.ll_ship_good_deal,
            R.id.ll_chuanyuan_provide, R.id.ll_crew_recruitment, R.id.ll_huopan_cheyun,
            R.id.ll_ship_change, R.id.ll_other_serve, R.id.ll_legal_consulting})
    public void onClick(View view) {
        // Each Intent is explicit and carries no extras, so every target screen starts as a new
        // post rather than an edit.
        switch (view.getId()) {
            case R.id.ll_huopan_message:
                startActivity(new Intent(getContext(), PublishHuopanAct.class));
                break;
            case R.id.ll_chuanqi_message:
                startActivity(new Intent(getContext(), PublishChuanqiAct.class));
                break;
            case R.id.ll_youhuapin_deal:
                startActivity(new Intent(getContext(), PublishYouhuapinAct.class));
                break;
            case R.id.ll_big_good_deal:
                startActivity(new Intent(getContext(), PublishBigGoodAct.class));
                break;
            case R.id.ll_ship_deal:
                startActivity(new Intent(getContext(), PublishShipDealAct.class));
                break;
            case R.id.ll_ship_lease:
                startActivity(new Intent(getContext(), PublishShipLeaseAct.class));
                break;
            case R.id.ll_ship_good_deal:
                startActivity(new Intent(getContext(), PublishShipGoodDealAct.class));
                break;
            case R.id.ll_chuanyuan_provide:
                startActivity(new Intent(getContext(), PublishChuanyuanProvideAct.class));
                break;
            case R.id.ll_crew_recruitment:
                // With no "type" extra, PublishCrewRecruitmentAct shows its apply tab first and
                // leaves both tabs enabled.
                startActivity(new Intent(getContext(), PublishCrewRecruitmentAct.class));
                break;
            case R.id.ll_huopan_cheyun:
                // With no "type" extra, PublishHuopanCheyunAct shows its first tab and leaves both
                // tabs enabled.
                startActivity(new Intent(getContext(), PublishHuopanCheyunAct.class));
                break;
            case R.id.ll_ship_change:
                startActivity(new Intent(getContext(), PublishShipChangeAct.class));
                break;
            case R.id.ll_other_serve:
                startActivity(new Intent(getContext(), PublishOtherServeAct.class));
                break;
            case R.id.ll_legal_consulting:
                startActivity(new Intent(getContext(), PublishLegalConsultAct.class));
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbind after super nulls the bound views, so the fragment keeps no references to the
        // destroyed view. It relies on onCreateView having run, since unbinder is set only there.
        unbinder.unbind();

    }
}
