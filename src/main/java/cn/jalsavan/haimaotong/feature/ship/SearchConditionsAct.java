/*
 * Hosts the filter screen: a radio group of filter tabs, each backed by a filter fragment shown in
 * frame_content, plus a grid for chosen filter values. The intent's type extra decides which extra
 * tabs are visible, and its index extra decides which tab opens first. Tab clicks and the initial
 * index both go through switchFragment, which hides the current fragment and then adds or shows
 * the chosen one. The fragments list, resId and the onClick cases share one index order. Tonnage
 * and airline values arriving on RxBus are collected in list, with at most one entry per key.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.Filter2Adapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FilterBean;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class SearchConditionsAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    TextView tvShipName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_tonnage)
    RadioButton rbTonnage;
    @BindView(R.id.rb_ship_route)
    RadioButton rbShipRoute;
    @BindView(R.id.rb_empty_port)
    RadioButton rbEmptyPort;
    @BindView(R.id.rb_ship_name)
    RadioButton rbShipName;
    @BindView(R.id.rb_serve)
    RadioButton rbServe;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.rb_car_load)
    RadioButton rbCarLoad;
    @BindView(R.id.rb_zh_addr)
    RadioButton rbZhAddr;
    @BindView(R.id.rb_xh_addr)
    RadioButton rbXhAddr;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.view8)
    View view8;

    private FragmentTransaction ft;
    /**
     * The fragment currently shown; it is hidden at the start of the next switch.
     */
    private Fragment CURRENT_FRAGMENT;
    private List<Fragment> fragments;
    /**
     * Index of the selected tab, used for both resId and fragments.
     */
    private int position;
    private Filter2Adapter adapter;

    /**
     * Index i here matches fragments index i and the switchFragment argument in onClick, so all
     * three must stay in the same order.
     */
    private int[] resId = {R.id.rb_tonnage, R.id.rb_ship_route, R.id.rb_empty_port, R.id.rb_ship_name,
            R.id.rb_serve, R.id.rb_car_load,R.id.rb_zh_addr,R.id.rb_xh_addr};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_conditions);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        tvTitle.setText("条件搜索");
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
                // Returns true for every item, so menu clicks are consumed with no further action.
                return true;
            }
        });

        initEvent();
    }

    private String type;

    private ArrayList<FilterBean> list = new ArrayList<>();

    private void initEvent() {
        type = getIntent().getStringExtra("type");
        int index = getIntent().getIntExtra("index", 0);
        // For type change, the empty-port tab is relabelled and shown together with the serve tab.
        // For huopancheyun, the car-load tab and both address tabs are shown. Any other type keeps
        // the layout's default visibility.
        if ("change".equals(type)) {
            rbEmptyPort.setText("港口");
            rbEmptyPort.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);

            rbServe.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
        } else if ("huopancheyun".equals(type)) {
            rbCarLoad.setVisibility(View.VISIBLE);
            view6.setVisibility(View.VISIBLE);

            rbZhAddr.setVisibility(View.VISIBLE);
            view7.setVisibility(View.VISIBLE);
            rbXhAddr.setVisibility(View.VISIBLE);
            view8.setVisibility(View.VISIBLE);
        }
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    // Each new value is appended, then getSingle collapses entries sharing a key,
                    // so a later tonnage value replaces the earlier one.
                    if (((Event) o).msg == "tonnage") {
                        list.add(new FilterBean("tonnage", ((Event) o).obj + ""));
                        ArrayList<FilterBean> li = getSingle(list);
                        // getSingle returns a new list, so clearing list before copying back does
                        // not empty li.
                        list.clear();
                        list.addAll(li);
                    } else if (((Event) o).msg == "airline") {
                        list.add(new FilterBean("airline",
                                ((Event) o).obj + ""));
                        ArrayList<FilterBean> li = getSingle(list);
                        list.clear();
                        list.addAll(li);
                    }
                    // no adapter is ever attached to the recycler view
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }));

        // Three-column grid. The decoration below adds 10 px on every side of each cell, giving 20
        // px between neighbouring cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 10, 10);
            }
        });

        // This order must match resId. Each class appears once because its class name is used as
        // the fragment tag.
        fragments = new ArrayList<>();
        fragments.add(0, new TonnageFilterFrag());
        fragments.add(1, new ShipRouteFilterFrag());
        fragments.add(2, new EmptyPortFilterFrag());
        fragments.add(3, new ShipNameFilterFrag());
        fragments.add(4, new ServeFilterFrag());
        fragments.add(5, new CarLoadFilterFrag());
        fragments.add(6, new AddrFilterFrag());
        fragments.add(7, new AddrFilterFrag2());


        // position is still 0 here, so the first tab stays checked until switchFragment selects
        // the real one.
        rbGroup.check(resId[position]);

        // index counts tabs from 1, and 0 means the default, so 0 and 1 both open the tonnage tab
        // and 3 opens EmptyPortFilterFrag. Values above 8 fall outside fragments.
        if (index != 0) {
            switchFragment(index-1);
        } else {
            switchFragment(0);
        }

    }

    @OnClick({R.id.rb_car_load, R.id.rb_tonnage, R.id.rb_ship_route, R.id.rb_empty_port,
            R.id.rb_ship_name, R.id.rb_serve, R.id.rb_zh_addr, R.id.rb_xh_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_tonnage:
                switchFragment(0);
                break;
            case R.id.rb_ship_route:
                switchFragment(1);
                break;
            case R.id.rb_empty_port:
                switchFragment(2);
                break;
            case R.id.rb_ship_name:
                switchFragment(3);
                break;
            case R.id.rb_serve:
                switchFragment(4);
                break;
            case R.id.rb_car_load:
                switchFragment(5);
                break;
            case R.id.rb_zh_addr:
                switchFragment(6);
                break;
            case R.id.rb_xh_addr:
                switchFragment(7);
                break;
            default:
                break;
        }
    }

    /**
     * Records the new index and keeps the radio group's checked button in step, even when called
     * from code rather than by a click.
     */
    private void switchFragment(int position) {
        this.position = position;
        rbGroup.check(resId[this.position]);

        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null) {
            ft.hide(CURRENT_FRAGMENT);
        }
        // Looks the fragment up by its class-name tag first. An instance the fragment manager
        // already holds, for example after the activity is recreated, is reused instead of the new
        // one in fragments.
        Fragment f = getSupportFragmentManager().findFragmentByTag(fragments.get(position).
                getClass().getName());
        f = (f == null ? fragments.get(position) : f);
        CURRENT_FRAGMENT = f;
        // Each fragment is added once and afterwards only shown or hidden, so its view and loaded
        // data survive tab switches.
        if (!CURRENT_FRAGMENT.isAdded()) {
            ft.add(R.id.frame_content, CURRENT_FRAGMENT, CURRENT_FRAGMENT.getClass().getName());
        } else {
            ft.show(CURRENT_FRAGMENT);
        }
        // Commits even if the activity's state has already been saved, accepting that this
        // transaction may be lost on restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * Merges entries by key, keeping the last value at the position where the key first appeared.
     * For example, [tonnage:A, airline:B, tonnage:C] becomes [tonnage:C, airline:B]. An empty
     * input gives an empty list, a null key fails at equals, and the input list is not modified.
     */
    public static ArrayList<FilterBean> getSingle(ArrayList<FilterBean> list) {
        ArrayList<FilterBean> newList = new ArrayList<>();

        Iterator<FilterBean> it = list.iterator();
        while (it.hasNext()) {
            FilterBean newBean = it.next();
            boolean found = false;
            // Each key appears at most once in newList, so at most one slot is replaced per entry.
            for (int i = 0; i < newList.size(); i++) {
                if (newBean.getKey().equals(newList.get(i).getKey())) {
                    newList.set(i, newBean);
                    found = true;
                }
            }
            if (!found) {
                newList.add(newBean);
            }
        }
        return newList;
    }

}
