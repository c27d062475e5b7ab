/*
 * Hosts the ship-finding screen: a two-tab pager of ShipListFragment pages and a message button
 * whose icon shows whether notices are unread. The unread state is fetched once when the view is
 * created. It is fetched again whenever an RxBus event with msg COUNT, JIGUANG or UNREAD arrives.
 * Each time, the server is asked for the current notice count, and the icon is chosen from that
 * count and the event's count. Both the bus subscription and the requests are registered through
 * addSub.
 */
package cn.jalsavan.haimaotong.feature.ship;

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
import cn.jalsavan.haimaotong.basic.BaseResponse;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FindShipFragment extends BaseFragment {

    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tab;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_find_ship, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Other bus objects are ignored. For the three matching messages, obj must hold an
                // Integer, since it is unboxed into unRead.
                if (o instanceof RxEvent) {
                    boolean isCount= ((RxEvent) o).msg.equals("COUNT");
                    boolean isReceiver= ((RxEvent) o).msg.equals("JIGUANG");
                    boolean isUnread=((RxEvent) o).msg.equals("UNREAD");
                    if (isUnread|isCount|isReceiver){
                        int unRead = (int) ((RxEvent) o).obj;
                        getNoticeNum(unRead);
                    }
                }
            }
        }));
        // Initial check with no count from an event, so only the server's count decides the icon.
        getNoticeNum(0);
        initEvent();
    }

    private void getNoticeNum(final int unRead) {
        Observable<BaseResponse<String>> observable = ApiFactory.create().getNoticenum(
                UserManager.getToken());

        addSub().add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                // The message icon is shown if either count is positive. For example, unRead 0
                // with a response of "2" stores 2 under "num" and loads ic_message, while 0 with
                // "0" loads ic_no_message and leaves "num" untouched.
                boolean isOldUnread = unRead > 0;
                // A response that is not a decimal integer makes Integer.valueOf throw
                // NumberFormatException.
                boolean isNewUnread = Integer.valueOf(s) > 0;
                if (isNewUnread | isOldUnread) {
                    SPUtils.put(getContext(), "num", Integer.valueOf(s));
                    Glide.with(getContext()).load(R.mipmap.ic_message).into(ibtnMessage);
                } else {
                    Glide.with(getContext()).load(R.mipmap.ic_no_message).into(ibtnMessage);
                }
            }
        }));
    }

    private void initEvent() {
        // Tab titles; their count sets how many pages are built and how many are kept off-screen.
        String[] strings = {"普通货船", "危险品船"};
        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < strings.length; i++) {
            ShipListFragment fragment = new ShipListFragment();
            Bundle bundle = new Bundle();
            // The page index is passed as the type argument, so page 0 gets type 0 and page 1 gets
            // type 1.
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, strings);
        tab.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        // With a limit equal to the page count, both pages stay alive while switching tabs instead
        // of being recreated.
        viewPager.setOffscreenPageLimit(strings.length);

        //查看消息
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
        unbinder.unbind();
    }

}
