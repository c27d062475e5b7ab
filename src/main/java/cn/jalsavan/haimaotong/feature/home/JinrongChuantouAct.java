/*
 * Shows a paged, filterable list of finance entries from getFinanceList, with pull-to-refresh,
 * load-more and a detail page in WebViewAct. onCreate wires the back button and the RxBus
 * message-icon updates, then initEvent creates the list, adapter and RcSwipeRefreshHelper and
 * starts the first fetch. A filter value ctype is chosen in FilterAct, started for result with
 * code 1000, and cleared with tvClean. Choosing a filter, clearing it and pulling to refresh all
 * reset page to 1, turn on the spinner and call getList. getList's callback replaces or extends
 * the shared list, depending on the helper's status.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.JinrongAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.FinanceList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JinrongChuantouAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.tv_shaixuan)
    TextView tvShaixuan;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    private int limit = 10;
    private int page = 1;
    /**
     * Passed by reference to JinrongAdapter, so changes made in getList appear after
     * notifyDataSetChanged.
     */
    private List<FinanceList.ListBean> list;
    private LinearLayoutManager manage;
    private JinrongAdapter adapter;
    private RcSwipeRefreshHelper helper;
    /**
     * Filter sent as the first argument of getFinanceList; it stays empty until FilterAct returns
     * a value, and tvClean resets it to empty.
     */
    private String ctype = "";
    /**
     * Total reported by the last response; onLoad requests another page only while list.size() is
     * below it.
     */
    private int count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jinrong_chuantou);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // For COUNT, JIGUANG and UNREAD events the obj field is unboxed to int, so it must hold an
        // Integer; all other events are ignored.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof RxEvent) {
                    boolean jiGuang = ((RxEvent) object).msg.equals("COUNT") |
                            ((RxEvent) object).msg.equals("JIGUANG");
                    if (jiGuang | ((RxEvent) object).msg.equals("UNREAD")) {
                        int unRead = (int) ((RxEvent) object).obj;
                        setViewVisible(unRead);
                    }
                }
            }
        }));
        // Starts from the stored "num" value only, because no bus event has arrived yet.
        setViewVisible(0);

        initEvent();
    }

    private void initEvent() {
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JinrongChuantouAct.this, MessageAct.class));
            }
        });

        list = new ArrayList<>();
        // Called before helper is assigned, and next() reads helper, so the first response must
        // arrive after initEvent returns.
        getList();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new JinrongAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Pixel insets of 20 left and right and 10 top and bottom, so adjacent rows sit 20
                // apart.
                outRect.set(20, 10, 20, 10);
            }
        });

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // With limit 10 and count 15, the first page gives 10 items, so page 2 is fetched;
                // after that 15 is not below 15 and the toast shows.
                if (list.size() < count) {
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });

        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the label and the filter together, so the next request carries no filter.
                tvShaixuan.setText("");
                ctype = "";
                // Turning the spinner on first makes getList pass false to setLoading; a status-0
                // response turns it off again.
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        });

        tvShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is the one onActivityResult checks; the title and id extras
                // are passed to FilterAct as given.
                startActivityForResult(new Intent(JinrongChuantouAct.this, FilterAct.class)
                        .putExtra("title", "单位名称")
                        .putExtra("id", "60"), 1000);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The extras come from the tapped row of the same list the adapter shows.
                startActivity(new Intent(JinrongChuantouAct.this, WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "金融创投详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("tel", list.get(pos).getTel())
                        .putExtra("collect", list.get(pos).getCollect())
                );
            }
        });
    }

    private void setViewVisible(int msg) {
        int num = (int) SPUtils.get(this, "num", 0);
        // Either a positive bus count or a positive stored "num" selects ic_message; only both at
        // zero selects ic_no_message.
        if (msg > 0 | num > 0) {
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        } else {
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }

    private void getList() {
        // true only when the swipe spinner isn't already visible, so the two loading indicators
        // never show together.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .getFinanceList(ctype, UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FinanceList>(JinrongChuantouAct.this) {
                    @Override
                    public void next(FinanceList financeList) {

                        // Status 0 from the helper means this page replaces the current items and
                        // the spinner stops; otherwise the page is appended.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        // A null response changes neither count nor list.
                        if (financeList != null) {
                            count = financeList.getCount();
                            list.addAll(financeList.getList());
                        }

                        //无数据时显示无数据
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }

                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or other request codes leave the filter and the list unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // FilterAct returns both the value sent to the server and a display name for the
            // label.
            ctype = data.getStringExtra("ctype");
            tvShaixuan.setText(data.getStringExtra("name"));

            // Same reset as tvClean: spinner on, first page, then fetch with the new ctype.
            refresh.setRefreshing(true);
            page = 1;
            getList();
        }

    }
}
