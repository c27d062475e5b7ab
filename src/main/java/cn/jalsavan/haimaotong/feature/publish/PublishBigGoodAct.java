/*
 * Hosts the sell and buy forms for general cargo in one frame, switching between them with two
 * radio buttons. An optional OilbulkBean.ListBean "info" extra changes the title to edit mode. The
 * "type" extra fixes which tab opens and locks the other one. setSelect creates each fragment
 * once, on first use, and later switches only toggle which one is visible.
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
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.OilbulkBean;

/*普通大货发布*/

public class PublishBigGoodAct extends BaseActivity {


    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * Each fragment is created on its first selection and then kept, so switching tabs keeps
     * whatever the user has typed.
     */
    private SellBigGoodFrag sellFrag;
    private BuyBigGoodFrag buyFrag;
    /**
     * The transaction currently being built. setSelect must assign it before hideFragments runs,
     * because hideFragments adds its hide operations to it.
     */
    private FragmentTransaction ft;
    private OilbulkBean.ListBean info;
    /**
     * "1" opens the buy form and any other non-empty value opens the sell form; the value is also
     * parsed as the setSelect position.
     */
    private String type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_big_good);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        info = (OilbulkBean.ListBean) getIntent().getSerializableExtra("info");
        type = getIntent().getStringExtra("type");
        if (savedInstanceState != null) {
            sellFrag = (SellBigGoodFrag) getSupportFragmentManager().findFragmentByTag("sell");
            buyFrag = (BuyBigGoodFrag) getSupportFragmentManager().findFragmentByTag("buy");
        }

        if (info != null) {
            tvTitle.setText("普货交易编辑");
        } else {
            tvTitle.setText("普货交易发布");
        }
        initEvent();
    }

    private void initEvent() {
        // When a type is given, only that tab can be used; the other radio button is disabled so
        // an edit cannot move to the other form.
        if (!TextUtils.isEmpty(type)) {
            setSelect(Integer.parseInt(type));
            if (type.equals("1")) {
                rbBuy.setChecked(true);
                rbSell.setEnabled(false);
            } else {
                rbSell.setChecked(true);
                rbBuy.setEnabled(false);
            }
        } else {
            // With no type the sell form (or the restored buy form) opens first, and both tabs
            // stay enabled.
            setSelect(buyFrag != null && !buyFrag.isHidden() ? 1 : 0);
        }
    }


    @OnClick({R.id.rb_sell, R.id.rb_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_sell:
                setSelect(0);
                break;
            case R.id.rb_buy:
                setSelect(1);
                break;
        }
    }

    private void setSelect(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        //先隐藏所有的fragment
        hideFragments();
        // Positions 0 and 1 map to sell and buy. Any other value only hides both fragments and
        // commits, which leaves the frame empty.
        switch (pos) {
            case 0:
                if (sellFrag == null) {//当fragment为空时，将之实例化并加入ft中
                    sellFrag = new SellBigGoodFrag();
                    // The edit data goes only to the fragment that matches type, so the other form
                    // always starts empty. Because arguments are set once at creation, later
                    // switches never change them.
                    if (info != null && type.equals("0")) {
                        bundle.putSerializable("info", info);
                    }
                    sellFrag.setArguments(bundle);
                    ft.add(R.id.frame_content, sellFrag, "sell");
                }
                ft.show(sellFrag);//无论如何都要显示当前fragment
                break;
            case 1:
                if (buyFrag == null) {//当fragment为空时，将之实例化并加入ft中
                    buyFrag = new BuyBigGoodFrag();
                    if (info != null && type.equals("1")) {
                        bundle.putSerializable("info", info);
                    }
                    buyFrag.setArguments(bundle);
                    ft.add(R.id.frame_content, buyFrag, "buy");
                }
                ft.show(buyFrag);//无论如何都要显示当前fragment
                break;
            default:
                break;
        }
        ft.commit();
    }


    private void hideFragments() {
        if (sellFrag != null) {
            ft.hide(sellFrag);
        }
        if (buyFrag != null) {
            ft.hide(buyFrag);
        }
    }
}
