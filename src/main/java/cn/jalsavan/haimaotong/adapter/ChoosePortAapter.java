/*
 * Shows the port name of each Port in a list held by reference. It reports taps on the name text,
 * not the whole cell, with the holder's position read at tap time.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.Port;

import java.util.List;

/**
 * The grid of chosen ports at the top of ChoosePortAct; a tap on a cell hands its position on.
 */
public class ChoosePortAapter extends RecyclerView.Adapter<ChoosePortAapter.ViewHolder> {

    private final List<Port> list;
    private OnItemClickListener onItemClickListener;

    public ChoosePortAapter(List<Port> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_port, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getPort is shown as is. Rebinding a recycled cell replaces both its text and its
        // listener, so no tap goes to an old row.
        holder.tvPort.setText(list.get(position).getPort());
        holder.tvPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position may be RecyclerView.NO_POSITION (-1) while updates are pending,
                    // so the receiver checks it before indexing the list.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws a NullPointerException here, so pass an empty list rather than null.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPort;

        ViewHolder(View view) {
            super(view);
            tvPort = view.findViewById(R.id.tv_port);
        }
    }
}
