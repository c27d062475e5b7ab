/*
 * Shows a paged list of ship fittings listings for the type given by the hosting tab, with a
 * single equipment-type filter. initEvent builds the list, adapter and swipe helper and starts the
 * first load. getList requests page number page of limit items using the current ctype and merges
 * the reply into list. Choosing a filter in FilterAct returns ctype and a display name through
 * onActivityResult, which resets to page 1 and reloads.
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
import cn.jalsavan.haimaotong.adapter.ShipGoodLeaseAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.FittingsList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 船配交易
 */

public class ShipGoodLeaseFrag extends BaseFragment {
  @BindView(R.id.tv_clean) TextView tvClean;
  @BindView(R.id.tv_filter) TextView tvFilter;
  @BindView(R.id.ll_no_date) LinearLayout llNoDate;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.refresh) SwipeRefreshLayout refresh;
  /**
   * Set to 0 or 1 by ShipGoodLeaseAct; it goes to the adapter and is sent with each request.
   */
  private int type;
  Unbinder unbinder;
  private ShipGoodLeaseAdapter adapter;
  private LinearLayoutManager manage;
  private RcSwipeRefreshHelper helper;
  /**
   * Filter value sent with each request; it stays empty until a filter is chosen or after
   * clearing.
   */
  private String ctype = "";
  private int limit = 10;
  private int page = 1;
  /**
   * Server total from the latest reply; it decides whether onLoad asks for another page.
   */
  private int count;
  /**
   * Created fresh in initEvent, so each new view gets a new list bound to a new adapter.
   */
  private List<FittingsList.ListBean> list;

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_ship_good_lease, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    type = getArguments().getInt("type");
    initEvent();
  }

  private void initEvent() {
    list = new ArrayList<>();
    recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter = new ShipGoodLeaseAdapter(list,type));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds 20 px to each side of a row and 10 px above and below it.
        outRect.set(20,10,20,10);
      }
    });
    getList();
    helper = new RcSwipeRefreshHelper(refresh, recyclerView,manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
      @Override public void onRefresh() {
        page = 1;
        getList();
      }

      @Override public void onLoad() {
        // With count 12 and limit 10, the first page leaves list at 10 items, so page 2 is
        // requested. After that list holds 12, and further pulls only show the toast.
        if (list.size() < count) {
          page++;
          getList();
        } else {
          showToast("暂无更多数据");
        }
      }
    });
    tvFilter.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Starts FilterAct with request code 2400, the code onActivityResult checks. The title and
        // id extras are passed to the picker.
        startActivityForResult(new Intent(getContext(),FilterAct.class)
            .putExtra("title","配件设备类型选择")
            .putExtra("id","53 "),
            2400);
      }
    });
    tvClean.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tvFilter.setText("");
        // Clearing drops only ctype and the label, then shows the spinner and reloads page 1.
        ctype="";
        refresh.setRefreshing(true);
        page = 1;
        getList();
      }
    });
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int pos) {
        // Forwards the tapped item's link and identifiers to the detail page; pos indexes list
        // directly.
        startActivity(new Intent(getContext(),WebViewAct.class)
            .putExtra("url",list.get(pos).getLink())
            .putExtra("title","船配交易详情")
            .putExtra("mid",list.get(pos).getId())
            .putExtra("cid",list.get(pos).getCid())
            .putExtra("tel",list.get(pos).getTel())
            .putExtra("uid",list.get(pos).getUid())
            .putExtra("collect",list.get(pos).getCollect()));
      }
    });
  }

  private void getList() {
    // The base loading indicator is requested only when the swipe spinner is not already showing.
    setLoading(refresh == null || !refresh.isRefreshing());
    addSub().add(ApiFactory.create().getFittingsList(type,UserManager.getToken(),ctype,limit,page)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<FittingsList>(this) {
          @Override public void next(FittingsList fittingsList) {
            // A reply that arrives in the refresh state replaces list; any other reply is appended
            // as the next page.
            if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
              list.clear();
              refresh.setRefreshing(false);
            }
            if (fittingsList != null) {
              list.addAll(fittingsList.getList());
              count = fittingsList.getCount();
            }
            // The empty-data view follows the merged size, so an empty refresh result shows it.
            if (list.size() == 0) {
              llNoDate.setVisibility(View.VISIBLE);
            } else {
              llNoDate.setVisibility(View.GONE);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
          }
        }));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the view bindings made in onCreateView.
    unbinder.unbind();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 2400 && resultCode == Activity.RESULT_OK) {
      // The picker returns the filter value as "ctype" and its label as "name"; the label becomes
      // the filter text.
      ctype = data.getStringExtra("ctype");
      tvFilter.setText(data.getStringExtra("name"));
      refresh.setRefreshing(true);
      page = 1;
      getList();
    }
  }
}
