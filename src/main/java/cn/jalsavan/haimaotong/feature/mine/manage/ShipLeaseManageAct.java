/*
 * Hosts ShipRentManageFrag and ShipLetManageFrag in one container and switches between them with
 * the rb_buy and rb_sell buttons. Each switch runs in a new FragmentTransaction: every existing
 * fragment is hidden, and the chosen one is created and added on first use, then shown. Hiding
 * rather than replacing keeps each fragment's state while the other is displayed. The rent
 * fragment is shown at start.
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

public class ShipLeaseManageAct extends BaseActivity{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * Both fragments are created lazily on first selection and reused afterwards; null means the
     * fragment has not been added yet.
     */
    private ShipRentManageFrag shipRentFrag;
    private ShipLetManageFrag shipLetFrag;
    /**
     * Replaced on every initSwich call; hideFragment works on it, so it must run only after
     * beginTransaction.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ship_lease_manage);
        // Binding follows setContentView so the views already exist.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("船舶租赁管理");
        initEvent();
    }

    private void initEvent() {
        // Shows the first tab at startup, or the second if it was restored visible.
        shipRentFrag = (ShipRentManageFrag) getSupportFragmentManager().findFragmentByTag("ShipRentManageFrag");
        shipLetFrag = (ShipLetManageFrag) getSupportFragmentManager().findFragmentByTag("ShipLetManageFrag");
        initSwich(shipLetFrag != null && !shipLetFrag.isHidden() ? 1 : 0);
        rbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });
    }
    //初始化展示
    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // Hiding first leaves only the selected fragment visible. A fragment added in this same
        // transaction is not hidden, because it was still null at this point.
        hideFragment();
        switch (pos){
            case 0:
                if (shipRentFrag == null){
                    shipRentFrag = new ShipRentManageFrag();
                    fragmentTransaction.add(R.id.frame_content,shipRentFrag,"ShipRentManageFrag");
                }
                fragmentTransaction.show(shipRentFrag);
                break;
            case 1:
                if (shipLetFrag == null){
                    shipLetFrag =  new ShipLetManageFrag();
                    fragmentTransaction.add(R.id.frame_content,shipLetFrag,"ShipLetManageFrag");
                }
                fragmentTransaction.show(shipLetFrag);
                break;
        }
        // Commits the transaction; a pos other than 0 or 1 would only hide both fragments.
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (shipRentFrag != null)fragmentTransaction.hide(shipRentFrag);
        if (shipLetFrag != null)fragmentTransaction.hide(shipLetFrag);
    }
}
