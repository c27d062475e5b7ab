/*
 * Lets the user publish or edit one of two kinds of listing, switching a frame between
 * PublishCartageGoodFrag and PublishCartageCarFrag behind two radio buttons. onCreate reads the
 * "type" and "info" extras and titles the page for publish or edit. initEvent picks the first tab,
 * disables the other one when a type is given, and wires clicks. initSwich runs one fragment
 * transaction through the shared fragmentTransaction field: hideFragment hides what exists, then
 * the chosen fragment is added on first use and shown. The "info" item reaches only the fragment
 * that matches type.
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
import cn.jalsavan.haimaotong.beans.CartageCarBean;
import cn.jalsavan.haimaotong.beans.CartageGoodsBean;

public class PublishHuopanCheyunAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_two)
    RadioButton rbTwo;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    private PublishCartageGoodFrag cartageGoodFrag;//货盘车运（我要配货）
    private PublishCartageCarFrag CartageCarfrag;// 货盘车运 （我要配车）
    /**
     * Transaction shared by initSwich and hideFragment; it is replaced at each switch and ends
     * with that switch's commit.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Null or empty means a new post on the first tab; otherwise it chooses the tab and which info
     * field is read.
     */
    private String type;
    /**
     * Item being edited, set only when type is "0".
     */
    private CartageGoodsBean.ListBean info0;
    /**
     * Item being edited, set only when type is "1".
     */
    private CartageCarBean.ListBean info1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_huopan_cheyun);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        type = getIntent().getStringExtra("type");// 0是配货信息，1是配车信息
        if (!TextUtils.isEmpty(type) && type.equals("0")) {
            // The cast expects a CartageGoodsBean.ListBean under "info"; another Serializable
            // class throws ClassCastException, while a missing extra leaves info0 null.
            info0 = (CartageGoodsBean.ListBean) getIntent().getSerializableExtra("info");
        } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
            info1 = (CartageCarBean.ListBean) getIntent().getSerializableExtra("info");
        }

        // A type without an info item still counts as a new post and gets the publish title.
        if (info0 == null && info1 == null) {
            tvTitle.setText("货盘车运发布");
        } else {
            tvTitle.setText("货盘车运编辑");
        }

        initEvent();
    }

    private void initEvent() {

        cartageGoodFrag = (PublishCartageGoodFrag) getSupportFragmentManager().findFragmentByTag("cartageGood");
        CartageCarfrag = (PublishCartageCarFrag) getSupportFragmentManager().findFragmentByTag("cartageCar");
        if (!TextUtils.isEmpty(type)) {
            // "0" and "1" select a fragment; other numbers match no case in initSwich and leave
            // the frame empty, and non-numeric text throws NumberFormatException.
            initSwich(Integer.parseInt(type));
            // The tab not matching type is disabled, so an item opened for editing cannot be
            // switched to the other form.
            if (type.equals("1")) {
                rbTwo.setChecked(true);
                rbOne.setEnabled(false);
            } else {
                rbOne.setChecked(true);
                rbTwo.setEnabled(false);
            }
        } else {
            initSwich(CartageCarfrag != null && !CartageCarfrag.isHidden() ? 1 : 0);
        }

        // With no type both buttons stay enabled; each click reuses the fragment made earlier, so
        // input on the hidden form survives.
        rbOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(0);
            }
        });

        rbTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwich(1);
            }
        });


    }

    /**
     * 初始化切换rb
     *
     * @param pos
     */
    private void initSwich(int pos) {
        // Example: starting with type "1" runs initSwich(1). hideFragment finds nothing to hide,
        // and CartageCarfrag is created with info1 as its argument, added and shown. A later
        // initSwich(0) would hide it and add cartageGoodFrag with an empty Bundle, since type is
        // not "0".
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        Bundle bundle;
        // Must follow beginTransaction, because hideFragment queues its hides on
        // fragmentTransaction.
        hideFragment();
        switch (pos) {
            case 0:
                if (cartageGoodFrag == null) {
                    cartageGoodFrag = new PublishCartageGoodFrag();
                    bundle = new Bundle();
                    // info0 is non-null only when type was "0", so this check also keeps
                    // type.equals from running on null.
                    if (info0 != null && type.equals("0")) {
                        bundle.putSerializable("info", info0);
                    }
                    cartageGoodFrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, cartageGoodFrag, "cartageGood");
                }

                // show runs even for an existing fragment, to undo the hide just queued.
                fragmentTransaction.show(cartageGoodFrag);
                break;
            case 1:
                if (CartageCarfrag == null) {
                    CartageCarfrag = new PublishCartageCarFrag();
                    bundle = new Bundle();
                    if (info1 != null && type.equals("1")) {
                        bundle.putSerializable("info", info1);
                    }
                    CartageCarfrag.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_content, CartageCarfrag, "cartageCar");
                }
                fragmentTransaction.show(CartageCarfrag);

                break;
        }
        // The hides, the possible add and the show are applied together by this single commit.
        fragmentTransaction.commit();
    }

    /**
     * Hides each fragment already created; null fields are skipped, so the first switch only adds
     * and shows.
     */
    private void hideFragment() {
        if (cartageGoodFrag != null) {
            fragmentTransaction.hide(cartageGoodFrag);
        }
        if (CartageCarfrag != null) {
            fragmentTransaction.hide(CartageCarfrag);
        }
    }
}
