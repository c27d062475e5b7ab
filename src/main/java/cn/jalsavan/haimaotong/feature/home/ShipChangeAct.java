/*
 * Lists ship entries page by page, filtered by a port and a service value chosen in
 * ChangeFilterAct, and lets the user open an entry, clear the filters or go to messages. onCreate
 * binds the views and subscribes to RxBus for unread-count events that switch the message icon. It
 * then calls initEvnet, which sets up the list, swipe paging and click handlers and fires the
 * first request. Every filter change resets page to 1, shows the refresh spinner and calls
 * getList, whose response replaces or extends the shared list depending on the helper's status.
 * port and servarre are the request parameters; fliterList only holds the labels shown in
 * tvFilter.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.app.Activity;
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
import cn.jalsavan.haimaotong.adapter.ShipChangeAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.BuildList;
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

public class ShipChangeAct extends BaseActivity
{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    private ShipChangeAdapter adapter;
    private List<BuildList.ListBean> list;
    /**
     * Empty strings mean no filter and are sent as they are in the request.
     */
    private String port = "", servarre="";
    private int limit = 10;
    private int page = 1;
    /**
     * Total reported by the server; compared with list.size() to decide whether another page
     * exists.
     */
    private int count;
    /**
     * Labels of the current filters, in the order serve then port, joined for display in tvFilter.
     */
    private List<String > fliterList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_change);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addSub().add(RxBus.get().toObservable()
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o instanceof RxEvent) {
                        // An event with msg "COUNT", "JIGUANG" or "UNREAD" must carry an int in
                        // obj; the cast below throws if obj holds another type.
                        boolean vip = ((RxEvent) o).msg.equals("COUNT") | ((RxEvent) o).msg.equals("JIGUANG");
                        if (((RxEvent) o).msg.equals("UNREAD") | vip) {
                            int unRead = (int) ((RxEvent) o).obj;
                            setViewVisible(unRead);
                        }
                    }
                }
            }));
        // Sets the icon from the stored count alone, before any event has arrived.
        setViewVisible(0);

        initEvnet();
    }

    private void initEvnet(){
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter = new ShipChangeAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(20, 10, 20, 10);
            }
        });
        // helper is assigned after this call; the response reaches next() through the main-thread
        // scheduler, by which time initEvnet has finished.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // With limit 10 and count 15, the second load requests page 2 and the list reaches
                // 15; a further pull shows the no-more-data toast.
                if (list.size()<count){
                    page ++;
                    getList();
                }else
                    showToast("暂无更多数据");
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches request code 2000 to apply the chosen filters.
                startActivityForResult(new Intent(ShipChangeAct.this,ChangeFilterAct.class),2000);
            }
        });
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShipChangeAct.this,MessageAct.class));
            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFilter.setText("");
                fliterList.clear();
                servarre = "";
                port = "";
                // Showing the spinner first makes getList skip its own loading indicator.
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the tapped row's link, ids, phone and collect state; pos indexes list,
                // which is also the adapter's data.
                startActivity(new Intent(ShipChangeAct.this,WebViewAct.class)
                        .putExtra("url",list.get(pos).getLink())
                        .putExtra("title","详情")
                        .putExtra("mid",list.get(pos).getId())
                        .putExtra("cid",list.get(pos).getCid())
                        .putExtra("uid",list.get(pos).getUid())
                        .putExtra("tel",list.get(pos).getTel())
                        .putExtra("collect",list.get(pos).getCollect()));
            }
        });
    }

    private void getList(){
        // Passes true unless the swipe spinner is already visible.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getBuildList(port, UserManager.getToken(),servarre,limit,page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<BuildList>(this) {
                @Override
                public void next(BuildList buildList) {
                    // In refresh state the previous rows are removed only when the new first page
                    // arrives, so the old rows stay on screen while the request is in flight.
                    if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH){
                        list.clear();
                        refresh.setRefreshing(false);
                    }
                    if (buildList!=null){
                        count = buildList.getCount();
                        list.addAll(buildList.getList());
                    }
                    if (list.size() == 0)
                        llNoDate.setVisibility(View.VISIBLE);
                    else
                        llNoDate.setVisibility(View.GONE);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }));
    }

    private void setViewVisible(int unRead) {
        int num = (int) SPUtils.get(this, "num", 0);
        // Non-short-circuit OR: the message icon shows when either the event count or the stored
        // "num" value is positive.
        boolean showing = unRead > 0 | num > 0;
        if (showing)
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        else
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // Both filters are reset first, so an extra missing from the result clears its filter
            // instead of keeping the old one.
            fliterList.clear();
            port = "";
            servarre = "";
            // Each extra has the form "label,value": for "A,7" the label "A" is shown to the user
            // and "7" is sent to the server; a string with no comma makes index 1 throw.
            String serve = data.getStringExtra("serve");
            // This local shadows the field, which is why the assignment below uses this.port.
            String port = data.getStringExtra("port");
            if (serve!=null){
                servarre = serve.split(",")[1];
                fliterList.add(serve.split(",")[0]);
            }
            if (port!=null){
                this.port = port.split(",")[1];
                fliterList.add(port.split(",")[0]);
            }

            // List.toString gives "[a, b]"; dropping the first and last characters leaves "a, b",
            // and an empty list becomes "".
            tvFilter.setText(fliterList.toString().substring(1,fliterList.toString().length()-1));
            refresh.setRefreshing(true);
            page = 1;
            getList();
        }
    }

}
