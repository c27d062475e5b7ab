/*
 * Shows a paged list of fuel supply entries from ApiFactory.getFuelList, queried by the "type"
 * argument, the user token, an optional port filter, and page and limit. getList is the only
 * loader. Pull-to-refresh, the clear button and a returned port filter all reset page to 1 and
 * reload, while scrolling to the end fetches the next page until list holds count entries. The
 * port filter is chosen in PortFilterAct, launched for a result with request code 2300, and
 * tapping a row opens WebViewAct with that entry's link and identifiers.
 */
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
import cn.jalsavan.haimaotong.adapter.ChuanranProviderAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.FuelList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 船燃供应列表
 */

public class ChuanranProviderFrag extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    Unbinder unbinder;
    private LinearLayoutManager manage;

    /**
     * Rows shown by adapter. They are cleared only when a response arrives in refreshing status;
     * otherwise each new page is appended.
     */
    private List<FuelList.ListBean> list;
    private ChuanranProviderAdapter adapter;
    private int type;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    /**
     * An empty string means no port filter is sent.
     */
    private String port="";
    private int limit = 10;
     private int page = 1;
    private RcSwipeRefreshHelper helper;
    /**
     * Total number of entries reported by the last response, compared with list.size() to decide
     * whether another page exists.
     */
    private int count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_chuanran_provider,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must contain "type", which is passed to every getFuelList call.
        type = getArguments().getInt("type");
        initEvent();
    }

    private void initEvent() {

        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ChuanranProviderAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 20px left and right and 10px top and bottom around each row.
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
                // For example, with count 25 and 20 rows loaded at page 2 and limit 10, page 3 is
                // requested; at 25 rows the toast is shown instead.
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
                startActivityForResult(new Intent(getActivity(),PortFilterAct.class),2300);
            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFilter.setText("");
                port = "";
                // Showing the swipe spinner first makes getList skip its separate loading
                // indicator.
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
                        .putExtra("title", "船燃供应详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("tel", list.get(pos).getTel())
                        .putExtra("collect", list.get(pos).getCollect()));

            }
        });
    }

    private void getList() {
        // The loading indicator appears only when the swipe spinner is not already showing, so the
        // two are never shown together.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getFuelList(type,UserManager.getToken(),port,limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FuelList>(this) {
                    @Override
                    public void next(FuelList fuelList) {
                        // status 0: refreshing
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH){
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // A null response leaves list and count unchanged; the empty-state check
                        // below still runs.
                        if (fuelList != null) {
                            list.addAll(fuelList.getList());
                            count = fuelList.getCount();
                        }
                        // llNoDate reflects the whole accumulated list, not just the page that
                        // just arrived.
                        if (list.size() == 0){
                            llNoDate.setVisibility(View.VISIBLE);
                        }else{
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
        // 2300 matches the request code used when tvFilter starts PortFilterAct.
        if (requestCode == 2300 && resultCode == Activity.RESULT_OK){
            //端口筛选
            String name = data.getStringExtra("port");
            if (name != null) {
                // The "port" extra is split on commas: part 0 is shown in tvFilter and part 1 is
                // sent to the server. For example, "A,12" shows "A" and filters by "12".
                port = name.split(",")[1];
                tvFilter.setText(name.split(",")[0]);
            }
            // Any OK result restarts from page 1, even when no port extra came back.
            refresh.setRefreshing(true);
            page = 1;
            getList();
        }
    }
}
