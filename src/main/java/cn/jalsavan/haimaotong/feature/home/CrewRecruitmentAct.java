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
import cn.jalsavan.haimaotong.adapter.ShipApplyAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.RecruitList;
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
 * 船员招聘: the crew wanted (tab 0) and the crew looking for work (tab 1), paged, filtered in
 * RecruitFilterAct by post, certificate and route.
 */
public class CrewRecruitmentAct extends BaseActivity {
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
    private ArrayList<ApplyBean.ListBean> list;
    private ShipApplyAdapter adapter;
    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    private String post = "";
    private String require = "";
    private String airline = "";
    private List<String> fliterList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crew_recruitment);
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
        // a non-empty mark hides the rows' edit, delete and refresh bar
        recyclerView.setAdapter(adapter = new ShipApplyAdapter(list, "list"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(20, 10, 20, 10);
            }
        });
        tab.addTab(tab.newTab().setText("船员招聘"));
        tab.addTab(tab.newTab().setText("船员求职"));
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
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(CrewRecruitmentAct.this, WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", type == 0 ? "船员招聘详情" : "船员求职详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("tel", list.get(pos).getTel())
                        .putExtra("collect", list.get(pos).getCollect()));
            }
        });
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CrewRecruitmentAct.this, MessageAct.class));
            }
        });
    }

    @OnClick({R.id.tv_clean, R.id.tv_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean:
                tvFilter.setText("");
                fliterList.clear();
                post = "";
                require = "";
                airline = "";
                reload();
                break;
            case R.id.tv_filter:
                startActivityForResult(new Intent(this, RecruitFilterAct.class), 2100);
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
        addSub().add(ApiFactory.create().getRecruitList(type, UserManager.getToken(), post, require, airline, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<RecruitList>(this) {
                    @Override
                    public void next(RecruitList recruitList) {
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        if (recruitList != null) {
                            count = recruitList.getCount();
                            list.addAll(recruitList.getList());
                        }
                        llNoDate.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2100 && resultCode == RESULT_OK) {
            // each extra is "title,id": the title is shown, the id filters
            fliterList.clear();
            post = "";
            require = "";
            airline = "";
            String gangwei = data.getStringExtra("gangwei");
            String dengji = data.getStringExtra("dengji");
            String route = data.getStringExtra("airline");
            if (gangwei != null) {
                post = gangwei.split(",")[1];
                fliterList.add(gangwei.split(",")[0]);
            }
            if (dengji != null) {
                require = dengji.split(",")[1];
                fliterList.add(dengji.split(",")[0]);
            }
            if (route != null) {
                airline = route.split(",")[1];
                fliterList.add(route.split(",")[0]);
            }
            tvFilter.setText(fliterList.toString().substring(1, fliterList.toString().length() - 1));
            reload();
        }
    }
}
