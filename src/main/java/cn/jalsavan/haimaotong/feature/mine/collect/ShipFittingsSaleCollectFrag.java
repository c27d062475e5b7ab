/*
 * Shows the user's saved ship-fittings supply listings as a paged, pull-to-refresh list, and lets
 * them pick entries and delete them from their saved items. Pages are fetched from the server and
 * added to one shared list, which backs the adapter. The same list also holds each row's edit flag
 * and checkbox flag. The field collectType drives the bottom button through three states. Clicking
 * the button or a row's checkbox moves between these states, and in state 2 the checked ids are
 * gathered and sent in one delete request. After a successful delete, or on an RxBus event with
 * action 31, the list reloads from page 1.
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
import cn.jalsavan.haimaotong.adapter.FittingsSaleAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FittingsSalebean;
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

/*船舶配件我的供应收藏*/
public class ShipFittingsSaleCollectFrag extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_collect)
    TextView tvCollect;

    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    /**
     * Shared between the adapter, the paging code and the edit logic. It is only cleared and
     * refilled, never replaced, so the adapter always sees the same instance.
     */
    private ArrayList<FittingsSalebean.ListBean> list;
    private FittingsSaleAdapter adapter;
    /**
     * Page size sent with every request. The field page is 1-based and is reset to 1 before any
     * full reload.
     */
    private int limit = 50;
    private int page = 1;
    /**
     * Total number of entries reported by the last response. onLoad compares it with list.size()
     * to decide whether another page exists.
     */
    private int count;
    private int collectType = 0;//0不可编辑状态 1可编辑状态 2已选中要删除的版本
    /**
     * Ids of the checked rows, rebuilt from scratch each time the button is pressed in state 2.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Set by the checkbox handler to show whether any row is already checked.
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

        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Only an Event with action 31 triggers a reload. All other bus traffic is
                // ignored.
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
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new FittingsSaleAdapter(list, "collect"));
        // Adds a 20px gap below every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 20);
            }
        });

        // Runs the first load before the helper exists. getList's callback reads the helper, so
        // the response must arrive after the assignment below.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Loads the next page only while rows remain. For example, with count 120 and
                // limit 50, pages 1, 2 and 3 bring the list to 50, 100 and 120, and the next pull
                // shows the toast.
                if (list.size() < count) {
                    page++;
                    getList();
                } else showToast("暂无更多数据");
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // When the clicked row is not checked, this scans for any other checked
                        // row. Only if none is found does it switch every row into edit mode.
                        if (!list.get(pos).isCheckbox()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else
                                    check = false;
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
                        } else {
                            // A click on a row that reports isCheckbox() true puts the button into
                            // delete state, shown by its red background.
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        }

                        break;
                    default:
                        // Any click outside the checkbox opens the entry's link in the web page
                        // screen. The row's ids, phone and saved flag are passed along.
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

    /**
     * Drives the button's state machine. State 0 turns edit mode on for every row, and state 1
     * turns it off. State 2 collects the ids of checked rows and asks for confirmation before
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
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }

            // If no row is checked, a toast is shown and no request is made. The state stays at 2.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?")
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
                        }).create();
                dialog.show();
            }

        }

    }

    /**
     * Sends one request covering every id in mids. It uses the cid of the first row for all of
     * them, so the list must not be empty here.
     */
    private void delete() {
        setLoading(true);
        // mids.toString() has the form "[7, 9]", and the substring strips the brackets, leaving
        // "7, 9" as the id argument.
        addSub().add(ApiFactory.create()
                .deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        page = 1;
                        // The list is cleared here because getList only clears it itself when the
                        // helper reports status 0. Without this, the fresh first page could be
                        // appended to the old rows.
                        list.clear();
                        getList();
                    }
                }));

    }


    /**
     * Requests page number page. If the helper reports status 0, the list is replaced, otherwise
     * the new rows are appended. Every response resets all rows to state 0 and unchecked, so
     * loading more pages also leaves edit mode.
     */
    private void getList() {
        // The loading overlay is shown only when the swipe spinner is not already visible, so the
        // user never sees both at once.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .fittingSaleList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FittingsSalebean>(this) {
                    @Override
                    public void next(FittingsSalebean fittingsSalebean) {
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = fittingsSalebean.getCount();
                        list.addAll(fittingsSalebean.getList());
                        // With no rows, the empty view is shown and the edit button is hidden.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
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
