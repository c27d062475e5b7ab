/*
 * Lets the user pick cargo filters on four tab pages and returns the chosen ones to the caller.
 * The pages are separate fragments that report each selection over the app-wide event bus. This
 * activity stores each selection in map under a fixed key and mirrors map's values into list as
 * removable tags. The menu action packs the keys that are set into the result intent. The radio
 * buttons and switchFragment keep the checked button, position and visible fragment in step, and
 * position is carried across recreation in the saved state.
 */
package cn.jalsavan.haimaotong.feature.good;

import android.content.Intent;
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
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.feature.ship.EPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ShipRouteFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.TonnageFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 货盘搜索界面
 */
public class HuopanFilterAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_airline)
    RadioButton rbAirline;
    @BindView(R.id.rb_sport)
    RadioButton rbSport;
    @BindView(R.id.rb_eport)
    RadioButton rbEport;
    @BindView(R.id.rb_load)
    RadioButton rbLoad;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * The fragment now on screen. It is hidden before another is shown, so only one page is
     * visible in frame_content.
     */
    private Fragment CURRENT_FRAGMENT;
    private FragmentTransaction ft;
    private List<Fragment> fragments;
    private String from;//确认跳转来源
    /**
     * Radio button ids in the same order as the fragments list, so resId[i] pairs with
     * fragments.get(i).
     */
    private int[] resId = {R.id.rb_load, R.id.rb_airline, R.id.rb_sport, R.id.rb_eport};
    /**
     * Index of the selected page, from 0 to 3. It is restored in onCreate before initEvent reads
     * it.
     */
    private int position;
    private Filter2Adapter adapter;
    /**
     * Current selection per key: load, airline, port and endport. Each key holds one value, so a
     * new pick replaces the old one.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Tags shown by the adapter, rebuilt from map's values. HashMap keeps no order, so the tag
     * order need not match the order of selection.
     */
    List<String> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before initEvent runs, so the page selected before recreation opens again.
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_huopan_filter);
        ButterKnife.bind(this);
        //设置工具条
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
                //返回已选的筛选条件
                Intent intent = new Intent();
                // Only keys that are set become extras. HuopanDataFrag switches off any filter
                // whose extra is absent.
                if(map.get("load")!=null){
                    intent.putExtra("load",map.get("load"));
                }
                if(map.get("airline")!=null){
                    intent.putExtra("airline",map.get("airline"));
                }
                if(map.get("port")!=null){
                    intent.putExtra("port",map.get("port"));
                }
                if(map.get("endport")!=null){
                    intent.putExtra("endport",map.get("endport"));
                }
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        });
        from = getIntent().getStringExtra("from");
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }


    private void initEvent() {
        //设置fragment
        fragments = new ArrayList<>();
        // The explicit indices match the order of resId and the switch cases in onClick.
        fragments.add(0, new TonnageFilterFrag());
        fragments.add(1, new ShipRouteFilterFrag());
        fragments.add(2, new EmptyPortFilterFrag());
        fragments.add(3, new EPortFilterFrag());
        rbGroup.check(resId[position]);
        switchFragment(position);

        //设置标签内容
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter = new Filter2Adapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10,10,10,10);
            }
        });
        // Events are told apart by msg, except the loading port, which is matched by action 29 and
        // stored from msg instead of obj. The order of the tests matters: an action-29 event whose
        // msg is tonnage or airline is taken by an earlier branch.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).msg.equals("tonnage")) {
                        //吨位的获取
                        map.put("load",""+((Event) o).obj);
                    } else if (((Event) o).msg.equals("airline")) {
                        //获取船公司
                        map.put("airline",""+((Event) o).obj);
                    } else if (((Event) o).action == 29) {
                        //获取装货港
                        map.put("port",""+((Event) o).msg);
                    } else if (((Event) o).msg.equals("end_port")) {
                        //获取卸货港
                        map.put("endport",""+((Event) o).obj);
                    }
                    // Any Event, even one that matches no branch, rebuilds the tags from the whole
                    // map.
                    list.clear();
                    for (String value : map.values()) {
                        list.add(value);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));
        //设置条目的点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //点击删除对应的标签
                map.values().remove(list.remove(pos));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.rb_load, R.id.rb_airline, R.id.rb_sport, R.id.rb_eport})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_load:
                switchFragment(0);
                break;
            case R.id.rb_airline:
                switchFragment(1);
                break;
            case R.id.rb_sport:
                switchFragment(2);
                break;
            case R.id.rb_eport:
                switchFragment(3);
                break;
        }
    }

    /**
     * Hides the current page and then shows or adds the chosen one in a single transaction. The
     * parameter hides the field of the same name, and the field is updated first.
     */
    private void switchFragment(int position) {
        this.position = position;
        // Keeps the radio group in step when initEvent calls this with a restored position.
        rbGroup.check(resId[this.position]);
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null) {
            ft.hide(CURRENT_FRAGMENT);
        }
        // Looks for a fragment already added under its class name, such as one the system restored
        // after recreation. Reusing it avoids adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(position).getClass()
                .getName());
        if (fragment == null) {
            fragment = fragments.get(position);
        }
        CURRENT_FRAGMENT = fragment;
        if (!fragment.isAdded()) { // 先判断是否被add过
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // The cost is that this change can be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }
}
