/*
 * Shows sailing-schedule entries as rows with a pinned badge, the ship name, its load, the port,
 * the route, and the empty-ship date with its tolerance in days. The click handler is attached on
 * every bind, and it looks up both the listener and the row position only at click time. Because
 * of that, a listener set after binding still receives taps.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.SaildateList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 船期列表：船名、载重、空船港、航线、空船日期
 */
public class ShipListAdapter extends RecyclerView.Adapter<ShipListAdapter.ViewHolder> {

    /**
     * Held by reference; a null list yields zero rows.
     */
    private final List<SaildateList.ListBean> list;
    private OnItemClickListener onItemClickListener;

    public ShipListAdapter(List<SaildateList.ListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SaildateList.ListBean bean = list.get(position);
        // Only a flag of exactly "1" shows the pinned badge.
        holder.tvZhiding.setVisibility("1".equals(bean.getFlag()) ? View.VISIBLE : View.GONE);
        holder.tvShip.setText(bean.getShip());
        // For example, load 2000 shows "2000吨".
        holder.tvLoad.setText(bean.getLoad() + "吨");
        holder.tvPort.setText(bean.getPort());
        holder.tvAirline.setText(bean.getHx());
        // emptydate is parsed as whole seconds since the epoch and multiplied by 1000 for Date,
        // then formatted as yyyy-MM-dd in the device's default time zone, followed by the
        // tolerance, for example " ±3天" for days 3; a null or non-numeric emptydate makes
        // Long.parseLong throw NumberFormatException.
        holder.tvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(Long.parseLong(bean.getEmptydate()) * 1000)) + " ±" + bean.getDays() + "天");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at tap time, so taps made before a listener is set are
                // ignored.
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time so it follows later inserts and
                    // removals; it is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ship)
        TextView tvShip;
        @BindView(R.id.tv_zhiding)
        TextView tvZhiding;
        @BindView(R.id.tv_load)
        TextView tvLoad;
        @BindView(R.id.tv_port)
        TextView tvPort;
        @BindView(R.id.tv_airline)
        TextView tvAirline;
        @BindView(R.id.tv_date)
        TextView tvDate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
