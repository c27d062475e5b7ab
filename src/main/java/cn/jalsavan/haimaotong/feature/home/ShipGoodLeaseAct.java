/*
 * Hosts two ShipGoodLeaseFrag tabs, for sale and wanted listings, and gives each fragment its tab
 * index as the "type" argument. A toolbar back button and a message button sit above the tabs. The
 * message icon switches between a has-messages image and a no-messages image, driven by RxBus
 * events and a count stored through SPUtils.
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
 * 船配交易
 */

public class ShipGoodLeaseAct extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tab) TabLayout tab;
  @BindView(R.id.view_pager) ViewPager viewPager;
  @BindView(R.id.ibtn_message) ImageButton ibtnMessage;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_ship_good_lease);
    ButterKnife.bind(this);
    toolbar.setNavigationIcon(R.mipmap.ic_left_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    // Registered through addSub. Events named "UNREAD", "COUNT" or "JIGUANG" must carry an Integer
    // in obj, because the cast below unboxes it.
    addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
      @Override public void call(Object o) {
        if (o instanceof RxEvent) {
          boolean isCountOrJiguang = ((RxEvent) o).msg.equals("COUNT")|((RxEvent) o).msg.equals("JIGUANG");
          if (((RxEvent) o).msg.equals("UNREAD") | isCountOrJiguang) {
            int unRead = (int) ((RxEvent) o).obj;
            setViewVisible(unRead);
          }
        }
      }
    }));
    // Sets the first icon from the stored count alone, because an unread value of 0 never counts.
    setViewVisible(0);
    initEvent();
  }

  private void initEvent() {
    String[] titles = {"船配出售","船配求购"};
    List<Fragment> fragments = new ArrayList<>();
    for (int i = 0;i < titles.length;i++) {
      ShipGoodLeaseFrag frag = new ShipGoodLeaseFrag();
      Bundle bundle = new Bundle();
      // Index 0 is the sale tab and index 1 the wanted tab, in the same order as titles.
      bundle.putInt("type",i);
      frag.setArguments(bundle);
      fragments.add(frag);
    }
    viewPager.setCurrentItem(0);
    // There are two pages, so a limit of 2 keeps both fragments alive and switching tabs does not
    // rebuild their lists.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragments,titles));
    tab.setupWithViewPager(viewPager);
    ibtnMessage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(ShipGoodLeaseAct.this,MessageAct.class));
      }
    });
  }

  private void setViewVisible(int unRead){
    // Shows the has-messages icon if either the event's unread value or the stored "num" value
    // (default 0) is positive.
    int num = (int) SPUtils.get(this, "num", 0);
    if (unRead > 0 | num > 0){
      Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
    }else {
      Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
    }
  }
}
