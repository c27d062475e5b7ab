/*
 * Hosts the publish and edit screen for this kind of listing, showing either a sell fragment or a
 * buy fragment in one container. onCreate reads an optional serialized listing ("info") and a
 * "type" string from the launching intent, and a non-null listing switches the title to the edit
 * text. initEvent picks the starting fragment: when type is given, it shows that side and disables
 * the other radio button; when type is absent, it starts on sell. Radio clicks go through
 * setSelect, which adds each fragment only once and afterwards just hides and shows them, so a
 * fragment keeps its entered data across switches.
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

public class PublishYouhuapinAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    private SellYouhuapinFrag sellFrag;
    private BuyYouhuapinFrag buyFrag;
    /**
     * The transaction that setSelect is currently building; hideFragments writes into it, so it
     * has to be assigned before hideFragments runs.
     */
    private FragmentTransaction ft;
    private String type;
    private OilbulkBean.ListBean info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_youhuapin);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null means a new listing. When set, setSelect passes it on to the fragment whose side
        // matches type.
        info = (OilbulkBean.ListBean) getIntent().getSerializableExtra("info");
        type = getIntent().getStringExtra("type");
        //编辑
        if (info != null) {
            tvTitle.setText("油化品交易编辑");
        } else {
            tvTitle.setText("油化品交易发布");
        }
        initEvent();
    }

    private void initEvent() {
        FragmentManager fm = getSupportFragmentManager();
        sellFrag = (SellYouhuapinFrag) fm.findFragmentByTag("sell");
        buyFrag = (BuyYouhuapinFrag) fm.findFragmentByTag("buy");
        if (!TextUtils.isEmpty(type)) {
            // type doubles as the fragment position, so "0" selects sell and "1" selects buy.
            setSelect(Integer.parseInt(type));
            // The side taken from the intent is checked and the opposite button is disabled, so a
            // listing opened with a type stays on that side.
            if (type.equals("1")) {
                rbBuy.setChecked(true);
                rbSell.setEnabled(false);
            } else {
                rbSell.setChecked(true);
                rbBuy.setEnabled(false);
            }
        } else {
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

    /**
     * Builds one transaction: hide every existing fragment, add the chosen one on first use, show
     * it, commit. For example, with sell visible and buy never opened, a buy click hides sell,
     * adds and shows buy, then commits.
     */
    private void setSelect(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        hideFragments();
        Bundle bundle = new Bundle();
        switch (pos) {
            case 0:
                if (sellFrag == null) {
                    sellFrag = new SellYouhuapinFrag();
                    // Arguments are set only when the fragment is first created, and the listing
                    // goes only to the side it was opened with, so the other fragment always
                    // starts empty.
                    if (info != null && type.equals("0")) {
                        bundle.putSerializable("info", info);
                    }
                    sellFrag.setArguments(bundle);
                    ft.add(R.id.frame_content, sellFrag, "sell");
                }
                ft.show(sellFrag);
                break;
            case 1:
                if (buyFrag == null) {
                    buyFrag = new BuyYouhuapinFrag();
                    if (info != null && type.equals("1")) {
                        bundle.putSerializable("info", info);
                    }
                    buyFrag.setArguments(bundle);
                    ft.add(R.id.frame_content, buyFrag, "buy");
                }
                ft.show(buyFrag);
                break;
            default:
                break;
        }

        ft.commit();
    }

    /**
     * Only fragments that have already been created are hidden; ft must already hold the open
     * transaction.
     */
    private void hideFragments() {

        if (sellFrag != null) {
            ft.hide(sellFrag);
        }
        if (buyFrag != null) {
            ft.hide(buyFrag);
        }

    }
}
