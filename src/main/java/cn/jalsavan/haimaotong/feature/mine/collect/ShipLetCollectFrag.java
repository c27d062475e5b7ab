/*
 * Shows the user's collected ship-let entries in a paged, swipe-refreshable list and lets them
 * delete the entries they check. initEvent wires up the RecyclerView, the swipe helper and the
 * click handlers, then getList fetches a page and appends it to the list that backs
 * ShipLetAdapter. collectType drives a three-state button: 0 shows 编辑收藏, 1 puts every item into
 * edit mode, and 2 appears once an item is checked and turns the button into a red delete action.
 * delete sends the checked ids to the server and reloads from page 1. Every successful load resets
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
import cn.jalsavan.haimaotong.adapter.ShipLetAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipLetBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Describe 船、售租货收藏列表
 */
public class ShipLetCollectFrag extends BaseFragment {
    /**
     * The views below are bound by ButterKnife in onCreateView and released in onDestroyView.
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
     * Handle returned by ButterKnife.bind; onDestroyView unbinds it so the bound views are not
     * held past the view's lifetime.
     */
    Unbinder unbinder;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;

    /**
     * The adapter is given this same instance, so the list is changed in place and the adapter
     * notified; it is never replaced.
     */
    private ArrayList<ShipLetBean.ListBean> list;
    private ShipLetAdapter adapter;

    /**
     * Total entry count reported by the server; onLoad compares list.size() against it to decide
     * whether another page exists.
     */
    private int count;
    /**
     * 1-based page index sent to shipLetList. It is reset to 1 on refresh, on the RxBus event and
     * after a deletion, and increased by onLoad.
     */
    private int page = 1;
    private int limit = 50;
    private int collectType = 0;  //0为默认，1为编辑收藏,2为删除收藏
    /**
     * Ids of the checked items, rebuilt in editcollect each time the delete button is pressed and
     * then read by delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Scratch flag for the checkbox handler, true when at least one item is still checked after an
     * uncheck.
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
        // Runs after onCreateView has bound the views, because initEvent uses recyclerView,
        // refresh and tvCollect.
        initEvent();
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
    }


    /**
     * getList is called before helper is assigned. This works because the response reaches next()
     * through the main-thread scheduler, after this method has returned, and next() reads
     * helper.getCurrentStatus().
     */
    private void initEvent() {
        list = new ArrayList<>();

        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ShipLetAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 px of space below each item and none on the other sides.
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
                // Example: count 120 with 100 items loaded as two pages of 50 gives page 3, which
                // fetches the remaining 20. Once list.size() reaches count, only a toast is shown.
                if (list.size() < count) {
                    page++;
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
                        // If the clicked item's checkbox flag is set, collectType becomes 2 and
                        // the button turns into a red 删除 action.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // The clicked item is unchecked, so the code scans for any other
                            // checked item. Only when none remains does the screen fall back to
                            // edit mode (collectType 1, blue 取消编辑); otherwise collectType stays 2.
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
                        // Any other view in the row opens WebViewAct with the entry's link and
                        // identifiers, plus its current collect value.
                        startActivity(
                                new Intent(getContext(), WebViewAct.class)
                                        .putExtra("url", list.get(pos).getLink())
                                        .putExtra("mid", list.get(pos).getId())
                                        .putExtra("uid", list.get(pos).getUid())
                                        .putExtra("cid", list.get(pos).getCid())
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
        // What the button does depends on collectType: 0 puts every item into edit mode, 1 leaves
        // edit mode, and 2 gathers the checked ids and asks for confirmation. In states 0 and 1
        // the adapter is notified so each row redraws with its new collecttype.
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

            // No checked items means only a toast is shown and no request is made.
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
                                // The deletion request is sent only after the user confirms; 取消
                                // just closes the dialog.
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
        // Sends the token, the cid of the first list item and the ids joined by ", ". For mids
        // [12, 34], toString() gives "[12, 34]", and substring(1, length - 1) strips the brackets
        // to "12, 34". mids is non-empty here, so the list has at least one item.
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
                        // The list is cleared here because getList's next() clears it only when
                        // the helper reports REFRESH; without this, the reloaded page would be
                        // appended to the old items.
                        list.clear();
                        getList();
                    }
                }));
    }

    /**
     * 请求列表数据
     */
    private void getList() {
        // The full-screen loading state is requested only when the swipe spinner is not already
        // showing, so the two indicators do not appear together.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .shipLetList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipLetBean>(this) {

                    @Override
                    public void next(ShipLetBean shipLetBean) {
                        // 0：刷新状态
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        count = shipLetBean.getCount();
                        list.addAll(shipLetBean.getList());

                        // An empty result shows the no-data view and hides the edit button.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every item, not just the new page, goes back to collectType 0 and
                            // unchecked, so any load leaves edit or delete mode and restores the
                            // 编辑收藏 button.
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
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
