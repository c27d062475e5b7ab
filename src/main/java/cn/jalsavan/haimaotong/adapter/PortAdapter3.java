/*
 * Shows MoreBean items as a single-choice list of radio buttons without keeping a checked index. A
 * tap walks the whole list, sets only the tapped item's flag and redraws every row. It then posts
 * an Event with code 32 on RxBus carrying that MoreBean. The checked state lives only in the
 * beans, so replaceData has no index to reset.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.List;

public class PortAdapter3 extends RecyclerView.Adapter<PortAdapter3.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<PortListBean.MoreBean> list;
    private int POSITION = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PortAdapter3(List<PortListBean.MoreBean> list) {
        this.list = list;
    }

    /**
     * Swaps only the list reference, so the caller must notify the adapter to redraw.
     */
    public void replaceData(List<PortListBean.MoreBean> portListBeans) {

        this.list = portListBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.rbt.setText(list.get(position).getTitle());
        holder.rbt.setChecked(list.get(position).isChecked());
        holder.rbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every other flag leaves exactly one item checked, even if several
                // arrived checked, and that requires a full redraw.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setChecked(true);
                    } else {
                        list.get(i).setChecked(false);
                    }
                }
                notifyDataSetChanged();
                // The cast selects the Event constructor that takes an Object, and the event
                // carries the bean instance itself.
                RxBus.get().send(new Event(32, (Object) list.get(position)));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rbt)
        RadioButton rbt;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
