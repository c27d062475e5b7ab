/*
 * Lists chat conversations taken from ChatService. The list is rebuilt whenever ChatService
 * reports an unread change, through a listener registered in onCreate and removed in onDestroy.
 * Tapping a row shows that conversation's name and messages, joined one per line, in a dialog, and
 * marks the conversation read.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.ConversationAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import im.ChatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话列表：点开一个会话显示它的消息并记为已读；未读数变化时刷新列表
 */
public class ConversationListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    private final List<ChatService.Conversation> list = new ArrayList<>();
    private ConversationAdapter adapter;
    private ChatService chat;

    private final ChatService.UnreadListener unreadListener = new ChatService.UnreadListener() {
        @Override
        public void onUnreadChanged(final int count) {
            // The listener may be called off the UI thread, so the refresh is moved to the UI
            // thread before it touches list and the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showList();
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conversation_list);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("聊天");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ConversationAdapter(list));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ChatService.Conversation c = list.get(pos);
                new AlertDialog.Builder(ConversationListActivity.this)
                        .setTitle(c.getName())
                        .setMessage(TextUtils.join("\n", c.getMessages()))
                        .setPositiveButton("确定", null)
                        .show();
                // The dialog is shown first, then the read is recorded. The row's own look updates
                // only when the unread listener next rebuilds the list.
                chat.read(c.getTargetId());
            }
        });
        // Assigned here, after the click listener is set, so chat is in place before any row can
        // be tapped.
        chat = ChatService.get(this);
        chat.addUnreadListener(unreadListener);
    }

    private void showList() {
        // Cleared and refilled in place because the adapter holds this same list object. Assigning
        // a new list would leave the adapter showing the old one.
        list.clear();
        list.addAll(chat.getConversations());
        // The empty view shows only when ChatService returns no conversations.
        llNoDate.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops ChatService from keeping and refreshing this activity after
        // it is destroyed.
        chat.removeUnreadListener(unreadListener);
        super.onDestroy();
    }
}
