/*
 * A two-tab filter picker that shows EmptyPortFilterFrag or ServeFilterFrag, one at a time, in
 * frame_content. Choices arrive over RxBus as Event objects and are kept in map under "serve" or
 * "port". The chip grid is rebuilt from map's values after each event. The send menu item returns
 * the stored keys as Intent extras with RESULT_OK and finishes the activity.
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
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ServeFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 改装条件筛选
 */

public class ChangeFilterAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_port)
    RadioButton rbPort;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.rb_fanwei)
    RadioButton rbFanwei;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    /**
     * Selected tab index into fragments and resId; it starts at 0, so the port tab is shown first,
     * unless a saved index is restored.
     */
    private int position;
    private List<Fragment> fragments;
    private Fragment CURRENT_FRAGMENT;
    /**
     * Fragment currently shown; it is hidden before another one is shown.
     */
    private FragmentTransaction ft;
    /**
     * Radio ids in fragment order: resId[0] is the port tab and resId[1] the scope tab.
     */
    private int[] resId = {R.id.rb_port, R.id.rb_fanwei};
    /**
     * One value per key, so choosing a new port replaces the previous one instead of adding a
     * chip.
     */
    Map<String, String> map = new HashMap<>();
    List<String> list = new ArrayList<>();
    private Filter2Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_change_filter);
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
                // Only filters that were set become extras; the caller reads null for the rest.
                Intent intent = new Intent();
                if (map.get("serve") != null)
                    intent.putExtra("serve", map.get("serve"));
                if (map.get("port") != null)
                    intent.putExtra("port", map.get("port"));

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
        fragments.add(0, new EmptyPortFilterFrag());
        fragments.add(1, new ServeFilterFrag());
        rbGroup.check(resId[position]);
        switchFragment(position);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter = new Filter2Adapter(list));
        // Pads each chip by 10px on every side inside the three-column grid.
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
                if (o instanceof Event) {
                    // "serve" events are matched by msg and store obj as text. Port events are
                    // matched by action 29 and store msg itself as the value.
                    if (((Event) o).msg.equals("serve")) {
                        map.put("serve", "" + ((Event) o).obj);
                    } else if (((Event) o).action == 29) {
                        map.put("port", ((Event) o).msg);
                    }
                    // Rebuilt from map so the chips always show one entry per chosen filter;
                    // HashMap order is not fixed.
                    list.clear();
                    for (String value : map.values()) {
                        list.add(value);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));
        // Tapping a chip removes that entry from the displayed list by its adapter position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                map.values().remove(list.remove(pos));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each button selects the fragment at the same index as its id in resId.
     */
    @OnClick({R.id.rb_port, R.id.rb_fanwei})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_port:
                //选择港口
                switchFragment(0);
                break;
            case R.id.rb_fanwei:
                //改装范围
                switchFragment(1);
                break;
        }
    }

    /**
     * Hides the current fragment and shows the one at pos. The instance is looked up by its
     * class-name tag first, so one already held by the FragmentManager is shown again instead of
     * being added twice.
     */
    private void switchFragment(int pos) {
        position = pos;
        // Keeps the checked button in step with the shown fragment when the switch comes from
        // code.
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
        // Commits even if the activity's state has already been saved; the change is then not kept
        // in that saved state.
        ft.commitAllowingStateLoss();
    }

}
