/*
 * Shows a ship-schedule list loaded page by page from the server, with pull-to-refresh, load-more
 * and a filter bar. The query fields mindun, maxdun, airline, emptyport and keyword start empty.
 * They are filled from the ShipFilterAct result on request 2900. The reset button, every new
 * filter result and an RxBus event with action 12 all set page back to 1 and call getList. The
 * refresh helper's status decides whether getList replaces or appends rows. onLoad compares the
 * rows held with the server's total count to decide whether another page exists. Tapping a row
 * opens WebViewAct with that row's details.
 */
package cn.jalsavan.haimaotong.feature.ship;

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
import cn.jalsavan.haimaotong.adapter.ShipListAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.SaildateList;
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
 * 船期查询列表
 */

public class ShipListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    Unbinder unbinder;
    /**
     * Read from the arguments bundle and sent unchanged with every list request.
     */
    private int type;
    private ShipListAdapter adapter;
    private List<SaildateList.ListBean> list;

    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * An empty string means no condition; every request sends all five fields.
     */
    private String mindun="";
    private String maxdun="";
    private String airline="";
    private String emptyport="";
    private String keyword="";
    /**
     * Page size and 1-based page number; page rises only in onLoad and goes back to 1 on any
     * refresh.
     */
    private int limit=10;
    private int page=1;
    /**
     * Total row count reported by the latest response; onLoad uses it.
     */
    private int count=0;

    //筛选项列表
    private List<String>fliterlist=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle carrying an int type.
        type = getArguments().getInt("type");
        //刷新船期订阅信息
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event){
                    if (((Event) o).action==12){ //刷新船期列表
                        page=1;
                        getList();
                        // Because getList runs before the spinner is set, it sees no pull-refresh
                        // in progress and also turns on the loading indicator.
                        refresh.setRefreshing(true);
                    }
                }
            }
        }));
        initEvent();
    }

    private void initEvent() {

        list=new ArrayList<>();

        recyclerView.setLayoutManager(manage=new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter=new ShipListAdapter(list));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each row 20px of space left and right and 10px above and below.
                outRect.set(20,10,20,10);
            }
        });

        //获取船期列表
        getList();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the same list the adapter draws, so the extras describe the row that
                // was tapped.
                startActivity(new Intent(getContext(), WebViewAct.class)
                        .putExtra("url",list.get(pos).getLink())
                        .putExtra("title","船期详情")
                        .putExtra("mid",list.get(pos).getId())
                        .putExtra("cid",list.get(pos).getCid())
                        .putExtra("uid",list.get(pos).getUid())
                        .putExtra("tel",list.get(pos).getTel())
                        .putExtra("collect",list.get(pos).getCollect())
                );
            }
        });

        //下拉刷新，上拉加载更多工具类
        helper=new RcSwipeRefreshHelper(refresh, recyclerView,manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from the first page.
                page=1;
                getList();
            }

            @Override
            public void onLoad() {
                //判断是否还有更多数据
                if (list.size()<count){
                    // Example: count 25 with limit 10 loads pages 1–3, giving 10, 20 and then 25
                    // rows; the next pull-up finds 25 is not below 25 and shows the toast.
                    page++;
                    getList();
                }else {
                    showToast("暂无更多数据");
                }

            }
        });

        //点击筛选按钮
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches 2900 to read the chosen filters.
                startActivityForResult(new Intent(getContext(),ShipFilterAct.class),2900);
            }
        });

        //点击重置按钮
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops every condition and the label text, then reloads page 1 with an empty
                // query.
                fliterlist.clear();
                tvFilter.setText("");
                maxdun="";
                mindun="";
                airline="";
                emptyport="";
                keyword="";
                refresh.setRefreshing(true);
                page=1;
                getList();
            }
        });
    }

    /**
     * 获取船期列表
     */
    private void getList() {
        // The loading indicator is used only when no pull-refresh spinner is showing, so one
        // request does not show both.
        setLoading(refresh==null || !refresh.isRefreshing());
        // Results are delivered on the main thread, so next() runs after initEvent has returned
        // and helper is assigned, even for the first request.
        addSub().add(ApiFactory.create().getSaildataList(type,
                UserManager.getToken(),
                mindun,
                maxdun,
                airline,
                emptyport,
                keyword,
                limit,
                page).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<SaildateList>(this) {
            @Override
            public void next(SaildateList saildateList) {
                // Status 0 replaces the held rows and stops the spinner; any other status appends
                // this page to the rows already loaded.
                if (helper.getCurrentStatus()==RcSwipeRefreshHelper.REFRESH){
                    list.clear();
                    refresh.setRefreshing(false);
                }
                // A null response leaves the rows and count as they were and only re-checks the
                // empty view.
                if (saildateList!=null) {
                    list.addAll(saildateList.getList());
                    count=saildateList.getCount();
                }

                // The empty-state view shows whenever no rows are held, including when a filter
                // matches nothing.
                if (list.size()==0) {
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

        //筛选结果返回
        if (requestCode==2900 && resultCode==Activity.RESULT_OK){
            // Every field is cleared first, so a category missing from this result is dropped
            // rather than kept from the earlier filter.
            fliterlist.clear();
            mindun="";
            maxdun="";
            airline="";
            emptyport="";
            keyword="";

            String load = data.getStringExtra("load");
            if (load!=null) {
                // Extras are label,value pairs. For 300-1000吨,300-1000 loads is 300-1000, so
                // mindun is 300 and maxdun is 1000. For 30000吨以上,30000 there is no dash, so mindun
                // is 30000 and maxdun stays empty.
                String loads = load.split(",")[1];
                if (!load.contains("-")) {
                    mindun = loads;
                    maxdun = "";
                } else {
                    mindun = loads.split("-")[0];
                    maxdun = loads.split("-")[1];
                }
                // The part before the comma is the readable label shown in the filter bar.
                fliterlist.add(load.split(",")[0]);
            }

            String airline = data.getStringExtra("airline");
            if (airline!=null) {
                // The id after the comma goes into the query, and the title before it is shown.
                this.airline = airline.split(",")[1];
                fliterlist.add(airline.split(",")[0]);
            }

            String port = data.getStringExtra("port");
            if (port!=null) {
                // Same label,value split as airline: the value is sent as emptyport and the label
                // is shown.
                emptyport = port.split(",")[1];
                fliterlist.add( port.split(",")[0]);
            }

            String shipname = data.getStringExtra("shipname");
            if (shipname!=null) {
                // The text before the first comma serves as both the search keyword and the label.
                keyword=shipname.split(",")[0];
                fliterlist.add(shipname.split(",")[0]);
            }

            // List.toString yields [a, b]; cutting the brackets leaves a, b, and an empty list
            // leaves an empty label.
            tvFilter.setText(fliterlist.toString().substring(1,fliterlist.toString().length()-1));

            // Any new filter restarts from page 1 with the spinner showing.
            refresh.setRefreshing(true);
            page=1;
            getList();
        }
    }
}
