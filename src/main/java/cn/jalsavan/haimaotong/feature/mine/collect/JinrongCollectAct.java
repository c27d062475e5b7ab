/*
 * Shows the signed-in user's saved finance-leasing entries as a paged list, loaded 50 at a time
 * from financeList, with pull-to-refresh and load-more handled through RcSwipeRefreshHelper. The
 * tvCollect button steps through a small mode machine held in collectType: browsing, editing, and
 * delete-ready once an item is checked. The item click listener and editcollect move between these
 * modes. Every list response puts the screen back in browsing mode. Deleting sends the checked ids
 * to deleteCollection and then reloads from page 1. An Event with action 31 on RxBus also triggers
 * a reload.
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
import cn.jalsavan.haimaotong.adapter.JinrongCollectAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FinanceList;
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

//金融租赁收藏
public class JinrongCollectAct extends BaseActivity {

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
     * Drives pull-to-refresh and load-more; getList reads its current status to decide whether a
     * response replaces or extends the list.
     */
    private RcSwipeRefreshHelper helper;
    private LinearLayoutManager manage;
    private JinrongCollectAdapter adapter;
    private List<FinanceList.ListBean> list;
    /**
     * Page size sent to the server; page is 1-based and reset to 1 by refresh, the bus event and a
     * successful delete.
     */
    private int limit=50;
    private int page=1;
    /**
     * Total item count reported by the last response; onLoad compares it with list.size() to
     * decide whether another page exists.
     */
    private int count;
    /**
     * 0 = browsing, 1 = edit mode with every item's collecttype set to 1, 2 = at least one item
     * checked so tvCollect deletes; getList resets it to 0.
     */
    private int collectType=0;
    /**
     * Ids of checked items, rebuilt by editcollect just before a delete and read by delete().
     */
    private List<String> mids=new ArrayList<>();
    private boolean check=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jinrong_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("金融租赁收藏");
        initEvent();
        // Reloads page 1 when another screen posts an Event with action 31.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == 31) {
                        page=1;
                        // getList runs before the spinner is shown, so its setLoading call sees no
                        // refresh in progress and shows the loading indicator unless a pull
                        // refresh was already running.
                        getList();
                        refresh.setRefreshing(true);
                    }
                }
            }
        }));
    }

    private void initEvent() {
        // The adapter holds this same list object, so every change to it must be followed by
        // notifyDataSetChanged to reach the screen.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new JinrongCollectAdapter(list,  "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20-pixel gap below every row.
                outRect.set(0,0,0,20);
            }
        });

        // The first load starts before helper is assigned.
        // observeOn(AndroidSchedulers.mainThread()) delivers the response in a later main-thread
        // message, by which time helper is set, and next() reads it.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // With count 120: page 1 gives 50 items and page 2 gives 100. Page 3 gives 120,
                // after which the next pull shows the no-more-data toast.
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
                        // The item's checkbox flag is read as it stands at callback time; a
                        // checked item moves the button to delete mode with red background and
                        // white text.
                        if (list.get(pos).isCheckbox()){
                            collectType=2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        }else {
                            // Leaves check true if any item is still checked and false otherwise;
                            // break stops at the first checked item.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()){
                                    check=true;
                                    break;
                                }
                                check=false;
                            }
                            // With nothing checked, the screen drops back from delete mode to
                            // plain edit mode, so the button cancels editing instead of deleting.
                            if (!check){
                                collectType=1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor( ContextCompat.getColor(JinrongCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Exits the switch.
                            break;
                        }
                        break;
                    default:
                        // Any other clicked view opens the entry in WebViewAct, passing its link,
                        // ids, phone and current collect flag.
                        startActivity(new Intent(JinrongCollectAct.this, WebViewAct.class)
                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid",list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("uid",  list.get(pos).getUid())
                                .putExtra("tel", list.get(pos).getTel())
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
     * Handles tvCollect taps according to collectType: 0 enters edit mode, 1 leaves it, and 2 asks
     * for confirmation before deleting the checked items.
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
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()){
                    mids.add(list.get(i).getId());
                }
            }
            if (mids.size()==0){
                showToast("请选择删除的条目!");
            }else {
                new AlertDialog.Builder(JinrongCollectAct.this)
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
     * Sends the checked ids as one comma-separated string: mids ["12","15"] prints as "[12, 15]",
     * and cutting off the brackets gives "12, 15". The cid comes from the first item in the list,
     * which exists because mids is non-empty.
     */
    private void delete() {
        setLoading(true);
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(),  list.get(0).getCid(), mids.toString().trim().substring(1,mids.toString().length()-1))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        JinrongCollectAct.this.showToast("删除成功");
                        page=1;
                        // The list is cleared here so the reload starts empty whatever status the
                        // helper reports.
                        list.clear();
                        getList();
                    }
                }));
    }
    private void getList() {
        // Shows the blocking loading indicator only when the pull-to-refresh spinner isn't already
        // showing.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .financeList(UserManager.getToken(),limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FinanceList>(this) {
                    @Override
                    public void next(FinanceList financeList) {
                        //刷新
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = financeList.getCount();

                        list.addAll(financeList.getList());
                        // No items at all: show the empty view and hide the edit button, since
                        // there is nothing to edit.
                        if (list.size()==0){
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        }else {
                            // Each response resets every item to browsing mode and unchecked, and
                            // resets the button to "编辑收藏". Any load therefore ends edit mode and
                            // drops the selection.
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
