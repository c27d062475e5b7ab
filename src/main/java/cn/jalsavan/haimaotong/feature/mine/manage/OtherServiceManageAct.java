/*
 * Lists the user's other-service posts in a paged, pull-to-refresh RecyclerView and lets the user
 * refresh, edit, delete or open each one. onCreate binds the views and reads the stored
 * refresh_status flag. It then calls initEvent, which wires the adapter, the paging helper and the
 * click handlers and sends the first getList. getList, refreshOne, refreshAll and delete each call
 * the API with the user token and handle the reply on the main thread. list is the single backing
 * store shared by the adapter and all of these callbacks, while page and count drive paging, and a
 * bus event with action 20 reloads from page 1.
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
import cn.jalsavan.haimaotong.adapter.OtherServiceAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.OtherServiceBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishOtherServeAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 其他服务管理
 */
public class OtherServiceManageAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Backing list handed to the adapter once; it is changed in place (clear, addAll, remove), so
     * the adapter always holds this same instance and notifyDataSetChanged is enough to redraw.
     */
    private List<OtherServiceBean.ListBean> list;
    private OtherServiceAdapter adapter;
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    /**
     * 1-based page to request next; reset to 1 on every refresh and incremented only in onLoad.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Total reported by the server on the last getList; onLoad compares list.size() against it to
     * decide whether another page exists.
     */
    private int count;
    /**
     * Only the value "0" makes the refresh-all button visible while the list has items; it is read
     * once in onCreate, so a later change to the stored value is not seen until the activity is
     * created again.
     */
    private String refresh_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_serve_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("其他服务管理");
        // Read before initEvent, because initEvent starts the first getList and that reply
        // dereferences this field.
        refresh_status = (String) SPUtils.get(this, "refresh_status", "");
        initEvent();

        // Action 20 reloads from page 1 and turns the swipe spinner on first, so getList finds
        // refresh spinning and does not also show the blocking loader.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event) {
                            Event event = (Event) o;
                            if (event.action == 20) {
                                refresh.setRefreshing(true);
                                page = 1;
                                getList();
                            }
                        }
                    }
                })
        );
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept in manage because RcSwipeRefreshHelper needs it below.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new OtherServiceAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20px gap under every item, including the last one.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first request goes out before helper is assigned; this works because next() is
        // delivered later on the main thread through observeOn, after initEvent has returned and
        // helper exists.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // A further page exists while fewer items are loaded than count. Example: with
                // count 25 and limit 10, pull-ups load pages 2 and 3 (10, 20, then 25 items), and
                // the next pull-up only shows the no-more-data toast.
                if (list.size() < count) {
                    ++page;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // The adapter reports which child view was tapped; any id other than the three
                // buttons is treated as a tap on the row itself.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The editor receives the whole list entry as the info extra.
                        startActivity(new Intent(OtherServiceManageAct.this, PublishOtherServeAct.class)
                                .putExtra("info", (Serializable) list.get(pos))
                        );
                        break;
                    case R.id.tv_delete:
                        // Deletion runs only after the user confirms; pos is captured at tap time
                        // and used unchanged when the confirm button is pressed.
                        new AlertDialog.Builder(OtherServiceManageAct.this)
                                .setTitle("提示")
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
                                })
                                .create()
                                .show();
                        break;
                    default:
                        // Opens the item's link in WebViewAct, passing its id, cid, uid, tel and
                        // collect fields along.
                        startActivity(new Intent(OtherServiceManageAct.this, WebViewAct.class)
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
     * Asks the server to refresh every post, using the cid of the first loaded item and an empty
     * type. It reads list.get(0), so the list needs at least one item; getList and delete hide
     * tvRefresh whenever the list becomes empty.
     */
    private void refreshAll() {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                })
        );
    }

    /**
     * Refreshes one post identified by its cid and id; only a toast follows, and the list is not
     * reloaded.
     */
    private void refreshOne(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                })
        );
    }

    /**
     * The server delete goes first, and the row is removed locally only inside next(), once a
     * result arrives.
     */
    private void delete(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // Removes by the captured position, then updates the empty view and the
                        // refresh-all button with the same rules getList uses.
                        list.remove(pos);
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else if (refresh_status.equals("0")) {
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Server pages have shifted, so reload from page 1 as action 20 does.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                })
        );
    }

    private void getList() {
        // The blocking loader is shown only when the swipe spinner is not already spinning, so
        // pull-to-refresh and bus reloads never show two indicators.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().otherServiceManage(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OtherServiceBean>(this) {
                    @Override
                    public void next(OtherServiceBean otherServiceBean) {
                        // status 0: pull-to-refresh, so the old data is replaced
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Outside status 0 the new page is appended to what is already loaded;
                        // count is overwritten with the server's latest total on every reply.
                        count = otherServiceBean.getCount();
                        list.addAll(otherServiceBean.getList());

                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        // recyclerView.getAdapter() returns the same adapter instance set in
                        // initEvent.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }
}
