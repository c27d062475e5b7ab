/*
 * Builds two ChuanranProviderFrag pages in a ViewPager with tabs, telling each which list to show
 * through the "type" argument (0 or 1, by position). A message button opens MessageAct. Its icon
 * follows the unread counts: an RxBus subscription reacts to COUNT, JIGUANG and UNREAD events.
 * setViewVisible also checks a stored "num" value, so the icon can show messages even when the
 * event count is 0.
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
 * 船燃供应: the fuel offered (type 0) and wanted (type 1), one ChuanranProviderFrag a tab.
 */
public class ChuanyuanProvideAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chuanyuan_provide);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    // equals is called on msg, so an RxEvent whose msg is null would throw here.
                    boolean flag = ((RxEvent) o).msg.equals("COUNT") |
                            ((RxEvent) o).msg.equals("JIGUANG");
                    if (flag | ((RxEvent) o).msg.equals("UNREAD")) {
                        // The event's obj must be a number that casts to int, such as the counts
                        // App and PushReceiver send. The value only decides which icon is drawn.
                        int unRead = (int) ((RxEvent) o).obj;
                        setViewVisible(unRead);
                    }
                }
            }
        }));
        // Draws the icon once, from the stored "num" alone, before any event arrives.
        setViewVisible(0);
        initEvent();
    }

    private void initEvent() {
        String[] titles = {"船燃出售", "船燃求购"};
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Fragment frag = new ChuanranProviderFrag();
            Bundle bundle = new Bundle();
            // Index 0 is 船燃出售 and index 1 is 船燃求购, in the same order as titles, so each tab's text
            // matches its fragment's type.
            bundle.putInt("type", i);
            frag.setArguments(bundle);
            fragments.add(frag);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setCurrentItem(0);
        // A limit of 2 with only two pages keeps both fragments alive, so neither is recreated
        // when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChuanyuanProvideAct.this, MessageAct.class));
            }
        });
    }

    private void setViewVisible(int unRead) {
        int num = (int) SPUtils.get(this, "num", 0);
        // Either source lights the icon. For example, unRead 0 with a stored num of 2 still loads
        // ic_message; only when both are 0 is ic_no_message loaded.
        if ((unRead > 0 | num > 0)) {
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        } else {
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }

}
