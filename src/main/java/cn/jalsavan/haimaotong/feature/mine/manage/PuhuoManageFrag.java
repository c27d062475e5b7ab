/*
 * Shows one tab of the user's general-goods posts in a paged, pull-to-refresh list, with per-item
 * refresh, edit, delete and open actions. The tab is sell or buy, chosen by the type argument.
 * onCreateView binds the views; onViewCreated then reads type and refresh_status, runs initEvent
 * to wire the adapter, paging helper and click handlers and send the first getList, and subscribes
 * to the bus. All requests carry the user token and are handled on the main thread, with list as
 * the one store shared by the adapter and every callback, and page and count driving paging. Both
 * tab instances listen for action 14, and each reloads its own type.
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
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishBigGoodAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 普货交易管理
 */

public class PuhuoManageFrag extends BaseFragment {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Backing list given to PuhuoAdapter; it is changed in place, so notifyDataSetChanged is
     * enough to redraw.
     */
    private ArrayList<OilbulkBean.ListBean> list;
    private PuhuoAdapter adapter;

    private int limit = 10;
    private int page = 1;
    /**
     * The server's total for this type; onLoad fetches another page while list.size() is below it.
     */
    private int count;
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    /**
     * Tab type "0" or "1" from the arguments, sent with getList and refreshAll and passed on to
     * the edit screen.
     */
    private String type;
    /**
     * Only the stored value "0" lets the refresh-all button appear while items exist.
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PuhuoManageAct always sets a Bundle with type before adding the fragment; with no
        // arguments, getArguments() returns null and this line throws.
        type = getArguments().getString("type");
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");

        initEvent();

        // Action 14 reloads from page 1 with the swipe spinner already on, so getList skips the
        // blocking loader; both tab fragments react to the same event.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event) {
                            Event event = (Event) o;
                            if (event.action == 14) {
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
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new PuhuoAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20px gap below each item.
                outRect.set(0, 0, 0, 20);
            }
        });
        // Sent before helper is assigned; next() runs later on the main thread through observeOn,
        // after initEvent has returned and helper exists.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: with count 12 and limit 10, page 1 leaves 10 < 12, so the next pull-up
                // loads page 2 for 12 items, and the one after that only shows the toast.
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
            public void onItemClick(View view, final  int pos) {
                // Button ids route to their actions; any other view counts as a tap on the row and
                // opens it.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The editor receives the entry together with this tab's type.
                        startActivity(new Intent(getContext(), PublishBigGoodAct.class)
                                .putExtra("info", (Serializable) list.get(pos))
                                .putExtra("type", type)
                        );
                        break;
                    case R.id.tv_delete:
                        // Deletion runs only after confirmation, using the position captured when
                        // the row was tapped.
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
                                })
                                .create()
                                .show();
                        break;
                    default:
                        startActivity(new Intent(getContext(), WebViewAct.class)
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
     * Refresh-all uses the first item's cid and this tab's type. list.get(0) needs a non-empty
     * list, and getList and delete hide tvRefresh once the list is empty.
     */
    private void refreshAll() {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshAll(UserManager.getToken(), list.get(0).getCid(), type)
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
     * Refreshes a single post by cid and id; only a toast follows, and the list is not reloaded.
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
     * The local row is removed only in next(), after the server reply, at the captured position;
     * the empty view and refresh-all button then follow the same rules as in getList.
     */
    private void delete(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(pos);
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else if (refresh_status.equals("0")){
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Server pages have shifted, so reload from page 1 as action 14 does.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                })
        );
    }

    private void getList() {
        // The blocking loader appears only when the swipe spinner is not already running.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requestPage = page;
        // Requests limit items of the current page for this tab's type, together with the fixed
        // argument "27".
        addSub().add(ApiFactory.create().oilbulkManage(UserManager.getToken(), limit, page, "27", type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OilbulkBean>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requestPage && requestPage > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(OilbulkBean oilbulkBean) {
                        // status 0: pull-to-refresh, so the old data is replaced
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Outside status 0 the page is appended; count takes the server's newest
                        // total on every reply.
                        count = oilbulkBean.getCount();
                        list.addAll(oilbulkBean.getList());

                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, after which the bound view fields must not be used.
        unbinder.unbind();
    }
}
