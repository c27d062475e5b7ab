/*
 * Shows the listings that the server returns for the user token and a given type, in a paged
 * pull-to-refresh list with per-row refresh, edit, delete and open actions and a refresh-all
 * button. onViewCreated reads the type argument and calls initEvent, which wires the RecyclerView,
 * adapter and swipe helper and loads page one. It also subscribes to RxBus so that an Event with
 * action 13 reloads from page one. getList fills the shared list and keeps count and page in step
 * for the swipe callbacks. delete removes a row only once the server confirms it.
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
import cn.jalsavan.haimaotong.adapter.YouhuapinAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishYouhuapinAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class YouhuapinManageFrag extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    Unbinder unbinder;
    /**
     * Backing list handed to the adapter, so changes to it show after a notifyDataSetChanged call;
     * it is cleared on a refresh response and appended to on load-more.
     */
    private List<OilbulkBean.ListBean> list;
    /**
     * count is the server's total for the query, page is 1-based, and limit is the page size sent
     * with each request.
     */
    private int count, page = 1, limit = 10;
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    /**
     * type comes from the fragment arguments and goes to every list and refresh-all request and to
     * the edit screen; refresh_status is read from SPUtils, and only the value "0" lets the
     * refresh-all button show.
     */
    private String type, refresh_status;
    private YouhuapinAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_youhuapin_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment needs arguments holding a "type" string; without arguments getArguments()
        // returns null and this line throws.
        type = getArguments().getString("type");
        initEvent();
        refresh_status= (String) SPUtils.get(getContext(),"refresh_status","");
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event){
                    // Setting the spinner first makes getList skip its own loading indicator, and
                    // resetting page makes the reload start from the first page.
                    if (((Event) o).action==13){
                        refresh.setRefreshing(true);
                        page=1;
                        getList();
                    }
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter=new YouhuapinAdapter(list));
        //设置recyclerview子项的间距分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20-pixel gap below every row and no other offset.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The response arrives through the main-thread scheduler, so next runs after onViewCreated
        // returns, by the time helper and refresh_status have been set below.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Load-more only asks for another page while fewer rows are held than the server
                // total: with count 25 and 20 rows loaded, page 3 is requested, and at 25 rows the
                // toast shows instead.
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
                // The adapter reports which child view was clicked, and any view that is not one
                // of the three buttons opens the row in the web view.
                switch (view.getId()){
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        startActivity(new Intent(getContext(), PublishYouhuapinAct.class).putExtra("info", (Serializable) list.get(pos)).putExtra("type",type));
                        break;
                    case R.id.tv_delete:
                        // Deleting only starts from the positive button; the negative button just
                        // closes the dialog.
                        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您确认删除该信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink()).putExtra("mid",list.get(pos).getId())
                                .putExtra("cid",list.get(pos).getCid()).putExtra("uid",list.get(pos).getUid()).putExtra("tel",list.get(pos).getTel())
                                .putExtra("collect",list.get(pos).getCollect()));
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
     * 刷新所有信息
     */
    private void refreshAll() {
        setLoading(true);
        // Uses the cid of the first row for the whole list; getList and delete hide this button
        // whenever the list is empty.
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(),list.get(0).getCid(),type).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                showToast("刷新成功");
            }
        }));
    }

    /**
     * 刷新一条信息
     */
    private void refreshOne(final int pos) {
        setLoading(true);
        // Only asks the server to refresh this row's entry; the local list and adapter are left
        // unchanged.
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(),list.get(pos).getCid(),list.get(pos).getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                showToast("刷新成功");
            }
        }));
    }

    /**
     * 删除信息
     */
    private void delete(final int pos) {
        setLoading(true);
        final OilbulkBean.ListBean item = list.get(pos);
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), item.getCid(), item.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                // The item is removed only after the server confirms the delete. It is the item at
                // pos when the request was sent, even if rows have shifted since.
                list.remove(item);
                if (list.size()==0){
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
        // The blocking loading indicator is shown only when the swipe spinner is not already
        // running, so a pull-to-refresh does not show two indicators.
        setLoading(refresh == null || !refresh.isRefreshing());
        // Remembers which page this request was for, so an error can undo the page++ done by
        // onLoad.
        final int requestPage = page;
        // The "11" argument is sent unchanged with every list request.
        addSub().add(ApiFactory.create().oilbulkManage(UserManager.getToken(), limit, page, "11", type).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<OilbulkBean>(this) {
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
                // Whether old rows are dropped depends on the helper's current status, not on
                // page, so a page-one reply clears the list only while the helper is in its
                // refresh state.
                if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                    list.clear();
                    refresh.setRefreshing(false);
                }
                count = oilbulkBean.getCount();
                list.addAll(oilbulkBean.getList());
                // An empty result shows the empty view and hides the refresh-all button. A
                // non-empty list hides the empty view. If the stored status is not "0", the
                // refresh-all button keeps its current visibility.
                if (list.size()==0){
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
        // Releases the view bindings made in onCreateView; the bound views must not be used after
        // this point.
        unbinder.unbind();
    }
}
