/*
 * Shows the user's collected other-service entries in a paged, pull-to-refresh list, and lets the
 * user enter an edit mode, tick entries and delete them. getList fetches one page of up to limit
 * items and either replaces or extends list, depending on the refresh helper's status. It then
 * resets every entry to the non-editing, unticked state. The refresh helper, an RxBus event with
 * action 31 and a successful delete all lead back into getList with page reset to 1. The
 * collectType field is shared by the item-click listener and editcollect, and decides whether the
 * bottom button enters edit mode, leaves it or deletes.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OtherServiceCollectAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    private RcSwipeRefreshHelper helper;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Page size sent to otherList; together with page it selects which slice the server returns.
     */
    private int limit = 50;
    /**
     * 1-based page number; it is reset to 1 before every full reload and raised by onLoad only
     * while fewer than count entries are held.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter in initEvent, so it is changed in place (clear, addAll)
     * rather than reassigned, keeping the adapter's view of it current.
     */
    private List<OtherServiceBean.ListBean> list;
    private OtherServiceAdapter adapter;
    private LinearLayoutManager manage;
    /**
     * Total entry count from the last response, compared with list.size() to decide whether
     * another page exists.
     */
    private int count;
    /**
     * Bottom button mode: 0 means not editing and the button enters edit mode, 1 means editing
     * with nothing ticked and the button leaves edit mode, 2 is set after an entry is ticked and
     * the button deletes.
     */
    private int collectType = 0;
    /**
     * Ids of ticked entries, rebuilt from scratch by editcollect on each press in mode 2 and then
     * read by delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Result of the any-entry-ticked scan in the checkbox handler; it only matters right after
     * that loop.
     */
    private boolean check = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_serve_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("其他服务收藏");
        initEvent();
        // Listens on the app-wide bus for an Event with action 31 and reloads from the first page;
        // the subscription is held with the activity's other subscriptions from addSub().
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    Event event = (Event) o;
                    if (event.action == 31) {
                        page = 1;
                        getList();
                        refresh.setRefreshing(true);
                    }
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept in manage because the same instance is also handed to the
        // refresh helper.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new OtherServiceAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 20-pixel gap below every row and no other offset.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first page is requested before helper exists, but the response callback, which reads
        // helper, is delivered through the main-thread scheduler and so runs after this method has
        // assigned it.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: with count 120 and limit 50, loading moves to page 2 at 50 entries and
                // page 3 at 100, and at 120 only the no-more-data toast appears.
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
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // The tapped entry's checkbox flag is read as it stands when the listener
                        // runs; if it is set, mode becomes 2 and the button turns red with the
                        // delete label.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Otherwise, scan for any other ticked entry; only when none remain
                            // does the mode fall back to 1, with every row marked as editing
                            // again.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(OtherServiceCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any other view in the row opens the entry's web page, passing its link,
                        // id, uid, tel, cid and collect value as extras.
                        startActivity(new Intent(App.getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink()).putExtra("mid",
                                list.get(pos).getId()).putExtra("uid",list.get(pos).getUid()).putExtra("tel",
                                list.get(pos).getTel()).putExtra("cid", list.get(pos).getCid()).putExtra("collect", list.get(pos).getCollect()));
                        break;
                }
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editcollect();
            }
        });
    }

    /**
     * Acts on the bottom button according to collectType: 0 and 1 toggle every row's edit flag and
     * the button label, and 2 gathers the ticked ids and asks for confirmation before delete runs.
     */
    private void editcollect() {
        if (collectType == 0) {
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // With nothing ticked, no request is made and only a toast asks the user to choose
            // entries.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该收藏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        delete();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        }
    }

    /**
     * Sends one delete request for all ids in mids, using the cid of the first listed entry.
     * Example: mids holding 7 and 9 prints as "[7, 9]" and is sent as "7, 9". On success it clears
     * list and reloads from page 1.
     */
    private void delete() {
        setLoading(true);
        // ids are sent as the list's text without its surrounding brackets
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(),
                list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length() - 1)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        page = 1;
                        // Clearing here makes the reload start from an empty list, even when the
                        // helper's status would otherwise make getList append.
                        list.clear();
                        getList();
                    }
                }));
    }

    /**
     * Fetches page number page of size limit and merges it into list. The full-screen loading
     * indicator is shown only when the swipe spinner is not already visible, so a pull-to-refresh
     * does not show both.
     */
    private void getList() {
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().otherList(UserManager.getToken(), limit, page).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OtherServiceBean>(this) {
                    @Override
                    public void next(OtherServiceBean otherServiceBean) {
                        // Helper status 0 is treated as a refresh, so the old entries are dropped
                        // and the spinner stops; any other status appends the new page to the
                        // entries already held.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = otherServiceBean.getCount();
                        list.addAll(otherServiceBean.getList());
                        // An empty result shows the no-data view and hides the edit button, and
                        // leaves collectType unchanged.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every held entry, earlier pages included, is reset to non-editing
                            // and unticked, so any successful load ends edit mode and discards
                            // ticks.
                            for (int i = 0; i < list.size(); i++) {
                                collectType = 0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        // The adapter is notified once for the whole change, after list has been
                        // rebuilt.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
