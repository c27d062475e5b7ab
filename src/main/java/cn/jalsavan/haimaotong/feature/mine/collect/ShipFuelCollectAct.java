/*
 * Hosts two collection lists for ship fuel in one frame, using radio buttons to switch between
 * them. Each list is a ShipFuelColletFrag that receives a "type" argument of "0" or "1". Each
 * fragment is created and added on first use, and later switches only hide and show the existing
 * instances.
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

/* 船燃供应收藏 type 0
* 船燃采购收藏 type 1*/
public class ShipFuelCollectAct extends BaseActivity {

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
     * Shared by initSwich and hideFragment, so hideFragment must run only after initSwich has
     * begun a new transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private ShipFuelColletFrag fuelfrag0;
    private ShipFuelColletFrag fuelfrag1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_fiel_manage);
        ButterKnife.bind(this);
        // The back arrow in the toolbar behaves like the system back button.
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setText("船燃供应收藏");
        initEvent();
    }

    /**
     * Shows tab 0 first, or tab 1 if it was restored visible. Each radio button then switches to
     * its own tab.
     */
    private void initEvent() {
        fuelfrag0 = (ShipFuelColletFrag) getSupportFragmentManager().findFragmentByTag("fuelfrag0");
        fuelfrag1 = (ShipFuelColletFrag) getSupportFragmentManager().findFragmentByTag("fuelfrag1");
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


    /**
     * Every call first hides both fragments, then adds the chosen one if it has not been created
     * yet, then shows it. All of this is committed in a single transaction. For example, tapping
     * rbBuy for the first time creates fuelfrag1 with type "1" and hides fuelfrag0.
     */
    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        hideFragment();
        switch (pos) {
            case 0:
                if (fuelfrag0 == null) {
                    fuelfrag0 = new ShipFuelColletFrag();
                    bundle.putString("type", "0");
                    fuelfrag0.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, fuelfrag0, "fuelfrag0");
                }
                fragmentTransaction.show(fuelfrag0);
                break;
            case 1:
                if (fuelfrag1 == null) {
                    fuelfrag1 = new ShipFuelColletFrag();
                    bundle.putString("type", "1");
                    fuelfrag1.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, fuelfrag1, "fuelfrag1");
                }
                fragmentTransaction.show(fuelfrag1);
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Skips fragments that have not been created yet, because hide needs an existing instance.
     */
    private void hideFragment() {
        if (fuelfrag0 != null)
            fragmentTransaction.hide(fuelfrag0);
        if (fuelfrag1 != null)
            fragmentTransaction.hide(fuelfrag1);
    }
}
