/*
 * Shows ship-rent entries as rows with a pinned badge, a ship type, a tonnage figure whose form
 * depends on the constructor's type, the years of use and a monthly price. Every field is reset on
 * each bind, so recycled holders never keep values from an earlier row. A tap on a row reaches the
 * OnItemClickListener with its position only if the listener was set before binding.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.ShipRentList;

import java.util.List;

/**
 * Binds ShipRentList.ListBean rows into item_ship_deal. Type 0 (ships to let) shows the ship's
 * load, type 1 (ships wanted) the tonnage range asked for.
 */
public class ShipLeaseAdapter extends RecyclerView.Adapter<ShipLeaseAdapter.ViewHolder> {

    /**
     * Held by reference; a null list yields zero rows.
     */
    private final List<ShipRentList.ListBean> list;
    /**
     * 0 shows a single load; any other value shows a minimum-to-maximum range.
     */
    private final int type;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShipLeaseAdapter(List<ShipRentList.ListBean> list, int type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_deal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShipRentList.ListBean bean = list.get(position);
        // Only a flag of exactly "1" shows the pinned badge; anything else hides it.
        holder.tvZhiding.setVisibility("1".equals(bean.getFlag()) ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(bean.getLeixing());
        if (type == 0) {
            // For example, load 3000 shows "3000吨".
            holder.tvLoad.setText(bean.getLoad() + "吨");
        } else {
            // For example, mindun 500 and maxdun 800 show "500-800吨".
            holder.tvLoad.setText(bean.getMindun() + "-" + bean.getMaxdun() + "吨");
        }
        // Unlike the price, a missing usetime leaves the field blank instead of showing "无"; "10"
        // shows "10年".
        holder.tvUserTime.setText(TextUtils.isEmpty(bean.getUsetime()) ? "" : bean.getUsetime() + "年");
        if (TextUtils.isEmpty(bean.getPrice())) {
            holder.tvMuch.setText("无");
            // The unit is cleared so a recycled holder does not keep one from an earlier row.
            holder.tvSui.setText("");
        } else {
            // The monthly rent is in 万元; a negotiable price ("面议") has no unit.
            holder.tvMuch.setText(bean.getPrice());
            // For example, price "2.5" shows "2.5" with the unit "万元/月".
            holder.tvSui.setText(bean.getPrice().equals("面议") ? "" : "万元/月");
        }
        if (onItemClickListener != null) {
            // No handler is attached when the listener is null at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_load)
        TextView tvLoad;
        @BindView(R.id.tv_user_time)
        TextView tvUserTime;
        @BindView(R.id.tv_much)
        TextView tvMuch;
        @BindView(R.id.tv_zhiding)
        TextView tvZhiding;
        @BindView(R.id.tv_sui)
        TextView tvSui;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
