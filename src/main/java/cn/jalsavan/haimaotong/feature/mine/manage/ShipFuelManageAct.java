/*
 * Hosts two instances of ShipFuelManageFrag in one frame and switches between them with two radio
 * buttons. The instances differ only by a "type" argument of "0" or "1", set when each is first
 * created. onCreate binds the views, sets the back arrow and title and calls initEvent, which
 * shows tab 0 and wires the buttons. initSwich opens a transaction, hides any existing instance,
 * lazily creates, configures and adds the chosen one, then shows it and commits; created instances
 * are kept, so each tab keeps its own state.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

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

public class ShipFuelManageAct extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_sale)
    RadioButton rbSale;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * Replaced on every initSwich call before hideFragment records its hides on it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Instance for type "0", created on the first selection of the first button (or found again
     * by tag after recreation) and never replaced; fuelfrag1 plays the same role for type "1".
     */
    private ShipFuelManageFrag fuelfrag0;
    private ShipFuelManageFrag fuelfrag1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_fiel_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船燃供应管理");
        initEvent();
    }

    private void initEvent() {
        // Selecting tab 0 (or the restored visible tab 1) here ensures the frame shows a fragment
        // before the user touches either button.
        fuelfrag0 = (ShipFuelManageFrag) getSupportFragmentManager().findFragmentByTag("fuelfrag0");
        fuelfrag1 = (ShipFuelManageFrag) getSupportFragmentManager().findFragmentByTag("fuelfrag1");
        initSwich(fuelfrag1 != null && !fuelfrag1.isHidden() ? 1 : 0);
        rbSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });


    }

    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // A new Bundle is built on each call but only attached when a fragment is created, so an
        // existing instance keeps the arguments it was first given.
        Bundle bundle = new Bundle();
        hideFragment();
        switch (pos) {
            case 0:
                if (fuelfrag0 == null) {
                    fuelfrag0 = new ShipFuelManageFrag();
                    bundle.putString("type","0");
                    // Arguments are set before add, while the fragment is not yet attached to the
                    // manager.
                    fuelfrag0.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, fuelfrag0, "fuelfrag0");
                }
                fragmentTransaction.show(fuelfrag0);
                break;
            case 1:
                if (fuelfrag1 == null) {
                    fuelfrag1 = new ShipFuelManageFrag();
                    bundle.putString("type","1");
                    fuelfrag1.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, fuelfrag1, "fuelfrag1");
                }
                fragmentTransaction.show(fuelfrag1);
                break;
        }
        // Only positions 0 and 1 create or show anything; any other value would commit just the
        // hides.
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (fuelfrag0 != null) {
            fragmentTransaction.hide(fuelfrag0);
        }
        if (fuelfrag1 != null) {
            fragmentTransaction.hide(fuelfrag1);
        }
    }
}
