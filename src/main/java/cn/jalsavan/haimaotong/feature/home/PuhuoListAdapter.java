/*
 * Shows one row per listing bean: title, an index text, a quantity in tons, a price line and a
 * pinned badge. The adapter keeps the caller's list by reference, so the owner changes that list
 * and then calls a notify method. A null list counts as empty. Row clicks go to an optional
 * listener, along with the position captured when the row was bound.
 */
package cn.jalsavan.haimaotong.feature.home;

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

public class PuhuoListAdapter extends RecyclerView.Adapter<PuhuoListAdapter.ViewHolder> {
    /**
     * Shared with the owning fragment and never copied, so changes appear only after the owner
     * notifies the adapter.
     */
    private final List<OilbulkList.ListBean> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PuhuoListAdapter(List<OilbulkList.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puhuo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A flag of "1" shows the pinned badge and any other value hides it; both branches set
        // visibility because holders are recycled between rows.
        if (list.get(position).getFlag().equals("1")) {
            holder.tvZhiding.setVisibility(View.VISIBLE);
        } else {
            holder.tvZhiding.setVisibility(View.GONE);
        }
        holder.tvName.setText(list.get(position).getTitle());
        // A null or empty index shows "无" rather than a blank cell.
        holder.tvZhibiao.setText(TextUtils.isEmpty(list.get(position).getIndex()) ? "无" : list.get(position).getIndex());
        holder.tvMany1.setText(list.get(position).getNum() + "吨");
        // The price line has three cases. With no price, it shows "无" with an empty unit. If
        // hideprice is "1", the figure is masked but the unit stays. Otherwise it shows the price,
        // with the tax label picked by tax being "1". Example: price "500", hideprice "0" and tax
        // "1" give "500" and "元/吨(含税)".
        if (TextUtils.isEmpty(list.get(position).getPrice())) {
            holder.tvMuch.setText("无");
            holder.tvSui.setText("");
        } else {
            if (list.get(position).getHideprice().equals("1")) {
                holder.tvMuch.setText("*****");
                holder.tvSui.setText("元/吨");
            } else {
                holder.tvMuch.setText(list.get(position).getPrice());
                holder.tvSui.setText(list.get(position).getTax().equals("1") ? "元/吨(含税)" : "元/吨(不含税)");
            }
        }
        // The click handler is attached only if a listener is already set when the row binds, and
        // it reports the position from that bind.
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
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the six text views of one row, which ButterKnife.bind assigns in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_zhibiao)
        TextView tvZhibiao;
        @BindView(R.id.tv_many1)
        TextView tvMany1;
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
