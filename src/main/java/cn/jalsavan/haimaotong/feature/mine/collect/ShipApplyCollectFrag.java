/*
 * Shows the user's saved ApplyBean entries page by page and lets them tick several and delete them
 * in one request. getList fetches a page of 50 through ApiFactory and either replaces or extends
 * the shared list that the adapter renders. Swipe-to-refresh, load-more and an RxBus Event with
 * action 31 each set or advance page before calling it. The tv_collect button moves collectType
 * between browsing (0) and editing (1), and ticking an item moves it to 2. A press in state 2
 * gathers the checked ids into mids, asks for confirmation and calls delete, which reloads from
 * page 1 on success.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ShipApplyAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.Event;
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

public class ShipApplyCollectFrag extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    private ShipApplyAdapter adapter;
    private ArrayList<ApplyBean.ListBean> list;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * 1-based page sent with each request; set back to 1 on refresh, on the bus reload and after a
     * delete, and raised only by onLoad.
     */
    private int page = 1;
    /**
     * Total entry count reported by the last response; onLoad compares list.size() against it to
     * decide whether another page exists.
     */
    private int count;
    private int limit = 50;
    /**
     * Screen mode read by editcollect: 0 shows 编辑收藏, 1 shows 取消编辑 with every item set to
     * collecttype 1, and 2 shows the red 删除 button after a checkbox has been ticked.
     */
    private int collectType = 0;
    /**
     * Ids of the checked entries, rebuilt on every press in state 2 and read by delete.
     */
    private List<String> mids = new ArrayList<>();

    /**
     * Set by the checkbox handler's scan; ends true when at least one item is still checked.
     */
    private boolean check = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_collect, container, false);
        // The Unbinder is kept so onDestroyView can release these bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloads from page 1 whenever an Event with action 31 arrives. Because
        // setRefreshing(true) runs after getList, getList's own check still sees no spinner, so
        // the loading overlay also appears.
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
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept in manage because RcSwipeRefreshHelper is given it below.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        // The adapter holds this same list instance, so every later clear or addAll must be
        // followed by a notify call before it shows.
        recyclerView.setAdapter(adapter = new ShipApplyAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 20-pixel gap below every item and none on the other sides.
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
                // Requests another page only while fewer entries are loaded than count. With count
                // 120, pages 1 and 2 give 100 entries, so page 3 is fetched; at 120 the
                // no-more-data toast is shown instead.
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
                        // A clicked item that now reports isCheckbox true switches the button to
                        // the red delete action and sets collectType to 2.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Otherwise every item is scanned; check becomes true at the first
                            // checked one and stays false only if none are checked or the list is
                            // empty.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // With nothing checked the screen drops back to plain editing mode
                            // (1); if other items are still checked, collectType keeps its value.
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any other click target opens WebViewAct for the item, passing its link
                        // and its id, cid, uid, tel and collect values as extras.
                        startActivity(new Intent(getContext(), WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid",list.get(pos).getId())
                                .putExtra("cid",list.get(pos).getCid())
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

    private void editcollect() {
        if (collectType == 0) {
            // State 0 to 1: every item gets collecttype 1. The label and colour are set inside the
            // loop, so with an empty list only collectType changes.
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            // State 1 to 0: every item leaves editing mode and the button shows 编辑收藏 again.
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();

        } else if (collectType == 2) {
            // State 2: the checked ids are collected. With none checked only a toast appears;
            // otherwise the dialog's 确定 button calls delete.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("是否删除该收藏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
        // Sends the first item's cid for the whole batch and the ids as one comma-separated
        // string: mids.toString() gives "[7, 9]" and substring(1, length - 1) strips the brackets
        // to "7, 9". The list is non-empty here because this call follows a non-empty mids.
        addSub().add(ApiFactory.create()
                .deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim()
                        .substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // On success the list is emptied and page 1 fetched again, so the removed
                        // entries disappear.
                        page = 1;
                        list.clear();
                        getList();

                    }
                }));
    }

    private void getList() {
        // Shows the loading overlay only when the swipe spinner is not already showing.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .applyList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ApplyBean>(this) {
                    @Override
                    public void next(ApplyBean applyBean) {
                        // When helper reports status 0, the fetched page replaces the list and the
                        // spinner stops; in any other status it is appended, which is how
                        // load-more extends the list.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = applyBean.getCount();
                        list.addAll(applyBean.getList());
                        // An empty result shows the no-data layout and hides the edit button.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every successful load, including a later page, resets collectType to
                            // 0 and unchecks every item, so a selection in progress is dropped.
                            for (int i = 0; i < list.size(); i++) {
                                collectType = 0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }


}
