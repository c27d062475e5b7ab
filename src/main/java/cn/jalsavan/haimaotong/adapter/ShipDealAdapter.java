/*
 * Shows ShiptradeList.ListBean entries in a RecyclerView using rows from item_ship_deal.
 * onCreateViewHolder inflates a row whose views ButterKnife binds in ViewHolder, and
 * onBindViewHolder fills that row from the bean at the given position. The type fixed at
 * construction chooses between a single load value and a mindun–maxdun range. If an item-click
 * listener is set before binding, it receives the view and position of a tapped row.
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
import cn.jalsavan.haimaotong.beans.ShiptradeList;

import java.util.List;

public class ShipDealAdapter extends RecyclerView.Adapter<ShipDealAdapter.ViewHolder> {

    private final List<ShiptradeList.ListBean> list;
    /**
     * 0 selects the single load value, and any other value shows the min–max range.
     */
    private final int type;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShipDealAdapter(List<ShiptradeList.ListBean> list, int type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_deal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Flag "1" shows tvZhiding and any other flag hides it. Both states are set because
        // recycled rows keep their earlier visibility.
        if (list.get(position).getFlag().equals("1")) {
            holder.tvZhiding.setVisibility(View.VISIBLE);
        } else {
            holder.tvZhiding.setVisibility(View.GONE);
        }

        if (type == 0) {
            holder.tvLoad.setText(list.get(position).getLoad() + "吨");
        } else {
            // For example, mindun 100 and maxdun 300 are shown as "100-300吨".
            holder.tvLoad.setText(list.get(position).getMindun() + "-" + list.get(position).getMaxdun() + "吨");
        }

        // usetime always gets the year suffix, with no empty check.
        holder.tvUserTime.setText(list.get(position).getUsetime() + "年");

        // An empty price shows "无" with no unit. "面议" is shown without a unit, and any other
        // price, such as "50", gets "万元".
        if (TextUtils.isEmpty(list.get(position).getPrice())) {
            holder.tvMuch.setText("无");
            holder.tvSui.setText("");
        } else {
            holder.tvMuch.setText(list.get(position).getPrice());
            holder.tvSui.setText(list.get(position).getPrice().equals("面议") ? "" : "万元");
        }

        holder.tvTitle.setText(list.get(position).getLeixing());

        // Only the whole row is clickable, and only when a listener exists at bind time.
        if (onItemClickListener != null) {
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
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv)
        TextView tv;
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
