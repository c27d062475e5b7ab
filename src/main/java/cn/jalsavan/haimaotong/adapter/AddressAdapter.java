/*
 * Shows each address from a list held by reference, so the owner notifies the adapter after
 * changing it. All four tappable views of a row share one listener. That listener reports the
 * tapped view and the holder's current position, so the receiver tells the actions apart only by
 * the view it gets.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.AddressBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * The user's addresses: region and detail, the default mark (R.id.ck_default), edit (R.id.tv_edit)
 * and delete (R.id.tv_delete); a tap on the row itself comes with the row's own view.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private final List<AddressBean.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public AddressAdapter(List<AddressBean.ListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AddressBean.ListBean bean = list.get(position);
        // Region and detail are joined with no separator, and a null part prints as the text
        // "null": addr "Beijing" with info null gives "Beijingnull".
        holder.tvAddr.setText(bean.getAddr() + bean.getInfo());
        // Only the exact string "1" ticks the box, while null, "0" or " 1" leave it clear. Setting
        // it on every bind also clears a recycled holder's old tick.
        holder.ckDefault.setChecked("1".equals(bean.getIs_default()));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at tap time, so the index follows rows that moved since binding. It is
                    // RecyclerView.NO_POSITION (-1) while updates are pending, and the receiver
                    // gets that value unchanged.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        // The box toggles itself on tap, while is_default in the bean stays as it was until the
        // owner changes it and rebinds.
        holder.ckDefault.setOnClickListener(click);
        holder.tvEdit.setOnClickListener(click);
        holder.tvDelete.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvAddr;
        final CheckBox ckDefault;
        final TextView tvEdit;
        final TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            tvAddr = view.findViewById(R.id.tv_addr);
            ckDefault = view.findViewById(R.id.ck_default);
            tvEdit = view.findViewById(R.id.tv_edit);
            tvDelete = view.findViewById(R.id.tv_delete);
        }
    }
}
