/*
 * Shows a message hub with two entries, one opening the conversation list and one opening the
 * inform list, each with its own unread badge. The chat badge is driven by "UNREAD" events
 * arriving on RxBus, while the inform badge is fetched from the server each time the screen
 * resumes. The fetched count is also saved under the "num" preference key, which OtherServeAct
 * reads to pick its message icon. Both subscriptions are registered through addSub() so the base
 * activity holds them.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import im.ChatService;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_1)
    ImageView ivBack1;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_chat_message)
    RelativeLayout rlChatMessage;
    @BindView(R.id.rl_inform_message)
    RelativeLayout rlInformMessage;
    @BindView(R.id.tv_chat_num)
    TextView tvChatNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("通知");
        // Only RxEvent objects whose msg is "UNREAD" are handled; the payload is unboxed to an
        // int, so a count of 3 shows "3" on the chat badge and 0 or less hides it.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    if (((RxEvent) o).msg.equals("UNREAD")) {
                        int unRead = (int) ((RxEvent) o).obj;
                        if (Integer.valueOf(unRead) > 0) {
                            tvChatNum.setVisibility(View.VISIBLE);
                            tvChatNum.setText(unRead + "");
                        } else {
                            tvChatNum.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }));
        // "UNREAD" is sent only when the count changes, so the count waiting now is sent once here
        RxBus.get().send(new RxEvent("UNREAD", ChatService.get(this).getUnreadCount()));
        initEvent();
    }

    /**
     * The inform count is reloaded in onResume rather than onCreate, so coming back from
     * InformListAct, where notices may have been read, refreshes the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNoticeNum();
    }

    private void getNoticeNum() {
        // The request carries the current user token, and results are delivered on the main thread
        // because next updates views.
        addSub().add(ApiFactory.create().getNoticenum(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                // The server answers with a string; for "5" the badge shows "5"
                                // and 5 is stored under "num", otherwise the badge is hidden and 0
                                // is stored, so the preference always mirrors the last fetched
                                // count.
                                if (Integer.valueOf(s) > 0) {
                                    SPUtils.put(App.getContext(), "num", Integer.valueOf(s));
                                    tvNum.setVisibility(View.VISIBLE);
                                    tvNum.setText(s);
                                } else {
                                    tvNum.setVisibility(View.GONE);
                                    SPUtils.put(App.getContext(), "num", 0);
                                }
                            }
                        }));
    }

    private void initEvent() {
        rlChatMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageAct.this, ConversationListActivity.class));
            }
        });
        rlInformMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageAct.this, InformListAct.class));
            }
        });
    }
}
