/*
 * Shows the fittings purchase posts returned for the user's token as a paged list, where each post
 * can be refreshed, edited, deleted or opened, and all can be refreshed together. Every load goes
 * through getList(). First setup, swipe refresh and bus action 23 reset page to 1, and scrolling
 * to the end moves to the next page. Its callback either replaces or extends the list that
 * FittingsBuyAdapter shows directly. count keeps the server's total for deciding when paging
 * stops. Each request is registered with addSub() and delivers its result on the main thread.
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
import cn.jalsavan.haimaotong.adapter.FittingsBuyAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FittingsBuyBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipGoodDealAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipFittingsBuyManageFrag extends BaseFragment {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  @BindView(R.id.ll_no_date)
  LinearLayout llNoDate;
  @BindView(R.id.tv_refresh)
  TextView tvRefresh;
  Unbinder unbinder;
  private FittingsBuyAdapter adapter;
  private int limit = 10;
  private ArrayList<FittingsBuyBean.ListBean> list;
  private RcSwipeRefreshHelper helper;
  /**
   * Page to request next from fittingsBuyManage, starting at 1, with limit rows per page.
   */
  private int page = 1;
  /**
   * Server-reported total of posts, refreshed by every list response.
   */
  private int count;
  private LinearLayoutManager manage;
  /**
   * Read once when the view is created; only the value "0" lets this fragment show the refresh-all
   * button.
   */
  private String refresh_status;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_ship_fittings_buy, container, false);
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
          // Bus action 23 asks this list to reload from the first page
          if (event.action == 23) {
            // Setting the spinner first makes getList skip its own loading indicator.
            refresh.setRefreshing(true);
            page = 1;
            getList();
          }
        }
      }
    }));
    refresh_status=(String) SPUtils.get(getContext(),"refresh_status","");
    initEvent();
  }

  private void initEvent() {
    // Shared with the adapter by reference, so rows are changed in place and then announced with
    // notifyDataSetChanged.
    list = new ArrayList<>();
    recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter = new FittingsBuyAdapter(list));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Leaves 20 pixels of space beneath each row.
        outRect.set(0, 0, 0, 20);
      }
    });
    // helper is assigned only after this call. The callback that reads it runs after the response
    // is posted to the main thread, once initEvent has finished.
    getList();
    helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
      @Override
      public void onRefresh() {
        page = 1;
        getList();
      }

      @Override
      public void onLoad() {
        // With count 12 and limit 10, the first page gives 10 rows and page 2 is requested. After
        // that, 12 is not below 12, so the toast reports no more data.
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
        // Chooses the action by the id of the view the adapter reports as tapped.
        switch (view.getId()) {
          case R.id.tv_refresh:
            refreshOne(pos);
            break;
          case R.id.tv_edit:
            // Opens the publishing screen with the whole bean as a Serializable extra and type
            // "1". The cast fails at runtime if the bean is not Serializable.
            startActivity(new Intent(getContext(), PublishShipGoodDealAct.class)
                .putExtra("info", (Serializable) list.get(pos)).putExtra("type", "1"));
            break;
          case R.id.tv_delete:
            // A confirmation dialog guards deletion; the negative button only closes it.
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
            // Any other id opens the post's link in a web view, with its id, cid, uid, phone
            // number and collect flag.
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
    // Uses the first row's cid, so the list must not be empty. The success handlers in delete and
    // getList hide this button when it is.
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
    // Refreshes one post by its cid and id. On success the list stays as it is, and only a toast
    // is shown.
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
    addSub().add(ApiFactory.create().delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
          @Override
          public void next(String s) {
            // Removes by index, the position passed in when the delete was confirmed.
            list.remove(pos);
            // With no rows left, the empty view appears and refresh-all is hidden. Otherwise the
            // button is shown again only when refresh_status is "0", and the empty view is touched
            // only in that case.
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
    // Requests the loading indicator only when the swipe spinner is not already visible, or when
    // the bound field has been nulled.
    setLoading(refresh == null || !refresh.isRefreshing());
    addSub().add(ApiFactory.create().fittingsBuyManage(UserManager.getToken(), limit, page)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<FittingsBuyBean>(this) {
          @Override
          public void next(FittingsBuyBean fittingsBuyBean) {
            // During a refresh the old rows are dropped and the spinner stops. Otherwise the page
            // is appended after the rows already shown.
            if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
              list.clear();
              refresh.setRefreshing(false);
            }
            count = fittingsBuyBean.getCount();
            list.addAll(fittingsBuyBean.getList());
            // The empty view shows when the combined list has no rows. Refresh-all stays hidden
            // then, and appears otherwise only when refresh_status is "0".
            if(list.size()==0){
              llNoDate.setVisibility(View.VISIBLE);
              tvRefresh.setVisibility(View.GONE);
            }else{
              llNoDate.setVisibility(View.GONE);
              if(refresh_status.equals("0")){
                tvRefresh.setVisibility(View.VISIBLE);
              }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
          }
        }));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the views bound in onCreateView; the next onCreateView binds fresh ones.
    unbinder.unbind();
  }
}
