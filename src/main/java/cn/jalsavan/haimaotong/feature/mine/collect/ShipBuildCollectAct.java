/*
 * Activity form of the same favourites screen, here for BuildManageBean entries fetched with
 * buildList, under the title 船舶修造收藏 with a toolbar back arrow. The shared list feeds
 * ShipBuildAdapter, and getList either replaces it or appends the next page of 50. Refresh,
 * load-more, an RxBus Event with action 31 and a successful delete all go through getList.
 * collectType drives the single tv_collect button through browsing (0), editing (1) and
 * delete-ready (2). In state 2, editcollect fills mids from the checked items, confirms with a
 * dialog and hands off to delete.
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
import cn.jalsavan.haimaotong.adapter.ShipBuildAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.BuildManageBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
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

/**
 * 船舶修造的收藏
 */
public class ShipBuildCollectAct extends BaseActivity {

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
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    private ShipBuildAdapter adapter;
    private LinearLayoutManager manage;
    private List<BuildManageBean.ListBean> list;
    private RcSwipeRefreshHelper helper;
    /**
     * Total reported by the last buildList response; onLoad stops paging once list.size() reaches
     * it.
     */
    private int count;
    private int limit = 50;
    /**
     * 1-based page index; 1 on first load, refresh, bus reload and after delete, and incremented
     * only by onLoad.
     */
    private int page = 1;
    /**
     * Button mode: 0 browsing, 1 editing with each item at collecttype 1, 2 delete-ready after a
     * checkbox is ticked.
     */
    private int collectType = 0;
    /**
     * Checked ids, cleared and refilled on each press in state 2 and read by delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Result of the checkbox handler's scan: true if any item is still checked.
     */
    private boolean check = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_build_collect);
        // Binding must follow setContentView, because the @BindView fields are looked up in that
        // layout.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the system back button.
                onBackPressed();
            }
        });
        tvTitle.setText("船舶修造收藏");
        initEvent();
        // Subscribed after initEvent, so the first page request is already sent. An Event with
        // action 31 resets page and reloads, and turning the spinner on after getList means the
        // loading overlay shows as well.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 31) {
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
        // manage is kept because RcSwipeRefreshHelper is given the same layout manager below.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShipBuildAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20-pixel bottom gap under every row.
                outRect.set(0, 0, 0, 20);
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
                // Another page is fetched only while list.size() is below count. With count 60,
                // the first page gives 50, so page 2 is requested; after it the toast reports no
                // more data.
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
                        // If the clicked item now reports isCheckbox true, the button becomes the
                        // red 删除 action and collectType becomes 2.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Otherwise every item is scanned, and check ends false only when none
                            // is checked, including when the list is empty.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // Nothing checked returns the screen to editing mode (1); any
                            // remaining checked item leaves collectType unchanged.
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(ShipBuildCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Other click targets open WebViewAct with the item's link, id, uid, cid,
                        // tel and collect extras, built from the application context.
                        startActivity(new Intent(App.getContext(), WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("tel",list.get(pos).getTel())
                                .putExtra("collect",list.get(pos).getCollect()));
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

    private void editcollect() {
        if (collectType == 0) {
            // 0 to 1: every item is set to collecttype 1 and the button reads 取消编辑; on an empty
            // list the label is not touched because it is set inside the loop.
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            // 1 to 0: every item returns to collecttype 0 and the label goes back to 编辑收藏.
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();

        } else if (collectType == 2) {
            // 2: the checked ids are gathered. An empty selection only shows a toast; otherwise 确定
            // in the dialog runs delete and 取消 just closes it.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该收藏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
        // The whole batch uses the first item's cid, and the id list goes as text without
        // brackets: ["3", "8"] prints as "[3, 8]" and the substring keeps "3, 8". list is
        // non-empty because mids had at least one id.
        addSub().add(ApiFactory.create()
                .deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length()-1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // After a successful delete the list is emptied and page 1 loaded again.
                        page = 1;
                        list.clear();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The overlay is shown only when the pull-to-refresh spinner is not already running.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .buildList(UserManager.getToken(), limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BuildManageBean>(this) {
                    @Override
                    public void next(BuildManageBean buildManageBean) {
                        // Status 0 from helper makes this response replace the list and stops the
                        // spinner; any other status appends, giving load-more.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = buildManageBean.getCount();
                        list.addAll(buildManageBean.getList());
                        // No entries at all shows the empty layout and hides the edit button.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Each successful load, later pages included, returns every item to
                            // collecttype 0 and unchecked, and resets collectType, so a selection
                            // in progress is lost.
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
                        // This is the same ShipBuildAdapter set in initEvent, so the new list
                        // contents are redrawn.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
