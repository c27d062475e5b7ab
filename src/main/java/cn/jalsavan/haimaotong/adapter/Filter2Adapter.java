/*
 * Shows one tag per chosen condition from a list of strings held by reference, labelled by the
 * text before the first comma. It reports tag taps with the position read at tap time.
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

import java.util.List;

/**
 * 已选条件：每个条件一个标签，显示“标签,值”中的标签
 */
public class Filter2Adapter extends RecyclerView.Adapter<Filter2Adapter.ViewHolder> {

    private final List<String> list;
    private OnItemClickListener onItemClickListener;

    public Filter2Adapter(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // split keeps the whole string when there is no comma, so "Port" shows "Port" and
        // "Port,Tianjin" shows "Port". ",Tianjin" shows an empty tag, and a string of only commas
        // such as "," splits to an empty array and throws ArrayIndexOutOfBoundsException.
        holder.tvName.setText(list.get(position).split(",")[0]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at tap time, so the index follows moved rows. It is -1
                    // (RecyclerView.NO_POSITION) while updates are pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
