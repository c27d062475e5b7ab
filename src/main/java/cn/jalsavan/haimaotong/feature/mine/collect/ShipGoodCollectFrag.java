/*
 * Shows the user's collected ship-cargo entries as a paged list with pull-to-refresh and
 * load-more, and lets the user tick entries and remove them from the collection. getList fetches
 * one page of up to 50 entries for the current token. Depending on the refresh helper's status it
 * either replaces the shared list or appends to it, then resets every entry to the non-edit state.
 * The bottom button and the checkbox clicks move collectType through three states (0 normal, 1
 * editing, 2 something ticked), and editcollect acts on whichever state is current. A successful
 * delete, or an RxBus Event with action 31, restarts the list from page 1.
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
import cn.jalsavan.haimaotong.adapter.CartageGoodsAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CartageGoodsBean;
import cn.jalsavan.haimaotong.beans.Event;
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

/**
 * Description :
 * 船货收藏
 */
public class ShipGoodCollectFrag extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Holds the binding returned in onCreateView; it is released in onDestroyView so the view
     * fields stop referencing a destroyed view.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    /**
     * Next page number requested by getList; reset to 1 on refresh, delete or the action-31 event,
     * and incremented only by onLoad.
     */
    private int page = 1;
    /**
     * Total entry count reported by the server with each page; onLoad compares the list size
     * against it to decide whether another page exists.
     */
    private int count;
    private LinearLayoutManager manage;
    /**
     * Backing list shared with the adapter, which holds this same instance, so entries are cleared
     * and added in place and then followed by notifyDataSetChanged rather than the list being
     * replaced.
     */
    private ArrayList<CartageGoodsBean.ListBean> list;
    private CartageGoodsAdapter adapter;
    private RcSwipeRefreshHelper helper;
    /**
     * Page size sent with every list request.
     */
    private int limit = 50;
    /**
     * Edit state: 0 shows the normal list, 1 puts every entry in edit mode, 2 means at least one
     * entry is ticked and the button deletes.
     */
    private int collectType = 0;
    /**
     * Ids of ticked entries, rebuilt by editcollect in state 2 and read by delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Scratch flag for the checkbox handler: true if any entry is still ticked after an untick.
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

        // The subscription goes into addSub() with the fragment's other requests; an Event with
        // action 31 reloads from page 1 and shows the swipe spinner.
        addSub().add(
                RxBus.get().toObservable().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event) {
                            switch (((Event) o).action) {
                                case 31:
                                    page = 1;
                                    getList();
                                    refresh.setRefreshing(true);
                                    break;
                            }
                        }
                    }
                })
        );
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CartageGoodsAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 pixels below every row and nothing on the other sides.
                outRect.set(0, 0, 0, 20);
            }
        });
        // next() in getList calls helper.getCurrentStatus(), so helper must be set before the
        // first response is handled; that holds because responses are delivered on the main
        // thread, after this method has returned.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // More pages exist only while fewer entries are held than count; e.g. count 120
                // with limit 50 loads pages 1, 2 and 3 (50, 100, 120 entries), then shows the
                // no-more-data toast.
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

                // Checkbox clicks change the edit state; any other click on a row opens the
                // entry's link in WebViewAct, passing its ids, phone and collect flag.
                switch (view.getId()) {
                    case R.id.checkbox:
                        // The item's tick state is read after the click; a newly ticked entry
                        // moves to state 2 and turns the button red for deleting.
                        if (list.get(pos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // After an untick, scan for any entry still ticked; the scan stops
                            // with check true at the first ticked entry, otherwise it ends false.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                }
                                check = false;
                            }
                            // With nothing left ticked the screen returns to state 1: all entries
                            // stay in edit mode and the button goes back to its cancel-edit label.
                            if (!check) {
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(collectType);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        startActivity(new Intent(getContext(), WebViewAct.class).putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("cid", list.get(pos).getCid())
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

    //编辑收藏
    private void editcollect() {
        // A press in state 0 enters edit mode by marking every entry with collectType 1 and
        // redrawing the list.
        if (collectType == 0) {
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            // A press in state 1 leaves edit mode, marking every entry back to 0.
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();

        } else if (collectType == 2) {
            // State 2 collects the ids of all ticked entries; if none are found the user is asked
            // to pick one, otherwise deletion runs only after the dialog's positive button.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(getContext()).setTitle("提示")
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
                        .create().show();
            }
        }

    }

    //删除
    private void delete() {
        setLoading(true);
        // The ids are sent as one comma-separated string: the list's toString gives e.g. "[12,
        // 34]" and the substring drops the brackets, leaving "12, 34". The cid comes from the
        // first entry, which exists because mids was just filled from this list.
        addSub().add(
                ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length() - 1))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(ShipGoodCollectFrag.this) {
                            @Override
                            public void next(String s) {
                                showToast("删除成功");
                                // On success the list is emptied and reloaded from page 1.
                                page = 1;
                                list.clear();
                                getList();
                            }
                        })
        );
    }

    //收藏列表
    private void getList() {
        // The loading indicator is shown only when the swipe spinner is not already visible, so a
        // pull-to-refresh shows a single indicator.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(
                ApiFactory.create().cartageGoodsList(UserManager.getToken(), limit, page)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<CartageGoodsBean>(ShipGoodCollectFrag.this) {
                            @Override
                            public void next(CartageGoodsBean cartageGoodsBean) {
                                // status 0: pull-to-refresh
                                if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                                    list.clear();
                                    refresh.setRefreshing(false);
                                }
                                // count is overwritten with each response; outside pull-to-refresh
                                // the new page is appended to the entries already shown.
                                count = cartageGoodsBean.getCount();
                                list.addAll(cartageGoodsBean.getList());

                                // An empty result shows the no-data layout and hides the edit
                                // button.
                                if (list.size() == 0) {
                                    llNoDate.setVisibility(View.VISIBLE);
                                    tvCollect.setVisibility(View.GONE);
                                } else {
                                    // Every load resets the whole list, earlier pages included, to
                                    // state 0 and unticks all entries, so edit mode never survives
                                    // a reload.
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
                        })
        );
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; unbinder is assigned only there.
        unbinder.unbind();
    }

}
