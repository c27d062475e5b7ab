/*
 * Turns each OilbulkBean.ListBean into an item_oilbulk row and, when a listener is set, routes
 * each tap to one OnItemClickListener with the row position: taps on the row itself, on its
 * refresh, edit and delete views, or on its checkbox. The collect string decides only whether the
 * bottom bar and divider show, while the bean's collecttype decides the checkbox. A checkbox tap
 * first writes the new tick into the bean and then calls the listener, so the listener can read
 * the selection from the list.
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
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * Binds oil and chemical rows (OilbulkBean.ListBean) into item_oilbulk, for the manage screen and,
 * with a non-empty collect, the collection screen, which hides the refresh/edit/delete bar.
 */
public class YouhuapinAdapter extends RecyclerView.Adapter<YouhuapinAdapter.ViewHolder> {

    /**
     * Held by reference, never copied, so callers that change it must notify the adapter
     * themselves; a null list counts as zero rows.
     */
    private final List<OilbulkBean.ListBean> list;
    /**
     * While null, onBindViewHolder sets no click handlers; setting it later reaches only rows
     * bound after that.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Stays null with the one-argument constructor; TextUtils.isEmpty treats null and an empty
     * string alike, so both keep the bar visible.
     */
    private String collect;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public YouhuapinAdapter(List<OilbulkBean.ListBean> list, String collect) {
        this.list = list;
        this.collect = collect;
    }

    public YouhuapinAdapter(List<OilbulkBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oilbulk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OilbulkBean.ListBean bean = list.get(position);
        // The bar and the divider use the same test, so they always appear or vanish together.
        holder.rlBottom.setVisibility(TextUtils.isEmpty(collect) ? View.VISIBLE : View.GONE);
        holder.view.setVisibility(TextUtils.isEmpty(collect) ? View.VISIBLE : View.GONE);
        // The checkbox shows only while the collection screen is editing (collecttype 1 or 2).
        if (bean.getCollecttype() == 1 || bean.getCollecttype() == 2) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(bean.isCheckbox());
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.getTitle());
        holder.tvType.setText(bean.getLeixing());
        holder.tvZhibiao.setText(TextUtils.isEmpty(bean.getIndex()) ? "无" : bean.getIndex());
        // num is joined to the ton unit as it stands, e.g. 30 shows as 30吨.
        holder.tvMany.setText(bean.getNum() + "吨");
        // Price cases in order: an empty price shows 无 with no unit, even if hideprice is 1;
        // hideprice 1 masks the figure; otherwise tax 1 picks the tax-included unit and any other
        // tax value, null included, the tax-excluded one. Example: price 4500, hideprice 0, tax 1
        // shows 4500 元/吨(含税).
        if (TextUtils.isEmpty(bean.getPrice())) {
            holder.tvMuch.setText("无");
            holder.tvSui.setText("");
        } else if ("1".equals(bean.getHideprice())) {
            holder.tvMuch.setText("*****");
            holder.tvSui.setText("元/吨");
        } else {
            holder.tvMuch.setText(bean.getPrice());
            holder.tvSui.setText("1".equals(bean.getTax()) ? "元/吨(含税)" : "元/吨(不含税)");
        }
        if (onItemClickListener != null) {
            // One shared handler serves four views; the listener tells them apart by the view
            // passed in.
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
                    // By the time onClick runs the CheckBox has already toggled, so isChecked() is
                    // the new state; saving it in the bean lets a recycled row get its tick back
                    // in onBindViewHolder.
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

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_zhibiao)
        TextView tvZhibiao;
        @BindView(R.id.tv_many)
        TextView tvMany;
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
