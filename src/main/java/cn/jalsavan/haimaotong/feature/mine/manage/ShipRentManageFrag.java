/*
 * Lists the signed-in user's own ship-rental posts in pages, with per-post refresh, edit, delete
 * and opening in a web view. getList fetches limit rows for the current page into the shared list
 * that backs the adapter. Pull-to-refresh, load-more and an RxBus event with action 17 reset or
 * advance page before calling it. A response in refresh state replaces the list, any other
 * response appends to it, and the response's count decides whether load-more continues. A
 * preference read at view creation controls whether the refresh-all button may appear.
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
import cn.jalsavan.haimaotong.adapter.ShipRentAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipRentBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipLeaseAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class ShipRentManageFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Bound in onCreateView and unbound in onDestroyView. The bound view fields are only valid in
     * between.
     */
    Unbinder unbinder;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * Rows shown by the adapter. The list is assigned once in initEvent and afterwards only
     * cleared, appended to or trimmed.
     */
    private ArrayList<ShipRentBean.ListBean> list;
    private ShipRentAdapter adapter;
    /**
     * 1-based page number for the next request. It is reset to 1 on refresh and incremented on
     * load-more.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Server-reported total number of posts, taken from the latest response.
     */
    private int count;
    /**
     * Only the value "0" makes the refresh-all button visible when rows exist.
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_rent_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSub().add(RxBus.get().toObservable().subscribe(o -> {
            if (o instanceof Event) {
                Event event = (Event) o;
                // Action 17 from elsewhere in the app triggers a reload of page 1. Turning the
                // spinner on first makes getList skip the full loading indicator.
                if (event.action == 17) {
                    refresh.setRefreshing(true);
                    page = 1;
                    getList();
                }
            }
        }));
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipRentAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 pixels of space under each row.
                outRect.set(0, 0, 0, 20);
            }
        });
        // Called before helper exists. The main-thread observeOn delivers the response only after
        // initEvent has finished assigning helper, which next() reads.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 15 with 10 rows loaded requests page 2. After it returns 5 more
                // rows, 15 is not < 15, so only the toast appears.
                if (list.size() < count) {
                    page += 1;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Each branch depends on which child view of the row was tapped. Unlisted ids open
                // the post's detail page.
                switch (view.getId()) {

                    case R.id.tv_refresh:
                        refreshOne(pos);

                        break;
                    case R.id.tv_edit:
                        // Opens the publish screen in edit mode with the row serialized and type
                        // "0".
                        startActivity(new Intent(getContext(), PublishShipLeaseAct.class)
                                .putExtra("info", (Serializable) list.get(pos))
                                .putExtra("type", "0"));
                        break;
                    case R.id.tv_delete:
                        // Nothing is deleted unless the positive button is pressed.
                        new AlertDialog.Builder(getContext())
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
                                }).create().show();
                        break;
                    default:
                        // The web view receives the post link plus the row's id as mid, cid, uid,
                        // tel and collect.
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

    private void refreshAll() {
        setLoading(true);
        // Refreshes all posts under the first row's cid, passing an empty id.
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    private void refreshOne(int pos) {
        setLoading(true);
        // Sends a refresh for one post only. The list itself is not refetched.
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");

                    }
                }));
    }

    private void delete(int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // Removes by the index pos, read when the response arrives.
                        list.remove(pos);
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);

                        } else {
                            // When rows remain and refresh_status is not "0", both views keep
                            // their current visibility.
                            if (refresh_status.equals("0")) {
                                llNoDate.setVisibility(View.GONE);
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void getList() {
        // A full loading indicator appears only when the swipe spinner is not already showing, or
        // when refresh is null.
        setLoading(refresh == null || !refresh.isRefreshing());
        // Sends limit and the current page. The page value at call time decides which slice is
        // returned.
        addSub().add(ApiFactory.create().shiprentManage(UserManager.getToken(),
                limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipRentBean>(this) {
                    @Override
                    public void next(ShipRentBean shipBean) {
                        // Replaces the rows and stops the spinner only when the helper reports
                        // refresh state. Any other state appends the page.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Kept for onLoad's check against list.size().
                        count = shipBean.getCount();
                        list.addAll(shipBean.getList());
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);

                        } else {
                            llNoDate.setVisibility(View.GONE);
                            // The refresh-all button is revealed only for refresh_status "0" and
                            // is otherwise left unchanged.
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views bound in onCreateView.
        unbinder.unbind();
    }
}
