/*
 * Lists OilbulkList.ListBean entries in a RecyclerView with rows inflated from
 * item_youhuapin_deal, and ButterKnife binds each row's views in ViewHolder. onBindViewHolder
 * fills in the title, index, quantity and price of the item at the given position and marks
 * flagged items. The price text depends on three fields in turn: whether a price exists, whether
 * hideprice hides it, and whether tax marks it as tax-inclusive. A listener set before binding
 * receives row clicks with their position.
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
import cn.jalsavan.haimaotong.beans.OilbulkList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

public class YouhuapinDealAdapter extends RecyclerView.Adapter<YouhuapinDealAdapter.ViewHolder> {

    private final List<OilbulkList.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public YouhuapinDealAdapter(List<OilbulkList.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youhuapin_deal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Flag "1" shows tvZhiding. Setting both states matters because holders are recycled.
        if (list.get(position).getFlag().equals("1")) {
            holder.tvZhiding.setVisibility(View.VISIBLE);
        } else {
            holder.tvZhiding.setVisibility(View.GONE);
        }

        holder.tvName.setText(list.get(position).getTitle());

        // An empty index falls back to "无".
        holder.tvZhibiao.setText(TextUtils.isEmpty(list.get(position).getIndex()) ? "无" : list.get(position).getIndex());

        // num always gets the ton suffix, so 20 is shown as "20吨".
        holder.tvMany.setText(list.get(position).getNum() + "吨");

        // An empty price shows "无" with no unit, and this check comes before the hideprice and tax
        // fields are read.
        if (TextUtils.isEmpty(list.get(position).getPrice())) {
            holder.tvMuch.setText("无");
            holder.tvSui.setText("");
        } else {
            // When hideprice is "1", the real price is replaced by asterisks but the per-ton unit
            // is still shown.
            if (list.get(position).getHideprice().equals("1")) {//隐藏价格
                holder.tvMuch.setText("*****");
                holder.tvSui.setText("元/吨");
            } else {
                holder.tvMuch.setText(list.get(position).getPrice());
                // tax "1" labels the price as tax-inclusive, and any other value labels it as
                // tax-exclusive. For example, price "3000" with tax "1" is shown as 3000 元/吨(含税).
                holder.tvSui.setText(list.get(position).getTax().equals("1") ? "元/吨(含税)" : "元/吨(不含税)");
            }
        }

        // Only the row itself is clickable, and only when a listener exists at bind time.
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

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_zhibiao)
        TextView tvZhibiao;
        @BindView(R.id.tv_many)
        TextView tvMany;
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
