/*
 * Shows a paged list of guide entries fetched from the server and opens the tapped one in
 * WebActivity. initEvent creates the shared list, starts the first request, and wires the adapter
 * and RcSwipeRefreshHelper to that list. getGuideList requests one page using limit and page. Its
 * callback either replaces the rows on a refresh or appends them on load-more, stores the server's
 * total in count, and redraws. Pull-to-refresh resets page to 1, and reaching the end moves to the
 * next page only while fewer rows are held than count.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.GuideAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.GuideListBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 使用指南
 */
public class UseGuideActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RcSwipeRefreshHelper helper;
    private GuideAdapter adapter;
    private LinearLayoutManager manager;
    private List<GuideListBean.ListBean> list;
    /**
     * Page size sent with every request. With a count of 25, pages 1, 2 and 3 bring the list to
     * 10, 20 and 25 rows, after which onLoad only shows a toast.
     */
    private int limit = 10;
    private int page = 1;
    /**
     * Total number of entries reported by the last response, compared with list.size() to decide
     * whether another page exists.
     */
    private int count;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_use_guide);
        // Binding must follow setContentView, since it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setText("使用指南");

        initEvent();
    }

    private void initEvent() {
        // The adapter and the click handler read this same list object, so later loads change it
        // in place rather than replacing it.
        list = new ArrayList<>();
        getGuideList();

        recyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new GuideAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below every row.
                outRect.set(0, 0, 0, 2);
            }
        });

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getGuideList();
            }

            @Override
            public void onLoad() {
                if (list.size() < count) {
                    page++;
                    getGuideList();
                } else {
                    showToast("暂无更多数据");
                }

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(UseGuideActivity.this, WebActivity.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "使用指南"));
            }
        });

    }

    private void getGuideList() {
        // Shows the loading indicator unless the swipe spinner is already visible, so a
        // pull-to-refresh does not show two indicators at once.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getGuideList(limit, page).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<GuideListBean>(this) {
            @Override
            public void next(GuideListBean guideListBean) {
                // status 0: refreshing from the top
                if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                    list.clear();
                    refresh.setRefreshing(false);
                }
                count = guideListBean.getCount();
                // Rows not cleared above are kept, so a load-more response is appended after the
                // rows already shown.
                list.addAll(guideListBean.getList());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }));
    }
}
