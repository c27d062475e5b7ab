/*
 * Shows news items in a RecyclerView, each with a picture, a title and a date, backed by a list
 * the caller owns. onCreateViewHolder inflates item_result, and ViewHolder binds its views through
 * ButterKnife. onBindViewHolder fills those views from the bean at that position. The click
 * handler checks for a listener only when a tap happens, so the listener can be set before or
 * after rows are bound.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.NewsList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 资讯列表：图片、标题、日期
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    private final List<NewsList.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public ResultAdapter(List<NewsList.ListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NewsList.ListBean bean = list.get(position);
        // The title is shown as it is, with no "无" fallback for a blank value.
        holder.tvTitle.setText(bean.getTitle());
        // getTime holds whole seconds since the epoch as a decimal string, and multiplying by 1000
        // gives the milliseconds that Date expects. For example, "86400" becomes 86400000 ms, one
        // day after the epoch. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        holder.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(Long.parseLong(bean.getTime()) * 1000)));
        // The placeholder image shows in the view while the photo loads.
        Glide.with(holder.ivPhoto.getContext()).load(bean.getPhoto()).placeholder(R.mipmap.ic_picture_zw).into(holder.ivPhoto);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the row's position at the moment of the tap. It
                    // returns RecyclerView.NO_POSITION (-1) if the row was removed and the layout
                    // has not caught up yet.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
