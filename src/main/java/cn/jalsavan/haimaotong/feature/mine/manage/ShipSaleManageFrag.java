/*
 * Shows the signed-in user's ship sale listings in a paged RecyclerView and lets each entry be
 * refreshed, edited, deleted or opened. getList fetches ten rows per page with the stored token.
 * The swipe helper drives it by resetting page to 1 on pull-down or by advancing page when more
 * rows are wanted, and an RxBus event with action 16 also forces a reload from page 1. list is
 * shared by the adapter and every click handler, so adapter positions index straight into it. All
 * server replies are handled on the main thread.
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
import cn.jalsavan.haimaotong.adapter.ShipSaleMAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipsaleBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipDealAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipSaleManageFrag extends BaseFragment {


    /**
     * Total number of entries reported by the last getList reply. onLoad compares list.size()
     * against it: with count 23 and 20 rows loaded it fetches page 3, while at 23 rows it only
     * shows the no-more-data toast.
     */
    private int count;
    private ShipSaleMAdapter adapter;
    private LinearLayoutManager manage;
    /**
     * Backing data for the adapter. The same instance is handed to ShipSaleMAdapter, so it is
     * changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ShipsaleBean.ListBean> list;
    /**
     * 1-based page number sent to shipsaleManage, reset to 1 before every full reload.
     */
    private int page = 1;
    private int limit = 10;
    private RcSwipeRefreshHelper helper;


    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Value stored under "refresh_status", or empty when none was saved. Only "0" makes the bulk
     * refresh button visible when the list has entries.
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_sale_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();

        // Read once per view creation, so a value saved later is only picked up when the view is
        // created again.
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");


        //刷新信息事件
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action ==16) {
                        // Turning the spinner on first makes getList skip its loading dialog,
                        // because it shows one only when refresh is not already refreshing.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));
    }

    /**
     * Must run after ButterKnife.bind in onCreateView because it uses the bound views. It wires
     * the list, starts the first load and registers the click handlers.
     */
    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipSaleMAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 20-pixel gap below every row and none on the other sides.
                outRect.set(0, 0, 0, 20);
            }
        });
        // This first request is sent before helper is assigned below. Its reply comes through
        // observeOn(mainThread), which posts to the main looper, so helper exists by the time
        // next() reads it.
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
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // Clicks on the refresh, edit and delete controls inside a row are told apart by
                // view id. Any other id opens the entry's link in WebViewAct, along with its ids,
                // phone and collect fields.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // Opens the publishing screen with the whole entry as "info" and type "1".
                        startActivity(new Intent(getContext(), PublishShipDealAct.class)
                                .putExtra("info", list.get(pos))
                                .putExtra("type", "1")
                        );
                        break;
                    case R.id.tv_delete:
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("您确认删除该信息？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // pos is captured when the dialog opens, so it must still
                                        // match the same row when the user confirms.
                                        delete(pos);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    default:
                        startActivity(new Intent(getContext(), WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("tel", list.get(pos).getTel())
                                .putExtra("collect", list.get(pos).getCollect())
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
     * Sends one request covering every listing, using the cid of the first entry. It therefore
     * reads list.get(0) and needs the list to hold at least one row.
     */
    private void refreshAll() {
        setLoading(true);
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    private void refreshOne(final int pos) {
        setLoading(true);
        // Refreshes a single entry identified by its cid and id. The list is not reloaded
        // afterwards; only a success toast is shown.
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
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
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // The row is removed locally only after the server confirms, and the
                        // visibility rules below are the same as in getList.
                        list.remove(pos);
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);

                        } else if (refresh_status.equals("0")) {
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void getList() {
        // Shows the blocking loading dialog only when the swipe spinner is not already visible, so
        // a pull-down or an action-16 event does not show both.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().shipsaleManage(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipsaleBean>(this) {
                    @Override
                    public void next(ShipsaleBean shipsaleBean) {
                        // Status 0 from the helper means the reply replaces the list and the
                        // spinner is stopped. Any other status appends the new page to the rows
                        // already shown.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // count is overwritten on every page, so the newest total decides whether
                        // onLoad may fetch more.
                        count = shipsaleBean.getCount();
                        list.addAll(shipsaleBean.getList());
                        // An empty list shows the no-data view and hides the bulk refresh button.
                        // A non-empty list hides the no-data view and shows the button only when
                        // refresh_status is "0".
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);

                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")){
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
        // Releases the ButterKnife view bindings, so the bound fields must not be used after this.
        unbinder.unbind();
    }
}
