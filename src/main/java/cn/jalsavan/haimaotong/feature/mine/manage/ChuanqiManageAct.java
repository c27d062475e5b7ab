/*
 * Shows the current user's own posts, fetched page by page with the user token through
 * saildateManage, in a pull-to-refresh RecyclerView where each row can be refreshed, edited,
 * deleted or opened. onCreate binds the views, subscribes to the RxBus, reads the refresh_status
 * preference and then calls initEvent, which wires the adapter, the swipe helper and the click
 * handlers and fires the first getList. Every request is built by ApiFactory, observed on the main
 * thread and kept in addSub(). All requests share list, page and count: getList replaces or
 * extends list, and delete shrinks it in place.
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
import cn.jalsavan.haimaotong.adapter.ChuanqiAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.HuopandateBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishChuanqiAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChuanqiManageAct extends BaseActivity{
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
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * The same instance is handed to the adapter, so it is only ever changed in place and the
     * adapter is then notified; reassigning it would detach the adapter.
     */
    private List<HuopandateBean.ListBean> list;
    private ChuanqiAdapter adapter;

    /**
     * page is 1-based and advanced by onLoad; count is the server's total, which onLoad compares
     * with list.size() to decide whether another page exists.
     */
    private int limit = 10;
    private int page = 1;
    private int count;
    /**
     * Read once in onCreate; only the value "0" makes a load or delete reveal tvRefresh.
     */
    private String refresh_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chuanqi_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船期管理");

        // Only an Event with action 12 reloads. The spinner is turned on first so getList skips
        // its own loading indicator, and page goes back to 1 so the first page is requested again.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    Event event = (Event) o;
                    if (event.action == 12){
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));
        refresh_status = (String) SPUtils.get(this, "refresh_status", "");
        initEvent();

    }

    private void initEvent() {
        // The list must exist before the adapter is built, because the adapter is given this
        // instance.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ChuanqiAdapter(list));
        // Adds a 20-pixel gap below every row and no offset on the other sides.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 20);
            }
        });
        // This first load runs before helper is assigned, yet its next() reads helper. That works
        // because the result is delivered on the main thread, which only happens after initEvent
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
                // With count 25 and limit 10, pages 1 to 3 bring list to 10, 20 and then 25; the
                // next pull finds 25 < 25 false and only shows the toast.
                if (list.size() < count) {
                    page = list.size() / limit + 1;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // Routes by the id of the clicked child view; a click anywhere else in the row
                // falls to default and opens the item's link.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The cast throws ClassCastException unless the list item type implements
                        // Serializable.
                        startActivity(new Intent(ChuanqiManageAct.this, PublishChuanqiAct.class).putExtra("info",
                                (Serializable) list.get(pos)));
                        break;
                    case R.id.tv_delete:
                        // Deletion is only sent after the user confirms; cancelling just closes
                        // the dialog.
                        new AlertDialog.Builder(ChuanqiManageAct.this).setTitle("提示")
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
                        // Passes the item's link together with its id, cid, uid, tel and collect
                        // values to the web view screen.
                        startActivity(new Intent(ChuanqiManageAct.this, WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid())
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

    /**
     * Uses the cid of the first item, so it needs a non-empty list; tvRefresh, its only caller, is
     * hidden whenever a load or delete leaves the list empty.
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
     * Sends the token with the row's cid and id; on success it only shows a toast and leaves the
     * list untouched.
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
     * pos is captured when the row is clicked. The row is removed locally only after the server
     * answers, and the request failing leaves the list unchanged.
     */
    private void delete(final int pos) {
        setLoading(true);
        final HuopandateBean.ListBean item = list.get(pos);
        addSub().add(ApiFactory.create()
                .delete(UserManager.getToken(),item.getCid(), item.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this){
                    @Override
                    public void next(String s) {
                        list.remove(item);
                        // An empty list shows the no-data view and hides tvRefresh; a non-empty
                        // list with refresh_status "0" does the reverse; any other refresh_status
                        // leaves both views as they were.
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
        // The loading indicator is shown only when the swipe spinner is not already showing, so a
        // pull-down or RxBus reload never shows both at once.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().saildateManage(UserManager.getToken(),limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<HuopandateBean>(this){
                    @Override
                    public void next(HuopandateBean huo) {
                        // When the helper reports status 0, the page replaces the list and the
                        // spinner is stopped; in any other status it is appended as a further
                        // page.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Overwritten by every response, so onLoad always compares against the
                        // latest total.
                        count = huo.getCount();
                        for (HuopandateBean.ListBean bean : huo.getList()) {
                            if (!hasItem(bean)) {
                                list.add(bean);
                            }
                        }
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        // Notifies the whole set, because the list may have been cleared and
                        // refilled rather than only extended.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    private boolean hasItem(HuopandateBean.ListBean bean) {
        for (HuopandateBean.ListBean item : list) {
            if (String.valueOf(item.getId()).equals(String.valueOf(bean.getId()))) {
                return true;
            }
        }
        return false;
    }
}
