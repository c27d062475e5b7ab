/*
 * Shows a paged list of entries for the "type" passed in the fragment arguments and lets the user
 * refresh, edit, delete or open each one. The fuelManage endpoint supplies ten entries per page.
 * Every response arrives on the main thread and changes the one list the adapter was built with,
 * so notifyDataSetChanged is enough to redraw. Pull-to-refresh and a bus event both reset page to
 * 1, and load-more advances page until the list holds the server's count. Views are bound in
 * onCreateView before onViewCreated wires events, and are unbound in onDestroyView.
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
import cn.jalsavan.haimaotong.adapter.FuelManageAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FuelManageBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishChuanyuanProvideAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipFuelManageFrag extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    Unbinder unbinder;
    private LinearLayoutManager manage;
    /**
     * The same instance is handed to FuelManageAdapter, so rows are only changed in place with
     * clear, addAll and remove, never by assigning a new list.
     */
    private ArrayList<FuelManageBean.ListBean> list;
    private FuelManageAdapter adapter;
    /**
     * page starts at 1 and limit is the page size. count is the total reported by the last
     * response and caps load-more.
     */
    private int page = 1, limit = 10, count;
    private RcSwipeRefreshHelper helper;
    private String type;
    /**
     * Read once in onViewCreated. The no-data view and the refresh-all button switch to the
     * rows-present layout only when this equals "0".
     */
    private String refresh_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_fuel_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reload the first page when an event with action 28 is posted on the bus
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 28) {
                        // Starting the spinner first makes getList skip its own loading indicator,
                        // because setLoading receives false while the swipe spinner is refreshing.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));
        refresh_status = (String) SPUtils.get(getContext(), "refresh_status", "");
        initEvent();
    }

    private void initEvent() {

        // getArguments() must be non-null here, so the fragment has to be created with a Bundle; a
        // missing "type" leaves type null, and it is passed on as null.
        type = getArguments().getString("type");

        list = new ArrayList<>();

        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new FuelManageAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 20-pixel gap under every row and none on the other sides.
                outRect.set(0, 0, 0, 20);
            }
        });

        // This first request fires before helper is assigned below. Its result is delivered
        // through observeOn(mainThread), so it runs after initEvent returns, by which time helper
        // is set.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // With count 25 and ten per page, the list holds 20 rows after two pages, so page
                // becomes 3 and the last five load. Once the list holds 25, further loads only
                // show a toast.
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
                // The adapter reports taps on the row and on its inner buttons through this one
                // listener. The clicked view's id picks the action, and any id not matched below
                // opens the row in the web view.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The edit screen receives the row object itself as a Serializable extra,
                        // along with the current type.
                        startActivity(new Intent(getContext(), PublishChuanyuanProvideAct.class).putExtra("info", (Serializable) list.get(pos)).putExtra("type", type));
                        break;
                    case R.id.tv_delete:
                        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您确认删除该信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion is requested only after confirmation. pos is the
                                // position the row had when it was clicked.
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
     * Sends one request for all entries of this type using the cid of the first row, so at least
     * one row must be loaded. Afterwards only a toast is shown and the list is not reloaded.
     */
    private void refreshAll() {
        setLoading(true);
        addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(),
                list.get(0).getCid(), type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    /**
     * Refreshes one entry on the server by its cid and id and leaves the local list untouched.
     */
    private void refreshOne(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(),
                list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                }));
    }

    private void delete(final int pos) {
        final FuelManageBean.ListBean item = list.get(pos);
        setLoading(true);
        addSub().add(ApiFactory.create().delete(UserManager.getToken(), item.getCid(), item.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // The row is removed locally only after the server reports success. If
                        // nothing is left, the no-data view is shown.
                        list.remove(item);
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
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
        // Shows the loading indicator only when the swipe spinner isn't already running, or when
        // refresh is still null.
        setLoading(refresh == null || !refresh.isRefreshing());
        final int requestPage = page;
        addSub().add(ApiFactory.create().fuelManage(UserManager.getToken(), limit, page, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FuelManageBean>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A page that failed to load is requested again by the next pull.
                        if (page == requestPage && requestPage > 1) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void next(FuelManageBean fuelManageBean) {
                        // When the helper's status is 0, old rows are dropped and the spinner is
                        // stopped. Any other status appends the new page to the rows already
                        // shown.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // count is overwritten on every page, so onLoad always compares against
                        // the latest total.
                        count = fuelManageBean.getCount();
                        list.addAll(fuelManageBean.getList());
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            // With rows present, the no-data view is hidden; the refresh-all
                            // button is shown only when refresh_status is "0".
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
        // Releases the ButterKnife bindings made in onCreateView, which sets the bound view fields
        // back to null.
        unbinder.unbind();
    }
}
