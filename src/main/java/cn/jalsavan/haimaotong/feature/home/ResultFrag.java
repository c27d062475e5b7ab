/*
 * Shows a paged, pull-to-refresh list of news items whose category comes from the "type" argument,
 * and opens a tapped item's link in a web view. onViewCreated reads the type and calls initEvent,
 * which fires the first request and wires up the list, the swipe helper and the click handler.
 * getList fetches one page of size limit and either replaces or extends the shared list, depending
 * on the helper's status. The fields page, count and list are shared between the refresh and load
 * callbacks and the response handler.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ResultAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.NewsList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct2;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ResultFrag extends BaseFragment
{

    /**
     * Kept so that onDestroyView can release the ButterKnife bindings made in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    private ResultAdapter adapter;
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manager;
    /**
     * Backing data of the adapter; the same instance is cleared and refilled, never replaced, so
     * the adapter keeps seeing it.
     */
    private List<NewsList.ListBean> list;
    private int type;
    private int limit = 10;
    private int page = 1;
    /**
     * Total item count reported by the server; load-more stops once list holds this many.
     */
    private int count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
         // The creator must set arguments holding an int "type"; getList sends it to the server as
         // a string.
         type = getArguments().getInt("type");
        initEvent();
    }

    private void initEvent(){
        list = new ArrayList<>();
        // The request starts before helper is assigned below; next() reads helper, and it gets the
        // response through the main-thread scheduler, after this method has returned.
        getList();
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ResultAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts 20 px left and right and 10 px top and bottom around each row, so adjacent
                // rows end up 20 px apart.
                outRect.set(20, 10, 20, 10);
            }
        });

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are not cleared here; next() clears them when the first-page response
                // arrives while the helper is in refresh state.
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example with limit 10 and count 25: successive loads give 10, 20, then 25 items;
                // at 25 the toast says there is no more data instead of requesting page 4.
                if (list.size()<count){
                    page ++;
                    getList();
                }else
                    showToast("暂无更多数据");
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(getContext(), WebViewAct2.class)
                        .putExtra("url",list.get(pos).getLink())
                        .putExtra("title","海贸通咨询详情"));
            }
        });
    }

    private void getList(){
        // Passes true, showing the loading indicator, unless the swipe spinner is already visible,
        // so only one indicator is on screen.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getNewsList(type+"", UserManager.getToken(),limit,page)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<NewsList>(this) {
            @Override
            public void next(NewsList newsList) {
              // In refresh state the old rows are dropped and the spinner is stopped; otherwise
              // the new page is appended for load-more.
              if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH){
                  list.clear();
                  refresh.setRefreshing(false);
              }
                if (newsList!=null){
                    count = newsList.getCount();
                    list.addAll(newsList.getList());
                }
                // With a null body nothing is added, so the empty-state view depends only on what
                // the list already holds.
                if (list.size() == 0)
                    llNoDate.setVisibility(View.VISIBLE);
                else
                    llNoDate.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }
}
