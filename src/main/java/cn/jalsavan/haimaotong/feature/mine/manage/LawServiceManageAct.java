/*
 * Shows the signed-in user's published legal-consultation entries as a paged list, and lets the
 * user refresh, edit, delete or open each entry. getList fetches one page of limit items for the
 * current page number. Pull-to-refresh and the event bus reset page to 1, and load-more raises it
 * while fewer than count items are held. list is shared with the adapter, so each change to it is
 * followed by a notify call. refresh_status is read once from preferences at creation and decides
 * whether the refresh-all button can appear. Replies are observed on the main thread, so callbacks
 * update views directly.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.LawServiceAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.Lawservicebean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.publish.PublishLegalConsultAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 法律咨询
 */

public class LawServiceManageAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Backing list handed to LawServiceAdapter; it is changed in place and never replaced, so the
     * adapter always sees the current items.
     */
    private List<Lawservicebean.ListBean> list;
    private LawServiceAdapter adapter;
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    /**
     * Page size sent with every list request; page is 1-based, and count holds the total the
     * server reported in its latest reply.
     */
    private int limit=10;
    private int page=1;
    private int count;
    /**
     * Read once in onCreate; a later change in preferences is not seen until the screen is created
     * again. The default "" never equals "0".
     */
    private String refresh_status;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_law_service);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("法律咨询管理");
        refresh_status = (String) SPUtils.get(this, "refresh_status", "");

        initEvent();
        // The subscription goes into addSub() with the screen's requests. Only Event objects whose
        // action is 19 trigger a reload, and the reload starts again from page 1.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 19) {
                        // Turning the swipe spinner on first makes getList skip the blocking
                        // loading indicator.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                }
            }
        }));


    }




    private void initEvent() {
        list = new ArrayList<>();
        // The layout manager is kept in manage because RcSwipeRefreshHelper needs it for its
        // load-more detection.
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new LawServiceAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a 20-pixel gap below it and no other offset.
                outRect.set(0, 0, 0, 20);
            }
        });
        getList();

        // One helper handles both gestures: onRefresh restarts at page 1 and onLoad asks for the
        // next page.
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 25 and limit 10. After pages 1 and 2 the list holds 20, and 20 <
                // 25, so page 3 is requested. With 25 held, the toast is shown instead.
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
                // The adapter reports which child view was tapped. The three button ids get their
                // own actions; any other id opens the entry's detail page.
                switch (view.getId()) {
                    case R.id.tv_refresh:
                        refreshOne(pos);
                        break;
                    case R.id.tv_edit:
                        // The whole item travels as the Serializable extra "info" for the publish
                        // screen to work with.
                        startActivity(new Intent(LawServiceManageAct.this, PublishLegalConsultAct.class).putExtra("info", (Serializable) list.get(pos)));
                        break;
                    case R.id.tv_delete:
                        // Deletion runs only from the positive button; pos is final so the dialog
                        // callback can use it.
                        new AlertDialog.Builder(LawServiceManageAct.this)
                                .setTitle("提示")
                                .setMessage("您确认删除该信息？")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                delete(pos);
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                        break;
                    default:
                        // The detail screen gets the entry's link as "url", plus its ids, phone
                        // and collect value.
                        startActivity(new Intent(LawServiceManageAct.this, WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid",list.get(pos).getId())
                                .putExtra("uid",list.get(pos).getUid())
                                .putExtra("cid",list.get(pos).getCid())
                                .putExtra("tel", list.get(pos).getPhone())
                                .putExtra("collect",list.get(pos).getCollect()));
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
    /**
     * Needs at least one loaded item, because the category id comes from list.get(0). Success only
     * shows a toast; the list is not reloaded.
     */
    private void refreshAll(){
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshAll(UserManager.getToken(),list.get(0).getCid(),"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                })
        );
    }
    /**
     * Refreshes one entry on the server by its cid and id. The local list and adapter stay as they
     * are.
     */
    private void refreshOne(int pos){
        setLoading(true);
        addSub().add(ApiFactory.create()
                .refreshOne(UserManager.getToken(),list.get(pos).getCid(),list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("刷新成功");
                    }
                })
        );
    }
    /**
     * Deletes on the server by cid and id. On success the item at the same position is removed
     * locally and the list is reloaded from page 1.
     */
    private void delete(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .delete(UserManager.getToken(), list.get(pos).getCid(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(pos);
                        // Same visibility rules as in getList, so removing the last item shows the
                        // empty view and hides refresh-all.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else if (refresh_status.equals("0")) {
                            llNoDate.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Server pages have shifted, so reload from page 1 as action 19 does.
                        refresh.setRefreshing(true);
                        page = 1;
                        getList();
                    }
                })
        );

    }

    private void getList() {
        // The blocking loader appears only when the swipe spinner is not already showing, so there
        // is never a double indicator on pull-to-refresh.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .lawServiceManage(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Lawservicebean>(this) {
                    @Override
                    public void next(Lawservicebean lawservicebean) {
                        // Helper status 0 is treated as a fresh load: old items are cleared and
                        // the spinner stops. Any other status appends the reply to the items
                        // already held.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // count is overwritten on every reply and feeds the load-more check in
                        // onLoad.
                        count = lawservicebean.getCount();

                        list.addAll(lawservicebean.getList());
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.GONE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                            if (refresh_status.equals("0")) {
                                tvRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }
}
