/*
 * Hosts two collection lists in one frame and switches between ShipGoodCollectFrag and
 * ShipCarCollectFrag with two radio buttons, starting on the first. Each switch opens a
 * transaction, hides any fragment already added, adds the chosen one the first time it is needed,
 * shows it and commits. Because a fragment is only hidden and never removed, each is created once
 * and keeps its state while the other is shown.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;

/**
 *船运------收藏管理
 */
public class ShipGoodCollectAct extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_cartage)
    RadioButton rbCartage;
    @BindView(R.id.rb_car)
    RadioButton rbCar;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * Shared by initSwich and hideFragment, so hideFragment must only run after beginTransaction
     * has set it.
     */
    private FragmentTransaction fragmentTransaction;
    private ShipGoodCollectFrag cartageFrag;
    private ShipCarCollectFrag carFrag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_good_manage);
        // Must run before the toolbar and title are used, because it fills those fields.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("货盘车运收藏");
        initEvent();
    }

    private void initEvent() {
        //默认显示货盘收藏界面
        cartageFrag = (ShipGoodCollectFrag) getSupportFragmentManager().findFragmentByTag("cartage");
        carFrag = (ShipCarCollectFrag) getSupportFragmentManager().findFragmentByTag("car");
        initSwich(carFrag != null && !carFrag.isHidden() ? 1 : 0);
        rbCartage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });

    }

    /**
     * Index 0 selects the first list and 1 the car list; any other value only hides both.
     */
    private void initSwich(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment();
        switch (index) {
            case 0:
                // Created and added to frame_content only once; later switches reuse the same
                // instance.
                if (cartageFrag == null) {
                    cartageFrag = new ShipGoodCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, cartageFrag, "cartage");

                }
                // The hide queued by hideFragment runs before this show in the same transaction,
                // so the chosen fragment ends up visible.
                fragmentTransaction.show(cartageFrag);
                break;
            case 1:
                if (carFrag == null) {
                    carFrag = new ShipCarCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, carFrag, "car");

                }
                fragmentTransaction.show(carFrag);
                break;

        }
        // 提交事务
        fragmentTransaction.commit();

    }


    /**
     * 隐藏所有Fragment
     */
    private void hideFragment() {
        // Fields are null until their fragment is first created, so only fragments already added
        // are hidden.
        if (cartageFrag != null) {
            fragmentTransaction.hide(cartageFrag);
        }

        if (carFrag != null) {
            fragmentTransaction.hide(carFrag);
        }
    }


}
