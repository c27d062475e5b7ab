/*
 * Lists "other service" entries from the server in a paged, pull-to-refresh RecyclerView, with an
 * industry-type filter chosen in FilterAct and a message button that opens MessageAct. getList is
 * the single loader: page, limit and servtype select what is fetched, and the refresh helper's
 * status decides whether a response replaces or extends list, which the adapter shares by
 * reference. Every path that restarts from the top (pull-to-refresh, clearing the filter,
 * returning from the filter) resets page to 1 before calling getList. The message icon reflects
 * both RxBus events and the "num" count stored by MessageAct.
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
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.OtherServeAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.OtherList;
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

public class OtherServeAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    /**
     * page is 1-based and grows by one per load-more; limit stays at 10 rows per request.
     */
    private int page = 1, limit = 10;
    private List<OtherList.ListBean> list;
    private OtherServeAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    /**
     * An empty servtype means no industry filter and is passed to getOtherList as is.
     */
    private String servtype = "";
    /**
     * Total number of entries the server reports for the current filter, used to decide whether
     * load-more fetches another page.
     */
    private int count;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_serve);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // "COUNT", "JIGUANG" and "UNREAD" events all carry an int count in obj that updates the
        // message icon; other RxEvent messages are ignored.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    boolean is = ((RxEvent) o).msg.equals("COUNT") | ((RxEvent) o).msg.equals("JIGUANG");
                    if (is | ((RxEvent) o).msg.equals("UNREAD")) {
                        int unRead = (int) ((RxEvent) o).obj;
                        setViewVisible(unRead);
                    }
                }
            }
        }));
        // With an event count of 0, the icon at start depends only on the stored "num" value.
        setViewVisible(0);
        initEvent();
    }

    private void initEvent() {
        // list is created before the adapter and never reassigned, because the adapter holds this
        // same instance and getList mutates it in place.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new OtherServeAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(20, 10, 20, 10);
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
                // Example: with count 25 and 20 rows loaded, page becomes 3 and up to 5 more rows
                // arrive; once list.size() reaches count a toast is shown instead of a request.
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
                // The tapped row's link, ids, phone and collect flag are passed to WebViewAct so
                // the detail page can show and act on that entry.
                startActivity(new Intent(OtherServeAct.this, WebViewAct.class).putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "其他服务详情").putExtra("mid", list.get(pos).getId()).
                                putExtra("uid", list.get(pos).getUid()).putExtra("cid", list.get(pos).getCid()).
                                putExtra("tel", list.get(pos).getTel()).putExtra("collect", list.get(pos).getCollect()));
            }
        });
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OtherServeAct.this, MessageAct.class));
            }
        });
    }

    @OnClick({R.id.tv_clean, R.id.tv_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean:
                tvFilter.setText("");
                servtype = "";
                refresh.setRefreshing(true);
                page = 1;
                getList();
                break;
            case R.id.tv_filter:
                // Request code 100 is the one matched in onActivityResult; the id "59" is handed
                // to FilterAct as is.
                startActivityForResult(new Intent(this, FilterAct.class)
                        .putExtra("title", "行业类型")
                        .putExtra("id", "59"), 100);
                break;
        }
    }

    private void setViewVisible(int unRead) {
        // The icon shows the message image when either count is positive; for example unRead 0
        // with a stored num of 2 still shows it.
        int num = (int) SPUtils.get(this, "num", 0);
        if (unRead > 0 | num > 0) {
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        } else {
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }

    private void getList() {
        // The base loading indicator is used only when the swipe spinner is not already showing,
        // so the two never appear together.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getOtherList(servtype, UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new MyObserver<OtherList>(this) {
                            @Override
                            public void next(OtherList otherList) {
                                // When the helper reports status 0 the response replaces the list
                                // and stops the spinner; any other status appends the page to the
                                // rows already loaded.
                                if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                                    list.clear();
                                    refresh.setRefreshing(false);
                                }
                                if (otherList != null) {
                                    count = otherList.getCount();
                                    list.addAll(otherList.getList());
                                }
                                // The empty-state view follows the merged list, so an empty later
                                // page keeps earlier rows visible.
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
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The chosen ctype becomes the filter and its name is shown; the list then restarts
            // from page 1 with the spinner on.
            servtype = data.getStringExtra("ctype");
            tvFilter.setText(data.getStringExtra("name"));
            refresh.setRefreshing(true);
            page = 1;
            getList();
        }
    }
}
