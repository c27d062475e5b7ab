/*
 * Filter screen with three tabs, each showing a child fragment. Selections arrive over RxBus as
 * Event objects, are stored by key in map, and are mirrored as chips in a three-column grid. The
 * toolbar menu action returns whichever of the gangwei, dengji and airline values are present, as
 * extras with RESULT_OK, and finishes. Switching tabs hides the current fragment and shows or adds
 * the target one.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.app.Activity;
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
import cn.jalsavan.haimaotong.feature.ship.ShipRouteFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class RecruitFilterAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_gangwei)
    RadioButton rbGangwei;
    @BindView(R.id.rb_dengji)
    RadioButton rbDengji;
    @BindView(R.id.rb_airline)
    RadioButton rbAirline;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private FragmentTransaction ft;
    /**
     * The fragment now visible; it is hidden on the next switch.
     */
    private Fragment CURRENT_FRAGMENT;
    private List<Fragment> fragments;
    /**
     * Index of the current tab, in the same order as resId and fragments.
     */
    private int position;
    /**
     * Radio button id for each tab, in the same order as fragments.
     */
    private int[] resId = new int[]{R.id.rb_gangwei, R.id.rb_dengji, R.id.rb_airline};
    private Filter2Adapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Latest value for each filter key. A new event for the same key replaces the old value, so
     * the map holds at most three entries.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Chip texts for the grid, rebuilt from map values on each event, so their order follows the
     * HashMap, not the order of selection.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_recruit_filter);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        tvTitle.setText("条件搜索");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitFilterAct.this.onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_send);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent();
                // Only keys that have a value become extras, so the caller reads null for the
                // others.
                if (map.get("gangwei") != null) {
                    intent.putExtra("gangwei", map.get("gangwei"));
                }
                if (map.get("dengji") != null) {
                    intent.putExtra("dengji", map.get("dengji"));
                }
                if (map.get("airline") != null) {
                    intent.putExtra("airline", map.get("airline"));
                }
                setResult(Activity.RESULT_OK, intent);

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
        fragments.add(0, new GangweiFilterFrag());
        fragments.add(1, new ZhengshuFilterFrag());
        fragments.add(2, new ShipRouteFilterFrag());
        // position is 0 here unless restored, so the first or the restored tab is checked.
        rbGroup.check(resId[position]);
        switchFragment(position);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter = new Filter2Adapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 10, 10);
            }
        });
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Events of other types are ignored. An Event with an unknown msg leaves the map
                // alone but still rebuilds the chips.
                if (o instanceof Event) {
                    if ("gangwei".equals(((Event) o).msg)) {
                        // Concatenating with "" turns any payload into text; a null obj becomes
                        // "null".
                        map.put("gangwei", ((Event) o).obj + "");
                    } else if ("dengji".equals(((Event) o).msg)) {
                        map.put("dengji", ((Event) o).obj + "");
                    } else if ("airline".equals(((Event) o).msg)) {
                        map.put("airline", ((Event) o).obj + "");
                    }
                    list.clear();
                    for (String key : map.values()) {
                        list.add(key);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                map.values().remove(list.remove(pos));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Radio clicks only switch the visible child fragment; selections come back through RxBus.
     */
    @OnClick({R.id.rb_gangwei, R.id.rb_dengji, R.id.rb_airline})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rb_gangwei:
                switchFragment(0);
                break;
            case R.id.rb_dengji:
                switchFragment(1);
                break;
            case R.id.rb_airline:
                switchFragment(2);
                break;
        }

    }

    private void switchFragment(int pos) {
        position = pos;
        // Checking the radio here keeps the group in step when a switch starts from code rather
        // than a click.
        rbGroup.check(resId[position]);
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null) ft.hide(CURRENT_FRAGMENT);
        // Looks up by class-name tag first, so a fragment the manager already holds is reused
        // instead of adding the prebuilt instance a second time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(pos).getClass().getName());
        if (fragment == null) fragment = fragments.get(pos);
        CURRENT_FRAGMENT = fragment;
        // A fragment is added on its first visit and shown afterwards. The previous one is hidden
        // rather than removed, so each tab keeps its state.
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state is saved,
        // at the cost of losing that change on restore.
        ft.commitAllowingStateLoss();
    }
}
