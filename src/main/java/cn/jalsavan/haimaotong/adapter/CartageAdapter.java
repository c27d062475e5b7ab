/*
 * Fills each listing row from a shared list. The type fixed at construction picks which bean
 * fields go into the title and the first part of the subtitle. Blank values show as "无" through
 * text, and a flag of exactly "1" shows the top marker. Taps report the row view and its bind-time
 * position, and only rows bound after a listener was set get one.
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
import cn.jalsavan.haimaotong.beans.CartageList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

/**
 * Binds CartageList.ListBean rows into item_listing. Type 0 (goods to carry) shows the goods and
 * the loading place, type 1 (cars offered) the car and where it can load.
 */
public class CartageAdapter extends RecyclerView.Adapter<CartageAdapter.ViewHolder> {

    private final List<CartageList.ListBean> list;
    /**
     * Anything other than 0 takes the type 1 fields: type 2 still shows getCar and getKc.
     */
    private final int type;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CartageAdapter(List<CartageList.ListBean> list, int type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CartageList.ListBean bean = list.get(position);
        holder.tvZhiding.setVisibility("1".equals(bean.getFlag()) ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(text(type == 0 ? bean.getTitle() : bean.getCar()));
        // With type 0, zh "" and xh "Shanghai", the subtitle reads "无 → Shanghai". xh is used for
        // both types.
        holder.tvSub.setText(text(type == 0 ? bean.getZh() : bean.getKc()) + " → " + text(bean.getXh()));
        holder.tvDesc.setText(text(bean.getPrice()));
        // The listener is attached only at bind time, so set it before the list is shown, or rows
        // already on screen stay untappable until rebound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row binds, so after inserting or removing
                    // items, notify so that rows rebind and report current indices.
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /** "无" for a blank value. */
    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "无" : value;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_zhiding)
        TextView tvZhiding;
        @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
