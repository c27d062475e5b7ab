/*
 * Shows one of two list fragments in the same content frame, switched by two radio buttons.
 * onCreate binds the views, wires the toolbar back arrow and title, then initEvent selects the
 * first tab and installs the click handlers. Every switch runs initSwich, which opens a fresh
 * transaction, lets hideFragment hide whichever fragments already exist, adds the chosen one on
 * first use and shows it. Both fragments are kept once created, so switching back returns the same
 * instance with its loaded list rather than a new one.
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

public class ShipFittingsManageAct extends BaseActivity {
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
     * Holds the transaction opened by the current initSwich call; hideFragment records its hides
     * on it, so it must be replaced before hideFragment runs.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Created lazily on the first switch to its tab and reused afterwards; null means it has not
     * yet been added to the frame.
     */
    private ShipFittingsSaleManageFrag fittingsSaleFrag;
    private ShipFittingsBuyManageFrag fittingsBuyFrag;
    private static final String TAG_SALE = "fittings_sale";
    private static final String TAG_BUY = "fittings_buy";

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
        tvTitle.setText("船配交易管理");
        FragmentManager manager = getSupportFragmentManager();
        fittingsSaleFrag = (ShipFittingsSaleManageFrag) manager.findFragmentByTag(TAG_SALE);
        fittingsBuyFrag = (ShipFittingsBuyManageFrag) manager.findFragmentByTag(TAG_BUY);
        initEvent();
    }

    /**
     * Shows the first tab (or the restored visible second one) immediately so the frame is never
     * empty, then maps the two radio buttons to positions 0 and 1.
     */
    private void initEvent() {
        initSwich(fittingsBuyFrag != null && !fittingsBuyFrag.isHidden() ? 1 : 0);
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
        // A committed transaction cannot be reused, so each switch begins a new one.
        fragmentTransaction = manager.beginTransaction();
        // Hiding every existing fragment first and then showing one leaves exactly one visible;
        // hiding the one about to be shown is harmless because its show is recorded later in the
        // same transaction.
        hideFragment();
        switch (pos) {
            case 0:
                if (fittingsSaleFrag == null) {
                    fittingsSaleFrag = new ShipFittingsSaleManageFrag();
                    fragmentTransaction.add(R.id.frame_content, fittingsSaleFrag, TAG_SALE);
                }
                fragmentTransaction.show(fittingsSaleFrag);
                break;
            case 1:
                if (fittingsBuyFrag == null) {
                    fittingsBuyFrag = new ShipFittingsBuyManageFrag();
                    fragmentTransaction.add(R.id.frame_content, fittingsBuyFrag, TAG_BUY);
                }
                fragmentTransaction.show(fittingsBuyFrag);
                break;
        }
        // Any pos other than 0 or 1 would commit only the hides and leave the frame blank.
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (fittingsSaleFrag != null) {
            fragmentTransaction.hide(fittingsSaleFrag);
        }
        if (fittingsBuyFrag != null) {
            fragmentTransaction.hide(fittingsBuyFrag);
        }
    }
}
