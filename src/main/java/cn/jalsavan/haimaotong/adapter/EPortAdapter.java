/*
 * RecyclerView adapter showing port titles as single-choice radio rows, backed by each
 * PortListBean.MoreBean's checked flag. POSITION remembers the checked index. A click moves the
 * check, redraws the old and new rows, and broadcasts the chosen port on RxBus instead of calling
 * the stored listener.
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

public class EPortAdapter extends RecyclerView.Adapter<EPortAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<PortListBean.MoreBean> list;
    /**
     * Index of the checked item. It starts at 0 whether or not item 0 is flagged, and it must stay
     * within the current list.
     */
    private int POSITION = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EPortAdapter(List<PortListBean.MoreBean> list) {
        this.list = list;
    }

    /**
     * Replaces the reference only, with no notify and no reset of POSITION. The caller must
     * refresh the view.
     */
    public void replaceData(List<PortListBean.MoreBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_port, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.rbt.setText(list.get(position).getTitle());
        holder.rbt.setChecked(list.get(position).isChecked());
        holder.rbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike AddrAdapter, this runs with or without a listener. Example: with item 1
                // checked, tapping item 3 clears 1, sets 3, stores 3 and redraws rows 1 and 3.
                final int temPosition = POSITION;
                list.get(POSITION).setChecked(false);
                list.get(position).setChecked(true);
                POSITION = position;
                notifyItemChanged(temPosition);
                notifyItemChanged(position);
                // The payload joins title and id with a comma, so title "A" with id 7 sends "A,7".
                // A comma inside a title makes the split ambiguous for receivers.
                RxBus.get().send(new Event("end_port", list.get(position).getTitle() + "," + list.get(position).getId()));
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
            // ButterKnife finds EPortAdapter$ViewHolder_ViewBinding for this class, which sets
            // rbt.
            ButterKnife.bind(this, view);
        }

    }
}
