/*
 * Shows the user's collected vehicle entries in a paged, pull-to-refresh list and lets the user
 * select and delete them. Pages come from cartageCarList and are merged into one list that the
 * adapter shares by reference. The helper's refresh and load callbacks and an RxBus Event with
 * action 31 all restart or extend that load through getList. The bottom button and the row
 * checkboxes move an edit state kept in collectType. In the delete state the checked ids are
 * gathered into mids, the user confirms, and deleteCollection is called, after which page one is
 * reloaded.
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
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CartageCarBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.manage.CartageCarAdapter;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 查看车辆的收藏
 */

public class ShipCarCollectFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    Unbinder unbinder;

    /**
     * Page index sent with each request, starting at 1 and reset to 1 on every refresh, delete or
     * bus event; limit is the page size requested.
     */
    private int page = 1;
    private int limit = 50;

    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * The adapter holds this same list, so every change here needs a notify call before it shows
     * on screen.
     */
    private ArrayList<CartageCarBean.ListBean> list;
    private CartageCarAdapter adapter;
    /**
     * Total number of entries reported by the last response; onLoad compares it with the loaded
     * row count to decide whether another page exists.
     */
    private int count;
    /**
     * Edit state: 0 means not editing, 1 means editing with nothing checked, and 2 means at least
     * one row is checked and the button acts as delete. getList sets it back to 0 whenever rows
     * are loaded.
     */
    private int collectType = 0;
    /**
     * Ids of the checked rows, rebuilt from scratch each time the button is pressed in state 2.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Scratch result of the checkbox scan in the item listener: true if any row is still checked.
     */
    private boolean check = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_collect, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();

        // Registered through addSub along with the fragment's requests; any object that is not an
        // Event, or an Event with another action, is ignored.
        addSub().add(RxBus.get().toObservable()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event) {
                            if (((Event) o).action == 31) {
                                // getList runs before setRefreshing(true), so its loading check
                                // still sees the indicator's earlier state.
                                page = 1;
                                getList();
                                refresh.setRefreshing(true);
                            }
                        }
                    }
                }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept in manage because RcSwipeRefreshHelper is given it as well.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CartageCarAdapter(list, "collect"));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20 pixel gap below every row and none on the other sides.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first page is requested before helper exists. The response is delivered later
        // through the main-thread scheduler, and by then helper below has been assigned for next()
        // to read.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage,
                new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getList();
                    }

                    @Override
                    public void onLoad() {
                        // A page is fetched only while fewer rows are loaded than count. With
                        // count 120 and limit 50, pages 1, 2 and 3 bring the list to 50, 100 and
                        // 120 rows, and the next pull only shows the no-more-data toast.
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
                        // A checked row means at least one row is selected, so the button switches
                        // to the red delete state.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Unchecking a row leaves the delete state only if no other row is
                            // still checked; the scan stops at the first checked row it finds.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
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
                        // Any other clicked view opens the row in WebViewAct, passing its link,
                        // id, cid, uid, tel and collect values as extras.
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url",
                                list.get(pos).getLink()).putExtra("mid", list.get(pos).getId()
                        ).putExtra("cid", list.get(pos).getCid()).putExtra("uid",
                                list.get(pos).getUid()).putExtra("tel", list.get(pos).getTel()
                        ).putExtra("collect", list.get(pos).getCollect()));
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
     * Advances the edit state on each button press. State 0 goes to 1 and puts every row in edit
     * mode, 1 goes back to 0, and 2 collects the checked ids and asks for confirmation before
     * deleting.
     */
    private void editcollect() {
        if (collectType == 0) {
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            // Cleared first so ids from an earlier, cancelled delete are not sent again.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // Pressing delete with nothing checked only shows a toast and leaves the state at 2.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // delete() runs only after confirmation; cancelling keeps the
                                // current selection and state.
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

    /**
     * Sends the checked ids together with the cid of the first row; mids is non-empty here, so the
     * list has at least one row. For mids 12 and 34 the list prints as "[12, 34]" and the value
     * sent is "12, 34", keeping the comma-space separators.
     */
    private void delete() {
        setLoading(true);
        // ids are sent as the list's string form without the surrounding brackets
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid()
                , mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // On success the list is emptied and page one reloaded, so deleted rows
                        // disappear and getList resets the edit state.
                        page = 1;
                        list.clear();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The loading overlay shows only when the swipe indicator is not already spinning, so a
        // pull-to-refresh does not show two indicators.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().cartageCarList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CartageCarBean>(this) {
                    @Override
                    public void next(CartageCarBean cartageCarBean) {
                        // When the helper reports status 0, the rows from this response replace
                        // the list instead of being appended, and the refresh spinner stops.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = cartageCarBean.getCount();
                        list.addAll(cartageCarBean.getList());
                        // An empty result shows the no-data view and hides the edit button.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every load clears all checkboxes and leaves edit mode, including on
                            // rows kept from earlier pages.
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
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
