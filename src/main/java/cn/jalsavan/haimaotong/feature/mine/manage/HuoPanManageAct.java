/*
 * Shows the current user's own posts, fetched page by page with the user token through goodManage,
 * in a swipe-refresh RecyclerView where each row can be refreshed, edited, deleted or opened.
 * onCreate binds the views, reads refresh_status, calls initEvent and only then subscribes to the
 * RxBus for reloads. initEvent builds the adapter over the shared list, fires the first getList
 * and attaches the swipe helper and the click handlers. All requests go through ApiFactory, are
 * observed on the main thread and are added to addSub(); list, page and count are the state they
 * share.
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
import cn.jalsavan.haimaotong.adapter.HuopanAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.GoodBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishHuopanAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HuoPanManageAct extends BaseActivity{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper helper;
    /**
     * Owned here and shared with the adapter, so every change is made in place and followed by a
     * notify call.
     */
    private List<GoodBean.ListBean> list;
    private HuopanAdapter adapter;

    /**
     * page starts at 1 and is reset to 1 by every refresh; count is the server total from the
     * latest response and limits onLoad.
     */
    private int page = 1;
    private int limit = 10;
    private int count;
    /**
     * Fetched once; only "0" lets a non-empty list bring tvRefresh into view.
     */
    private String refresh_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_huapan_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("货盘管理");
        refresh_status = (String) SPUtils.get(this, "refresh_status", "");
        initEvent();
        // Reacts only to an Event with action 11. Turning the spinner on before getList keeps
        // getList from also showing its loading indicator.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    Event event = (Event) o;
                    if (event.action == 11){
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));
    }

    private void initEvent() {
        // Must exist before the adapter is created, which is given this same instance.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new HuopanAdapter(list));
        // Adds 20 pixels of space under each row and nothing on the other sides.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 20);
            }
        });
        // Runs before helper is assigned on the next line. The response's next() reads helper,
        // which is safe only because the result is posted to the main thread and handled after
        // initEvent finishes.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: with count 12 and limit 10, page 1 gives 10 items and 10 < 12 loads
                // page 2, giving 12; a further pull only shows the toast.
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
                // Chooses the action from the clicked child's id; the row itself or any other
                // child opens the web view.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // Sends the item as a Serializable extra; the cast fails at runtime if the
                        // item type does not implement Serializable.
                        startActivity(new Intent(HuoPanManageAct.this, PublishHuopanAct.class).putExtra("info",
                                (Serializable) list.get(pos)));
                        break;
                    case R.id.tv_delete:
                        // The delete request is only made from the positive button of this
                        // confirmation dialog.
                        new AlertDialog.Builder(HuoPanManageAct.this).setTitle("提示")
                                .setMessage("您确认删除该信息？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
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
                        // Gives the web view the item's link plus its id, cid, tel, uid and
                        // collect values.
                        startActivity(new Intent(HuoPanManageAct.this, WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("tel", list.get(pos).getTel())
                                .putExtra("uid", list.get(pos).getUid())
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

    /**
     * Reads the cid from the first row, so the list must hold at least one item; tvRefresh is made
     * GONE whenever a load or delete empties the list.
     */
    private void refreshAll() {
        setLoading(true);
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this){
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    /**
     * Requests a refresh of a single row by cid and id; success shows a toast and changes nothing
     * locally.
     */
    private void refreshOne(int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshOne(UserManager.getToken(),list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this){
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    /**
     * Removes the row at the click-time pos only once the server reports success, then updates the
     * empty and refresh views and reloads the list from page 1.
     */
    private void delete(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .delete(UserManager.getToken(),list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this){
                    @Override
                    public void next(String s) {
                        list.remove(pos);
                        // Empty list: show the no-data view and hide tvRefresh. Non-empty with
                        // refresh_status "0": hide the no-data view and show tvRefresh. Otherwise
                        // neither view changes.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else if (refresh_status.equals("0")) {
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Server pages have shifted, so reload from page 1 as action 11 does.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }));
    }

    private void getList() {
        // Shows the loading indicator only when the swipe spinner is not already running, so
        // refreshes started by a swipe or by the RxBus show just one indicator.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requested = page;
        addSub().add(ApiFactory.create().goodManage(UserManager.getToken(),limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GoodBean>(this){
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requested && requested > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(GoodBean goodBean) {
                        // A helper status of 0 means this page replaces the whole list and the
                        // spinner is stopped; any other status appends the page to the list.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Taken from every response, so later load-more checks use the newest
                        // total.
                        count = goodBean.getCount();
                        list.addAll(goodBean.getList());
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full notify is needed because the list may have been cleared before
                        // this page was added.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
