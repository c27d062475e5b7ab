/*
 * Shows a paged, pull-to-refresh list of ship rental entries for the type passed in the arguments,
 * filtered by ship type, tonnage range and price range. getList() sends the current filter fields
 * plus page and limit to the API. It then either replaces or extends the shared list the adapter
 * renders, depending on the swipe helper's status. Refreshing, clearing the filter and returning
 * from ShiprentFilterAct all reset page to 1 before calling getList(). Load-more only advances the
 * page while fewer items are held than the server's total count, and tapping a row opens
 * WebViewAct with that row's fields.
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
import cn.jalsavan.haimaotong.adapter.ShipLeaseAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipRentList;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ShipLeaseFrag extends BaseFragment {
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    /**
     * Backing list owned by this fragment and shared by reference with the adapter, so it is
     * changed in place and followed by notifyDataSetChanged().
     */
    private List<ShipRentList.ListBean> list;
    private LinearLayoutManager manage;
    private ShipLeaseAdapter adapter;
    private RcSwipeRefreshHelper helper;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    Unbinder unbinder;
    /**
     * Read from the "type" argument in onViewCreated, so getArguments() must be non-null; the
     * value goes both to the adapter and to every list request.
     */
    private int type;
    /**
     * Filter values sent with each request, where an empty string means no bound; they are set
     * only in onActivityResult and reset together by the clean button.
     */
    private String shiptype = "";
    private String mindun = "";
    private String maxdun = "";
    private String minprice = "";
    private String maxprice = "";

    /**
     * Total item count reported by the last response; load-more compares list.size() against it.
     */
    private int count = 0;
    private int page = 1;
    private int limit = 10;
    /**
     * Labels of the active filters, added in price, tonnage, ship type order and joined into
     * tvFilter's text.
     */
    private List<String> fliterList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_lease, container, false);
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
        recyclerView.setAdapter(adapter = new ShipLeaseAdapter(list, type));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Pixel insets around every row: 20 left and right, 10 top and bottom.
                outRect.set(20, 10, 20, 10);
            }
        });
        // The first request starts before helper exists, yet next() reads helper; this works
        // because the response arrives through a main-thread post that runs only after initEvent()
        // has returned.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: with count 25 and two pages of 10 loaded, 20 < 25, so page becomes 3
                // and the last 5 arrive; at 25 items a toast reports there is nothing more.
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
                // Request code 2500 ties this launch to the matching branch in onActivityResult.
                startActivityForResult(new Intent(getContext(), ShiprentFilterAct.class), 2500);
            }
        });

        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFilter.setText("");
                fliterList.clear();
                shiptype = "";
                mindun = "";
                maxdun = "";
                minprice = "";
                maxprice = "";
                // Turning the swipe spinner on first makes getList() skip its separate loading
                // indicator.
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Every extra comes from the tapped row, so pos must still index list; only the
                // title is a fixed string.
                startActivity(new Intent(getContext(), WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "船舶租赁详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("tel", list.get(pos).getTel())
                        .putExtra("collect", list.get(pos).getCollect()));
            }
        });
    }

    private void getList() {
        // Shows the base loading indicator only when the swipe spinner is not already visible, so
        // a refresh never shows both.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .getShiprentList(type, UserManager.getToken(), shiptype, mindun, maxdun, minprice, maxprice, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipRentList>(this) {
                    @Override
                    public void next(ShipRentList shipRentList) {
                        // status 0: a pull-to-refresh is in progress, so the old items are replaced
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        if (shipRentList != null) {
                            // With a null response a refresh still ends with an empty list and the
                            // previous count, which then shows the empty view.
                            list.addAll(shipRentList.getList());
                            count = shipRentList.getCount();
                        }
                        if (list.size()== 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }
                        // Notifies through recyclerView's adapter, the same instance created in
                        // initEvent().
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's request code is handled, and a cancelled filter screen keeps
        // the current filters and list.
        if (requestCode == 2500) {
            if (resultCode == Activity.RESULT_OK) {
                // All filters are cleared first, so a category missing from the result is dropped
                // rather than kept from the previous search.
                fliterList.clear();
                shiptype = "";
                mindun = "";
                maxdun = "";
                minprice = "";
                maxprice = "";
                String shiprent, load, pirce;
                shiprent = data.getStringExtra("shiprent");
                load = data.getStringExtra("load");
                pirce = data.getStringExtra("pirce");
                // Each extra is "label,value": the label goes to fliterList and the value is
                // parsed. For price, "10-20" gives min 10 and max 20, "10" gives only a maximum of
                // 10, "100" gives only a minimum of 100, and any other value without a dash leaves
                // both bounds empty.
                if (pirce != null) {
                    String pirces = pirce.split(",")[1];
                    if (pirces.contains("-")) {
                        minprice = pirces.split("-")[0];
                        maxprice = pirces.split("-")[1];
                    } else if (pirces.equals("10")) {
                        minprice = "";
                        maxprice = pirces;
                    } else if (pirces.equals("100")) {
                        minprice = pirces;
                        maxprice = "";
                    }
                    fliterList.add(pirce.split(",")[0]);
                }
                if (load != null) {
                    // Tonnage with a dash fills both bounds, e.g. "500-1000"; a single value such
                    // as "5000" becomes the minimum with no maximum.
                    String loads = load.split(",")[1];
                    if (loads.contains("-")) {
                        mindun = loads.split("-")[0];
                        maxdun = loads.split("-")[1];
                    } else {
                        mindun = loads;
                        maxdun = "";
                    }
                    fliterList.add(load.split(",")[0]);
                }
                if (shiprent != null) {
                    // The ship type value is the term id from ShipTypeFilerFrag's "title,id"
                    // string; only the id goes into the request.
                    shiptype = shiprent.split(",")[1];
                    fliterList.add(shiprent.split(",")[0]);
                }
                // List.toString() gives "[a, b]", and cutting the first and last characters leaves
                // "a, b"; with no filters "[]" becomes an empty string.
                tvFilter.setText(fliterList.toString().substring(1, fliterList.toString().length() - 1));
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        }
    }
}
