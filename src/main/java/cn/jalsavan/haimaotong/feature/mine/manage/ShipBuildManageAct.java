/*
 * Shows the signed-in user's paged list of ship repair and build entries and lets them refresh,
 * edit, delete or open each one. onCreate binds views and calls initEvent, which sets up the list,
 * fires the first getList and installs a swipe helper whose pull and scroll-end callbacks reset or
 * advance page before calling getList again. getList, delete and the bus listener all change the
 * one list the adapter was built on, then tell the adapter to redraw. refresh_status, read from
 * SPUtils, decides whether the bulk refresh button is shown once the list has entries.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ShipBuildAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.BuildManageBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipChangeAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipBuildManageAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Same instance handed to ShipBuildAdapter, so items are added or removed here and the adapter
     * is only notified to redraw.
     */
    private List<BuildManageBean.ListBean> list;
    /**
     * Page size sent with every request; page is 1-based and is set back to 1 for any full reload.
     */
    private int limit = 10;
    private int page = 1;
    /**
     * Total number of entries reported by the last response; onLoad compares it with list.size()
     * to decide whether another page exists.
     */
    private int count;
    private ShipBuildAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * Only the value "0" makes tvRefresh visible when items exist; any other value, including the
     * "" default, leaves its visibility as it was.
     */
    private String refresh_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_build_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船舶修造管理");
        initEvent();
        // Read after initEvent has already started the first request; that response is delivered
        // through the main-thread scheduler, so it runs after onCreate returns and sees this
        // value.
        refresh_status = (String) SPUtils.get(ShipBuildManageAct.this, "refresh_status", "");
        // Another screen posting an Event with action 21 makes this list reload from page 1, with
        // the swipe spinner shown instead of the loading dialog.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == 21) {
                    refresh.setRefreshing(true);
                    page = 1;
                    getList();
                }
            }
        }));
    }

    //初始化
    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShipBuildAdapter(list));
        // Adds a 20-pixel gap below every row, the last one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 20);
            }
        });
        // Called before helper is assigned; next() reads helper, which is set by then because the
        // response is posted to the main thread after this method has returned.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 23 with limit 10, pages 1 and 2 give 20 items so page 3 is
                // requested; after it list.size() is 23 and further scrolls only show the toast.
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
                // Child views inside a row are told apart by their id; a tap anywhere else in the
                // row falls to default and opens the detail page.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The list item itself travels as the "info" extra, cast to Serializable
                        // so the intent can carry it.
                        startActivity(new Intent(ShipBuildManageAct.this, PublishShipChangeAct.class).putExtra("info", (Serializable) list.get(pos)));
                        break;
                    case R.id.tv_delete:
                        final BuildManageBean.ListBean target = list.get(pos);
                        new AlertDialog.Builder(ShipBuildManageAct.this).setTitle("提示").setMessage("您确认删除该信息？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The tapped item itself is deleted, even if the list was reloaded since.
                                        delete(target);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                    default:
                        // The detail page gets the item's link plus its id as "mid" and its cid,
                        // uid, tel and collect values.
                        startActivity(new Intent(ShipBuildManageAct.this, WebViewAct.class).putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId()).putExtra("cid", list.get(pos).getCid())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("tel", list.get(pos).getTel())
                                .putExtra("collect", list.get(pos).getCollect()));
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


    //全部刷新
    private void refreshAll() {
        // Sends one request for all entries, taking cid from the first item, so it relies on the
        // list being non-empty; tvRefresh is hidden whenever the list empties. Success only shows
        // a toast and the list is not reloaded.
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


    //单个刷新
    private void refreshOne(final int pos) {
        // Refreshes a single entry identified by its cid and id; the displayed list is left
        // unchanged.
        setLoading(true);
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));

    }

    //删除
    private void delete(final BuildManageBean.ListBean item) {
        // On success the item is removed locally rather than refetched, and the empty
        // and refresh-button state is recomputed.
        setLoading(true);
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), item.getCid(), item.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(item);
                        // Same visibility rule as getList: an empty list shows the no-data view
                        // and hides tvRefresh; otherwise views change only when refresh_status is
                        // "0".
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


    //获取修造列表
    private void getList() {
        // Shows the blocking loading indicator only when the swipe spinner isn't already visible,
        // so pull-to-refresh and bus reloads don't show both.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requestPage = page;
        addSub().add(ApiFactory.create().buildManage(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BuildManageBean>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requestPage && requestPage > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(BuildManageBean buildManageBean) {
                        // Helper status 0 makes this response replace the list and stops the
                        // spinner; any other status appends, which is how load-more pages
                        // accumulate.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        // Overwritten with each response's total, so a shrinking server count also
                        // changes when onLoad stops.
                        count = buildManageBean.getCount();
                        list.addAll(buildManageBean.getList());
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }

                        recyclerView.getAdapter().notifyDataSetChanged();

                    }
                }));
    }

}
