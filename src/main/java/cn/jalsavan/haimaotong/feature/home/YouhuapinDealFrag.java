package cn.jalsavan.haimaotong.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.YouhuapinDealAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.OilbulkList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class YouhuapinDealFrag extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    private YouhuapinDealAdapter adapter;
    private LinearLayoutManager manage;
    Unbinder unbinder;
    private List<String> fliterlist = new ArrayList<>();
    private String goodstype = "";
    private String goodsaddr = "";
    private int page = 1;
    private int limit = 10;
    private RcSwipeRefreshHelper helper;
    private List<OilbulkList.ListBean> list;
    private int count;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_youhuapin_deal, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type");
        initEvent();
    }


    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new YouhuapinDealAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(20, 10, 20, 10);
            }
        });
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                if (list.size() < count) {
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), PuhuoFilterAct.class).putExtra("from", "youhuapin"), 2800);
            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fliterlist.clear();
                tvFilter.setText("");
                goodsaddr = "";
                goodstype = "";
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(getContext(), WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "油化品详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("tel", list.get(pos).getTel())
                        .putExtra("collect", list.get(pos).getCollect()));
            }
        });
    }

    private void getList() {
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getOilbulkList(type, "11", UserManager.getToken(), goodstype, goodsaddr, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OilbulkList>(this) {
                    @Override
                    public void next(OilbulkList oilbulkList) {
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        if (oilbulkList != null) {
                            list.addAll(oilbulkList.getList());
                            count = oilbulkList.getCount();
                        }
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2800 && resultCode == Activity.RESULT_OK) {
            fliterlist.clear();
            goodsaddr = "";
            goodstype = "";
            String address = data.getStringExtra("address");
            String goodtype = data.getStringExtra("goodtype");
            if (address != null) {
                goodsaddr = address.split(",")[1];
                fliterlist.add(address.split(",")[0]);
            }
            if (goodtype != null) {
                goodstype = goodtype.split(",")[1];
                fliterlist.add(goodtype.split(",")[0]);
            }
            tvFilter.setText(fliterlist.toString().substring(1, fliterlist.toString().length() - 1));
            refresh.setRefreshing(true);
            page = 1;
            getList();
        }
    }
}
