/*
 * Turns each ship-wanted entry into one row showing its type, tonnage range, years of use and
 * price, and sends every tap to one OnItemClickListener with the row's position. Click handlers
 * are attached only inside onBindViewHolder and only when a listener is set, so the listener must
 * be set before rows are bound. The list is held by reference, so the caller mutates it and
 * notifies the adapter. The checkbox handler writes the checked state back into that same list,
 * where the caller can read which rows are selected.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.ShipBuyBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * Binds ship-wanted rows (ShipBuyBean.ListBean) into item_ship_listing, for the manage screen and, with a
 * non-empty collect, the collection screen, which hides the refresh/edit/delete bar.
 */
public class ShipDealMAdapter extends RecyclerView.Adapter<ShipDealMAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; a null list gives zero rows, and every bound position must
     * exist in it.
     */
    private final List<ShipBuyBean.ListBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Null or empty means the manage screen; any other value hides the bottom action bar and its
     * divider.
     */
    private String collect;

    /**
     * Affects only rows bound after the call, because handlers are attached during binding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShipDealMAdapter(List<ShipBuyBean.ListBean> list, String collect) {
        this.list = list;
        this.collect = collect;
    }

    /**
     * Leaves collect null, which selects the manage-screen layout.
     */
    public ShipDealMAdapter(List<ShipBuyBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ShipBuyBean.ListBean bean = list.get(position);
        // The bottom bar and the separator view both follow collect, so they appear and vanish
        // together.
        holder.rlBottom.setVisibility(TextUtils.isEmpty(collect) ? View.VISIBLE : View.GONE);
        holder.view.setVisibility(TextUtils.isEmpty(collect) ? View.VISIBLE : View.GONE);
        // The checkbox shows only while the collection screen is editing (collecttype 1 or 2).
        if (bean.getCollecttype() == 1 || bean.getCollecttype() == 2) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(bean.isCheckbox());
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(bean.getLeixing());
        // The two values are joined as they come; for example, mindun 500 and maxdun 1000 give
        // "500-1000吨".
        holder.tvLoad.setText(bean.getMindun() + "-" + bean.getMaxdun() + "吨");
        // A null or empty usetime shows "无"; otherwise "5" shows as "5年".
        holder.tvUserTime.setText(TextUtils.isEmpty(bean.getUsetime()) ? "无" : bean.getUsetime() + "年");
        if (TextUtils.isEmpty(bean.getPrice())) {
            holder.tvMuch.setText("无");
            // The unit is cleared because holders are recycled and could still show the unit from
            // an earlier row.
            holder.tvSui.setText("");
        } else {
            // A negotiable price ("面议") has no unit.
            holder.tvMuch.setText(bean.getPrice());
            // Any other non-empty price, such as "120", shows "120" with the unit "万元".
            holder.tvSui.setText(bean.getPrice().equals("面议") ? "" : "万元");
        }
        if (onItemClickListener != null) {
            // Refresh, edit, delete and the row share this one handler; the listener tells them
            // apart by the clicked view v.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            };
            holder.tvRefresh.setOnClickListener(click);
            holder.tvEdit.setOnClickListener(click);
            holder.tvDelete.setOnClickListener(click);
            holder.itemView.setOnClickListener(click);
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so its new state is
                    // copied into the bean before the listener is told; on rebind, setChecked
                    // restores the state from the bean.
                    list.get(position).setCheckbox(holder.checkbox.isChecked());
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

    /**
     * ButterKnife looks up each field by its id, so every id must exist in item_ship_listing or
     * bind fails.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_load)
        TextView tvLoad;
        @BindView(R.id.tv_user_time)
        TextView tvUserTime;
        @BindView(R.id.tv_much)
        TextView tvMuch;
        @BindView(R.id.tv_sui)
        TextView tvSui;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.tv_refresh)
        TextView tvRefresh;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.rl_bottom)
        RelativeLayout rlBottom;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
