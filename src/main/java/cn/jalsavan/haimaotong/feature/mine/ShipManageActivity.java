/*
 * Lists the user's ships page by page and lets the user add, edit, delete or submit a ship for
 * certification, or pick one when the screen was opened for publishing. getShipList pulls a page
 * of limit items into list, which the adapter shares. Pull-to-refresh resets page to 1, and the
 * helper's status tells the callback to replace the items instead of appending. Loading more
 * advances page until list reaches the server's count. An RxBus event with action 10 also reloads
 * from page 1. The flag extra gates certification: any value other than "3" shows a dialog
 * pointing to personal verification first.
 */
package cn.jalsavan.haimaotong.feature.mine;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ShipManageAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipListBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShipManageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * One-based page number sent to the server; reset to 1 by a refresh and by the bus event.
     */
    private int page = 1;
    private int limit = 10;
    private List<ShipListBean.ListBean> list;
    private ShipManageAdapter adapter;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper helper;
    /**
     * Total number of ships reported by the last response, used to decide whether another page
     * exists.
     */
    private int count;
    /**
     * Read from the launching intent; compared with "3" when the certify button is tapped.
     */
    private String flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_manager);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("船舶管理与认证");
        flag = getIntent().getStringExtra("flag");
        initEvent();
    }

    /**
     * Both buttons dismiss the dialog; only the positive one also opens PersonActivity.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了让大家能够进行更有效的交流和交易，平台规定在个人认证的基础上，才能进行船舶认证。")
                .setPositiveButton("前往实名认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        startActivity(new Intent(ShipManageActivity.this, PersonActivity.class));
                    }
                })
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The request starts before the adapter exists. Its callback runs later on the main
        // thread, after list, adapter and helper below have all been assigned.
        getShipList();
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShipManageAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts 20 pixels under each card.
                outRect.set(0, 0, 0, 20);
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShipManageActivity.this, AddShipActivity.class));
            }
        });
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getShipList();
            }

            @Override
            public void onLoad() {
                // Example with limit 10 and count 25: successive loads give 10, 20, then 25 items.
                // At 25 the check fails and only a toast is shown.
                if (list.size() < count) {
                    ++page;
                    getShipList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });

        // reload the list when the ship event (action 10) is posted
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == 10) {
                    // Restarts from the first page as a refresh: with the spinner showing, the
                    // callback replaces the old items.
                    refresh.setRefreshing(true);
                    page = 1;
                    getShipList();
                }
            }
        }));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Clicks are dispatched by the id of the tapped view. The edit, delete and certify
                // buttons each have a case; a tap anywhere else falls to default.
                switch (view.getId()) {
                    case R.id.tv_edit:
                        // Statuses "1" and "4" open AddShipActivity with the ship for editing; "2"
                        // and "3" only show a toast; any other value does nothing.
                        if (list.get(pos).getStatus().equals("1")) {
                            startActivity(new Intent(ShipManageActivity.this, AddShipActivity.class).putExtra("info", (Serializable) list.get(pos)));
                        } else if (list.get(pos).getStatus().equals("2")) {
                            showToast("正在认证中，请您耐心等候!");
                        } else if (list.get(pos).getStatus().equals("3")) {
                            showToast("认证通过，请勿重复操作!");
                        } else if (list.get(pos).getStatus().equals("4")) {
                            startActivity(new Intent(ShipManageActivity.this, AddShipActivity.class).putExtra("info", (Serializable) list.get(pos)));
                        }
                        break;
                    case R.id.tv_delete:
                        new AlertDialog.Builder(ShipManageActivity.this)
                                .setTitle("提示")
                                .setMessage("您确定删除该船舶信息吗?")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // pos is the position at click time; deleteShip removes the ship
                                // found there only after the server confirms.
                                deleteShip(pos);
                            }
                        }).create().show();
                        break;
                    case R.id.tv_renzheng:
                        // With flag "3", statuses "1" and "4" open the editor with from set to
                        // "renzheng", and "3" opens it with "tongguo". Status "2" only shows a
                        // toast.
                        if (flag.equals("3")) {
                            if (list.get(pos).getStatus().equals("1")) {
                                startActivity(new Intent(ShipManageActivity.this, AddShipActivity.class)
                                        .putExtra("info", (Serializable) list.get(pos))
                                        .putExtra("from", "renzheng"));
                            } else if (list.get(pos).getStatus().equals("2")) {
                                showToast("正在认证中，请您耐心等候!");
                            } else if (list.get(pos).getStatus().equals("3")) {
                                startActivity(new Intent(ShipManageActivity.this, AddShipActivity.class)
                                        .putExtra("info", (Serializable) list.get(pos))
                                        .putExtra("from", "tongguo"));
                            } else if (list.get(pos).getStatus().equals("4")) {
                                startActivity(new Intent(ShipManageActivity.this, AddShipActivity.class)
                                        .putExtra("info", (Serializable) list.get(pos))
                                        .putExtra("from", "renzheng"));
                            }
                        } else {
                            showDialog();
                        }
                        break;
                    default:
                        // Only a launch with type "publish" turns a row tap into a selection. The
                        // ship's id, name and full bean go back with result code 100 and the
                        // screen closes; otherwise the tap does nothing.
                        String type = getIntent().getStringExtra("type");
                        if (type != null && type.equals("publish")) {
                            Intent intent = new Intent();
                            intent.putExtra("shipId", list.get(pos).getId());
                            intent.putExtra("shipName", list.get(pos).getShip());
                            intent.putExtra("info", (Serializable) list.get(pos));
                            ShipManageActivity.this.setResult(100, intent);
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Removes the row locally instead of reloading, and shows the empty placeholder once the last
     * ship is gone.
     */
    private void deleteShip(int pos) {
        final ShipListBean.ListBean ship = list.get(pos);
        addSub().add(ApiFactory.create().deleteShip(UserManager.getToken(), ship.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipListBean>(this) {
                    @Override
                    public void next(ShipListBean shipListBean) {
                        list.remove(ship);
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void getShipList() {
        // Shows the blocking loading indicator only when the swipe spinner is not already visible,
        // so a pull refresh never displays both.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getShipList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ShipListBean>(this) {
                    @Override
                    public void next(ShipListBean shipListBean) {
                        // status 0: a refresh, so the old items are replaced
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        // Overwritten on every page, so the stop condition in onLoad follows the
                        // latest total.
                        count = shipListBean.getCount();
                        list.addAll(shipListBean.getList());
                        // Toggled on every response, so an empty first page shows the placeholder
                        // and a later non-empty page hides it again.
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
