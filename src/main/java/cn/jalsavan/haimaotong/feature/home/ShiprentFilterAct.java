/*
 * Collects ship rental search conditions from three child fragments for ship type, tonnage and
 * price, shown one at a time and switched by a radio group. Each child reports its pick as an
 * RxBus Event, which the subscription stores in map under "shiprent", "load" or "pirce". All map
 * values are then mirrored into list, which a three-column grid shows as chips. The toolbar menu
 * item copies the map entries that are present into the result Intent and finishes with RESULT_OK,
 * the result ShipLeaseFrag parses.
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
import cn.jalsavan.haimaotong.feature.ship.TonnageFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ShiprentFilterAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_type)
    RadioButton rbType;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.rb_load)
    RadioButton rbLoad;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.rb_mouth_money)
    RadioButton rbMouthMoney;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Radio button ids indexed the same as fragments, so switchFragment(pos) can check the
     * matching button.
     */
    private int[] resId = {R.id.rb_type, R.id.rb_load, R.id.rb_mouth_money};
    private Filter2Adapter adapter;
    private FragmentTransaction ft;
    private List<Fragment> fragments;
    /**
     * The fragment now shown; switchFragment hides it before showing the next one.
     */
    private Fragment CURRENT_FRAGMENT;
    private int position;
    /**
     * Latest pick per category, one entry per key, so a new pick replaces the old one; values are
     * "label,value" strings.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Chip texts shown by Filter2Adapter, rebuilt from map on every event in HashMap iteration
     * order rather than pick order.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_shiprent_filter);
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
                Intent intent = new Intent();
                // Only picked categories become extras, so the receiver sees null for the rest and
                // leaves those bounds empty.
                if (map.get("shiprent") != null) {
                    intent.putExtra("shiprent", map.get("shiprent"));
                }
                if (map.get("load") != null) {
                    intent.putExtra("load", map.get("load"));
                }
                if (map.get("pirce") != null) {
                    intent.putExtra("pirce", map.get("pirce"));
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
        // List positions must match resId and the cases in onClick.
        fragments.add(0, new ShipTypeFilerFrag());
        fragments.add(1, new TonnageFilterFrag());
        fragments.add(2, new PriceFilterFrag());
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

        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    // A "tonnage" message is stored under the "load" key, the extra name
                    // ShipLeaseFrag reads.
                    if (((Event) o).msg.equals("shiprent")) {
                        map.put("shiprent", ((Event) o).obj + "");
                    } else if (((Event) o).msg.equals("tonnage")) {
                        map.put("load", ((Event) o).obj + "");
                    } else if (((Event) o).msg.equals("pirce")) {
                        map.put("pirce", ((Event) o).obj + "");
                    }
                    // Rebuilding the whole list from map keeps exactly one chip per category.
                    list.clear();
                    for (String s : map.values()) {
                        list.add(s);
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

    @OnClick({R.id.rb_type, R.id.rb_load, R.id.rb_mouth_money})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_type:
                switchFragment(0);
                break;
            case R.id.rb_load:
                switchFragment(1);
                break;
            case R.id.rb_mouth_money:
                switchFragment(2);
                break;
        }
    }

    private void switchFragment(int pos) {
        position = pos;
        // Keeps the radio group in step when the switch is triggered from code, as in initEvent().
        rbGroup.check(resId[position]);
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null)
            ft.hide(CURRENT_FRAGMENT);
        // Looks up by class-name tag first, so a fragment the FragmentManager already holds, such
        // as one restored after recreation, is reused instead of the fresh instance in fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(pos).getClass().getName());
        if (fragment == null)
            fragment = fragments.get(pos);
        CURRENT_FRAGMENT = fragment;
        // The first visit adds the fragment with its class name as tag, and later visits only show
        // it, so each child keeps its state and loaded data.
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // Commits without throwing even if the activity state has already been saved, at the cost
        // that the transaction may be lost.
        ft.commitAllowingStateLoss();
    }
}
