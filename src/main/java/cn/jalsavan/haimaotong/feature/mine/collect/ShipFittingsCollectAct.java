/*
 * Hosts the two saved fitting-post lists, sale and buy, in one frame and switches between them
 * with the radio buttons. initSwich builds one transaction that hides whichever fragments exist,
 * adds the requested one on first use and shows it. Because of this, each fragment keeps its
 * instance and views across switches. The sale list is shown first.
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
 * 船配交易收藏
 */
public class ShipFittingsCollectAct extends BaseActivity {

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

    private ShipFittingsSaleCollectFrag fittingsSaleFrag;
    private ShipFittingsBuyCollectFrag fittingsBuyFrag;
    /**
     * Transaction shared between initSwich and hideFragment. It is only usable between
     * beginTransaction and commit, so hideFragment must be called in that window.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_fittings_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船配交易收藏");
        initEvent();
    }

    private void initEvent() {
        fittingsSaleFrag = (ShipFittingsSaleCollectFrag) getSupportFragmentManager().findFragmentByTag("fittingsSale");
        fittingsBuyFrag = (ShipFittingsBuyCollectFrag) getSupportFragmentManager().findFragmentByTag("fittingsBuy");
        initSwich(fittingsBuyFrag != null && !fittingsBuyFrag.isHidden() ? 1 : 0);
        rbSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipFittingsCollectAct.this.initSwich(0);
            }
        });
        rbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipFittingsCollectAct.this.initSwich(1);
            }
        });
    }

    /**
     * pos 0 selects the sale fragment and 1 the buy fragment. Any other value hides both and
     * commits with nothing shown.
     */
    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        hideFragment();
        switch (pos) {
            case 0:
                // Each fragment is added only once, and later switches reuse the same instance
                // through show.
                if (fittingsSaleFrag == null) {
                    fittingsSaleFrag = new ShipFittingsSaleCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, fittingsSaleFrag, "fittingsSale");
                }
                fragmentTransaction.show(fittingsSaleFrag);
                break;
            case 1:
                if (fittingsBuyFrag == null) {
                    fittingsBuyFrag = new ShipFittingsBuyCollectFrag();
                    fragmentTransaction.add(R.id.frame_content, fittingsBuyFrag, "fittingsBuy");
                }
                fragmentTransaction.show(fittingsBuyFrag);
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragment() {
        // The null checks skip fragments that have not been created yet.
        if (fittingsSaleFrag != null) {
            fragmentTransaction.hide(fittingsSaleFrag);
        }
        if (fittingsBuyFrag != null) {
            fragmentTransaction.hide(fittingsBuyFrag);
        }
    }
}
