/*
 * Lets the user pick ports and hands them back to the caller as JSON. A port list loaded from the
 * server fills a list of groups, and tapping a group swaps that group's entries into a second
 * list. A chosen entry arrives as an event on the shared bus, and the top grid of selections is
 * then rebuilt without duplicates. Tapping a grid cell removes that selection, and the toolbar
 * menu item serialises the grid's list into the result intent and finishes. The grid adapter and
 * the result both read the same `lists` instance, so it is cleared and refilled in place rather
 * than replaced.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ChoosePortAapter;
import cn.jalsavan.haimaotong.adapter.PortAdapter1;
import cn.jalsavan.haimaotong.adapter.PortAdapter3;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.Port;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChoosePortAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    private ChoosePortAapter adapter;
    private PortAdapter1 adapter1;
    private PortAdapter3 adapter2;
    /**
     * Selection shown in the grid and sent back as the result; the grid adapter holds this same
     * instance.
     */
    public List<Port> lists = new ArrayList<>();
    /**
     * Every port received from the bus, in arrival order with duplicates; removing a grid cell
     * drops that port's entries from it.
     */
    List<PortListBean.MoreBean> list = new ArrayList<>();
    /**
     * Scratch list used to drop repeats from `list` before copying into `lists`.
     */
    List<PortListBean.MoreBean> newList = new ArrayList<>();
    /**
     * Port groups from the server; the group list adapter holds this same instance.
     */
    List<PortListBean> list1 = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_port);
        ButterKnife.bind(this);
        tvTitle.setText("服务区域");
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_send);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Extra "json" is the Gson array of the Port objects now in the grid, so an
                // untouched selection still returns RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("json", new Gson().toJson(lists));
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });
        initEvent();
    }

    private void initEvent() {
        // Three selections per row, each padded by 10 pixels on every side by the decoration
        // below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter = new ChoosePortAapter(lists));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 10, 10);
            }
        });
        // The response is observed on the main thread, so it is handled after this method returns
        // and adapter1 has been set.
        getShipPort();
        recyclerView1.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView1.setAdapter(adapter1 = new PortAdapter1(list1));
        DividerItemDecoration decoration = new DividerItemDecoration(App.getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.div_1));
        recyclerView1.addItemDecoration(decoration);
        adapter1.setOnItemClickListener(new PortAdapter1.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object obj) {
                // The click payload is cast to the group's entry list, which replaces the
                // right-hand list's contents.
                adapter2.replaceData((List<PortListBean.MoreBean>) obj);
                adapter2.notifyDataSetChanged();
            }
        });
        // A chosen port arrives over the bus; rebuild the de-duplicated selection shown at the top
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only action 32 carries a chosen port; every other bus event is ignored.
                if (o instanceof Event && ((Event) o).action == 32) {
                    list.add(((PortListBean.MoreBean) ((Event) o).obj));
                    newList.clear();
                    lists.clear();
                    // Repeats are found with contains, that is MoreBean equality: receiving A, B,
                    // A gives newList A, B and two grid cells.
                    for (PortListBean.MoreBean cd : list) {
                        if (!newList.contains(cd))
                            newList.add(cd);
                    }
                    for (int i = 0; i < newList.size(); i++) {
                        lists.add(i, new Port(newList.get(i).getId(), newList.get(i).getTitle()));
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Removes the entry from `lists`, `newList` and every copy in `list`, so after
                // removing B from A, B, receiving C rebuilds the grid as A, C.
                PortListBean.MoreBean removed = newList.remove(pos);
                while (list.remove(removed)) {
                }
                lists.remove(pos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getShipPort() {
        addSub().add(ApiFactory.create().getPortList().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<PortListBean>>(this) {
            @Override
            public void next(List<PortListBean> portListBeen) {
                // Groups are appended to what the list already holds.
                list1.addAll(portListBeen);
                if (list1.size() > 0) {
                    // The first group starts checked and its entries fill the right-hand list.
                    // adapter2 is created only when at least one group arrives.
                    list1.get(0).setChecked(true);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(App.getContext()));
                    recyclerView2.setAdapter(adapter2 = new PortAdapter3(list1.get(0).getMore()));
                    DividerItemDecoration decoration = new DividerItemDecoration(App.getContext(), LinearLayoutManager.VERTICAL);
                    decoration.setDrawable(App.getContext().getResources().getDrawable(R.drawable.div_1));
                    recyclerView2.addItemDecoration(decoration);
                    adapter2.replaceData(list1.get(0).getMore());
                    adapter2.notifyDataSetChanged();
                }
                // The group list is refreshed even when the server returns no groups.
                adapter1.replaceData(list1);
                adapter1.notifyDataSetChanged();
            }
        }));
    }
}
