/*
 * Collects goods-type and address search conditions from two child fragments shown one at a time,
 * and returns them to the caller when the toolbar send action is pressed. The fragments report
 * choices as RxBus Events with msg "goodtype" or "address"; each choice is stored in map under
 * that msg, and list is rebuilt from map's values to show the current conditions as chips in a
 * three-column grid. Tapping a chip removes it from both list and map. The "from" extra of the
 * starting intent is forwarded to GoodFilterFrag.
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
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class PuhuoFilterAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rb_good_type)
    RadioButton rbGoodType;
    @BindView(R.id.rb_addr)
    RadioButton rbAddr;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;

    /**
     * Indexes match fragments: 0 is the goods-type tab, 1 the address tab.
     */
    private int[] resId = new int[]{R.id.rb_good_type, R.id.rb_addr};
    private List<Fragment> fragments;
    private Fragment CURRENT_FRAGMENT;
    private FragmentTransaction ft;
    private int position;
    /**
     * Holds at most one value per key, so a second goodtype event overwrites the first choice
     * rather than adding a chip.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Chip texts shown by the adapter; rebuilt from map whenever an Event arrives.
     */
    List<String> list = new ArrayList<>();
    private Filter2Adapter adapter;
    private String from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_puhuo_filter);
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
                // Only chosen conditions become extras, so the caller sees no extra for a
                // condition left unset; setResult comes before finish so the result is delivered.
                if (map.get("goodtype") != null) {
                    intent.putExtra("goodtype", map.get("goodtype"));
                }
                if (map.get("address") != null) {
                    intent.putExtra("address", map.get("address"));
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
        fragments = new ArrayList<>();
        GoodFilterFrag goodFilterFrag = new GoodFilterFrag();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        goodFilterFrag.setArguments(bundle);
        fragments.add(0, goodFilterFrag);
        fragments.add(1, new AddrFilterFrag());
        // position is 0 here unless restored, so the goods-type or the restored tab is shown first.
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
                // Every Event triggers a rebuild of list, even one whose msg matches neither key;
                // chip order follows HashMap iteration, not the order of selection.
                if (o instanceof Event) {
                    if (((Event) o).msg.equals("goodtype")) {
                        map.put("goodtype", ((Event) o).obj + "");
                    } else if (((Event) o).msg.equals("address")) {
                        map.put("address", ((Event) o).obj + "");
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
                // Removal is by value: the first map entry whose value equals the chip text is
                // dropped.
                String value = list.remove(pos);
                // keep the selected conditions in sync with the displayed chips
                map.values().remove(value);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.rb_good_type, R.id.rb_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_good_type:
                switchFragment(0);
                break;
            case R.id.rb_addr:
                switchFragment(1);
                break;
        }
    }

    private void switchFragment(int pos) {
        position = pos;
        rbGroup.check(resId[position]);
        // A new transaction is started for each switch; the previous fragment is hidden rather
        // than removed so its state is kept.
        ft = getSupportFragmentManager().beginTransaction();
        if (CURRENT_FRAGMENT != null) {
            ft.hide(CURRENT_FRAGMENT);
        }
        // Fragments are tagged with their class name; looking the tag up first reuses an instance
        // the fragment manager already holds, for example after the activity is recreated, instead
        // of adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(pos).getClass().getName());
        if (fragment == null) {
            fragment = fragments.get(pos);
        }
        CURRENT_FRAGMENT = fragment;
        // The first visit adds the fragment into frame_content; later visits only show it.
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost that the transaction may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
