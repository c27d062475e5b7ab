package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import cn.jalsavan.haimaotong.adapter.CartageAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CartageList;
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

/**
 * 货盘车运: goods to carry (tab 0) and cars offered (tab 1), paged, filtered in CartageFilterAct
 * by tonnage and the loading and unloading places.
 */
public class HuopanCheyunAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    TabLayout tab;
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

    private int type;
    private int page = 1, limit = 10;
    private int count;
    private List<CartageList.ListBean> list;
    private CartageAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    private String mindun = "";
    private String maxdun = "";
    private String zhaddr = "";
    private String xhaddr = "";
    private List<String> fliterList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_huopan_cheyun);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    boolean is = ((RxEvent) o).msg.equals("COUNT") | ((RxEvent) o).msg.equals("JIGUANG");
                    if (is | ((RxEvent) o).msg.equals("UNREAD")) {
                        setViewVisible((int) ((RxEvent) o).obj);
                    }
                }
            }
        }));
        setViewVisible(0);
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new CartageAdapter(list, 0));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(20, 10, 20, 10);
            }
        });
        tab.addTab(tab.newTab().setText("货源"));
        tab.addTab(tab.newTab().setText("车源"));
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
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                type = t.getPosition();
                list.clear();
                recyclerView.setAdapter(adapter = new CartageAdapter(list, type));
                adapter.setOnItemClickListener(onItemClick);
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
        adapter.setOnItemClickListener(onItemClick);
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HuopanCheyunAct.this, MessageAct.class));
            }
        });
    }

    private final OnItemClickListener onItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            startActivity(new Intent(HuopanCheyunAct.this, WebViewAct.class)
                    .putExtra("url", list.get(pos).getLink())
                    .putExtra("title", type == 0 ? "货源详情" : "车源详情")
                    .putExtra("mid", list.get(pos).getId())
                    .putExtra("cid", list.get(pos).getCid())
                    .putExtra("uid", list.get(pos).getUid())
                    .putExtra("tel", list.get(pos).getTel())
                    .putExtra("collect", list.get(pos).getCollect()));
        }
    };

    @OnClick({R.id.tv_clean, R.id.tv_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean:
                tvFilter.setText("");
                fliterList.clear();
                mindun = "";
                maxdun = "";
                zhaddr = "";
                xhaddr = "";
                reload();
                break;
            case R.id.tv_filter:
                startActivityForResult(new Intent(this, CartageFilterAct.class), 2200);
                break;
        }
    }

    /** The first page again, replacing the rows shown. */
    private void reload() {
        refresh.setRefreshing(true);
        page = 1;
        getList();
    }

    private void setViewVisible(int unRead) {
        int num = (int) SPUtils.get(this, "num", 0);
        if (unRead > 0 | num > 0) {
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        } else {
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }

    private void getList() {
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getCartageList(type, UserManager.getToken(), mindun, maxdun, zhaddr, xhaddr, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CartageList>(this) {
                    @Override
                    public void next(CartageList cartageList) {
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        if (cartageList != null) {
                            count = cartageList.getCount();
                            list.addAll(cartageList.getList());
                        }
                        llNoDate.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2200 && resultCode == RESULT_OK) {
            // each extra is "title,id": the title is shown, the id filters
            fliterList.clear();
            mindun = "";
            maxdun = "";
            zhaddr = "";
            xhaddr = "";
            String cartage = data.getStringExtra("cartage");
            String address1 = data.getStringExtra("address1");
            String address2 = data.getStringExtra("address2");
            if (cartage != null) {
                String loads = cartage.split(",")[1];
                mindun = loads.split("-")[0];
                maxdun = loads.contains("-") ? loads.split("-")[1] : "";
                fliterList.add(cartage.split(",")[0]);
            }
            if (address1 != null) {
                zhaddr = address1.split(",")[1];
                fliterList.add(address1.split(",")[0]);
            }
            if (address2 != null) {
                xhaddr = address2.split(",")[1];
                fliterList.add(address2.split(",")[0]);
            }
            tvFilter.setText(fliterList.toString().substring(1, fliterList.toString().length() - 1));
            reload();
        }
    }
}
