/*
 * Shows the user's saved fitting-purchase posts in a paged, pull-to-refresh list and lets them
 * enter an edit mode to tick entries and delete them. getList fetches a page and either replaces
 * or extends the shared list, then resets every item to normal mode. The item listener and
 * editcollect move collectType between normal (0), edit (1) and delete (2) and relabel tvCollect
 * to match. delete sends the ticked ids and, on success, reloads from page 1. The views bound in
 * onCreateView must exist before onViewCreated runs initEvent, which starts the first load.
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
import cn.jalsavan.haimaotong.adapter.FittingsBuyAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FittingsBuyBean;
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

public class ShipFittingsBuyCollectFrag extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned after
     * initEvent, so notifyDataSetChanged sees every change.
     */
    private ArrayList<FittingsBuyBean.ListBean> list;
    private FittingsBuyAdapter adapter;
    /**
     * Page size sent with every request. page is 1-based, and count is the server's total, which
     * onLoad compares against list.size().
     */
    private int limit = 50;
    private int page = 1;
    private int count;

    /**
     * Mode of the bottom button. In 0 it shows "编辑收藏" and a click enters edit mode, in 1 it shows
     * "取消编辑" and a click leaves it, and in 2 it shows a red "删除" and a click deletes the ticked
     * items.
     */
    private int collectType = 0;//0收藏,1编辑,2删除
    /**
     * Ids of the ticked items, rebuilt from scratch each time the button is clicked in delete
     * mode.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Result of the last scan for any ticked item, made by the checkbox handler.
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
        // Another screen can force a reload by posting an Event whose action is 31. This restarts
        // paging from page 1 and shows the swipe spinner.
        addSub().add(RxBus.get().toObservable()
                .subscribe(new Action1() {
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
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new FittingsBuyAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 px below every row as spacing and offsets no other edge.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first load starts before helper is assigned. The response handler reads helper, but
        // the response is delivered later on the main thread, after the next statement has run.
        getList();
        helper = new RcSwipeRefreshHelper(
                refresh,
                recyclerView,
                manage,
                new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getList();
                    }

                    @Override
                    public void onLoad() {
                        // The next page loads only while fewer items are held than the server's
                        // total. With count 120 and limit 50, pages 2 and 3 load; then size 120
                        // equals count and the toast reports no more data.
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
                        // A ticked item switches the button into delete mode.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;//2删除
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // After an untick, this scans for any item still ticked. The loop
                            // stops at the first one it finds, leaving check true.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // With nothing ticked, the button drops back to edit mode and every
                            // row is redrawn. If something is still ticked, delete mode stays.
                            if (!check) {
                                collectType = 1;//1表示编辑
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // Any other view in the row opens the entry in WebViewAct, passing its link,
                    // ids, phone number and collect flag as extras.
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
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editcollect();
            }
        });
    }

    private void editcollect() {
        // Clicks move state 0 to 1 and 1 back to 0, rewriting every item's collecttype so the
        // adapter redraws rows in or out of edit mode. State 2 is reached only through the
        // checkbox handler.
        if (collectType == 0) {
            collectType = 1;//1表示编辑
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            collectType = 0;//0表示收藏
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            // Collects the ids of every ticked item. With none ticked, a toast asks the user to
            // select one; otherwise a confirmation dialog calls delete on "确定".
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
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
        // The ids go as one comma-separated string. List.toString gives, for example, "[12, 34]",
        // and the substring drops the brackets to leave "12, 34". The cid of the first item is
        // sent for all of them, and because mids is non-empty here, the list is non-empty too.
        addSub().add(ApiFactory.create()
                .deleteCollection(
                        UserManager.getToken(),
                        list.get(0).getCid(), mids.toString().trim().substring(1,
                                mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        // On success the list is emptied and reloaded from page 1, and that reload
                        // also resets every item to normal mode.
                        page = 1;
                        list.clear();
                        getList();
                    }
                }));
    }

    private void getList() {
        // The blocking loading indicator is shown only when the swipe spinner is not already
        // visible, so a pull-to-refresh does not show both.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .fittingBuyList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FittingsBuyBean>(this) {
                    @Override
                    public void next(FittingsBuyBean fittingsBuyBean) {
                        // When the helper reports status 0, the list is replaced and the spinner
                        // stops. Any other status appends this page to the items already held.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = fittingsBuyBean.getCount();
                        list.addAll(fittingsBuyBean.getList());
                        // An empty result shows the no-data view and hides the edit button.
                        // Otherwise every item is forced back to normal mode and unticked, so any
                        // load ends edit or delete mode.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                collectType = 0;//0表示收藏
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
        // Releases the ButterKnife view references, which leaves the bound fields null from here
        // on.
        unbinder.unbind();
    }
}
