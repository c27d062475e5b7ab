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
import cn.jalsavan.haimaotong.feature.ship.TonnageFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ShiptradeFilterAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_type)
    RadioButton rbType;
    @BindView(R.id.rb_load)
    RadioButton rbLoad;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    private FragmentTransaction ft;
    private List<Fragment> fragments;
    private Fragment CURRENT_FRAGMENT;
    private int position;
    private int[] resId = {R.id.rb_type, R.id.rb_load};
    private Filter2Adapter adapter;
    Map<String, String> map = new HashMap<>();

    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) position = savedInstanceState.getInt("position");
        setContentView(R.layout.act_shiptrade_filter);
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
                if(map.get("shiprent")!=null){
                    intent.putExtra("shiprent", map.get("shiprent"));
                }
                if(map.get("load")!=null){
                    intent.putExtra("load", map.get("load"));
                }
                setResult(RESULT_OK,intent);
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
        fragments.add(0, new ShipTypeFilerFrag());
        fragments.add(1, new TonnageFilterFrag());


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
                   if(((Event) o).msg.equals("shiprent")){
                        map.put("shiprent",((Event) o).obj+"");
                    }else if(((Event) o).msg.equals("tonnage")){
                       map.put("load",((Event) o).obj+"");
                    }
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

    @OnClick({R.id.rb_type, R.id.rb_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_type:
                switchFragment(0);
                break;
            case R.id.rb_load:
                switchFragment(1);
                break;

        }
    }

    private void switchFragment(int pos) {
        position = pos;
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
        ft.commitAllowingStateLoss();
    }

}
