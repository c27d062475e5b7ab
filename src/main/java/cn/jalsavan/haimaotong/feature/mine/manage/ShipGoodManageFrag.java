/*
 * Shows the user's own cargo listings in a paged, pull-to-refresh list and lets each entry be
 * refreshed, edited, deleted or opened in a web page. initEvent wires the RecyclerView, the
 * RcSwipeRefreshHelper and the item click handler. getList then fetches a page from
 * cartageGoodsManage and merges it into the shared list that the adapter displays. The fields
 * page, count and list drive paging: onRefresh resets page to 1, and onLoad advances it only while
 * fewer items are held than the server's total. An RxBus event with action 26 also reloads from
 * page 1, and each load or delete shows or hides the empty view and the bulk refresh button.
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
import cn.jalsavan.haimaotong.adapter.CartageGoodsAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CartageGoodsBean;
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

public class ShipGoodManageFrag extends BaseFragment{
    /**
     * Holds the ButterKnife binding made in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter; getList and delete change it in place and
     * then notify the adapter.
     */
    private ArrayList<CartageGoodsBean.ListBean> list;
    private CartageGoodsAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * page is the 1-based page requested next, limit is the page size sent to the server, and
     * count is the total item count from the last response, which is compared with list.size() to
     * decide whether more pages exist.
     */
    private int page = 1,limit = 10,count;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Read once in onViewCreated; only the value "0" makes the bulk refresh button visible when
     * the list is not empty.
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cartage_manage,container,false);
        // Binding happens before the view is returned, so the injected fields are set by the time
        // onViewCreated runs initEvent.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvent starts the first request before refresh_status is read; the response is
        // delivered through observeOn(mainThread), so next runs on a later main-thread pass, after
        // the assignment below.
        initEvent();
        refresh_status = (String) SPUtils.get(getContext(),"refresh_status","");
        // The subscription goes into addSub() alongside the fragment's requests; only Event
        // objects with action 26 trigger anything.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event){
                    if (((Event) o).action == 26){
                        //刷新列表
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept in manage because RcSwipeRefreshHelper is given it as well.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CartageGoodsAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20 px gap below every item.
                outRect.set(0,0,0,20);
            }
        });
        // getList runs before helper is assigned; its response reads helper.getCurrentStatus(),
        // which relies on that response arriving asynchronously after the next statement has run.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: with count 25 and limit 10, after pages 1 and 2 the list holds 20,
                // which is below 25, so page 3 is loaded. After that 25 is not below 25, so only
                // the toast appears.
                if (list.size() < count){
                    page++;
                    getList();
                }else {
                    showToast("暂无更多数据");
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // Dispatches on which child view of the row was clicked; any other id, such as the
                // row itself, opens the detail web page.
                switch (view.getId()){
                    case R.id.tv_refresh:
                        //刷新
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // Edit opens the publish screen with the whole item passed as a
                        // Serializable extra and type "0".
                        startActivity(new Intent(getContext(), PublishHuopanCheyunAct.class)
                                .putExtra("info", (Serializable) list.get(pos))
                                .putExtra("type","0"));
                        break;
                    case R.id.tv_delete:
                        //删除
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
                        // Passes the item's link, ids, phone, uid and collect flag to WebViewAct.
                        startActivity(new Intent(getContext(),WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid",list.get(pos).getId())
                                .putExtra("cid",list.get(pos).getCid())
                                .putExtra("tel",list.get(pos).getTel())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("collect",list.get(pos).getCollect()));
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

    //批量刷新
    private void refreshAll(){
        // Sends the cid of the first item with an empty third argument; on success it only shows a
        // toast and does not reload the list.
        setLoading(true);
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(),list.get(0).getCid(),"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        //刷新成功
                        showToast("刷新成功");
                    }
                }));
    }

    //刷新单条
    private void refreshOne(final int pos){
        // Identifies the entry by its cid and id; the list is left unchanged on success.
        setLoading(true);
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(),list.get(pos).getCid(),list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        //刷新成功
                        showToast("刷新成功");
                    }
                }));
    }

    //删除
    private void delete(final int pos){
        // The entry is removed locally only after the server call succeeds. The whole adapter is
        // then notified, not just the removed position.
        setLoading(true);
        final CartageGoodsBean.ListBean item = list.get(pos);
        addSub().add(ApiFactory.create().delete(UserManager.getToken(),item.getCid(),item.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(item);
                        // Applies the same empty-view and button rules as getList.
                        if (list.size() == 0){
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        }else if (refresh_status.equals("0")){
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void getList() {
        // Shows the blocking loading indicator only when the swipe spinner isn't already running,
        // so pull-to-refresh and RxBus reloads don't show both.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requestPage = page;
        addSub().add(ApiFactory.create().cartageGoodsManage(UserManager.getToken(),limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CartageGoodsBean>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requestPage && requestPage > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(CartageGoodsBean cartageGoodsBean) {
                        // Status 0 is treated as a refresh: the list is cleared before the new
                        // page is added, so page 1 replaces the contents, while any other status
                        // appends.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH){
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // count is overwritten from every response, so paging follows the server's
                        // latest total.
                        count = cartageGoodsBean.getCount();
                        list.addAll(cartageGoodsBean.getList());
                        // With an empty list the no-data view is shown and the bulk button hidden.
                        // With a non-empty list the no-data view is hidden, and the bulk button is
                        // shown only for status "0".
                        if (list.size() == 0){
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        }else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) tvRefresh.setVisibility(View.VISIBLE);
                        }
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
