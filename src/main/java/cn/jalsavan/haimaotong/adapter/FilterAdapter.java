/*
 * Shows each Termsbean's title in a CheckedTextView grid whose checked state mirrors the bean. It
 * reports cell taps with the position read at tap time. A tap changes neither isCheck nor the
 * highlight, so the bean must be changed and the adapter notified before the highlight moves.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.Termsbean;

import java.util.List;

/**
 * 筛选项网格：每格一个分类，选中的高亮
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private final List<Termsbean> list;
    private OnItemClickListener onItemClickListener;

    public FilterAdapter(List<Termsbean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getTitle());
        // Set on every bind, so a recycled cell never keeps an old highlight.
        holder.tvName.setChecked(list.get(position).isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // -1 (RecyclerView.NO_POSITION) is possible while updates are pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so pass an empty list instead.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        CheckedTextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
