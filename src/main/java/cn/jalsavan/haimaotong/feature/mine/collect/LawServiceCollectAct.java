/*
 * Shows the signed-in user's saved legal-consultation entries as a paged list, loaded 50 at a time
 * from lawList, with pull-to-refresh and load-more through RcSwipeRefreshHelper. The bottom
 * tvCollect button moves through the modes kept in collectType: browsing, editing, and ready to
 * delete. Item checkbox clicks and editcollect change that mode, and each list response resets it.
 * A confirmed delete posts the checked ids to deleteCollection and reloads page 1. A reload also
 * happens when an Event with action 31 arrives on RxBus.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//法律咨询收藏
public class LawServiceCollectAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * getList reads this helper's status to choose between replacing the list and appending a page
     * to it.
     */
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    private LawServiceAdapter adapter;
    private List<Lawservicebean.ListBean> list;
    /**
     * Server page size; page counts from 1 and returns to 1 on refresh, bus event or successful
     * delete.
     */
    private int limit=50;
    private int page=1;
    /**
     * Total reported by the server, used by onLoad to stop paging once list.size() reaches it.
     */
    private int count;
    /**
     * Mode shared by the click listener, editcollect and getList: 0 browsing, 1 editing, 2
     * deleting checked items.
     */
    private int collectType=0;
    /**
     * Filled from checked items on each delete attempt and joined into the request by delete().
     */
    private List<String> mids=new ArrayList<>();
    private boolean check=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_law_service_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("法律咨询收藏");
        initEvent();
        // An Event with action 31 on RxBus forces a reload of the first page.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 31) {
                        page=1;
                        // Called before setRefreshing(true), so setLoading inside getList still
                        // sees the spinner hidden unless a refresh was already underway.
                        getList();
                        refresh.setRefreshing(true);
                    }
                }
            }
        }));
    }

    private void initEvent() {
        // Shared by reference with the adapter; every mutation is followed by
        // notifyDataSetChanged.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new LawServiceAdapter(list,  "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 20-pixel bottom margin.
                outRect.set(0,0,0,20);
            }
        });

        // Requested before helper exists. The main-thread scheduler runs next() in a later
        // message, after the assignment just below, so helper is never read before it is set.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example with count 70: page 1 loads 50 items and page 2 brings the list to 70. A
                // further pull then only shows the no-more-data toast.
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
            public void onItemClick(View view, int pos) {
                switch (view.getId()){
                    case R.id.checkbox:
                        // A checked item switches the button to delete mode, shown as red with
                        // white text.
                        if (list.get(pos).isCheckbox()){
                            collectType=2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        }else {
                            // Sets check to whether any item in the list is still checked,
                            // stopping at the first checked one.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()){
                                    check=true;
                                    break;
                                }
                                check=false;
                            }
                            // With no checkbox left ticked, the mode falls back to editing, so the
                            // button no longer deletes.
                            if (!check){
                                collectType=1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor( ContextCompat.getColor(LawServiceCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Leaves the switch.
                            break;
                        }
                        break;
                    default:
                        // Clicking anywhere else on the row opens it in WebViewAct. The extras
                        // carry the link, ids, collect flag, and the item's phone under the "tel"
                        // key.
                        startActivity(new Intent(App.getContext(), WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid",list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("uid",  list.get(pos).getUid())
                                .putExtra("tel",  list.get(pos).getPhone())
                                .putExtra("collect", list.get(pos).getCollect())
                        );
                        break;

                }
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               editcollect();
            }
        });
    }
    /**
     * Acts on the current collectType: enters edit mode from 0, returns to browsing from 1, and
     * from 2 gathers checked ids and confirms the delete.
     */
    private void editcollect() {
        if (collectType==0){
            collectType=1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor( ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        }else if (collectType==1){
            collectType=0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor( ContextCompat.getColor(App.getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        }else if (collectType==2){
            // Rebuilt from scratch so ids from an earlier attempt are not sent again.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()){
                    mids.add(list.get(i).getId());
                }
            }
            // Warns instead of opening the dialog when nothing is checked.
            if (mids.size()==0){
                showToast("请选择删除的条目!");
            }else {
                new AlertDialog.Builder(LawServiceCollectAct.this)
                        .setTitle("提示")
                        .setMessage("是否删除该收藏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
    }
    /**
     * Joins mids into one string by removing the brackets of List.toString(): ["3","8"] gives "[3,
     * 8]" and then "3, 8". The cid is taken from the first list item, which is present since at
     * least one item was checked.
     */
    private void delete() {
        setLoading(true);
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(),  list.get(0).getCid(), mids.toString().trim().substring(1,mids.toString().length()-1))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        LawServiceCollectAct.this.showToast("删除成功");
                        page=1;
                        // Cleared before reloading so deleted entries don't remain even if the
                        // helper status would lead to appending.
                        list.clear();
                        getList();
                    }
                }));
    }
    private void getList() {
        // Avoids showing the loading indicator on top of the pull-to-refresh spinner.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .lawList(UserManager.getToken(),limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Lawservicebean>(this) {
                    @Override
                    public void next(Lawservicebean lawservicebean) {
                        //刷新
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = lawservicebean.getCount();

                        list.addAll(lawservicebean.getList());
                        // An empty result shows the no-data view and hides the edit button.
                        if (list.size()==0){
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        }else {
                            // Every item goes back to collecttype 0 and unchecked, and the button
                            // goes back to browsing mode. A reload or next page therefore always
                            // ends editing and clears the selection.
                            for (int i = 0; i < list.size(); i++) {
                                collectType=0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor( ContextCompat.getColor(App.getContext(), R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
