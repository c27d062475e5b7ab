/*
 * Lists the user's saved sailing-schedule entries, opens one in WebViewAct on tap, and lets the
 * user select and delete entries. getlist loads a page into the shared list and ends any edit
 * session by resetting every row and collectType to 0. Refresh, load-more and an RxBus event with
 * action 31 all go through getlist. The bottom button tvCollect drives editcollect, which toggles
 * between modes 0 and 1, or in mode 2 collects the checked ids and asks for confirmation before
 * delete. Checkbox taps in the adapter move the screen between modes 1 and 2, and a successful
 * delete reloads from page 1.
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
import cn.jalsavan.haimaotong.adapter.ChuanqiAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.HuopandateBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 船期收藏
 */
public class ChuanqiCollectAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.tv_collect)
    TextView tvCollect;

    private LinearLayoutManager manage;
    private RcSwipeRefreshHelper helper;
    private List<HuopandateBean.ListBean> list;
    private ChuanqiAdapter adapter;
    private int page = 1;
    private int count;
    /**
     * Page size. With a count of 120, successive loads bring 50, 100 and 120 rows before onLoad
     * stops with a toast.
     */
    private int limit = 50;
    private int collectType = 0; //0未编辑 1编辑中 2编辑且已有选中
    /**
     * Ids of the checked rows, rebuilt by editcollect before each delete confirmation and read by
     * delete.
     */
    private List<String> mids = new ArrayList<>();
    /**
     * Set by the checkbox handler's scan to whether any row is still checked; it keeps its
     * previous value when the list is empty.
     */
    private boolean check = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_view);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        tvTitle.setText("船期信息收藏");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initEvent();
        // Reloads from page 1 when another screen posts an Event with action 31; every other
        // object on the bus is ignored.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if ((((Event) o).action) == 31) {
                        page = 1;
                        getlist();
                        // Shows the swipe spinner by hand, because this reload was not started by
                        // a pull gesture.
                        refresh.setRefreshing(true);
                    }
                }
            }
        }));
    }

    private void initEvent() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        // The adapter gets the shared list, which every handler below reads and changes in place
        // before calling notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new ChuanqiAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 20-pixel gap below each row.
                outRect.set(0, 0, 0, 20);
            }
        });

        getlist();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getlist();
            }

            @Override
            public void onLoad() {
                if (list.size() < count) {
                    page++;
                    getlist();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPos) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        // If the tapped row's checkbox flag is now set, the screen switches to
                        // mode 2 and tvCollect becomes a red Delete button.
                        if (list.get(itemPos).isCheckbox()) {
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            // Otherwise the loop scans for any other checked row: check ends true
                            // at the first one found, or false after the last row. For rows
                            // [unchecked, checked], i=0 sets false and i=1 sets true and breaks,
                            // so mode 2 and the Delete button remain.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {
                                    check = true;
                                    break;
                                } else {
                                    check = false;
                                }
                            }
                            // With nothing checked, the screen falls back to mode 1: every row is
                            // stamped with it and the button reads 取消编辑 again.
                            if (!check) {
                                collectType = 1;
                                for (int j = 0; j < list.size(); j++) {
                                    list.get(j).setCollecttype(collectType);
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(ChuanqiCollectAct.this, R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Any view other than the checkbox opens the entry in WebViewAct, passing
                        // its link, ids, phone number and collect value.
                        startActivity(new Intent(ChuanqiCollectAct.this, WebViewAct.class)
                                .putExtra("url", list.get(itemPos).getLink())
                                .putExtra("mid", list.get(itemPos).getId())
                                .putExtra("cid", list.get(itemPos).getCid())
                                .putExtra("uid", list.get(itemPos).getUid())
                                .putExtra("tel", list.get(itemPos).getTel())
                                .putExtra("collect", list.get(itemPos).getCollect()));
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
     * Button handler that acts on collectType: 0 enters editing, 1 leaves it, and 2 tries to
     * delete the checked rows.
     */
    private void editcollect() {
        if (collectType == 0) {
            // Each row carries the mode itself, so the new mode is stamped onto every row before
            // the adapter redraws.
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(ChuanqiCollectAct.this, R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(collectType);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(ChuanqiCollectAct.this, R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            // Rebuilt from the current checkboxes each time, so ids from an earlier attempt never
            // carry over.
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add((list.get(i).getId()));
                }
            }

            // Mode 2 with nothing checked only shows a toast; otherwise the user must confirm in a
            // dialog before delete runs.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("提示").setMessage("是否删除该收藏?")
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
     * Sends the checked ids to the server and, on success, clears the list and reloads page 1,
     * which also leaves edit mode.
     */
    private void delete() {
        // delete is only called with a non-empty mids, so list.get(0) exists, and the first row's
        // cid is sent for all ids. For mids [12, 15], toString gives "[12, 15]" and the substring
        // gives "12, 15".
        setLoading(true);
        // ids are sent comma separated, without the list's brackets
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(),
                mids.toString().trim().substring(1, mids.toString().length() - 1)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(ChuanqiCollectAct.this) {
                    @Override
                    public void next(String Message) {
                        showToast("删除成功");
                        page = 1;
                        list.clear();
                        getlist();
                    }
                }));
    }

    /**
     * Loads one page of saved entries; the callback clears the list first only on a refresh from
     * the top, and otherwise appends.
     */
    private void getlist() {
        setLoading(true);
        addSub().add(ApiFactory.create().sailingdateList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<HuopandateBean>(this) {
                    @Override
                    public void next(HuopandateBean huopandateBean) {
                        // status 0: refreshing from the top
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = huopandateBean.getCount();
                        list.addAll(huopandateBean.getList());
                        // An empty result shows the no-data view and hides the edit button.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            // Every load resets each row to mode 0 and unchecked, and resets
                            // collectType with it, so a reload always ends any selection.
                            for (int i = 0; i < list.size(); i++) {
                                collectType = 0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor(ContextCompat.getColor(ChuanqiCollectAct.this, R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
