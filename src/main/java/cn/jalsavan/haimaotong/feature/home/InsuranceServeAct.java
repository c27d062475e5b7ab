/*
 * Shows a paged list of insurance-service entries from the server, with pull-to-refresh and
 * load-more handled by RcSwipeRefreshHelper, and opens a tapped entry in WebViewAct. onCreate
 * binds the views and subscribes to RxBus so the message icon follows unread counts. It then calls
 * initEvent, which builds the list, adapter and helper and starts the first fetch. getList
 * requests page `page` of `limit` items. Its callback either replaces or extends the shared list,
 * depending on the helper's status, and then toggles the empty-state view. The fields page, count
 * and list are shared by the refresh path, the load-more path and the response path.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.InsuranceServeAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.InsuranceList;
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

public class InsuranceServeAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * The same list instance is handed to the adapter, so getList changes it in place and only
     * needs notifyDataSetChanged to redraw.
     */
    private List<InsuranceList.ListBean> list;
    private InsuranceServeAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Page size sent with every request; with count 25 and limit 10, pages 1 to 3 hold every item.
     */
    private int limit = 10;
    private int page = 1;
    /**
     * Set from each response and compared with list.size() in onLoad to decide whether another
     * page exists.
     */
    private int count;//数据总数
    private RcSwipeRefreshHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insurance_serve);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only COUNT, JIGUANG and UNREAD events change the icon, and for those the event's obj
        // must hold an Integer because it is unboxed to int.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof RxEvent) {
                    // The non-short-circuit | evaluates every equals call, but gives the same
                    // result as ||.
                    boolean jiGuang = ((RxEvent) object).msg.equals("COUNT") |
                            ((RxEvent) object).msg.equals("JIGUANG");
                    if (jiGuang | ((RxEvent) object).msg.equals("UNREAD")) {
                        int unRead = (int) ((RxEvent) object).obj;
                        setViewVisible(unRead);
                    }
                }
            }
        }));
        // Sets the starting icon from the stored "num" value alone, since no bus event has arrived
        // yet.
        setViewVisible(0);

        initEvent();
    }

    private void initEvent() {
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsuranceServeAct.this, MessageAct.class));
            }
        });

        list = new ArrayList<>();
        // The fetch starts before helper is assigned, and next() reads helper, so this relies on
        // the response arriving after initEvent has finished.
        getList();
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new InsuranceServeAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Raw pixel insets of 20 on each side and 10 above and below every item, so two
                // neighbouring rows end up 20 apart.
                outRect.set(20, 10, 20, 10);
            }
        });

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging from the first page; limit stays the same.
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: with count 25 and 20 items loaded, page becomes 3 and adds the last 5.
                // The next pull then shows the no-more toast because 25 is not below 25.
                if (list.size() < count) {
                    page = list.size() / limit + 1;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the same list the adapter displays, so the extras describe the
                // tapped row.
                startActivity(new Intent(InsuranceServeAct.this, WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "保险服务详情")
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
        // Stored unread value, read as 0 when nothing has been saved.
        int num = (int) SPUtils.get(this, "num", 0);
        // The filled icon shows when either source is positive; for example, msg 0 and num 3 still
        // gives ic_message, and only both at zero gives ic_no_message.
        if (msg > 0 | num > 0) {
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        } else {
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }

    private void getList() {
        // Passes true only when no swipe spinner is already showing, so a pull-to-refresh doesn't
        // get a second loading indicator.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .getLnsuranceList(limit, UserManager.getToken(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<InsuranceList>(InsuranceServeAct.this) {

                    @Override
                    public void next(InsuranceList insuranceList) {

                        // When the helper reports status 0, this response replaces the list and
                        // stops the swipe spinner; any other status appends the new page to what
                        // is already loaded.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        // A null body leaves list and count as they were, so the empty view below
                        // reflects whatever was loaded before.
                        if (insuranceList != null) {
                            count = insuranceList.getCount();
                            list.addAll(insuranceList.getList());
                        }

                        //无数据时显示无数据
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }

                        // A full rebind is used because items may have been both cleared and added
                        // in one response.
                        recyclerView.getAdapter().notifyDataSetChanged();

                    }
                }));

    }
}
