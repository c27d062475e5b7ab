/*
 * Shows the user's saved goods-list entries in a paged, pull-to-refresh RecyclerView and lets them
 * pick entries to delete. initEvent wires up the adapter, the RcSwipeRefreshHelper and the click
 * listeners. getlist fetches one page of up to 50 entries from goodslist and either replaces or
 * extends the shared list. The collectType field moves through three states, driven by the bottom
 * tvCollect button and the item checkboxes, and every item is given the same value so the adapter
 * can redraw its rows to match. delete sends the ids gathered in mids and then reloads from page
 * 1; an RxBus Event with action 31 also forces a reload.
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
import cn.jalsavan.haimaotong.adapter.HuopanAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.GoodBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HuopanCollectAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Shared backing list handed to HuopanAdapter in initEvent; it is only changed in place with
     * clear and addAll and is never reassigned afterwards, so the adapter keeps reading the same
     * instance.
     */
    private List<GoodBean.ListBean> list;
    private int page = 1;
    private int limit = 50;
    /**
     * Total entry count reported by the last response; onLoad compares it with list.size() to
     * decide whether another page exists.
     */
    private int count;
    /**
     * A tvCollect click moves 0 to 1 and 1 back to 0, checking any item moves to 2, and every
     * successful load resets it to 0.
     */
    private int collectType = 0;    // 0 未编辑     1 编辑中     2 选中
    /**
     * Ids of the checked items, rebuilt from scratch each time the button is pressed in state 2
     * and then read by delete.
     */
    private List<String> mids = new ArrayList<>();
    private HuopanAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * Result of the last scan for any checked item; on an empty list the scan runs zero times and
     * the previous value remains.
     */
    boolean check = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_view);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        tvTitle.setText("货盘信息收藏");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initEvent();
        // Any RxBus Event whose action is 31 restarts paging at page 1, refetches, and shows the
        // swipe spinner.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == 31) {
                    page = 1;
                    getlist();
                    refresh.setRefreshing(true);
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The request starts before the adapter and helper exist, but results arrive through
        // observeOn(mainThread), so next runs only after this method has assigned both.
        getlist();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(HuopanCollectAct.this));
        recyclerView.setAdapter(adapter = new HuopanAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 px below every item as the gap between rows; the top and side offsets
                // stay at zero.
                outRect.set(0, 0, 0, 20);
            }
        });
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getlist();
            }

            @Override
            public void onLoad() {
                // With limit 50 and count 120, successive loads fill the list to 50, 100, then
                // 120; at 120 the condition fails and the toast is shown instead of requesting
                // page 4.
                if (list.size() < count) {
                    page++;
                    getlist();
                } else showToast("暂无更多数据");
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // If the tapped item's checkbox flag is set, the bottom button becomes a
                        // red delete button with white text and the screen enters state 2.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Scans for any item still checked; check ends true on the first hit
                            // and false if none is found.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // Once nothing is checked, falls back to state 1 and pushes it into
                            // every item, so the rows stay in edit mode and the button again
                            // offers to cancel editing.
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(collectType);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(HuopanCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any other click inside an item opens WebViewAct with that item's link
                        // and identifiers as extras.
                        startActivity(new Intent(HuopanCollectAct.this, WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("tel", list.get(pos).getTel())
                                .putExtra("collect", list.get(pos).getCollect()));
                        break;
                }
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editcollect();
            }
        });
    }

    /**
     * Acts on the current state: 0 enters edit mode, 1 leaves it, and 2 collects the checked ids
     * and asks for confirmation before deleting. States 0 and 1 write the new collectType into
     * every item and call notifyDataSetChanged so all rows are redrawn.
     */
    private void editcollect() {
        if (collectType == 0) {
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // In state 2 with no checked ids, only a toast is shown; the dialog, and therefore
            // delete, is reached only when mids holds at least one id.
            if (mids.size() == 0) showToast("请选择删除的条目!");
            else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该收藏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
    }

    private void delete() {
        setLoading(true);
        // delete is reached only after mids was filled from a non-empty list, and the first item's
        // cid is sent for the whole batch. For ids 7 and 9, mids.toString() is "[7, 9]" and
        // substring(1, 5) leaves "7, 9".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(),
                mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // After a successful delete the list is emptied and page 1 refetched, so
                        // the screen shows only what the server still returns.
                        page = 1;
                        list.clear();
                        getlist();
                    }
                }));
    }

    private void getlist() {
        // The loading indicator is requested only when the swipe spinner is not already showing,
        // so a pull-to-refresh does not show both.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .goodslist(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<GoodBean>(this) {
                    @Override
                    public void next(GoodBean goodBean) {
                        // When the helper reports status 0, the new page replaces the list and the
                        // swipe spinner is stopped; any other status appends the page to what is
                        // already loaded.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = goodBean.getCount();
                        list.addAll(goodBean.getList());
                        // An empty result hides the edit button and shows the no-data view;
                        // collectType is left unchanged in that branch.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every item, including those from earlier pages, is reset to state 0
                            // and unchecked, so loading another page while editing leaves edit
                            // mode and drops the selection.
                            for (int i = 0; i < list.size(); i++) {
                                collectType = 0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor(ContextCompat.getColor(HuopanCollectAct.this, R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
