/*
 * Lists the user's saved insurance entries in a paged, pull-to-refresh RecyclerView and supports
 * deleting a chosen set of them. initEvent builds the InsuranceAdapter over the shared list,
 * starts the first getList request, and attaches the swipe helper and click listeners. getList
 * loads up to 50 entries per page from insuranceList, while collectType, mirrored into each item,
 * tracks whether rows are in view, edit or selected mode. The bottom tvCollect button drives
 * editcollect, which either toggles edit mode or confirms and runs delete; a successful delete or
 * an RxBus Event with action 31 reloads from page 1.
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
import cn.jalsavan.haimaotong.adapter.InsuranceAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.InsuranceList;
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

public class InsuranceCollectAct extends BaseActivity {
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
     * Backing list owned by this activity and shared with the adapter; it is cleared and refilled
     * in place, never replaced.
     */
    private List<InsuranceList.ListBean> list;
    private int limit = 50;
    private int page = 1;
    /**
     * Server-reported total, used by onLoad to stop paging once list.size() reaches it.
     */
    private int count;
    /**
     * Set to 0 on every successful load, toggled between 0 and 1 by the bottom button, and set to
     * 2 when an item becomes checked.
     */
    private int collectType = 0;    // 0 未编辑     1 编辑中     2 选中
    /**
     * Filled only in state 2 from the checked items, then joined into one string by delete.
     */
    private List<String> mids = new ArrayList<>();
    private InsuranceAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * Holds whether the last scan found any checked item; with an empty list the loop does not run
     * and the old value is kept.
     */
    private boolean check = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insurance_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("保险服务收藏");
        initEvent();
        // An RxBus Event with action 31 resets to page 1, refetches, and turns on the swipe
        // spinner.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == 31) {
                    page = 1;
                    getList();
                    refresh.setRefreshing(true);
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(InsuranceCollectAct.this));
        recyclerView.setAdapter(adapter = new InsuranceAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 20 px of empty space under each row and no other offset.
                outRect.set(0, 0, 0, 20);
            }
        });
        // Called before the helper is assigned; the response is delivered through
        // observeOn(mainThread), so next cannot run until initEvent has returned with helper set.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // With limit 50 and count 70, page 2 brings the list to 70; the next pull-up sees
                // 70 < 70 fail and only shows the toast.
                if (list.size() < count) {
                    page = list.size() / limit + 1;
                    getList();
                } else
                    showToast("暂无更多数据");
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // A set checkbox flag on the tapped row switches to state 2 and restyles
                        // the button in red with white text as the delete action.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Looks for any remaining checked row; the loop stops at the first one
                            // with check true, otherwise check ends false.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // With no row checked, the screen drops back to state 1 for every
                            // item, so rows stay editable and the button offers to cancel editing.
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(collectType);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(InsuranceCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // The Intent is built with App.getContext() as its context, but it is
                        // launched through this activity's startActivity with the row's link and
                        // ids as extras.
                        startActivity(new Intent(App.getContext(), WebViewAct.class)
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
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editcollect();
            }
        });
    }

    /**
     * Three-way handler for the bottom button: 0 turns edit mode on, 1 turns it off, and 2 gathers
     * the checked ids and opens a confirmation dialog. The first two branches write collectType
     * into every item and refresh the whole adapter.
     */
    private void editcollect() {
        if (collectType == 0) {
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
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
            // An empty selection only produces a toast, so delete always runs with at least one id
            // in mids.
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
        // The first row's cid is sent for every id, and list.get(0) exists because mids was built
        // from a non-empty list. For ids 3 and 5, "[3, 5]" is cut by substring(1, 5) to "3, 5".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(),
                mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // After a successful delete, clearing the list and requesting page 1
                        // rebuilds it from the server's remaining entries.
                        page = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The loading indicator is shown only if the swipe spinner is not already running.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().insuranceList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<InsuranceList>(this) {
                    @Override
                    public void next(InsuranceList insuranceList) {
                        // Helper status 0 clears the list and stops the spinner before the page is
                        // added; other statuses append to the current rows.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = insuranceList.getCount();
                        list.addAll(insuranceList.getList());
                        // With no entries, the no-data view is shown and the edit button hidden;
                        // collectType is not touched here.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Resets every row, old pages included, to state 0 with its checkbox
                            // cleared, so any edit session or selection ends when a page arrives.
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
                        // recyclerView.getAdapter() returns the InsuranceAdapter installed in
                        // initEvent, the same object held in adapter.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
