/*
 * Shows companies from other service trades in a RecyclerView, backed by a list the caller owns.
 * onCreateViewHolder inflates item_listing, and ViewHolder binds its views through ButterKnife.
 * onBindViewHolder fills the title, subtitle and description from the company, type and port of
 * the bean at that position, using text() to put "无" in blanks. The tv_zhiding label shows only
 * when the flag equals "1". The item click is wired only if setOnItemClickListener was called
 * before the row was bound.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OtherList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * Binds OtherList.ListBean rows into item_listing: the company, its trade and the ports it serves.
 */
public class OtherServeAdapter extends RecyclerView.Adapter<OtherServeAdapter.ViewHolder> {

    /**
     * The list is shared with the caller rather than copied, and the caller must call a notify
     * method after changing it; null gives zero rows.
     */
    private final List<OtherList.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OtherServeAdapter(List<OtherList.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OtherList.ListBean bean = list.get(position);
        // "1".equals avoids a null check on the flag. A null flag, or any other value, hides the
        // label, and the label is reset on every bind for reused holders.
        holder.tvZhiding.setVisibility("1".equals(bean.getFlag()) ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(text(bean.getCompany()));
        holder.tvSub.setText(text(bean.getType()));
        holder.tvDesc.setText(text(bean.getPort()));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bind-time position to the listener.
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }

    /** "无" for a blank value. */
    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "无" : value;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_zhiding)
        TextView tvZhiding;
        @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
