/*
 * Lists the user's ships by name and certification status. A one-character status code is mapped
 * through a fixed label table. The row and its edit, delete and certify views all share one click
 * handler. That handler reads the listener and the current adapter position only when tapped, so
 * the listener can be set at any time.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipListBean;

import java.util.List;

/**
 * The user's ships: name, type and certification status, with edit (R.id.tv_edit), delete
 * (R.id.tv_delete) and certify (R.id.tv_renzheng); a tap on the row itself comes with the row's
 * own view.
 */
public class ShipManageAdapter extends RecyclerView.Adapter<ShipManageAdapter.ViewHolder> {

    /**
     * Index 0 is the empty label for any unrecognised status; indexes 1 to 4 match the status
     * codes "1" to "4".
     */
    private static final String[] STATUS = {"", "未认证", "认证中", "已认证", "认证未通过"};
    private final List<ShipListBean.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public ShipManageAdapter(List<ShipListBean.ListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ShipListBean.ListBean bean = list.get(position);
        holder.tvShip.setText(bean.getShip());
        // Finds the code's place in "1234" and adds one; for example, "3" gives index 2 + 1 = 3,
        // which is "已认证"; null, empty or multi-character codes are replaced by "x", and "x" or "5"
        // give -1 + 1 = 0, the empty label.
        int status = "1234".indexOf(bean.getStatus() == null || bean.getStatus().length() != 1 ? "x" : bean.getStatus()) + 1;
        holder.tvStatus.setText(STATUS[status]);
        // The listener is checked at tap time, and the position is read then too, so it tracks
        // rows that have moved since binding.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        // All four views route to the same handler; the listener tells them apart by the clicked
        // view's id.
        holder.itemView.setOnClickListener(click);
        holder.tvEdit.setOnClickListener(click);
        holder.tvDelete.setOnClickListener(click);
        holder.tvRenzheng.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here; its size is read directly.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvShip;
        final TextView tvStatus;
        final TextView tvEdit;
        final TextView tvDelete;
        final TextView tvRenzheng;

        /**
         * Views are found with findViewById, so an id that is absent from item_ship_manage leaves
         * its field null.
         */
        ViewHolder(View view) {
            super(view);
            tvShip = view.findViewById(R.id.tv_ship);
            tvStatus = view.findViewById(R.id.tv_status);
            tvEdit = view.findViewById(R.id.tv_edit);
            tvDelete = view.findViewById(R.id.tv_delete);
            tvRenzheng = view.findViewById(R.id.tv_renzheng);
        }
    }
}
