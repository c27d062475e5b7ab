/*
 * Shows the ship deal posts returned for the user's token as a paged list, where each post can be
 * refreshed, edited, deleted or opened, and all can be refreshed at once. getList() is the one
 * loader. First setup, swipe refresh and bus action 15 set page to 1 before calling it, and
 * reaching the list end advances page. Its callback replaces or appends rows in the list that the
 * adapter displays directly. count holds the server's total and decides whether another page
 * exists. Each request is registered through addSub(), and its result is handled on the main
 * thread.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import cn.jalsavan.haimaotong.adapter.ShipDealMAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipBuyBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipDealAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipDealManageFrag extends BaseFragment {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  @BindView(R.id.tv_refresh)
  TextView tvRefresh;
  @BindView(R.id.ll_no_date)
  LinearLayout llNoDate;
  Unbinder unbinder;
  /**
   * 1-based page number of the most recent list request; each page holds up to limit rows.
   */
  private int page = 1;
  private int limit = 10;
  private RcSwipeRefreshHelper helper;
  private List<ShipBuyBean.ListBean> list;
  private LinearLayoutManager manage;
  private ShipDealMAdapter adapter;
  /**
   * Total number of rows reported by the latest list response; onLoad compares it with
   * list.size().
   */
  private int count;
  private String refresh_status;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_ship_deal_manage, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
      @Override
      public void call(Object o) {
        if (o instanceof Event) {
          Event event = (Event) o;
          // Bus action 15 asks this list to reload from the first page
          if (event.action == 15) {
            // With the spinner already on, getList passes false to setLoading, so only one
            // progress indicator shows.
            refresh.setRefreshing(true);
            page = 1;
            getList();
          }
        }
      }
    }));
    // The refresh-all button is made visible only when this value equals "0"; the default "" never
    // enables it here.
    refresh_status=(String) SPUtils.get(getContext(),"refresh_status","");
    initEvent();
  }

  private void initEvent() {
    // The same list object is handed to the adapter, so every change is made in place and followed
    // by a notify call.
    list = new ArrayList<>();
    recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter = new ShipDealMAdapter(list));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds a 20-pixel gap below every row.
        outRect.set(0, 0, 0, 20);
      }
    });
    // The first page is requested before helper is assigned. next() reads helper, so this order
    // depends on the response being delivered later on the main thread through observeOn.
    getList();
    helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
      @Override
      public void onRefresh() {
        page = 1;
        getList();
      }

      @Override
      public void onLoad() {
        // Example with limit 10 and count 25: after pages 1 and 2 the list holds 20 rows, which is
        // less than 25, so page 3 is requested. Afterwards it holds 25 rows, so the toast reports
        // no more data.
        if (list.size() < count) {
          page++;
          getList();
        } else {
          showToast("暂无更多数据");
        }
      }
    });
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, final int pos) {
        // The adapter passes the tapped view, so the branch is chosen by its id.
        switch (view.getId()) {
          case R.id.tv_refresh:
            refreshOne(pos);
            break;
          case R.id.tv_edit:
            // The row bean travels whole as an extra; the cast throws ClassCastException if
            // ListBean is not Serializable.
            startActivity(new Intent(getContext(), PublishShipDealAct.class)
                .putExtra("info", (Serializable) list.get(pos)).putExtra("type", "0"));
            break;
          case R.id.tv_delete:
            // Deletion runs only after the user confirms; cancelling just dismisses the dialog.
            new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您确认删除该信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    delete(pos);
                    dialog.dismiss();
                  }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).create().show();
            break;
          default:
            // Any other tapped view opens the post's link in a web view, with its ids, phone
            // number and collect value.
            startActivity(new Intent(getContext(), WebViewAct.class)
                .putExtra("url", list.get(pos).getLink())
                .putExtra("mid", list.get(pos).getId())
                .putExtra("cid", list.get(pos).getCid())
                .putExtra("uid", list.get(pos).getUid())
                .putExtra("tel", list.get(pos).getTel())
                .putExtra("collect", list.get(pos).getCollect()));
            break;
        }
      }
    });
    tvRefresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        refreshAll();
      }
    });
  }

  private void refreshAll() {
    setLoading(true);
    // Sends the cid of the first row, so at least one row must exist. Both success handlers hide
    // this button whenever the list is empty.
    addSub().add(ApiFactory.create().refreshAll(UserManager.getToken(), list.get(0).getCid(), "")
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
          @Override
          public void next(String s) {
            showToast("刷新成功");
          }
        }));
  }

  private void refreshOne(int pos) {
    setLoading(true);
    // The post is identified by its cid and id. On success only a toast appears, and the list is
    // not reloaded.
    addSub().add(ApiFactory.create().refreshOne(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
          @Override
          public void next(String s) {
            showToast("刷新成功");
          }
        }));
  }

  private void delete(final int pos) {
    setLoading(true);
    final ShipBuyBean.ListBean item = list.get(pos);
    addSub().add(ApiFactory.create().delete(UserManager.getToken(), item.getCid(), item.getId())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
          @Override
          public void next(String s) {
            // The row is removed only after the server confirms; it is removed by item, so rows
            // shifted in the meantime do not matter.
            list.remove(item);
            // An empty list shows the empty view and hides refresh-all, because that action needs
            // a first row. Otherwise the button returns only when refresh_status is "0".
            if(list.size()==0){
              llNoDate.setVisibility(View.VISIBLE);
              tvRefresh.setVisibility(View.GONE);
            }else if(refresh_status.equals("0")){
              llNoDate.setVisibility(View.GONE);
              tvRefresh.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
          }
        }));
  }

  private void getList() {
    // Passes true only when the swipe spinner is not already showing, or when the bound field has
    // been cleared.
    setLoading(refresh == null || !refresh.isRefreshing());
    // Captures the page this request asked for, so the error handler can tell whether page has
    // changed since.
    final int requestPage = page;
    addSub().add(ApiFactory.create().shipbuyManage(UserManager.getToken(), limit, page)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<ShipBuyBean>(this) {
          @Override
          public void onError(Throwable e) {
            // A page that failed to load is requested again by the next pull.
            if (page == requestPage && requestPage > 1) {
              page--;
            }
            super.onError(e);
          }

          @Override
          public void next(ShipBuyBean shipBuyBean) {
            // A refresh replaces the rows and stops the spinner; any other status appends the page
            // to the rows already loaded.
            if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
              list.clear();
              refresh.setRefreshing(false);
            }
            // Overwritten with every response, so onLoad always compares against the latest total.
            count = shipBuyBean.getCount();
            list.addAll(shipBuyBean.getList());
            if(list.size()==0){
              llNoDate.setVisibility(View.VISIBLE);
              tvRefresh.setVisibility(View.GONE);
            }else{
              llNoDate.setVisibility(View.GONE);
              if(refresh_status.equals("0")){
                tvRefresh.setVisibility(View.VISIBLE);
              }
            }
            // The RecyclerView's adapter is the same object as adapter, set in initEvent.
            recyclerView.getAdapter().notifyDataSetChanged();
          }
        }));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the @BindView fields set in onCreateView; onCreateView binds them again if the view is
    // rebuilt.
    unbinder.unbind();
  }
}
