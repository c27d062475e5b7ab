/*
 * Lists the current user's ship-fittings sale posts page by page and lets each post be refreshed,
 * edited, deleted or opened. onViewCreated subscribes to the shared event bus, reads a stored
 * refresh_status flag and calls initEvent, which builds the adapter over the list field, loads
 * page 1 and attaches a swipe helper for pull-to-refresh and load-more. getList is the only place
 * the list fills: a first-page result replaces the contents, later pages append, and the server's
 * count decides whether more pages exist. The per-item actions and the refresh-all button each
 * send one request through ApiFactory and handle only the success callback here.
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
import cn.jalsavan.haimaotong.adapter.FittingsSaleAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FittingsSalebean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipGoodDealAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipFittingsSaleManageFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Page size sent with every list request; onLoad compares the list against count rather than
     * this value to detect the end.
     */
    private int limit = 10;
    /**
     * Page numbers start at 1; reset to 1 before any full reload and increased by one for each
     * load-more.
     */
    private int page = 1;
    Unbinder unbinder;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Backing list shared with the adapter by reference, so changes made here followed by a notify
     * call are what the RecyclerView shows.
     */
    private ArrayList<FittingsSalebean.ListBean> list;
    private RcSwipeRefreshHelper helper;
    private FittingsSaleAdapter adapter;
    private LinearLayoutManager manage;
    /**
     * Total number of posts reported with the last page; onLoad keeps paging while the list holds
     * fewer.
     */
    private int count;
    /**
     * Read once from shared preferences with an empty-string default; only the value "0" makes a
     * non-empty list show the refresh-all button.
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_fittings_sale, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An event with action 22 triggers a full reload from page 1; the spinner is turned on
        // first so getList skips its own loading indicator.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 22) {
                        refresh.setRefreshing(true);
                        page=1;
                        getList();
                    }
                }
            }
        }));
        refresh_status= (String) SPUtils.get(getContext(),"refresh_status","");
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new FittingsSaleAdapter(list));
        // Adds 20 pixels below every item and nothing on the other sides, spacing the rows
        // vertically.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 20);
            }
        });
        // getList runs before helper exists, yet its callback reads helper; this works because
        // results are delivered on the main thread after initEvent has returned and assigned
        // helper.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example with count 25 and limit 10: after pages 1 and 2 the list holds 20, so
                // page 3 is requested; once it holds 25 the next load-more only shows a toast.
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
                // The adapter reports the clicked child view, so its id picks the action; a click
                // anywhere else on the row falls to default and opens the post's link in
                // WebViewAct with its ids, phone and collect flag.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // Opens the publish screen with the whole item for editing and type "0".
                        startActivity(new Intent(getContext(),PublishShipGoodDealAct.class).putExtra("info",list.get(pos)).putExtra("type","0"));
                        break;
                    case R.id.tv_delete:
                        // Deletion happens only after the user confirms; the negative button just
                        // dismisses the dialog.
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("您确认删除该信息？")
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
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink()).putExtra("mid", list.get(pos).getId()).putExtra("cid", list.get(pos).getCid()).putExtra("uid", list.get(pos).getUid()).putExtra("tel", list.get(pos).getTel()).putExtra("collect", list.get(pos).getCollect()));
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
        // Identifies the request by the first item's cid and an empty last argument, unlike
        // refreshOne, which passes the item's own id.
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(),list.get(0).getCid(),"").observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                showToast("刷新成功");
            }
        }));
    }

    private void refreshOne(int pos) {
        setLoading(true);
        // Only a success toast follows; the list is not reloaded after the refresh.
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(),list.get(pos).getCid(),list.get(pos).getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                showToast("刷新成功");
            }
        }));
    }

    private void delete(final int pos) {
        setLoading(true);
        // The item is removed from the list only in the success callback, so a failed delete
        // leaves the list unchanged.
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                list.remove(pos);
                // Emptying the list swaps in the no-data view and hides the refresh-all button;
                // otherwise the button follows refresh_status as in getList.
                if (list.size()==0){
                    llNoDate.setVisibility(View.VISIBLE);
                    tvRefresh.setVisibility(View.GONE);
                }else{
                    if (refresh_status.equals("0")){
                        llNoDate.setVisibility(View.GONE);
                        tvRefresh.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void getList() {
        // Shows the fragment's own loading indicator only when the swipe spinner is not already
        // running, so a pull-to-refresh never shows two indicators.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().fittingsSaleManage(UserManager.getToken(), limit, page).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<FittingsSalebean>(this) {
            @Override
            public void next(FittingsSalebean fittingsSalebean) {
                // Status 0 from the helper clears the list and stops the spinner before the page
                // is added; any other status appends the page to what is already loaded.
                if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                    list.clear();
                    refresh.setRefreshing(false);
                }
                // count is overwritten on every page, so onLoad always compares against the latest
                // total.
                count = fittingsSalebean.getCount();
                list.addAll(fittingsSalebean.getList());
                if (list.size()==0){
                    llNoDate.setVisibility(View.VISIBLE);
                    tvRefresh.setVisibility(View.GONE);
                }else{
                    llNoDate.setVisibility(View.GONE);
                    if (refresh_status.equals("0")){
                        tvRefresh.setVisibility(View.VISIBLE);
                    }
                }
                // This is the adapter created in initEvent, so it redraws the rows from list.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings when the view is torn down, since the fragment itself can
        // outlive its view.
        unbinder.unbind();
    }
}
