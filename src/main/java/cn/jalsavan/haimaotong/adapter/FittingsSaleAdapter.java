/*
 * Shows each sale row's title, type, company and address, filling an empty company or address with
 * "无". The bar, divider and checkbox are set both ways on every bind, because a recycled holder
 * keeps the last row's visibility. Taps on the refresh, edit and delete buttons, on the row and on
 * the checkbox all go to one OnItemClickListener with the row's position, and the screen tells
 * them apart by the view it gets. A checkbox tap first stores the new tick in the bean. The
 * listener must be set before rows bind, since handlers are attached only when it is present at
 * that moment.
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
import cn.jalsavan.haimaotong.beans.FittingsSalebean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * Binds fittings-sale rows (FittingsSalebean.ListBean) into item_fittings, for the manage screen and, with a
 * non-empty collect, the collection screen, which hides the refresh/edit/delete bar.
 */
public class FittingsSaleAdapter extends RecyclerView.Adapter<FittingsSaleAdapter.ViewHolder> {

    /**
     * Held by reference, not copied by the constructors, so the screen changes it and then
     * notifies the adapter.
     */
    private final List<FittingsSalebean.ListBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays null with the one-argument constructor, which leaves the bottom bar and divider shown.
     */
    private String collect;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FittingsSaleAdapter(List<FittingsSalebean.ListBean> list, String collect) {
        this.list = list;
        this.collect = collect;
    }

    public FittingsSaleAdapter(List<FittingsSalebean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fittings, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FittingsSalebean.ListBean bean = list.get(position);
        // An empty or null collect shows the bar and the divider view; any other text hides both.
        holder.rlBottom.setVisibility(TextUtils.isEmpty(collect) ? View.VISIBLE : View.GONE);
        holder.view.setVisibility(TextUtils.isEmpty(collect) ? View.VISIBLE : View.GONE);
        // The checkbox shows only while the collection screen is editing (collecttype 1 or 2).
        if (bean.getCollecttype() == 1 || bean.getCollecttype() == 2) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(bean.isCheckbox());
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(bean.getTitle());
        holder.tvType.setText(bean.getLeixing());
        holder.tvCompany.setText(TextUtils.isEmpty(bean.getCompany()) ? "无" : bean.getCompany());
        holder.tvAddress.setText(TextUtils.isEmpty(bean.getAddress()) ? "无" : bean.getAddress());
        // Checked at bind time, so rows bound before setOnItemClickListener get no handlers until
        // they are bound again.
        if (onItemClickListener != null) {
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound.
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
                    // The bean keeps the tick, so a later bind of this row restores it through
                    // setChecked.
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

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_company)
        TextView tvCompany;
        @BindView(R.id.tv_address)
        TextView tvAddress;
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
