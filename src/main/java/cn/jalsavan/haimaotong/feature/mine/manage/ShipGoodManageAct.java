/*
 * Hosts two management lists in one frame and switches between ShipGoodManageFrag and
 * ShipCarManageFrag from two radio buttons under a toolbar. The toolbar's back arrow calls
 * onBackPressed. Each fragment is created the first time it is chosen and then kept. A switch
 * therefore only hides one and shows the other inside a single transaction, and neither loses its
 * loaded data. The first fragment is shown when the activity opens.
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

public class ShipGoodManageAct extends BaseActivity {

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
     * Created fresh for each switch in initSwich and read by hideFragment, so it must be assigned
     * before hideFragment runs.
     */
    private FragmentTransaction fragmentTransaction;
    private ShipGoodManageFrag cartageFrag;
    private ShipCarManageFrag carFrag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ship_good_manage);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setText("货盘车运管理");

        initEvent();
    }

    private void initEvent() {

        cartageFrag = (ShipGoodManageFrag) getSupportFragmentManager().findFragmentByTag("cartage");
        carFrag = (ShipCarManageFrag) getSupportFragmentManager().findFragmentByTag("car");
        initSwich(carFrag != null && !carFrag.isHidden() ? 1 : 0);
        rbCartage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });
        rbCar .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });

    }

    private void initSwich(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // Hiding every existing fragment first leaves only the one shown below visible. On first
        // launch neither fragment exists, so nothing is hidden.
        hideFragment();
        switch (pos){
            case 0:
                // Added to frame_content only on its first selection; after that the same instance
                // is just shown again.
                if (cartageFrag == null){
                    cartageFrag = new ShipGoodManageFrag();
                    fragmentTransaction.add(R.id.frame_content, cartageFrag, "cartage");
                }
                fragmentTransaction.show(cartageFrag);
                break;
            case 1:
                if (carFrag == null){
                    carFrag = new ShipCarManageFrag();
                    fragmentTransaction.add(R.id.frame_content, carFrag, "car");
                }
                fragmentTransaction.show(carFrag);
                break;
        }
        // A pos other than 0 or 1 still commits, which leaves all fragments hidden.
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (cartageFrag != null)
            fragmentTransaction.hide(cartageFrag);
        if (carFrag != null)
            fragmentTransaction.hide(carFrag);
    }
}
