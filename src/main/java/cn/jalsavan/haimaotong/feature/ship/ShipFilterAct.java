/*
 * Runs a condition-search screen: a radio group swaps four filter panes (tonnage, route, empty
 * port, ship name) inside one frame. The choices those panes post on RxBus are gathered into a map
 * keyed by category. Each category holds one value, so a newer pick replaces the older one. The
 * map's values are mirrored into a three-column grid of chips, and tapping a chip drops that
 * condition. Pressing the toolbar menu item copies what is still in the map into the result intent
 * and finishes with RESULT_OK, which ShipListFragment reads to rebuild its query.
 */
package cn.jalsavan.haimaotong.feature.ship;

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
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ShipFilterAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_load)
    RadioButton rbLoad;
    @BindView(R.id.rb_airline)
    RadioButton rbAirline;
    @BindView(R.id.rb_port)
    RadioButton rbPort;
    @BindView(R.id.rb_ship)
    RadioButton rbShip;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Pane instances are stored at indexes 0–3 in the same order as resId, so one index selects
     * both a pane and its radio button.
     */
    private List<Fragment> fragments;
    private int[] resId={R.id.rb_load,R.id.rb_airline,R.id.rb_port,R.id.rb_ship};
    /**
     * The pane now on screen, hidden on the next switch; it is null only before the first
     * switchFragment call.
     */
    private Fragment CURRENT_FRAGMENT;
    private FragmentTransaction ft;
    /**
     * Index of the shown pane; it is still 0 when initEvent first reads it, unless restored.
     */
    private int position;
    private String from;
    /**
     * Selected conditions keyed load, airline, port and shipname, holding the label,value text the
     * panes send, e.g. 300-1000吨,300-1000.
     */
    Map<String,String>map=new HashMap<>();
    /**
     * Chip texts, rebuilt from map.values() after every event, so their order follows HashMap
     * iteration rather than the order the user picked them.
     */
    List<String>list=new ArrayList<>();
    private Filter2Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_ship_filter);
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
                // Only categories still present become extras; ShipListFragment resets every field
                // first, so an absent extra means that condition is cleared.
                Intent intent=new Intent();
                if (map.get("load")!=null) {
                    intent.putExtra("load",map.get("load"));
                }
                if (map.get("airline")!=null) {
                    intent.putExtra("airline",map.get("airline"));
                }
                if (map.get("port")!=null) {
                    intent.putExtra("port",map.get("port"));
                }
                if (map.get("shipname")!=null) {
                    intent.putExtra("shipname",map.get("shipname"));
                }
                setResult(RESULT_OK,intent);
                finish();
                return true;
            }
        });
        from=getIntent().getStringExtra("from");
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    private void initEvent() {
        fragments=new ArrayList<>();
        fragments.add(0,new TonnageFilterFrag());
        fragments.add(1,new ShipRouteFilterFrag());
        fragments.add(2,new EmptyPortFilterFrag());
        fragments.add(3,new ShipNameFilterFrag());
        // position is 0 here unless restored, so this checks the tonnage or the restored button,
        // matching the switchFragment(position) that follows.
        rbGroup.check(resId[position]);
        switchFragment(position);

        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter=new Filter2Adapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10px gap on every side of each chip.
                outRect.set(10, 10, 10, 10);
            }
        });

        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Any Event reaches this point; one that matches no branch leaves the map alone
                // but still rebuilds the chip list.
                if (o instanceof Event){
                    if (((Event) o).msg.equals("tonnage")){
                        map.put("load",""+((Event) o).obj);
                    }else if (((Event) o).msg.equals("airline")){
                        map.put("airline",""+((Event) o).obj);
                    }else if (((Event) o).action==29){
                        map.put("port",""+((Event) o).msg);
                    }else if (((Event) o).msg.equals("ship_name")){
                        map.put("shipname",""+((Event) o).obj);
                    }
                    list.clear();
                    for (String value : map.values()) {
                        list.add(value);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // values().remove deletes the first map entry whose value equals the chip text, so
                // the condition also leaves the result intent; if two categories held identical
                // text, only one of them is removed.
                String removed = list.remove(pos);
                //同步移除已选的筛选条件
                map.values().remove(removed);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.rb_load, R.id.rb_airline, R.id.rb_port, R.id.rb_ship})
    public void onClick(View view) {
        // Each radio id maps to the pane index in resId order.
        switch (view.getId()) {
            case R.id.rb_load:
                switchFragment(0);
                break;
            case R.id.rb_airline:
                switchFragment(1);
                break;
            case R.id.rb_port:
                switchFragment(2);
                break;
            case R.id.rb_ship:
                switchFragment(3);
                break;
        }
    }

    /**
     * 切换碎片
     *
     * @param position 目标碎片
     */
    private void switchFragment(int position) {
        //记录当前position
        this.position=position;
        // Keeps the radio group in step when the switch comes from code rather than a tap.
        rbGroup.check(resId[this.position]);
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null)
            ft.hide(CURRENT_FRAGMENT);
        // Panes are tagged with their class name, so a pane the fragment manager already holds is
        // reused instead of a second copy being added from the list.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(position).getClass().getName());
        if (fragment == null)
            fragment = fragments.get(position);
        CURRENT_FRAGMENT = fragment;
        // A pane is added the first time and only shown afterwards, so its view and loaded data
        // survive switching.
        if (!fragment.isAdded())
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        else
            ft.show(fragment);
        // Allows the switch to commit even after the activity state has been saved; the change is
        // then not part of that saved state.
        ft.commitAllowingStateLoss();
    }
}
