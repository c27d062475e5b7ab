/*
 * Shows two tabbed pages of cargo listings and keeps the message button's icon in step with the
 * notice count. After the views are bound, onViewCreated subscribes to the app-wide event bus,
 * asks the server once for the notice count, and then builds the tabs. Every count event and every
 * server reply goes through getNoticeNum, which picks the icon. The bound views share the
 * fragment's view lifetime: unbinder is set in onCreateView and released in onDestroyView.
 */
package cn.jalsavan.haimaotong.feature.good;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ViewPagerAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.home.MessageAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 货盘页面
 */
public class GoodFragment extends BaseFragment {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Set when the views are bound, and used in onDestroyView to release them.
     */
    Unbinder unbinder;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_good, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //推送消息
        addSub().add(RxBus.get().toObservable()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof RxEvent) {
                            // Each of the three message values COUNT, JIGUANG and UNREAD triggers
                            // a new count request. The non-short-circuit | runs both equals calls
                            // but gives the same result as ||.
                            boolean b = ((RxEvent) o).msg.equals("COUNT") | ((RxEvent) o).msg.equals("JIGUANG");
                            boolean f = ((RxEvent) o).msg.equals("UNREAD") | b;
                            if (f) {
                                // For these messages the payload must be an Integer. The cast
                                // unboxes it, so any other payload type throws ClassCastException.
                                int num = (Integer) ((RxEvent) o).obj;
                                getNoticeNum(num);
                            }
                        }
                    }
                }));
        // The first fetch passes 0, so the icon depends only on the server count until a bus event
        // arrives.
        getNoticeNum(0);
        initEvent();
    }

    private void getNoticeNum(final int num) {
        // Asks the server for the notice count for the current token. The reply is handled on the
        // main thread because it changes a view through Glide.
        addSub().add(ApiFactory.create().getNoticenum(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {

                    @Override
                    public void next(String s) {
                        // The reply is a numeric string. For example, s "3" with num 0 makes a
                        // true and shows ic_message, while s "0" with num 0 shows ic_no_message. A
                        // non-numeric reply makes Integer.valueOf throw NumberFormatException.
                        boolean a = Integer.valueOf(s) > 0;
                        boolean b = num > 0;
                        boolean c = a | b;
                        if (c) {
                            // Only the server value is stored under "num", never the event's num.
                            // An event count of 5 with a server count of 0 lights the icon but
                            // stores 0.
                            SPUtils.put(getContext(), "num", Integer.valueOf(s));
                            Glide.with(getContext()).load(R.mipmap.ic_message).into(ibtnMessage);
                        } else {
                            Glide.with(getContext()).load(R.mipmap.ic_no_message).into(ibtnMessage);
                        }
                    }
                }));
    }

    private void initEvent() {
        String[] titles = {"普通货盘", "危险品货盘"};
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HuopanDataFrag frag = new HuopanDataFrag();
            Bundle bundle = new Bundle();
            // type is the tab index: 0 for the first title and 1 for the second. HuopanDataFrag
            // sends it to the server as the list type.
            bundle.putInt("type", i);
            frag.setArguments(bundle);
            fragments.add(frag);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        // With only two pages, a limit of 2 keeps both tab fragments alive, so switching tabs does
        // not rebuild them or reload their lists.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        tab.setupWithViewPager(viewPager);
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MessageAct.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which sets the bound view fields back to null.
        unbinder.unbind();
    }
}
