/*
 * Shows the user's paged list of collected entries in a pull-to-refresh RecyclerView and lets them
 * select and delete collected entries in bulk. getList fetches a page and either replaces or
 * extends the shared list. The refresh helper, the RxBus event handler and a successful delete all
 * reset page to 1 and call getList again. The bottom button and the item checkboxes move
 * collectType through 0 (browsing), 1 (editing) and 2 (at least one item checked), and the delete
 * request is sent with the ids gathered in mids.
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
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.manage.PuhuoAdapter;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PuhuoCollectFrag extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * 1-based page index sent to the server; onRefresh, the RxBus event handler and a successful
     * delete reset it to 1, and onLoad increments it.
     */
    private int page = 1;
    private int limit = 50;
    /**
     * Total number of entries the server reports, used by onLoad to decide whether another page
     * exists.
     */
    private int count;
    private LinearLayoutManager manage;
    private ArrayList<OilbulkBean.ListBean> list;

    private RcSwipeRefreshHelper helper;
    private PuhuoAdapter adapter;
    /**
     * Button mode: 0 shows "编辑收藏", 1 shows "取消编辑", 2 shows "删除" in red; editcollect acts on the
     * current value.
     */
    private int collectType = 0;
    /**
     * Ids of the checked items, rebuilt from the list each time the button is pressed in mode 2
     * and then read by delete.
     */
    private List<String> mids = new ArrayList<>();
    private boolean check = false;
    private String type;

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

        // Assumes the fragment was created with arguments holding "type"; without them
        // getArguments() is null and this throws.
        type = getArguments().getString("type");
        initEvent();
        // Reloads from page 1 when an Event with action 31 is posted on the bus, showing the
        // refresh spinner so getList skips its own loading indicator.
        addSub().add(RxBus.get().toObservable().subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event) {
                            if (((Event) o).action == 31) {
                                page = 1;
                                getList();
                                refresh.setRefreshing(true);
                            }
                        }
                    }
                }));

    }

    private void initEvent() {
        //设置列表布局
        list = new ArrayList<>();
        // The layout manager is kept in manage because RcSwipeRefreshHelper also needs it.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new PuhuoAdapter(list, "collect"));
        //设置分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20 px gap below every item.
                outRect.set(0, 0, 0, 20);
            }
        });
        //请求数据
        getList();
        //刷新事件
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 120 with 50 items loaded requests page 2; once 120 are loaded, a
                // toast is shown instead.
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
                switch (view.getId()) {
                    case R.id.checkbox:
                        // The adapter is expected to have toggled the item's checkbox flag before
                        // this callback, so the flag read here is the new state.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;       //选中时将状态为改为2, 删除按钮
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // When an item is unchecked, the loop looks for any other checked
                            // item; check ends true if one is found and false if none are,
                            // including when the list is empty.
                            for (int i = 0; i < list.size(); i++) {        //遍历list的每一个item是否有被选中的，值：true或false
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                }
                                check = false;
                            }
                            // With nothing left checked, the button falls back from delete to edit
                            // mode, but the list still shows checkboxes.
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1); //list中item的collecttype值为1
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any other click opens the entry in WebViewAct, passing its link, ids,
                        // phone and collect flag as extras.
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("tel", list.get(pos).getTel())
                                .putExtra("cid", list.get(pos).getCid())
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
        // Pressing the button in mode 0 turns on editing for every item and in mode 1 turns it
        // off; in mode 2 it collects the checked ids and asks for confirmation before deleting.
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
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // The delete request goes out only after the dialog's confirm button is pressed.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("是否删除该收藏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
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
        // The cid of the first item is sent for the whole batch. The ids are joined by removing
        // the brackets from List.toString, so [3, 7] is sent as "3, 7".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(),
                mids.toString().trim().substring(1, mids.toString().length() - 1)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // Clearing the list here makes the reload replace the old rows no matter
                        // which status the refresh helper reports.
                        page = 1;
                        list.clear();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The blocking loading indicator is shown only when the swipe spinner is not already
        // visible.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().oilbulkList(UserManager.getToken(), limit, page, "27", type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OilbulkBean>(this) {
                    @Override
                    public void next(OilbulkBean oilbulkBean) {
                        // When the helper's status is 0, the new page replaces the list and the
                        // spinner is stopped; otherwise the page is appended for load-more.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        count = oilbulkBean.getCount();
                        list.addAll(oilbulkBean.getList());

                        // An empty result shows the no-data view and hides the edit button.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every load, load-more included, resets all items to unchecked,
                            // non-editing state and puts the button back in mode 0.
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
