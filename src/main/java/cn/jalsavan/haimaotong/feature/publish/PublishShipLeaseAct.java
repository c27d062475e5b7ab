/*
 * Hosts the ship-lease publishing screen, which switches between two form fragments in one
 * container based on an intent "type" extra ("0" or "1") and on its radio buttons. onCreate reads
 * the type and, only for the matching type, a serialized "info" record. It then picks the edit
 * title or the publish title depending on whether any record arrived. initEvent chooses the
 * starting form and, when a type was passed, locks the other radio button. initSwich then creates
 * each fragment lazily and hides the others, using the fragmentTransaction field that hideFragment
 * also writes into.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.ShipLetBean;
import cn.jalsavan.haimaotong.beans.ShipRentBean;

public class PublishShipLeaseAct extends BaseActivity {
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
     * Holds the transaction that initSwich opens. hideFragment adds its hide steps to it, so the
     * field is valid only between beginTransaction and commit inside initSwich.
     */
    private FragmentTransaction fragmentTransaction;
    private PublishShipLeaseFrag shipLeaseFrag;
    private PublishShipLetFrag shipletFrag;
    private String type;//0租赁  1出租
    /**
     * info0 is filled only for type "0" and info1 only for type "1", so at most one is non-null.
     * Both null means a new entry rather than an edit.
     */
    private ShipRentBean.ListBean info0;
    private ShipLetBean.ListBean info1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_ship_lease);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        type=getIntent().getStringExtra("type");
        // The emptiness check covers a missing extra. Any value other than "0" or "1" leaves both
        // records null.
        if (!TextUtils.isEmpty(type)&&type.equals("0")){
            info0= (ShipRentBean.ListBean) getIntent().getSerializableExtra("info");
        }else if (!TextUtils.isEmpty(type)&&type.equals("1")){
            info1= (ShipLetBean.ListBean) getIntent().getSerializableExtra("info");
        }
        if (info0 == null&&info1==null) {
            tvTitle.setText("船舶租赁发布");
        } else {
            tvTitle.setText("船舶租赁编辑");
        }

        shipLeaseFrag = (PublishShipLeaseFrag) getSupportFragmentManager().findFragmentByTag("shipLease");
        shipletFrag = (PublishShipLetFrag) getSupportFragmentManager().findFragmentByTag("shipLet");
        initEvent();
    }

    private void initEvent() {
        if (!TextUtils.isEmpty(type)){
            // "0" maps to the lease form and "1" to the let form. The matching tab is checked and
            // the other is disabled, so an edit cannot switch to the form that has no record.
            initSwich(Integer.parseInt(type));
            if (type.equals("1")) {
                rbSell.setChecked(true);
                rbBuy.setEnabled(false);
            } else {
                rbBuy.setChecked(true);
                rbSell.setEnabled(false);
            }
        }else {
            // Without a type, both tabs stay enabled and the lease form (or the restored let form)
            // shows first.
            initSwich(shipletFrag != null && !shipletFrag.isHidden() ? 1 : 0);
        }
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

    /**
     * Each call opens and commits its own transaction: it hides every fragment already added, then
     * adds the requested one on first use and shows it. A fragment is built only once, so its
     * "info" argument is attached only at creation, and clicking the same tab again just re-shows
     * it. Example: type "1" with a record leads to initSwich(1), which creates PublishShipLetFrag
     * with the record in its bundle.
     */
    private void initSwich(int pos) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();
        hideFragment();
        Bundle bundle = new Bundle();
        switch (pos) {
            case 0: {
                if (shipLeaseFrag == null) {
                    shipLeaseFrag = new PublishShipLeaseFrag();
                    // type is never null when info0 is non-null, because info0 is read only when
                    // type equals "0".
                    if (info0 != null&&type.equals("0")) {
                        bundle.putSerializable("info", info0);
                    }
                    shipLeaseFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, shipLeaseFrag, "shipLease");
                }
                fragmentTransaction.show(shipLeaseFrag);
                break;
            }
            case 1: {
                if (shipletFrag == null) {
                    shipletFrag = new PublishShipLetFrag();
                    if (info1 != null&&type.equals("1")) {
                        bundle.putSerializable("info", info1);
                    }
                    shipletFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, shipletFrag, "shipLet");
                }
                fragmentTransaction.show(shipletFrag);
                break;
            }
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragment() {
        if (shipLeaseFrag != null) {
            fragmentTransaction.hide(shipLeaseFrag);
        }
        if (shipletFrag != null) {
            fragmentTransaction.hide(shipletFrag);
        }
    }
}
