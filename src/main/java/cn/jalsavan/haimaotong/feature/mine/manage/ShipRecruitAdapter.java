/*
 * Renders RecruitBean entries in the item_ship_recruit row layout. collect decides whether each
 * row shows the bottom action bar, and an entry's collect type decides whether its checkbox
 * appears. Blank fields are shown as placeholder text. Each click on a row, its edit, delete and
 * refresh buttons, or its checkbox is passed to one OnItemClickListener with the bound position.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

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
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.RecruitBean;

import java.util.ArrayList;

public class ShipRecruitAdapter extends RecyclerView.Adapter<ShipRecruitAdapter.ViewHolder> {

    /**
     * Stored by reference, so the caller's changes show after a notify call.
     */
    private final ArrayList<RecruitBean.ListBean> list;
    private OnItemClickListener onItemClickListener;

    /**
     * A non-empty value hides the bottom bar and divider on every row. The one-argument
     * constructor leaves it null, so the bar stays visible.
     */
    private String collect;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShipRecruitAdapter(ArrayList<RecruitBean.ListBean> list, String collect) {
        this.list = list;
        this.collect = collect;
    }

    public ShipRecruitAdapter(ArrayList<RecruitBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_recruit, parent, false);
        return new ShipRecruitAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set visibility explicitly, because a recycled holder may carry the
        // previous row's state.
        if (!TextUtils.isEmpty(collect)) {
            holder.rlBottom.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        } else {
            holder.rlBottom.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        }

        // The checkbox appears only for collect type 1 or 2, and its checked state is restored
        // from the bean on each bind.
        if (list.get(position).getCollecttype() == 1 || list.get(position).getCollecttype() == 2) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(list.get(position).isCheckbox());
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // An empty route or certificate value is replaced by a fixed placeholder string.
        holder.tvAirline.setText(TextUtils.isEmpty(list.get(position).getHangxian()) ? "无" : list.get(position).getHangxian());
        holder.tvGangwei.setText(list.get(position).getGangwei());
        holder.tvJibie.setText(TextUtils.isEmpty(list.get(position).getZhengshu()) ? "无" : list.get(position).getZhengshu());
        // The unit suffix is added only to a non-empty value. Example: "500" is shown with the ton
        // suffix, while "" shows the placeholder with no unit.
        holder.tvLoad.setText(TextUtils.isEmpty(list.get(position).getLoad()) ? "无" : list.get(position).getLoad() + "吨");

        // Example: salary "8000" fills tvMuch and puts the per-month unit in tvSui. The negotiable
        // value fills tvMuch and leaves tvSui blank. An empty salary shows the placeholder.
        if (TextUtils.isEmpty(list.get(position).getSalary())) {
            holder.tvMuch.setText("无");
            holder.tvSui.setText("");
        } else {

            holder.tvMuch.setText(list.get(position).getSalary());
            holder.tvSui.setText(list.get(position).getSalary().equals("面议") ? "" : "元/月");
        }
        holder.tvShipType.setText(list.get(position).getLeixing());

        // Listeners are attached only if a listener was set before binding. Each one captures the
        // position given to this bind call.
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
                    // The new checked state is written to the bean before the listener runs, so
                    // the listener reads the updated value.
                    list.get(position).setCheckbox(holder.checkbox.isChecked());
                    onItemClickListener.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return list == null ? 0 : list.size();
    }


    /**
     * Holds the row's views. They are filled through the ButterKnife binding in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_gangwei)
        TextView tvGangwei;
        @BindView(R.id.tv_sui)
        TextView tvSui;
        @BindView(R.id.tv_jibie)
        TextView tvJibie;
        @BindView(R.id.tv_ship_type)
        TextView tvShipType;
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
            ButterKnife.bind(this, view);
        }
    }
}
