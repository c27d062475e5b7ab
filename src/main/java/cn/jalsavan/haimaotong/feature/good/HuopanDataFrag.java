/*
 * Shows one tab's paged list of cargo entries, filtered by tonnage, line, loading port and
 * unloading port. The list is reloaded by a pull, by a scroll to the end, by a bus event or by a
 * filter change. Each of these paths either resets page to 1 or raises it, then calls getList,
 * which sends type, the filters, limit and page to the server and merges the reply into list. list
 * is the same object the adapter renders. Whether a reply replaces or extends list depends on the
 * refresh helper's status, not on page. Filters come back from HuopanFilterAct through
 * onActivityResult under request code 3000.
 */
package cn.jalsavan.haimaotong.feature.good;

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
import cn.jalsavan.haimaotong.adapter.HuopanDataAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.GoodsList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 货盘数据Frag
 */
public class HuopanDataFrag extends BaseFragment {

    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    Unbinder unbinder;
    private RcSwipeRefreshHelper helper;
    private HuopanDataAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned after
     * initEvent, so notifyDataSetChanged sees every change.
     */
    private List<GoodsList.ListBean> list;
    /**
     * Tab index read from the arguments and sent to the server as the list type.
     */
    private int type;
    /**
     * Filter values sent with every request. An empty string means that filter is off.
     */
    private String mindun = "", maxdun = "", airline = "", startport = "", endport = "";

    //每次请求条数
    private int limit = 10;
    //当前页数
    private int page = 1;
    /**
     * onLoad compares list.size() with this total from the last reply to decide whether another
     * page exists.
     */
    private int count = 0;//总条数
    private LinearLayoutManager manage;
    /**
     * Display labels of the active filters, which are joined into tvFilter's text.
     */
    private List<String> fliterList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_huopan_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the "type" argument set by GoodFragment. Without arguments, getArguments() is null
        // and this line throws.
        type = getArguments().getInt("type");
        initEvent();
        //收到动作为16的事件时重新加载第一页
        addSub().add(RxBus.get().toObservable()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event) {
                            // Action 16 reloads page 1. Every tab instance subscribes, so one such
                            // event reloads both lists.
                            if (((Event) o).action == 16) {
                                page = 1;
                                getList();
                            }
                        }
                    }
                }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // manage is kept in a field because the same layout manager is handed to the refresh
        // helper below.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new HuopanDataAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Fixed pixel gaps around each item: 20 on the left and right, 10 on the top and
                // bottom.
                outRect.set(20, 10, 20, 10);
            }
        });
        // This request is sent before helper is assigned, yet the reply handler reads helper. That
        // works because observeOn(mainThread) delivers the reply after initEvent has returned.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override

            public void onLoad() {
                // Example with limit 10 and count 23: loads run while the list holds 10 and then
                // 20 entries. Once it holds 23, the test fails and the toast shows instead.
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
                //打开筛选页面
                startActivityForResult(new Intent(getContext(), HuopanFilterAct.class), 3000);
            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every filter and reloads page 1. setRefreshing(true) runs before getList
                // so that getList does not show its own loading indicator as well.
                tvFilter.setText("");
                fliterList.clear();
                mindun = "";
                maxdun = "";
                airline = "";
                startport = "";
                endport = "";
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the clicked entry's link, id, uid, cid, tel and collect flag to the web
                // page. pos indexes list directly, so it must match the adapter's row order.
                startActivity(new Intent(getContext(), WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "货盘详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("tel", list.get(pos).getTel())
                        .putExtra("collect", list.get(pos).getCollect()));
            }
        });
    }

    private void getList() {
        // Shows the page loading indicator only when the swipe spinner is not already showing, so
        // that only one indicator appears.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getGoodslist(type, UserManager.getToken(), mindun, maxdun, airline, startport, endport, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GoodsList>(this) {
                    @Override
                    public void next(GoodsList goodsList) {
                        //状态0为下拉刷新
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // A null reply leaves list and count unchanged, but the empty-state view
                        // below is still updated.
                        if (goodsList != null) {
                            list.addAll(goodsList.getList());
                            count = goodsList.getCount();
                        }
                        // The no-data view follows the merged list: an empty result shows it, and
                        // any row hides it.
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
        // Only request 3000 with RESULT_OK is applied. A cancelled filter page leaves the current
        // filters as they are.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            //这里进行过滤值的提交
            fliterList.clear();
            // Every filter is reset first, so a filter missing from the result is switched off
            // rather than kept.
            mindun = "";
            maxdun = "";
            // this. is needed because the local variables airline and endport hide the fields of
            // the same names.
            this.airline = "";
            startport = "";
            this.endport = "";
            // Each extra has the form "label,value". The label goes to fliterList for display and
            // the value goes to the request. A string without a comma makes split(",")[1] throw.
            String load = data.getStringExtra("load");
            String airline = data.getStringExtra("airline");
            String port = data.getStringExtra("port");
            String endport = data.getStringExtra("endport");
            if (load != null) {
                // The tonnage value is either one number, taken as the minimum with no maximum, or
                // "min-max". For example, "5000-10000" gives mindun 5000 and maxdun 10000.
                String value = load.split(",")[1];

                if (!value.contains("-")) {
                    //只填了一个值
                    mindun = value;
                    maxdun = "";
                } else {
                    mindun = value.split("-")[0];
                    maxdun = value.split("-")[1];
                }
                fliterList.add(load.split(",")[0]);
            }
            if (airline != null) {
                this.airline = airline.split(",")[1];
                fliterList.add(airline.split(",")[0]);
            }
            if (port != null) {
                startport = port.split(",")[1];
                fliterList.add(port.split(",")[0]);
            }
            if (endport != null) {
                this.endport = endport.split(",")[1];
                fliterList.add(endport.split(",")[0]);
            }
            //设置显示文本
            tvFilter.setText(fliterList.toString().substring(1, fliterList.toString().length() - 1));
            //这里刷新页面,重新发起请求。
            refresh.setRefreshing(true);
            // The spinner is set before this reload, so getList does not add its own indicator.
            page = 1;
            getList();
        }
    }
}
