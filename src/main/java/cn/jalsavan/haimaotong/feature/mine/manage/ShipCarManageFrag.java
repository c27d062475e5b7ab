/*
 * Fragment showing the user's paged list of vehicle transport entries, with per-row refresh, edit,
 * delete and detail actions plus a bulk refresh button. onCreateView inflates and binds the
 * layout, then onViewCreated calls initEvent, which wires the list, requests page 1 and installs a
 * swipe helper that reloads or pages through getList. getList, delete and the bus listener all
 * change the single list backing the adapter and then notify it. refresh_status from SPUtils
 * controls whether the bulk refresh button appears once entries exist.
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
import cn.jalsavan.haimaotong.beans.CartageCarBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishHuopanCheyunAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipCarManageFrag extends BaseFragment {
    /**
     * Only "0" turns tvRefresh visible when the list has items; other values, including the ""
     * default, leave it as it was.
     */
    private String refresh_status;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Held so onDestroyView can release the view bindings made in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Shared with CartageCarAdapter; the fragment mutates it and then calls notifyDataSetChanged.
     */
    private ArrayList<CartageCarBean.ListBean> list;
    private int page = 1;
    private int limit = 10;
    /**
     * Total entries from the last response, compared with list.size() to decide whether a further
     * page is requested.
     */
    private int count;
    private CartageCarAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_ship_car_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
        // Assigned after initEvent's first request is sent; the response is posted to the main
        // thread afterwards, so it reads the loaded value.
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");
        // An Event with action 27 from elsewhere reloads the list from page 1, showing the swipe
        // spinner rather than the loading dialog.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == 27) {
                    refresh.setRefreshing(true);
                    page = 1;
                    getList();
                }
            }
        }));
    }

    //初始化
    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CartageCarAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 20 pixels under every row.
                outRect.set(0, 0, 0, 20);
            }
        });
        // helper is still null here; next() uses it only once the main-thread-posted response
        // arrives, after helper has been assigned below.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 15, limit 10, one page loaded gives 10 items, so page 2 is
                // fetched; with 15 items shown further scrolls only show the toast.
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
                // Row children are told apart by view id; taps elsewhere in the row reach default
                // and open the detail page.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The edit screen gets the item as "info" plus "type" "1".
                        startActivity(new Intent(getContext(), PublishHuopanCheyunAct.class).putExtra("info", (Serializable) list.get(pos)).putExtra("type", "1"));
                        break;
                    case R.id.tv_delete:
                        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您确认删除该信息？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delete(pos);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                    default:
                        // Detail page receives link, id as "mid", cid, uid, tel and collect from
                        // the tapped item.
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId()).putExtra("cid", list.get(pos).getCid())
                                .putExtra("uid", list.get(pos).getUid()).putExtra("tel", list.get(pos).getTel())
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


    //全部刷新
    private void refreshAll() {
        // Uses the first item's cid for one request covering all entries, so the list must hold at
        // least one entry; tvRefresh is hidden whenever it empties. Success only shows a toast.
        setLoading(true);
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    //单个刷新
    private void refreshOne(final int pos) {
        setLoading(true);
        // Refreshes one entry by cid and id without reloading the list.
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));

    }

    //删除
    private void delete(final int pos) {
        setLoading(true);
        // On success the tapped row is dropped locally and the no-data and refresh-button views
        // are recomputed.
        final CartageCarBean.ListBean item = list.get(pos);
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), item.getCid(), item.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(item);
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


    //获取车运列表
    private void getList() {
        // The loading dialog is skipped while the swipe spinner is already showing, so one reload
        // never shows both.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requestPage = page;
        addSub().add(ApiFactory.create().cartageCarManage(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CartageCarBean>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requestPage && requestPage > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(CartageCarBean cartageCarBean) {
                        // Status 0 from the helper means this page replaces the list and the
                        // spinner stops; otherwise the page is appended to what is loaded.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        // count follows the latest response, so onLoad always compares against the
                        // newest total.
                        count = cartageCarBean.getCount();
                        list.addAll(cartageCarBean.getList());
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
                }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; views bound here must not be touched after this point.
        unbinder.unbind();
    }
}
