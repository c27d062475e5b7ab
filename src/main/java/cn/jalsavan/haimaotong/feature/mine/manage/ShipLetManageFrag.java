/*
 * Shows the signed-in user's ship-lease entries as a paged list, and lets the user refresh, edit,
 * delete or open each one. Every fetch goes through getList, which reads the shared page and limit
 * fields. getList then either replaces the list or appends to it, depending on the state
 * RcSwipeRefreshHelper reports. The same list instance is owned here and handed to ShipLetAdapter,
 * so each change only needs a notify call to show. Item clicks come back from the adapter and are
 * routed by view id to refreshOne, the edit screen, delete after a confirm dialog, or WebViewAct.
 * An RxBus Event can also reset paging and reload the list.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import cn.jalsavan.haimaotong.adapter.ShipLetAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipLetBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipLeaseAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipLetManageFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    Unbinder unbinder;

    /**
     * Kept in a field because RcSwipeRefreshHelper is built with the same layout manager that the
     * RecyclerView uses.
     */
    private LinearLayoutManager manage;
    private ShipLetAdapter adapter;
    private RcSwipeRefreshHelper helper;
    /**
     * One-based page number sent to shipletManage. It is reset to 1 on pull-to-refresh and on the
     * bus event, and incremented by onLoad.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Total entry count reported by the server in the last response. onLoad compares it with
     * list.size() to decide whether another page exists.
     */
    private int count;
    /**
     * Read once in onViewCreated with "" as the default. The per-list refresh button is only made
     * visible when this equals "0".
     */
    private String refresh_status;


    /**
     * The same instance is given to ShipLetAdapter, so getList and delete change it in place and
     * then notify the adapter.
     */
    private ArrayList<ShipLetBean.ListBean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_let_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bus subscription is added through addSub(), the same way as the network calls.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    switch (((Event) o).action) {
                        // ship lease list needs reloading
                        case 18:
                            // The spinner is turned on before getList runs, so getList passes
                            // false to setLoading and no second loading indicator appears.
                            refresh.setRefreshing(true);
                            page = 1;
                            getList();
                            break;
                    }
                }
            }
        }));
        // Must be read before any response arrives, because getList and delete call equals on it.
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipLetAdapter(list));
        // Adds a 20-pixel bottom gap under every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first fetch starts before helper is assigned. The response is delivered on the main
        // thread after initEvent returns, so helper is already set when next() reads it.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 25 with 20 rows loaded, so page goes from 2 to 3 and the next
                // page is fetched. With all 25 loaded, only a toast is shown.
                if (list.size() < count) {
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // Routed by the id of the clicked child view. Any other id, such as the row
                // itself, opens the detail page.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // Opens the publish screen with the tapped entry and type "1". The entry
                        // is passed as Serializable.
                        startActivity(new Intent(getContext(), PublishShipLeaseAct.class)
                                .putExtra("info", (Serializable) list.get(pos))
                                .putExtra("type", "1"));
                        break;
                    case R.id.tv_delete:
                        // Nothing is deleted unless the positive button is pressed. pos is final
                        // so the dialog callback can use it.
                        AlertDialog dialog = new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("您确认删除该信息？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delete(pos);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.show();
                        break;
                    default:
                        // Passes the tapped entry's link, ids, phone and collect value to the web
                        // view screen.
                        startActivity(
                                new Intent(getContext(),WebViewAct.class)
                                        .putExtra("url",list.get(pos).getLink())
                                        .putExtra("mid",list.get(pos).getId())
                                        .putExtra("cid",list.get(pos).getCid())
                                        .putExtra("uid",list.get(pos).getUid())
                                        .putExtra("tel",list.get(pos).getTel())
                                        .putExtra("collect",list.get(pos).getCollect())
                        );
                        break;
                }
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll();
            }
        });
    }

    /**
     * 全部刷新
     */
    private void refreshAll() {
        // setLoading(true) is called before the request starts, and MyObserver is given this
        // fragment.
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");

                    }
                }));
    }

    /**
     * 一个刷新
     */
    private void refreshOne(int pos) {
        // Sends the cid and id of one row. On success only a toast is shown and the list is left
        // as it is.
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    private void delete(final int pos) {
        setLoading(true);
        // Deletes on the server first. The row is removed from the local list only inside next(),
        // and the list is not fetched again.
        addSub().add(ApiFactory.create()
                .delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(pos);
                        // Example: deleting the last row shows llNoDate and hides the refresh-all
                        // button. If rows remain and refresh_status is "0", the list view state is
                        // restored.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            if (refresh_status.equals("0")) {
                                llNoDate.setVisibility(View.GONE);
                                tvRefresh.setVisibility(View.VISIBLE);
                            }

                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void getList() {
        // When the pull-to-refresh spinner is already showing, false is passed, so the loading
        // indicator is not shown twice.
        setLoading(refresh == null || (!refresh.isRefreshing()));
        addSub().add(ApiFactory.create()
                .shipletManage(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipLetBean>(this) {
                    @Override
                    public void next(ShipLetBean shipLetBean) {
                        // status 0: pull-to-refresh, replace the list
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            // Other states append, so a load-more result is added to the rows
                            // already shown.
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Updated on every response, so onLoad always compares against the
                        // server's latest total.
                        count = shipLetBean.getCount();
                        list.addAll(shipLetBean.getList());
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            // This branch only ever shows the button and never hides it, so a
                            // status other than "0" relies on the layout's initial visibility.
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }

                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView when the view is torn down.
        unbinder.unbind();
    }
}
