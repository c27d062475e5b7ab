/*
 * Picks filters for a land transport search. Three radio buttons switch a frame between
 * CarLoadFilterFrag and two address fragments, which report their choices over RxBus as Event
 * objects. Each choice is stored in map under "cartage", "address1" or "address2", and the grid of
 * chips below mirrors map's values. The toolbar's send item returns every stored key as an Intent
 * extra with RESULT_OK and closes the screen, so the caller receives only the filters that were
 * set.
 */
package cn.jalsavan.haimaotong.feature.home;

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
import cn.jalsavan.haimaotong.feature.ship.AddrFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.AddrFilterFrag2;
import cn.jalsavan.haimaotong.feature.ship.CarLoadFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 陆运条件筛选
 */

public class CartageFilterAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_car_load)
    RadioButton rbCarLoad;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.rb_zh_addr)
    RadioButton rbZhAddr;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.rb_xh_addr)
    RadioButton rbXhAddr;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    /**
     * Index of the selected tab into both fragments and resId; it starts at 0 unless restored.
     */
    private int position;
    private List<Fragment> fragments;
    /**
     * Fragment currently shown in frame_content; switchFragment hides it before showing the next
     * one.
     */
    private Fragment CURRENT_FRAGMENT;
    private FragmentTransaction ft;
    /**
     * Radio button ids in the same order as the fragments list, so resId[i] is the button for
     * fragments.get(i).
     */
    private int [] resId = {R.id.rb_car_load, R.id.rb_zh_addr, R.id.rb_xh_addr};
    /**
     * Filter values keyed by result extra name. A new event for the same key replaces the old
     * value rather than adding a second chip.
     */
    Map<String,String> map = new HashMap<>();
    /**
     * Backing list of the chip grid, rebuilt from map on every Event.
     */
    List<String> list = new ArrayList<>();
    private Filter2Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_cartage_filter);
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
                // Missing keys are left out of the Intent, so the caller reads null for any filter
                // that was not chosen.
                Intent intent = new Intent();
                if (map.get("cartage") != null)
                    intent.putExtra("cartage", map.get("cartage"));
                if (map.get("address1") != null)
                    intent.putExtra("address1", map.get("address1"));
                if (map.get("address2") != null)
                    intent.putExtra("address2", map.get("address2"));
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        });

        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    private void initEvent() {

        fragments = new ArrayList<>();
        fragments.add(0,new CarLoadFilterFrag());
        fragments.add(1,new AddrFilterFrag());
        fragments.add(2,new AddrFilterFrag2());
        // position is 0 here unless restored, so the first or the restored button is checked
        // before its fragment is shown.
        rbGroup.check(resId[position]);
        switchFragment(position);

        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter= new Filter2Adapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 10px on every side, which gives 20px between neighbouring chips.
                outRect.set(10, 10,10,10);
            }
        });

        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    // Only these three msg values change map. Any other Event still runs the
                    // rebuild below, which leaves the chips' content unchanged.
                    if (((Event) o).msg.equals("cartage")) {
                        map.put("cartage",""+((Event) o).obj);
                    } else if (((Event) o).msg.equals("address")) {
                        map.put("address1",""+((Event) o).obj);
                    }else if (((Event) o).msg.equals("address_two")) {
                        map.put("address2",""+((Event) o).obj);
                    }
                    // HashMap has no fixed iteration order, so the chips may appear in a different
                    // order from the one in which the filters were chosen.
                    list.clear();
                    for (String  value:map.values()){
                        list.add(value);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is the adapter position, which matches list because list is the adapter's
                // own data.
                map.values().remove(list.remove(pos));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each button selects the fragment at the same index as its id in resId.
     */
    @OnClick({R.id.rb_car_load, R.id.rb_zh_addr, R.id.rb_xh_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_car_load:
                //车型、载重
                switchFragment(0);
                break;
            case R.id.rb_zh_addr:
                //详细装货地址
                switchFragment(1);
                break;
            case R.id.rb_xh_addr:
                //详细卸货地址
                switchFragment(2);
                break;
        }
    }

    /**
     * Shows the fragment at pos, reusing an instance the FragmentManager already holds under its
     * class-name tag, so a recreated activity does not add a duplicate. For example, switching
     * from 0 to 1 hides CarLoadFilterFrag and adds AddrFilterFrag the first time; later switches
     * only show it.
     */
    private void switchFragment(int pos) {
        position = pos;
        // Keeps the radio group in sync when a switch comes from code rather than a tap.
        rbGroup.check(resId[position]);
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null) {
            ft.hide(CURRENT_FRAGMENT);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(pos).getClass().getName());
        if (fragment == null) {
            fragment = fragments.get(pos);
        }
        CURRENT_FRAGMENT = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // Lets the commit go through even after the activity's state has been saved; this change
        // is lost if that saved state is later restored.
        ft.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
