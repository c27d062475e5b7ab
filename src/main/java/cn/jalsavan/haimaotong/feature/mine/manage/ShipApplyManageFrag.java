/*
 * Shows the user's entries as a paged list fetched from the applyManage endpoint, with
 * pull-to-refresh and load-more driven by RcSwipeRefreshHelper. The fields page, count and list
 * are shared by the fetch, the helper callbacks and the item actions. The list is the same
 * instance the adapter draws from, so every change is followed by a dataset notification. Row
 * buttons refresh, edit or delete a single entry, and tapping a row opens it in a web view. A
 * separate button refreshes all entries. An Event with action 24 on RxBus reloads from page 1.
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
import cn.jalsavan.haimaotong.adapter.ShipApplyAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishCrewRecruitmentAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipApplyManageFrag extends BaseFragment {

    /**
     * Kept so onDestroyView can release the views bound in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    private LinearLayoutManager manage;
    /**
     * Backs the adapter; it is only mutated, never reassigned, after initEvent.
     */
    private ArrayList<ApplyBean.ListBean> list;
    /**
     * page starts at 1 and grows by one per load-more; limit is the page size; count is the
     * server's total and decides whether more can load.
     */
    private int page = 1, limit = 10, count;
    private ShipApplyAdapter adapter;
    private RcSwipeRefreshHelper helper;
    /**
     * When this equals "0" and the list is not empty, the refresh-all button is shown; otherwise
     * that button is left as it is.
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_apply_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the swipe spinner before fetching, so getList skips its own loading indicator;
        // page is reset so the list is replaced, not appended.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 24) {
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));
        // Read before the first fetch, whose result handler compares it.
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept because the refresh helper needs it.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipApplyAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 20-pixel gap below every item.
                outRect.set(0, 0, 0, 20);
            }
        });
        // Runs before helper is assigned. The result is delivered on the main thread, so next()
        // cannot run until this method returns and helper is set.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Loads more only while fewer items are held than the total. For example, with
                // count 23, pages 1 and 2 give 20 items, so page 3 is requested; at 23 the toast
                // shows instead.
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
                // Clicks on the row's child buttons arrive with their ids; any other id is treated
                // as a tap on the row itself.
                switch (view.getId()) {
                    case R.id.tv_refresh://刷新
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit://编辑
                        // The cast requires the list item to be Serializable; type "0" is passed
                        // along with it.
                        startActivity(new Intent(getContext(), PublishCrewRecruitmentAct.class)
                                .putExtra("info", (Serializable) list.get(pos))
                                .putExtra("type", "0"));
                        break;
                    case R.id.tv_delete://删除
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("您确认删除该信息？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // pos is the position captured at click time; the dialog
                                        // is dismissed right after the request starts.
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
                        // Passes the item's link and its fields to the web view.
                        startActivity(new Intent(getContext(), WebViewAct.class)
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
     * 全部刷新
     */
    private void refreshAll() {
        // Sends the first item's cid with an empty id, so the list must hold at least one item.
        setLoading(true);
        addSub().add(ApiFactory.
                create()
                .refreshAll(UserManager.getToken(), list.get(0).getCid(),
                        "")

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // Success only shows a toast; the list is not reloaded.
                        showToast("刷新成功");
                    }
                }));
    }


    /**
     * 单个刷新
     */
    private void refreshOne(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.
                create()
                .refreshOne(UserManager.getToken(), list.get(pos).getCid(),
                        list.get(pos).getId())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }


    /**
     * 删除
     */
    private void delete(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.
                create()
                .delete(UserManager.getToken(), list.get(pos).getCid(),
                        list.get(pos).getId())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // Removes the entry locally after the server confirms, then reloads from
                        // page 1 so later pages and count match the server again.
                        list.remove(pos);
                        // An empty list shows the no-data view and hides refresh-all. Otherwise
                        // the list is shown only when refresh_status is "0", and visibility is
                        // left as it was in any other case.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else if (refresh_status.equals("0")) {
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }));
    }


    private void getList() {
        // Shows the full loading indicator only when the swipe spinner is not already running.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requestPage = page;
        addSub().add(ApiFactory.
                create()
                .applyManage(UserManager.getToken(), limit, page)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ApplyBean>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requestPage && requestPage > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(ApplyBean applyBean) {
                        // Status 0 replaces the list and stops the spinner; any other status
                        // appends the page. For example, page 2 adds 10 items to the first 10,
                        // giving 20.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Refreshed on every response so the load-more check uses the latest
                        // total.
                        count = applyBean.getCount();
                        list.addAll(applyBean.getList());
                        if(list.size()==0){
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        // This is the same adapter that wraps list.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
