package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.BannerBean;
import cn.jalsavan.haimaotong.beans.Countbean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.mine.WebActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.NetworkImageHolderView;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    ConvenientBanner banner;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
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
    @BindView(R.id.ll_other_seaver)
    LinearLayout llOtherSeaver;
    @BindView(R.id.ll_legal_consulting)
    LinearLayout llLegalConsulting;
    @BindView(R.id.ll_insurance_seaver)
    LinearLayout llInsuranceSeaver;
    @BindView(R.id.ll_jinrong_chuantou)
    LinearLayout llJinrongChuantou;
    @BindView(R.id.ll_haimaotong_result)
    LinearLayout llHaimaotongResult;

    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_saildate)
    TextView tvSaildate;
    @BindView(R.id.tv_oil)
    TextView tvOil;
    @BindView(R.id.tv_bulk)
    TextView tvBulk;
    @BindView(R.id.tv_shiptrade)
    TextView tvShiptrade;
    @BindView(R.id.tv_shiprent)
    TextView tvShiprent;
    @BindView(R.id.tv_fittings)
    TextView tvFittings;
    @BindView(R.id.tv_fuel)
    TextView tvFuel;
    @BindView(R.id.tv_recruit)
    TextView tvRecruit;
    @BindView(R.id.tv_cartage)
    TextView tvCartage;
    @BindView(R.id.tv_build)
    TextView tvBuild;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_law)
    TextView tvLaw;
    @BindView(R.id.tv_insurance)
    TextView tvInsurance;
    @BindView(R.id.tv_finance)
    TextView tvFinance;
    @BindView(R.id.tv_news)
    TextView tvNews;

    private List<String> networkImages = new ArrayList<>();
    private List<String> urls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        banner.startTurning(3000);

        getCount();
        getNoticeNum(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();

        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {

                    boolean isCountOrPush = ((RxEvent) o).msg.equals("COUNT") | ((RxEvent) o).msg.equals("JIGUANG");

                    if (((RxEvent) o).msg.equals("UNREAD") | isCountOrPush) {
                        int unRead = (int) ((RxEvent) o).obj;

                        getNoticeNum(unRead);
                    }
                }
            }
        }));
    }

    private void getNoticeNum(final int unRead) {
        addSub().add(ApiFactory.create().getNoticenum(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {

                        boolean visible = Integer.valueOf(s) > 0 | unRead > 0;
                        if (visible) {
                            SPUtils.put(getContext(), "num", Integer.valueOf(s));
                            Glide.with(getContext()).load(R.mipmap.ic_message).into(ibtnMessage);
                        } else {
                            Glide.with(getContext()).load(R.mipmap.ic_no_message).into(ibtnMessage);
                            SPUtils.put(getContext(), "num", 0);
                        }
                    }
                }));
    }

    private void getCount() {
        addSub().add(ApiFactory.create().getcount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Countbean>(this) {
                    @Override
                    public void next(Countbean countbean) {
                        tvGoods.setText(countbean.getList().getGoods() + "条");
                        tvSaildate.setText(countbean.getList().getSaildate() + "条");
                        tvOil.setText(countbean.getList().getOil() + "条");
                        tvBulk.setText(countbean.getList().getBulk() + "条");
                        tvShiptrade.setText(countbean.getList().getShiptrade() + "条");
                        tvShiprent.setText(countbean.getList().getShiprent() + "条");
                        tvFittings.setText(countbean.getList().getFittings() + "条");
                        tvFuel.setText(countbean.getList().getFuel() + "条");
                        tvRecruit.setText(countbean.getList().getRecruit() + "条");
                        tvCartage.setText(countbean.getList().getCartage() + "条");
                        tvBuild.setText(countbean.getList().getBuild() + "条");
                        tvOther.setText(countbean.getList().getOther() + "条");
                        tvLaw.setText(countbean.getList().getLaw() + "条");
                        tvInsurance.setText(countbean.getList().getInsurance() + "条");
                        tvFinance.setText(countbean.getList().getFinance() + "条");
                        tvNews.setText(countbean.getList().getNews() + "条");
                    }
                }));
    }

    private void initView() {
        getBanner();

        toolbar.setNavigationIcon(R.mipmap.ic_qiandao_check);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
    }

    private void sign() {
        setLoading(true);
        addSub().add(ApiFactory.create().sign(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("签到成功");
                    }
                }));
    }

    private void initEvent() {
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("url", urls.get(position))
                        .putExtra("title", "详情"));
            }
        });
    }

    private void getBanner() {
        addSub().add(ApiFactory.create().getBanner()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<BannerBean>>(this) {
                    @Override
                    public void next(List<BannerBean> bannerBeen) {
                        for (int i = 0; i < bannerBeen.size(); i++) {
                            networkImages.add(i, bannerBeen.get(i).getPhoto());
                            urls.add(i, bannerBeen.get(i).getLink());
                        }

                        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                                //设置两个点图片作为翻页指示器，不设置则没有指示器
                                .setPageIndicator(new int[]{R.drawable.bg_banner_unselected, R.drawable.bg_banner_selected});
                    }
                }));
    }

    @OnClick({R.id.ibtn_message, R.id.ll_huopan_message, R.id.ll_chuanqi_message, R.id.ll_youhuapin_deal,
            R.id.ll_big_good_deal, R.id.ll_ship_deal, R.id.ll_ship_lease, R.id.ll_ship_good_deal,
            R.id.ll_chuanyuan_provide, R.id.ll_crew_recruitment, R.id.ll_huopan_cheyun,
            R.id.ll_ship_change, R.id.ll_other_seaver, R.id.ll_legal_consulting,
            R.id.ll_insurance_seaver, R.id.ll_jinrong_chuantou, R.id.ll_haimaotong_result})
    public void onClick(View view) {
        getCount();
        getNoticeNum(0);
        switch (view.getId()) {
            case R.id.ibtn_message:
                startActivity(new Intent(getContext(), MessageAct.class));
                break;
            case R.id.ll_huopan_message:
                RxBus.get().send(new Event(3));
                break;

            case R.id.ll_chuanqi_message:
                RxBus.get().send(new Event(1));
                break;

            case R.id.ll_youhuapin_deal:
                startActivity(new Intent(getContext(), YouhuapinDealAct.class));
                break;
            case R.id.ll_big_good_deal:
                startActivity(new Intent(getContext(), BigGoodDealAct.class));
                break;
            case R.id.ll_ship_deal:
                startActivity(new Intent(getContext(), ShipDealAct.class));
                break;
            case R.id.ll_ship_lease:
                startActivity(new Intent(getContext(), ShipLeaseAct.class));
                break;
            case R.id.ll_ship_good_deal:
                startActivity(new Intent(getContext(), ShipGoodLeaseAct.class));
                break;
            case R.id.ll_chuanyuan_provide:
                startActivity(new Intent(getContext(), ChuanyuanProvideAct.class));
                break;
            case R.id.ll_crew_recruitment:
                startActivity(new Intent(getContext(), CrewRecruitmentAct.class));
                break;
            case R.id.ll_huopan_cheyun:
                startActivity(new Intent(getContext(), HuopanCheyunAct.class));
                break;
            case R.id.ll_ship_change:
                startActivity(new Intent(getContext(), ShipChangeAct.class));
                break;
            case R.id.ll_other_seaver:
                startActivity(new Intent(getContext(), OtherServeAct.class));
                break;
            case R.id.ll_legal_consulting:
                startActivity(new Intent(getContext(), LegalConsultingAct.class));
                break;
            case R.id.ll_insurance_seaver:
                startActivity(new Intent(getContext(), InsuranceServeAct.class));
                break;
            case R.id.ll_jinrong_chuantou:
                startActivity(new Intent(getContext(), JinrongChuantouAct.class));
                break;
            case R.id.ll_haimaotong_result:
                startActivity(new Intent(getContext(), HMTResultAct.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        banner.stopTurning();
        unbinder.unbind();
    }
}
