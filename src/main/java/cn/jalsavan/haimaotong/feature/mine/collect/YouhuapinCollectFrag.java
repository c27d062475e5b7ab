/*
 * Lists collected oil-product entries of one type, taken from the "type" argument, loaded 50 per
 * page with pull-to-refresh and load-more. It also lets the user select entries and delete them in
 * one request. collectType drives the bottom button tvCollect as a small state machine: 0 is
 * normal, 1 marks every item with collecttype 1 for editing, and 2 means at least one item is
 * checked, so a click asks to delete. The state changes through button clicks and checkbox clicks.
 * getList resets every item and collectType to 0 after each load. An RxBus Event with action 31
 * reloads from page 1.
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
import cn.jalsavan.haimaotong.adapter.YouhuapinAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class YouhuapinCollectFrag extends BaseFragment {

    private YouhuapinAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    Unbinder unbinder;


    private RcSwipeRefreshHelper helper;
    /**
     * Page size sent with every list request.
     */
    private int limit = 50;
    /**
     * 1-based page index; refresh, the action-31 event and delete all reset it to 1.
     */
    private int page = 1;

    private List<OilbulkBean.ListBean> list;
    private LinearLayoutManager manage;
    /**
     * Total number of entries reported by the last response; onLoad compares it with list.size().
     */
    private int count;
    /**
     * 0 normal, 1 editing, 2 at least one item checked; see editcollect for the transitions.
     */
    private int collectType = 0;
    /**
     * Ids of the checked items, rebuilt on each delete click and joined into one request parameter
     * in delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Scratch flag for the checkbox handler: true if any item is still checked.
     */
    private boolean check = false;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_youhuapin_collect, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // The activity always sets "type" to "0" or "1" before adding this fragment.
        type = bundle.getString("type");
        initEvent();

        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    Event event = (Event) o;
                    // getList runs before setRefreshing(true), so getList does not see this
                    // spinner and also shows its own loading indicator.
                    if (event.action == 31) {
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
        // The layout manager is kept in manage because RcSwipeRefreshHelper needs it.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new YouhuapinAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 20-pixel gap below every item.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first request starts before helper is assigned; its response is delivered later on
        // the main thread via observeOn, after this method has finished, so helper is set when
        // next() reads its status.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Loads more only while fewer items are held than the server total. For example,
                // count 120 with 100 loaded moves to page 3, while 120 loaded only shows a toast.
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
            public void onItemClick(View view, int i) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // The item has just been checked, so the button switches to delete mode,
                        // state 2.
                        if (list.get(i).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // leave delete mode only when no item is checked any more
                            for (int j = 0; j < list.size(); j++) {
                                // Stops at the first checked item with check true; check stays
                                // false only if none is checked, or if the list is empty.
                                if (list.get(j).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }

                            // Nothing is checked any more, so the screen falls back to editing,
                            // state 1, and every item is marked again.
                            if (!check) {
                                collectType = 1;
                                for (int j = 0; j < list.size(); j++) {
                                    list.get(j).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any other clicked view in the row opens the entry in WebViewAct with its
                        // link and ids.
                        startActivity(new Intent(getContext(), WebViewAct.class)
                                .putExtra("url", list.get(i).getLink())
                                .putExtra("mid", list.get(i).getId())
                                .putExtra("cid", list.get(i).getCid())
                                .putExtra("uid", list.get(i).getUid())
                                .putExtra("tel", list.get(i).getTel())
                                .putExtra("collect", list.get(i).getCollect()));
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

    //编辑
    private void editcollect() {
        // A click toggles between 0 and 1; in state 2 it deletes instead.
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
            // The ids are rebuilt from the current checkbox state, so ids from an earlier,
            // cancelled attempt are not sent again.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // Deleting nothing only shows a toast and makes no request.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        }
    }

    //删除
    private void delete() {
        setLoading(true);
        // The cid of the first item is sent for all ids. The id string is the list's toString with
        // its brackets cut off: ids "7" and "9" give "[7, 9]", which becomes "7, 9".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // On success the list is cleared and reloaded from page 1, which also
                        // returns the screen to state 0.
                        page = 1;
                        list.clear();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The loading indicator is shown only when the swipe spinner is not already running.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().oilbulkList(UserManager.getToken(), limit, page, "11", type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OilbulkBean>(YouhuapinCollectFrag.this) {
                    @Override
                    public void next(OilbulkBean oilbulkBean) {
                        // Status 0 means a refresh, so the old items are replaced; any other
                        // status appends the new page.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {//刷新
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = oilbulkBean.getCount();
                        list.addAll(oilbulkBean.getList());

                        // With no entries the no-data view is shown and the edit button hidden,
                        // because there is nothing to edit.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every load, including load-more, resets every held item to unchecked
                            // state 0, so fetching another page leaves edit mode.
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
        // Releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
    }
}
