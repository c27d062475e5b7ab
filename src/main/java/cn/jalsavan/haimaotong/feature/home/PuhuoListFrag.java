/*
 * Shows a paged, filterable list of listings for the type passed in the fragment arguments.
 * initEvent wires the adapter, the swipe helper and the filter controls. Every path then ends in
 * getList: first load, pull-to-refresh, load-more, clearing filters and returning from the filter
 * screen. getList reads page, goodstype and goodsaddr as shared state. Results are appended, or
 * replace the list when the helper reports status 0. The server total is kept in count, so
 * load-more stops once the list holds that many items.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.OilbulkList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PuhuoListFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private LinearLayoutManager manage;
    private int type;
    private PuhuoListAdapter adapter;
    private List<OilbulkList.ListBean> list;
    /**
     * Filter code sent with every request; an empty string means no filter, as does goodsaddr.
     */
    private String goodstype = "";
    private String goodsaddr = "";
    /**
     * Total reported by the last response; compared with the list size to decide whether another
     * page exists.
     */
    private int count;
    private int limit = 10;
    /**
     * Page numbers start at 1; each request asks for limit items of this page.
     */
    private int page = 1;
    private RcSwipeRefreshHelper helper;
    /**
     * Display labels of the active filters, joined into tvFilter.
     */
    private List<String> fliterlist = new ArrayList<>();
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_clean)
    TextView tvClean;

    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The creator must supply arguments holding "type", because getArguments is used without a
        // null check.
        type = getArguments().getInt("type");
        initEvent();
    }

    private void initEvent() {

        // The adapter receives this same instance, so every later change to list is what it
        // displays.
        list=new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new PuhuoListAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Fixed pixel insets on each side of every row.
                outRect.set(20,10,20,10);
            }
        });
        // The response is delivered on the main thread after initEvent returns, so helper is
        // already assigned when next reads its status.
        getList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();

            }

            @Override
            public void onLoad() {
                // Example: with count 25 and 20 items loaded, page goes up and the next page is
                // requested. With all 25 loaded, the user gets the no-more-data toast instead.
                if (list.size() < count) {
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 2700 is the request code that onActivityResult checks; the "from" extra tells
                // the filter screen which caller it serves.
                startActivityForResult(new Intent(getContext(), PuhuoFilterAct.class).putExtra("from","huopan"), 2700);
            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both filter codes and their labels, shows the swipe spinner and
                // reloads from page 1.
                fliterlist.clear();
                tvFilter.setText("");
                goodsaddr="";
                goodstype="";
                refresh.setRefreshing(true);
                page = 1;
                getList();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // pos indexes the shared list; the item's link, ids, phone and collect state go to
                // the web view as extras.
                startActivity(new Intent(getContext(), WebViewAct.class)
                        .putExtra("url",list.get(pos).getLink())
                        .putExtra("title","普货详情")
                        .putExtra("mid",list.get(pos).getId())
                        .putExtra("cid",list.get(pos).getCid())
                        .putExtra("uid",list.get(pos).getUid())
                        .putExtra("tel",list.get(pos).getTel())
                        .putExtra("collect",list.get(pos).getCollect())
                );
            }
        });
    }

    private void getList() {
        // The loading dialog appears only when no swipe spinner is showing, so the two indicators
        // never appear together.
        setLoading(refresh==null || !refresh.isRefreshing());

        addSub().add(ApiFactory.create().
                getOilbulkList(type, "27", UserManager.getToken(), goodstype,goodsaddr, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<OilbulkList>(this) {
                    @Override
                    public void next(OilbulkList oilbulkList) {
                        // status 0: a refresh, so the old items are replaced
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            // Stops the spinner started by a swipe, a clear or a filter result.
                            refresh.setRefreshing(false);
                        }
                        // A null response adds nothing and leaves count as it was.
                        if (oilbulkList != null) {
                            list.addAll(oilbulkList.getList());
                            count=oilbulkList.getCount();
                        }
                        // The empty-state layout shows only when the list holds no items at all,
                        // whether after a refresh or after appending.
                        if(list.size()==0){
                            llNoDate.setVisibility(View.VISIBLE);
                        }else{
                            llNoDate.setVisibility(View.GONE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen changes the filters; cancelling keeps the
        // current ones.
        if (requestCode == 2700 && resultCode == Activity.RESULT_OK) {
           fliterlist.clear();
            goodsaddr="";
            goodstype="";
            // Each extra is expected to be "label,code": the label goes to fliterlist for display
            // and the code to the request field. Example: "A,12" sets goodsaddr to "12" and adds
            // "A" as a label.
            String address = data.getStringExtra("address");
            String goodtype = data.getStringExtra("goodtype");
            if(address!=null){
                goodsaddr=address.split(",")[1];
                fliterlist.add(address.split(",")[0]);
            }
            if(goodtype!=null){
                goodstype=goodtype.split(",")[1];
                fliterlist.add(goodtype.split(",")[0]);
            }
            // Removes the brackets from List.toString. For example, [A, B] becomes "A, B", and an
            // empty list "[]" becomes "".
            tvFilter.setText(fliterlist.toString().substring(1,fliterlist.toString().length()-1));
            refresh.setRefreshing(true);
            page = 1;
            getList();
        }
    }
}
