/*
 * Hosts two tabs of PuhuoListFrag pages and a message button whose icon shows whether anything is
 * unread. onCreate binds the views and subscribes to RxBus. It then sets the first icon from
 * stored data and builds the tabs in initEvent. RxEvent messages "COUNT", "JIGUANG" or "UNREAD"
 * carry an int unread count, which goes to setViewVisible to swap the icon through Glide. Tapping
 * the button opens MessageAct.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ViewPagerAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 普货成交
 */

public class BigGoodDealAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_big_good_deal);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The subscription is registered through addSub(). Any RxEvent whose msg is one of the
        // three keys must carry an Integer in obj for the cast below to succeed.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

                if(o instanceof RxEvent ){
                    boolean b = ((RxEvent) o).msg.equals("COUNT") | ((RxEvent) o).msg.equals("JIGUANG") ;
                    if (b | ((RxEvent) o).msg.equals("UNREAD")){
                        int obj = (int) ((RxEvent) o).obj;
                        setViewVisible(obj);
                    }
                }
            }
        }));

        // Passing 0 means the first icon depends only on the "num" value stored through SPUtils.
        setViewVisible(0);
        initEvent();
    }

    private void initEvent() {

        String [] titles = {"普货出售","普货求购"};
        List<Fragment> fragments = new ArrayList();
        // Each title yields one PuhuoListFrag whose "type" argument is its tab index, 0 for the
        // first title and 1 for the second, so tab order and type values must stay aligned.
        for (int i = 0; i < titles.length; i++) {
            PuhuoListFrag puhuoListFrag = new PuhuoListFrag();
            Bundle bundle = new Bundle();
            bundle.putInt("type",i);
            puhuoListFrag.setArguments(bundle);
            fragments.add(puhuoListFrag);
        }
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both pages in memory, so switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragments,titles));
        tab.setupWithViewPager(viewPager);
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BigGoodDealAct.this,MessageAct.class));
            }
        });

    }


    /**
     * Either count being positive selects the message icon. For example, unRead 0 with a stored
     * num of 3 still shows ic_message; only both at zero shows ic_no_message.
     */
    private void setViewVisible(int unRead) {
        int num = (int) SPUtils.get(this, "num",0);
        boolean isVisible = unRead > 0 | num > 0;
        if (isVisible){
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        }else{
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }
}
