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
import cn.jalsavan.haimaotong.beans.FuelManageBean;
import cn.jalsavan.haimaotong.beans.Oilbean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.ArrayList;

/**
 * Binds FuelManageBean.ListBean rows into item_listing_manage: the company, port and address, and
 * the oils offered. The list is held by reference, so callers notify after changing it. A non-empty
 * collect marks the collection screen: the refresh, edit and delete bar is hidden there.
 */
public class FuelManageAdapter extends RecyclerView.Adapter<FuelManageAdapter.ViewHolder> {

    private final ArrayList<FuelManageBean.ListBean> list;
    private OnItemClickListener onItemClickListener;
    private String collect;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FuelManageAdapter(ArrayList<FuelManageBean.ListBean> list, String collect) {
        this.list = list;
        this.collect = collect;
    }

    public FuelManageAdapter(ArrayList<FuelManageBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listing_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FuelManageBean.ListBean bean = list.get(position);
        // Both branches set visibility, because recycled holders keep the previous row's state.
        if (!TextUtils.isEmpty(collect)) {
            holder.rlBottom.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        } else {
            holder.rlBottom.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        }
        // The checkbox shows in the edit (1) and delete (2) modes of the collection screen.
        if (bean.getCollecttype() == 1 || bean.getCollecttype() == 2) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(bean.isCheckbox());
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(text(bean.getCompany()));
        holder.tvSub.setText(text(bean.getSport()) + "  " + text(bean.getAddr()));
        holder.tvDesc.setText(oils(bean));
        if (onItemClickListener != null) {
            // Every tap reports the clicked view and the position; the screen tells them apart by id.
            View.OnClickListener report = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            };
            holder.tvRefresh.setOnClickListener(report);
            holder.tvEdit.setOnClickListener(report);
            holder.tvDelete.setOnClickListener(report);
            holder.itemView.setOnClickListener(report);
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick is written to the bean first, so the screen reads the new state.
                    list.get(position).setCheckbox(holder.checkbox.isChecked());
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** "无" for a blank value. */
    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "无" : value;
    }

    /** The oils offered with their prices, e.g. "0#柴油 7000元/吨"; "无" when there are none. */
    private static String oils(FuelManageBean.ListBean bean) {
        StringBuilder text = new StringBuilder();
        if (bean.getOil() != null) {
            for (Oilbean oil : bean.getOil()) {
                text.append(text.length() > 0 ? "  " : "").append(oil.getOilname()).append(" ")
                        .append(TextUtils.isEmpty(oil.getPrice()) ? "" : oil.getPrice()).append(TextUtils.isEmpty(oil.getDw()) ? "" : "元/" + oil.getDw());
            }
        }
        return text(text.toString().trim());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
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
