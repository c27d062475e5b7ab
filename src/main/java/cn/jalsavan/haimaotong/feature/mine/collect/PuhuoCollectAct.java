/*
 * Shows the user's goods-trade collections as two tabs, each a PuhuoCollectFrag placed in
 * frame_content, whose "type" argument is "0" for the sell tab and "1" for the buy tab. setSelect
 * builds one transaction that first hides every existing fragment through hideFragments, then
 * creates and adds the chosen fragment on first use, shows it and commits. hideFragments depends
 * on ft having just been started by setSelect.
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
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;

public class PuhuoCollectAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_buy)
    RadioButton rbBuy;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * Current transaction, started by setSelect and also written to by hideFragments before the
     * commit.
     */
    private FragmentTransaction ft;
    /**
     * Created on first selection and then kept, so switching tabs hides and shows the same
     * instance instead of creating a new one.
     */
    private PuhuoCollectFrag frag0;
    private PuhuoCollectFrag frag1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_puhuo_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("普货交易收藏");
        initEvent();
    }

    private void initEvent() {
        // The screen opens on the sell tab, or on a restored visible buy tab.
        frag0 = (PuhuoCollectFrag) getSupportFragmentManager().findFragmentByTag("frag0");
        frag1 = (PuhuoCollectFrag) getSupportFragmentManager().findFragmentByTag("frag1");
        setSelect(frag1 != null && !frag1.isHidden() ? 1 : 0);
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
        hideFragments();
        Bundle bundle = new Bundle();
        switch (pos) {
            case 0:
                // The argument bundle is only attached when the fragment is first created; on
                // later calls the new bundle stays unused.
                if (frag0 == null) {
                    frag0 = new PuhuoCollectFrag();
                    bundle.putString("type", "0");
                    frag0.setArguments(bundle);
                    ft.add(R.id.frame_content, frag0, "frag0");
                }
                ft.show(frag0);
                break;
            case 1:
                if (frag1 == null) {
                    frag1 = new PuhuoCollectFrag();
                    bundle.putString("type", "1");
                    frag1.setArguments(bundle);
                    ft.add(R.id.frame_content, frag1, "frag1");
                }
                ft.show(frag1);
                break;
        }
        ft.commit();
    }

    private void hideFragments() {
        if (frag0 != null) {
            ft.hide(frag0);
        }
        if (frag1 != null) {
            ft.hide(frag1);
        }
    }
}
