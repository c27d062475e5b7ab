/*
 * Shows PortListBean titles as a single-choice list of radio buttons, and on a tap reports that
 * entry's child MoreBean items to the registered listener. POSITION records the checked row, so a
 * tap only unchecks that row, checks the new one and redraws just those two. The more list is
 * reused: each tap clears and refills it, and the listener receives that same list object.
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
import cn.jalsavan.haimaotong.beans.PortListBean;

import java.util.ArrayList;
import java.util.List;

public class PortAdapter1 extends RecyclerView.Adapter<PortAdapter1.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<PortListBean> list;
    /**
     * Shared by every tap, so a listener that keeps this reference sees it cleared and refilled on
     * the next tap.
     */
    List<PortListBean.MoreBean> more = new ArrayList<>();
    /**
     * Starts at 0 whatever the items' checked flags say, and replaceData leaves it unchanged.
     */
    private int POSITION = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, Object o);
    }

    public PortAdapter1(List<PortListBean> list) {
        this.list = list;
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
                // With no listener set, a tap leaves the beans' checked flags, POSITION and more
                // unchanged.
                if (onItemClickListener != null) {
                    more.clear();
                    int temPosition = POSITION;
                    list.get(POSITION).setChecked(false);
                    list.get(position).setChecked(true);
                    POSITION = position;
                    notifyItemChanged(temPosition);
                    notifyItemChanged(position);
                    // An entry with no children is sent as a one-item list: a MoreBean built from
                    // the entry's own fields, with null and false as its last two constructor
                    // arguments.
                    if (list.get(POSITION).getMore().size() == 0) {
                        more.add(new PortListBean.MoreBean(list.get(position).getId(),
                                list.get(position).getFid(),
                                list.get(position).getTitle(),
                                list.get(position).getDepth(),
                                list.get(position).getSort_id(),
                                list.get(position).getCid(),
                                list.get(position).getCfid(),
                                null,
                                false));
                    } else {

                        more.addAll(list.get(POSITION).getMore());
                    }
                    onItemClickListener.onItemClickListener(v, more);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps only the list reference, so the caller must notify the adapter. POSITION keeps its old
     * value and must stay below the new size for the next tap's get to succeed.
     */
    public void replaceData(List<PortListBean> portListBeans) {
        this.list = portListBeans;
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
