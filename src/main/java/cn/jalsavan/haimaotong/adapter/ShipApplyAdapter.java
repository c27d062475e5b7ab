/*
 * Feeds a RecyclerView with ApplyBean.ListBean rows inflated from item_ship_apply.
 * onCreateViewHolder inflates a row, and ViewHolder binds its child views through ButterKnife.
 * onBindViewHolder then fills in the text, sets the visibility of each part and wires the clicks
 * for the item at that position. The collect string, which only the two-argument constructor sets,
 * decides whether the bottom bar and the divider view are shown. The listener given to
 * setOnItemClickListener receives each click together with the position, and it must be set before
 * rows are bound because handlers are attached only while it is non-null.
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
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.ArrayList;

public class ShipApplyAdapter extends RecyclerView.Adapter<ShipApplyAdapter.ViewHolder> {


    /**
     * Backing rows, held by reference and not copied. Checkbox clicks write their checked state
     * back into these beans.
     */
    private final ArrayList<ApplyBean.ListBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * The one-argument constructor leaves this null. Any non-empty value hides the row's bottom
     * bar and divider.
     */
    private String collect;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShipApplyAdapter(ArrayList<ApplyBean.ListBean> list, String collect) {
        this.list = list;
        this.collect = collect;
    }

    public ShipApplyAdapter(ArrayList<ApplyBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_apply, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Any non-empty collect hides rlBottom and view, while null or "" shows them. Both
        // branches set visibility because recycled holders may carry the other state.
        if (!TextUtils.isEmpty(collect)) {
            holder.rlBottom.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        } else {
            holder.rlBottom.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        }

        // Only collecttype 1 or 2 shows the checkbox, and its tick is restored from the bean so a
        // recycled row does not keep another item's state. All other types hide it.
        if (list.get(position).getCollecttype() == 1 || list.get(position).getCollecttype() == 2) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(list.get(position).isCheckbox());
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        // A null or empty hangxian shows "无", and so do an empty load and an empty leixing below.
        // gangwei and zhengshu are set exactly as they are.
        holder.tvAirline.setText(TextUtils.isEmpty(list.get(position).getHangxian()) ? "无" : list.get(position).getHangxian());

        holder.tvGangwei.setText(list.get(position).getGangwei());

        holder.tvJibie.setText(list.get(position).getZhengshu());

        // The ton suffix is added only to a non-empty load, so "500" is shown as "500吨".
        holder.tvLoad.setText(TextUtils.isEmpty(list.get(position).getLoad()) ? "无" : list.get(position).getLoad() + "吨");

        // tvMuch holds the salary and tvSui its unit. An empty salary gives "无" with no unit, "面议"
        // is shown with no unit, and any other value such as "8000" gets "元/月".
        if (TextUtils.isEmpty(list.get(position).getSalary())) {
            holder.tvSui.setText("");
            holder.tvMuch.setText("无");
        } else {
            holder.tvMuch.setText(list.get(position).getSalary());
            holder.tvSui.setText(list.get(position).getSalary().equals("面议") ? "" : "元/月");
        }

        holder.tvShipType.setText(TextUtils.isEmpty(list.get(position).getLeixing()) ? "无" : list.get(position).getLeixing());

        // When no listener is set, none of the five handlers is attached. All five share one
        // callback, and the caller tells them apart by the View argument.
        if (onItemClickListener != null) {
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            holder.tvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new checked state is stored in the bean before the listener runs, so the
                    // listener and later rebinds read the current value.
                    list.get(position).setCheckbox(holder.checkbox.isChecked());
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

        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_gangwei)
        TextView tvGangwei;
        @BindView(R.id.tv_jibie)
        TextView tvJibie;
        @BindView(R.id.tv_ship_type)
        TextView tvShipType;
        @BindView(R.id.tv_sui)
        TextView tvSui;
        @BindView(R.id.tv_load)
        TextView tvLoad;
        @BindView(R.id.tv_airline)
        TextView tvAirline;
        @BindView(R.id.tv_much)
        TextView tvMuch;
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
            // Fills each annotated field from the row view by its id. A required id that is absent
            // from the layout fails here.
            ButterKnife.bind(this, view);
        }
    }
}
