/*
 * Shows each notice's title, date and unread mark, and forwards a row tap with the holder's
 * current adapter position. The listener is read at click time, so it can be set after binding.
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
import cn.jalsavan.haimaotong.beans.NoticeList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通知列表：标题、时间，未读的显示“未读”
 */
public class InformAdapter extends RecyclerView.Adapter<InformAdapter.ViewHolder> {

    private final List<NoticeList.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public InformAdapter(List<NoticeList.ListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inform, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NoticeList.ListBean bean = list.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // time is in seconds and is multiplied by 1000 for Date, then formatted as yyyy-MM-dd in
        // the device time zone. A null or non-numeric value throws NumberFormatException while
        // binding.
        holder.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(Long.parseLong(bean.getTime()) * 1000)));
        // Only a status of "0" shows the unread mark; other values, null included, hide it. Both
        // cases are set because holders are recycled.
        holder.tvStatus.setVisibility("0".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Gives RecyclerView.NO_POSITION (-1) if the row's item was removed before the
                    // next layout.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
