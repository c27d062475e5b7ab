/*
 * Shows a paged list of collected entries fetched with fuelSaleList, and lets the user switch into
 * an edit mode, tick entries and delete them in one request. onViewCreated calls initEvent, which
 * wires the RecyclerView, the RcSwipeRefreshHelper callbacks, item clicks and the bottom button,
 * then loads page 1. An RxBus Event with action 31 also reloads from page 1. The field collectType
 * is shared by every handler: 0 means normal, 1 means edit and 2 means delete, and the button's
 * text and colour follow it. Every getList result puts all rows back to normal and unticked, and
 * delete sends the ticked ids and then reloads.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.FuelManageAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FuelManageBean;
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

public class ShipFuelColletFrag extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    private String type;
    /**
     * Page size sent to fuelSaleList on every request.
     */
    private int limit = 50;
    /**
     * Page number starting at 1; refresh, the bus event and a delete set it back to 1, and onLoad
     * sets it to the page after the rows already held.
     */
    private int page = 1;
    /**
     * Button mode: 0 shows "编辑收藏", 1 shows "取消编辑" and 2 shows "删除"; editcollect branches on it.
     */
    private int collectType = 0;
    /**
     * Ids of the ticked rows, rebuilt by editcollect just before delete sends them.
     */
    private List<String> mids = new ArrayList<>();
    private boolean check = false;//判断是否有条目被选中
    private RcSwipeRefreshHelper helper;
    private FuelManageAdapter adapter;
    private ArrayList<FuelManageBean.ListBean> list;
    private LinearLayoutManager manage;
    /**
     * Total item count reported by the server, compared with list.size() to decide whether another
     * page exists.
     */
    private int count;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_puhuo_collect, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // getList runs before setRefreshing(true), so its blocking loader appears unless a
                // swipe refresh was already running.
                if (o instanceof Event && ((Event) o).action == 31) {
                    //  刷新
                    page = 1;
                    getList();
                    refresh.setRefreshing(true);
                }
            }
        }));
    }

    private void initEvent() {
        // The fragment must be created with an arguments Bundle, or this throws; type is passed
        // unchanged to fuelSaleList.
        type = getArguments().getString("type");
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manage = new LinearLayoutManager(getContext()));
        // The adapter holds this same list instance, so every change to list must be followed by a
        // notify call.
        recyclerView.setAdapter(adapter = new FuelManageAdapter(list, "collect"));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20-pixel gap under each row.
                outRect.set(0, 0, 0, 20);
            }
        });
        //必须先刷新列表,才能操作编辑的点击事件
        getList();

        //加载刷新工具类
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                getList();

            }

            @Override
            public void onLoad() {
                // Loads another page only while rows are missing. For example, with limit 50, 100
                // rows loaded and count 120, page becomes 3; if count were 100, only the toast is
                // shown.
                if (list.size() < count) {
                    page = list.size() / limit + 1;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                switch (view.getId()) {
                    case R.id.checkbox://checkbox点击事件
                        //当框架第一次刷的时候,不能先取list的isCheckBox值
                        if (list.get(pos).isCheckbox()) {//如果pos被选中,直接进入删除模式,显示删除
                            collectType = 2;
                            tvCollect.setText("删除");
                            tvCollect.setBackgroundColor(Color.RED);
                            tvCollect.setTextColor(Color.WHITE);
                        } else {
                            //循环所有条目,判断是否还有被选中的项
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheckbox()) {//有条目被选中
                                    check = true;
                                    break;
                                } else {
                                    //判断都没被选中 显示编辑
                                    check = false;
                                }
                            }
                            // When the last tick is removed, the screen falls back to edit mode
                            // (1), not normal mode, so the checkboxes stay visible.
                            if (!check) {//所有的pos都没被选中
                                //编辑模式
                                collectType = 1;
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCollecttype(1);
                                    // The button text and colour are set inside the loop, so an
                                    // empty list leaves them unchanged.
                                    tvCollect.setText("取消编辑");
                                    tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }


                        break;
                    default://item条目点击事件
                        // Any click other than the checkbox opens WebViewAct, passing the row's
                        // link, id, cid, tel, uid and collect flag as extras.
                        startActivity(new Intent(getContext(), WebViewAct.class)

                                .putExtra("url", list.get(pos).getLink())
                                .putExtra("mid", list.get(pos).getId())
                                .putExtra("cid", list.get(pos).getCid())
                                .putExtra("tel", list.get(pos).getTel())
                                .putExtra("uid", list.get(pos).getUid())
                                .putExtra("collect", list.get(pos).getCollect())

                        );
                        break;
                }
            }
        });
        //编辑收藏item的点击事件
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editcollect();
            }
        });
    }


    /**
     * Button clicks move between normal and edit mode (0 and 1); in delete mode (2) they gather
     * the ticked ids and ask for confirmation.
     */
    private void editcollect() {
        if (collectType == 0) {
            //编辑模式
            collectType = 1;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(1);
                tvCollect.setText("取消编辑");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 1) {
            //第二次点击取消编辑模式
            collectType = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCollecttype(0);
                tvCollect.setText("编辑收藏");
                tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            adapter.notifyDataSetChanged();
        } else if (collectType == 2) {
            //删除模式
            mids.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheckbox()) {
                    mids.add(list.get(i).getId());
                }
            }
            // No row is ticked, for example after unticking all of them, so nothing is sent.
            if (mids.size() == 0) {
                showToast("请选择删除的条目!");
            } else {

                // The delete request is only made from the dialog's confirm button.
                new AlertDialog.Builder(getContext())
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
     * 删除收藏
     */
    private void delete() {
        setLoading(true);
        // The cid of the first row is sent for the whole batch; the list cannot be empty here
        // because mids is not. The id list is mids.toString() with its brackets removed, e.g.
        // ["12","15"] gives "[12, 15]", which becomes "12, 15".
        addSub().add(ApiFactory.create().deleteCollection(UserManager.getToken(), list.get(0).getCid(), mids.toString().trim().substring(1, mids.toString().length() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("删除成功");
                        page = 1;
                        // Cleared before reloading so the page-1 result replaces the old rows
                        // whatever status the helper reports.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getList();
                    }
                }));
    }

    /**
     * 获取燃油收藏列表
     */
    private void getList() {
        // Shows the blocking loader only when no swipe refresh is running, and also when the view
        // is not bound yet.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().fuelSaleList(UserManager.getToken(), limit, page, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FuelManageBean>(this) {
                    @Override
                    public void next(FuelManageBean fuelManageBean) {
                        // Status 0 replaces the rows; any other status appends the new page to the
                        // ones already shown.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Overwritten on every response, so onLoad always compares against the
                        // latest total.
                        count = fuelManageBean.getCount();
                        list.addAll(fuelManageBean.getList());
                        //如果列表没有数据
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                            tvCollect.setVisibility(View.GONE);
                        } else {
                            //如果有数据
                            for (int i = 0; i < list.size(); i++) {
                                collectType = 0;
                                list.get(i).setCollecttype(collectType);
                                list.get(i).setCheckbox(false);
                            }
                            tvCollect.setText("编辑收藏");
                            tvCollect.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                            llNoDate.setVisibility(View.GONE);
                            tvCollect.setVisibility(View.VISIBLE);
                        }
                        // recyclerView.getAdapter() is the same adapter created in initEvent.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
