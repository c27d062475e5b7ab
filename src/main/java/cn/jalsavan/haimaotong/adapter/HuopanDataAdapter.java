/*
 * Shows each cargo offer with a pin mark, route, tonnage, loading date with its tolerance in days,
 * and price. A row tap goes to the listener with the holder's current adapter position. The
 * listener is read at click time, so it may be set after binding.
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
import cn.jalsavan.haimaotong.beans.GoodsList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 货盘列表：货名、起运港-到达港、吨位、受载日期、运价（没有运价时“面议”）
 */
public class HuopanDataAdapter extends RecyclerView.Adapter<HuopanDataAdapter.ViewHolder> {

    private final List<GoodsList.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public HuopanDataAdapter(List<GoodsList.ListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huopan_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GoodsList.ListBean bean = list.get(position);
        // Only a flag of "1" shows the pin mark; anything else, null included, hides it.
        holder.tvZhiding.setVisibility("1".equals(bean.getFlag()) ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvPort.setText(bean.getSport() + " - " + bean.getEport());
        // An empty maxdun gives a single figure, e.g. "500吨"; otherwise the row shows a range such
        // as "500-1000吨".
        holder.tvLoad.setText(TextUtils.isEmpty(bean.getMaxdun()) ? bean.getMindun() + "吨"
                : bean.getMindun() + "-" + bean.getMaxdun() + "吨");
        // shouzai is in seconds and is multiplied by 1000 for Date, e.g. 1500000000 becomes
        // 1500000000000 ms. It is formatted in the device time zone and followed by the tolerance,
        // e.g. " ±3天". A null or non-numeric value throws NumberFormatException.
        holder.tvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(Long.parseLong(bean.getShouzai()) * 1000)) + " ±" + bean.getDays() + "天");
        // An empty price shows 面议 with no unit.
        holder.tvPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : bean.getPrice() + "元/吨");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // RecyclerView.NO_POSITION (-1) arrives here if the row was removed before the
                    // next layout.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_zhiding)
        TextView tvZhiding;
        @BindView(R.id.tv_port)
        TextView tvPort;
        @BindView(R.id.tv_load)
        TextView tvLoad;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
