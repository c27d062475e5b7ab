package cn.jalsavan.haimaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * The photo grid of the forms: one cell per photo (a file path or a URL) with its delete mark,
 * then, while fewer than max photos are held, the add cell at position list.size(). Taps on a
 * cell's image (R.id.iv) and on its delete mark (R.id.iv_delete) go to the listener with the
 * cell's position.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.ViewHolder> {

    private final Context context;
    private final List<String> list;
    private final int max;
    private OnItemClickListener listener;

    public GridPhotoAdapter(Context context, List<String> list, int max) {
        this.context = context;
        this.list = list;
        this.max = max;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position < list.size()) {
            Glide.with(context).load(list.get(position)).placeholder(R.mipmap.ic_picture_zw).into(holder.iv);
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            Glide.clear(holder.iv);
            holder.iv.setImageResource(R.mipmap.ic_photo_add);
            holder.ivDelete.setVisibility(View.GONE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.iv.setOnClickListener(click);
        holder.ivDelete.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return list.size() < max ? list.size() + 1 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
