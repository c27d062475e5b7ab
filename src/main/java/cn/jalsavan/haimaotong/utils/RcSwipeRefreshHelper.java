/*
 * Links a SwipeRefreshLayout and a RecyclerView to one listener: pulling down calls onRefresh, and
 * stopping at the last item after a downward scroll calls onLoad. It stores which of the two fired
 * last so the caller's data callback can tell a first page from the next page. The caller can also
 * set that status directly.
 */
package cn.jalsavan.haimaotong.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 下拉刷新上拉加载更多辅助类
 */

public class RcSwipeRefreshHelper {

    public static final int REFRESH = 0;      //下拉刷新
    public static final int LOAD    = 1;      //上拉加载更多

    /**
     * Either view may be null and is then skipped. refreshListener must not be null once a gesture
     * fires, and llm must be the layout manager attached to mRecyclerView for the end-of-list
     * check to match what is on screen.
     */
    public RcSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout,
                                RecyclerView mRecyclerView,
                                final LinearLayoutManager llm,
                                final OnSwipeRefreshListener refreshListener){
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mCurrentStatus = REFRESH;
                    refreshListener.onRefresh();
                }
            });
        }


        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // This fires only when scrolling stops, the item at position count minus 1 is
                    // visible, and the last scroll moved downward. For example, with 20 items and
                    // position 19 visible, it loads.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && (llm.findLastVisibleItemPosition() + 1 == llm.getItemCount()) && isScroll) {
                        mCurrentStatus = LOAD;
                        refreshListener.onLoad();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only a positive dy sets the flag, so reaching the end by scrolling back, or
                    // a layout pass with zero movement, does not start a load.
                    isScroll = dy > 0 ? true : false;
                }

            });
        }
    }

    /**
     * Starts as REFRESH, so a page loaded before any gesture counts as a first page.
     */
    private int mCurrentStatus = REFRESH;     //当前页的状态

    private final SwipeRefreshLayout swipeRefreshLayout;

    //刷新圈显示时（下拉、清空或筛选后从第一页重新加载）为刷新
    public int getCurrentStatus() {
        // For example, after onLoad has set LOAD, a spinner shown by setRefreshing(true) makes
        // this return REFRESH until the spinner hides.
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() ? REFRESH : mCurrentStatus;
    }

    public void setStatus(int status){
        mCurrentStatus = status;
    }


    //RecyclerView 最近一次是否向下滚动
    private boolean isScroll = false;

    public interface OnSwipeRefreshListener{
        public void onRefresh();
        public void onLoad();
    }

}
