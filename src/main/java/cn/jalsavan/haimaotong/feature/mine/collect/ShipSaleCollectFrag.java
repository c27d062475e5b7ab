/*
 * Shows the signed-in user's collected ship-sale listings in a paged, pull-to-refresh list and
 * lets the user delete entries. getList fetches one page with the user token and appends it to the
 * list the adapter draws. RcSwipeRefreshHelper triggers refresh (page 1) and load-more (next
 * page), and an RxBus Event with action 31 also forces a reload. The tv_collect button moves
 * between collectType 0 (browsing), 1 (editing) and 2 (something ticked). In state 2 a tap
 * collects the ticked ids into mids, confirms with a dialog and calls delete, which reloads from
 * page 1 once the server accepts.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import cn.jalsavan.haimaotong.adapter.ShipSaleMAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipsaleBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipSaleCollectFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * 1-based page index for shipSaleList; set back to 1 on refresh, on the bus reload and after a
     * delete.
     */
    private int page = 1;
    /**
     * Page size: with a server count of 25, successive loads hold 10, 20, then 25 items.
     */
    private int limit = 10;
    private ShipSaleMAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * Total reported by the latest response; onLoad compares list size against it.
     */
    private int count;
    /**
     * Backing list handed to the adapter by reference; changes show after notifyDataSetChanged.
     */
    private ArrayList<ShipsaleBean.ListBean> list;
    /**
     * 0 = browsing, 1 = edit mode with nothing ticked, 2 = at least one item ticked; selects the
     * action of a tap on tv_collect.
     */
    private int collectType = 0;
    /**
     * Ids of ticked items, rebuilt on each delete tap and read by delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Set by the checkbox handler's scan: true when some item is still ticked.
     */
    private boolean check = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_collect, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
        // An Event with action 31 on the bus reloads from page 1 and shows the swipe spinner.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == 31) {
                    page = 1;
                    getList();
                    refresh.setRefreshing(true);
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // manage is kept because RcSwipeRefreshHelper needs the same layout manager.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipSaleMAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20-pixel gap under every row and none elsewhere.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The response arrives through the main looper, so helper, created just below, is set by
        // the time next reads its status.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Another page is fetched only while the list is short of the server total: with
                // count 25 and 20 loaded, page 3 is requested; with count 20, the toast shows.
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
                // The row's checkbox view changes the edit state; any other tapped view opens the
                // item.
                switch (view.getId()) {
                    case R.id.checkbox:
                        // A tapped item that is now ticked switches the button to the red delete
                        // state (2).
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // An item was unticked: look for any other ticked item, stopping at
                            // the first match.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // If nothing is ticked, return to edit mode (1): the button turns blue
                            // and every item is marked for editing.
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
                        // Opens the listing in WebViewAct, passing the tapped item's link, ids,
                        // phone and collect value as extras.
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink()).putExtra("mid", list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid()).putExtra("uid", list.get(pos).getUid()).putExtra("tel", list.get(pos).getTel()).putExtra("collect", list.get(pos).getCollect()));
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
        // Browsing: switch to edit mode by giving every item collecttype 1 and relabeling the
        // button; one redraw follows the loop.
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
            // Delete state: collect the ticked ids; with none a toast asks for a selection,
            // otherwise the dialog must be confirmed first.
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
                        // Only the positive button sends the request; cancel just closes the
                        // dialog and leaves the ticks.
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
        // The first loaded item's cid is sent for the whole batch, and mids becomes a comma list
        // by trimming List.toString's brackets: ids 7 and 9 give "[7, 9]" and then "7, 9".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length() - 1)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                showToast("删除成功");
                page = 1;
                // The list is cleared here since a load outside the refresh status would otherwise
                // append to the old rows.
                list.clear();
                getList();
            }
        }));
    }

    private void getList() {
        // The fragment's loading indicator is requested only when the swipe spinner is not already
        // visible.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().shipSaleList(UserManager.getToken(), limit, page).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<ShipsaleBean>(this) {
            @Override
            public void next(ShipsaleBean shipsaleBean) {
                // On refresh the old rows are dropped and the spinner stopped before the page is
                // added; on load-more the page is appended.
                if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                    list.clear();
                    refresh.setRefreshing(false);
                }
                count = shipsaleBean.getCount();
                list.addAll(shipsaleBean.getList());
                // No items shows the ll_no_date placeholder and hides the edit button.
                if (list.size() == 0) {
                    llNoDate.setVisibility(View.VISIBLE);
                    tvCollect.setVisibility(View.GONE);
                } else {
                    // Any loaded page ends edit mode: collectType returns to 0 and every item is
                    // unticked.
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
        // Clears the view fields bound in onCreateView, so nothing may use them afterwards.
        unbinder.unbind();
    }
}
