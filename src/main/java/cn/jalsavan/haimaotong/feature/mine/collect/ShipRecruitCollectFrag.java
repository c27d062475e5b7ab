/*
 * Shows the user's collected recruitment entries in a paged, swipe-refreshable list and lets them
 * delete the entries they check. After subscribing to the RxBus reload event, initEvent sets up
 * the RecyclerView, the swipe helper and the click handlers, and getList appends each fetched page
 * to the list that backs ShipRecruitAdapter. collectType moves through three states: 0 is the
 * default, 1 is edit mode on every item, and 2 is delete mode once an item is checked. delete
 * sends the checked ids, empties the list and reloads from page 1. Every successful load returns
 * all items to state 0 and unchecked.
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
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.RecruitBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipRecruitAdapter;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Describe 招聘收藏列表
 */
public class ShipRecruitCollectFrag extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    /**
     * Kept so onDestroyView can unbind the views bound in onCreateView.
     */
    Unbinder unbinder;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;

    /**
     * Passed by reference to the adapter; it is only mutated in place and then notified.
     */
    private ArrayList<RecruitBean.ListBean> list;
    private ShipRecruitAdapter adapter;

    /**
     * Server-reported total, used by onLoad to tell whether more pages remain.
     */
    private int count;
    /**
     * 1-based page index sent to recruitList; onLoad derives it from the number of items already
     * loaded.
     */
    private int page = 1;
    private int limit = 50;
    private int collectType = 0;  //0为默认，1为编辑收藏,2为删除收藏
    /**
     * Ids gathered from checked items just before the delete confirmation; delete reads them.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * True when some item is still checked after an uncheck, which keeps the screen in delete
     * mode.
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

        // 监听刷新
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Any Event with action 31 posted on RxBus reloads from page 1 and shows the swipe
                // spinner.
                if (o instanceof Event && ((Event) o).action == 31) {
                    page = 1;
                    getList();
                    refresh.setRefreshing(true);
                }
            }
        }));
        // Called after the RxBus subscription; it needs the views that ButterKnife has already
        // bound.
        initEvent();
    }


    /**
     * The first getList runs before helper is assigned. The response reaches next() through the
     * main-thread scheduler only after this method returns, and by then helper is set.
     */
    private void initEvent() {
        list = new ArrayList<>();

        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipRecruitAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each item 20 px of space at the bottom only.
                outRect.set(0, 0, 0, 20);
            }
        });

        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                if (list.size() < count) {
                    // The page comes from the loaded size rather than a counter. With 100 items
                    // and limit 50, 100 / 50 + 1 = 3; with 75 items, integer division gives 75 /
                    // 50 + 1 = 2.
                    page = list.size() / limit + 1;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });

        //item，checkbox点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // A checked flag on the clicked item switches to delete mode (collectType
                        // 2) and paints the button red with white text.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // The clicked item is unchecked, so all items are searched for one
                            // still checked. Only if none is found does the screen return to edit
                            // mode with the blue 取消编辑 button.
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
                        // Taps outside the checkbox open WebViewAct with the entry's link, ids,
                        // tel and current collect value.
                        startActivity(
                                new Intent(getContext(), WebViewAct.class)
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

        //编辑收藏点击事件
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editcollect();
            }
        });
    }

    /**
     * 编辑收藏相关操作
     */
    private void editcollect() {
        // Button behaviour follows collectType: 0 turns on edit mode on every item, 1 turns it
        // off, and 2 gathers the checked ids and asks for confirmation. The adapter is notified
        // after the edit-mode changes so every row redraws.
        if (collectType == 0) {
            //默认状态，点击，展开取消编辑和删除
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);

                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            //展开取消编辑，点击，收起编辑恢复到初始状态
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);

                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            //展开删除，点击，点击删除按钮，删除数据
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }

            // With nothing checked, only a toast is shown and no request is made.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                //弹出dialog
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion happens only when the user confirms; 取消 just dismisses
                                // the dialog.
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
     * 删除收藏
     */
    private void delete() {
        setLoading(true);
        // The ids are sent as one string. mids [7, 9] prints as "[7, 9]", and substring(1, length
        // - 1) yields "7, 9". The cid comes from the first list item, which exists because mids is
        // non-empty.
        addSub().add(ApiFactory.create()
                .deleteCollection(UserManager.getToken(),
                        list.get(0).getCid(),
                        mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {

                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        page = 1;
                        // The list is emptied and the adapter notified at once, so the deleted
                        // rows vanish before the reload. Clearing is needed because getList
                        // appends unless the helper reports REFRESH.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getList();
                    }
                }));
    }

    /**
     * 请求列表数据
     */
    private void getList() {
        // The full-screen loading state is requested only if the swipe spinner is not already
        // running.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .recruitList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RecruitBean>(this) {

                    @Override
                    public void next(RecruitBean recruitBean) {
                        // 0：刷新状态
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        count = recruitBean.getCount();
                        list.addAll(recruitBean.getList());

                        // Nothing loaded: the no-data view is shown and the edit button hidden.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // All items are reset, older pages included, so a load always leaves
                            // edit or delete mode and restores the 编辑收藏 label.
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
