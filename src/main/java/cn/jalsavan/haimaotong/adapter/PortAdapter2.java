/*
 * Shows MoreBean items as a single-choice list of radio buttons. A tap moves the checked flag from
 * the row at POSITION to the tapped row and redraws only those two rows. It then posts an Event
 * with code 29 on RxBus, carrying the tapped item's title and id joined by a comma. replaceData
 * keeps POSITION consistent with the new items' flags.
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

public class PortAdapter2 extends RecyclerView.Adapter<PortAdapter2.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<PortListBean.MoreBean> list;
    /**
     * Checked index, starting at 0. It is re-read from the items whenever the list is replaced.
     */
    private int POSITION = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PortAdapter2(List<PortListBean.MoreBean> list) {
        this.list = list;
    }

    /**
     * POSITION becomes the first item whose flag is set, or 0 if none is. For example, flags
     * false, true, true give 1, and an empty list gives 0. The caller must still notify the
     * adapter to redraw.
     */
    public void replaceData(List<PortListBean.MoreBean> portListBeans) {
        this.list = portListBeans;
        POSITION = 0;
        for (int i = 0; i < portListBeans.size(); i++) {
            if (portListBeans.get(i).isChecked()) {
                POSITION = i;
                break;
            }
        }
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
                // Saved so the previously checked row can be redrawn after POSITION moves. Tapping
                // the checked row itself clears and then sets its flag again, and redraws it
                // twice.
                int temPosition = POSITION;
                list.get(POSITION).setChecked(false);
                list.get(position).setChecked(true);
                POSITION = position;
                notifyItemChanged(temPosition);
                notifyItemChanged(position);
                // The payload is one string, title then id, separated by a comma.
                RxBus.get().send(new Event(29, list.get(position).getTitle() + "," + list.get(position).getId()));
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
