/*
 * Shows the user's collected ship deal entries as a paged list that can be refreshed, loaded
 * further, opened in a web view, or edited and deleted in bulk. Every load goes through getList,
 * which either replaces the list (pull-to-refresh) or appends a page, and always resets the edit
 * state afterwards. The int collectType holds the edit state shared by the item click listener and
 * editcollect: 0 is browsing, 1 is edit mode with nothing checked, and 2 means at least one entry
 * is checked so the bottom button deletes. A bus event with action 31 and a successful delete both
 * reload from page 1.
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
import cn.jalsavan.haimaotong.adapter.ShipDealMAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipBuyBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipDealCollectFrag extends BaseFragment {
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    Unbinder unbinder;

    /**
     * Page numbers start at 1. onLoad increments the page, while refresh, the bus event and delete
     * reset it to 1.
     */
    private int page = 1;
    private int limit = 50;
    private RcSwipeRefreshHelper helper;
    private List<ShipBuyBean.ListBean> list;
    private ShipDealMAdapter adapter;
    private LinearLayoutManager manage;
    /**
     * This is the total number of entries reported by the server, not the number loaded. onLoad
     * compares it with list.size() to decide whether another page exists.
     */
    private int count;
    /**
     * The edit state is 0, 1 or 2 as described above. It is pushed into every item through
     * setCollecttype so the adapter can render each row for that state.
     */
    private int collectType = 0;
    /**
     * These are the ids of the checked entries. The list is rebuilt from scratch on each delete
     * attempt and sent joined by delete.
     */
    private List<String> mids = new ArrayList<>();
    private boolean check = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_collect,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();

        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only Event objects carrying action 31 trigger a reload. Any other bus traffic is
                // ignored.
                if (o instanceof Event) {
                    int action = ((Event) o).action;
                    if (action == 31) {
                        page = 1;
                        getList();
                        // The spinner is turned on after getList is called, so getList's own check
                        // still shows the loading indicator for this reload.
                        refresh.setRefreshing(true);
                    }
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The same layout manager instance is kept in manage because RcSwipeRefreshHelper needs it
        // to detect scrolling to the end.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipDealMAdapter(list,"collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // This gives every row 20 pixels of space below it and no other offsets.
                outRect.set(0,0,0,20);
            }
        });
        // This first load starts before the helper is built. Its result is delivered on the main
        // thread, after initEvent has returned, and getList's callback reads helper.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Paging stops once everything the server counted is loaded. For example, with
                // count 120 and limit 50, pages 1–3 give 50, 100, then 120 entries, and the next
                // pull only shows the toast.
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
                switch (view.getId()){
                    case R.id.checkbox:
                        // A newly checked box always switches to delete mode (state 2), whatever
                        // else is checked.
                        if (list.get(pos).isCheckbox() == true) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        }else {
                            // On uncheck, this scans for any entry still checked. The loop breaks
                            // on the first hit, so check ends true if any entry is checked and
                            // false only if none are.
                            for (int i = 0; i <list.size();i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                }else {
                                    check = false;
                                }
                            }
                            // Only when nothing is left checked does it fall back to plain edit
                            // mode (state 1). Otherwise the state stays 2 and the button keeps
                            // offering delete.
                            if (check == false) {
                                collectType = 1;
                                for (int i = 0; i <list.size();i++) {
                                    list.get(i).setCollecttype(collectType);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any click other than the checkbox opens the entry in WebViewAct, passing
                        // its link and identifying fields as extras.
                        startActivity(new Intent(getContext(), WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("cid",list.get(pos).getCid())
                                .putExtra("uid",list.get(pos).getUid())
                                .putExtra("tel",list.get(pos).getTel())
                                .putExtra("collect", list.get(pos).getCollect()));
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
        // Pressing the button enters edit mode from browsing. In edit mode it leaves edit mode
        // again. In delete mode it starts deletion.
        if (collectType == 0) {
            collectType = 1;
            for (int i = 0; i <list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        }else if (collectType == 1) { // 取消编辑
            collectType = 0;
            for (int i = 0; i <list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        }else if (collectType == 2) { //删除编辑收藏
            // The ids are rebuilt from the current checked items on every press, so entries
            // unchecked since the last attempt are not sent.
            mids.clear();
            for (int i = 0; i <list.size();i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // Clicking delete with nothing checked only shows a toast, without a dialog or
            // request.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            }else {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?")
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The request is sent only after the user confirms. Cancelling
                                // just closes the dialog and leaves the checked state as it was.
                                delete();
                            }
                        })
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    private void delete() {
        setLoading(true);
        // The category id is taken from the first loaded entry. The list cannot be empty here
        // because mids is non-empty. The ids are joined by stripping the brackets from
        // List.toString(): ids "7" and "9" give "[7, 9]", which becomes "7, 9".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(),list.get(0).getCid(),mids.toString().trim().substring(1,mids.toString().length()-1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        page = 1;
                        // The list is cleared here because next() in getList only clears it when
                        // the helper's status is REFRESH. Without this, page 1 would be appended
                        // after the old entries.
                        list.clear();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The fragment's own loading indicator is skipped while the swipe spinner is already
        // showing, so only one indicator appears.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().shipBuyList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipBuyBean>(this) {
                    @Override
                    public void next(ShipBuyBean shipBuyBean) {
                        // status 0: pull-to-refresh, replace the list
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // count is overwritten on each response, so a total that changes on the
                        // server is picked up on the next page load.
                        count = shipBuyBean.getCount();
                        list.addAll(shipBuyBean.getList());
                        // An empty result shows the no-data view and hides the edit button, so
                        // editing cannot start on an empty list.
                        if (list.size()==0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        }else {
                            // Each successful load resets every entry, including entries from
                            // earlier pages, to unchecked browsing mode. This drops the fragment
                            // out of edit or delete mode.
                            for (int i = 0; i <list.size();i++) {
                                collectType = 0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        // The list is changed in place and shared with the adapter, so a full
                        // data-set notification is enough to redraw.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ButterKnife view bindings made in onCreateView are released here.
        unbinder.unbind();
    }
}
