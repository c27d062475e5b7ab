/*
 * Shows the user's addresses in a paged, pull-to-refresh list and handles the add, edit, delete,
 * set-default and pick actions. getAddressList fetches pages of 10 by the current page number. A
 * refresh resets to page 1 and clears the list; a load-more only appends while fewer items than
 * the server's total are held. The list reloads from page 1 when Event(8) arrives on RxBus, which
 * AddAddressAct sends after saving. When started with "from" set to "publish", tapping a row
 * returns that address's id and text as the activity result instead of opening it.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.AddressAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.AddressBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddressActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private LinearLayoutManager manager;
    private AddressAdapter adapter;
    /**
     * Shared with the adapter. It is changed in place and followed by a notify call, so the
     * adapter always sees the same instance.
     */
    private List<AddressBean.ListBean> list;
    private RcSwipeRefreshHelper helper;
    /**
     * Page size sent with every request; page is 1-based.
     */
    private int limit = 10;
    private int page = 1;
    /**
     * Server-reported total, used to decide whether another page exists.
     */
    private int count;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("地址管理");
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressActivity.this, AddAddressAct.class)
                        .putExtra("type", "add"));
            }
        });
        // The adapter is given the list before any data arrives, so it starts empty.
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new AddressAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 20-pixel gap under every row.
                outRect.set(0, 0, 0, 20);
            }
        });
        // The first request goes out before helper is assigned. The response is delivered on the
        // main thread, which is still busy in onCreate, so helper is set by the time next() reads
        // it.
        getAddressList();
        helper = new RcSwipeRefreshHelper(refresh, recyclerView,
                manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getAddressList();
            }

            @Override
            public void onLoad() {
                // Example: with count 23 and 20 rows held, page becomes 3 and the last 3 rows are
                // fetched. With 23 rows held, only the toast appears.
                if (list.size() < count) {
                    page++;
                    getAddressList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Other event types and actions are ignored. Showing the spinner first also makes
                // getAddressList skip its own loading indicator.
                if (o instanceof Event && ((Event) o).action == 8) {
                    refresh.setRefreshing(true);
                    page = 1;
                    getAddressList();
                }
            }
        }));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                switch (view.getId()) {
                    case R.id.ck_default:
                        setDefault(pos);

                        break;

                    case R.id.tv_edit:
                        startActivity(new Intent(AddressActivity.this, AddAddressAct.class)
                                .putExtra("type", "edit")
                                .putExtra("info", (Serializable) list.get(pos)));
                        break;

                    case R.id.tv_delete:
                        new AlertDialog.Builder(AddressActivity.this)
                                .setTitle("提示").setMessage("您确定删除该地址吗?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // pos is the index captured when the row was tapped. It is
                                        // used again after confirmation to pick the record to
                                        // delete.
                                        deleteAddres(pos);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;

                    default:

                        // A plain row tap does nothing unless the screen was opened from
                        // "publish". In that case the result "addr" is the region text followed
                        // directly by the detail text, with no separator.
                        String from = getIntent().getStringExtra("from");
                        if (from != null && from.equals("publish")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", list.get(pos).getId());
                            intent.putExtra("addr", list.get(pos).getAddr()+list.get(pos).getInfo());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        break;
                }
            }
        });
    }

    /**
     * The local flags change only after the server confirms. Every row marked "1" is cleared and
     * the tapped row is marked, so exactly one default remains. Event(9) is then broadcast for
     * other listeners.
     */
    private void setDefault(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create().setDefaultAddress(UserManager.getToken(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIs_default().equals("1")) {
                                list.get(i).setIs_default("0");
                            }
                        }
                        list.get(pos).setIs_default("1");
                        recyclerView.getAdapter().notifyDataSetChanged();

                        RxBus.get().send(new Event(9));
                    }
                }));
    }

    /**
     * The row is removed locally only after a successful response. count is not decreased, so the
     * next load-more check still compares against the old total.
     */
    private void deleteAddres(final int pos) {
        final AddressBean.ListBean item = list.get(pos);
        addSub().add(ApiFactory.create().delAddress(UserManager.getToken(), item.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        list.remove(item);
                        adapter.notifyDataSetChanged();

                    }
                }));
    }

    private void getAddressList() {
        // A full-screen loading indicator is shown only when the swipe spinner is not already
        // active, so two indicators never appear together.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create().getAddressList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AddressBean>(this) {
                    @Override
                    public void next(AddressBean addressBean) {
                        // When the helper reports status 0, the old rows are dropped and the
                        // spinner stops. Otherwise the page is appended to the existing rows.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = addressBean.getCount();
                        list.addAll(addressBean.getList());
                        recyclerView.getAdapter().notifyDataSetChanged();

                    }
                }));
    }
}
