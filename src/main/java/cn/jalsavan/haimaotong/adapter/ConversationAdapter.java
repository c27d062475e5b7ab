/*
 * Shows each conversation's name, last message and unread count from a list held by reference. It
 * reports row taps with the position read at tap time.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import im.ChatService;

import java.util.List;

/**
 * 会话列表：对方、最后一条消息、未读数
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

    private final List<ChatService.Conversation> list;
    private OnItemClickListener onItemClickListener;

    public ConversationAdapter(List<ChatService.Conversation> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ChatService.Conversation c = list.get(position);
        holder.tvName.setText(c.getName());
        holder.tvContent.setText(c.getLastMessage());
        // Converted to text with String.valueOf, because setText with a bare int would look it up
        // as a string resource id instead.
        holder.tvUnread.setText(String.valueOf(c.getUnread()));
        // The badge is hidden at zero or below: 0 hides it and 3 shows "3". Setting visibility on
        // every bind clears a recycled row's badge.
        holder.tvUnread.setVisibility(c.getUnread() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are
                    // pending, so the receiver checks it before using the list.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor needs a non-null list.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_unread)
        TextView tvUnread;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
