/*
 * RecyclerView adapter showing District full names as single-choice radio rows. Each District
 * carries its own check flag, and POSITION remembers which index is checked. A click unchecks the
 * old item and checks the tapped one, redraws both rows, then reports the click to the listener.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.db_districts.District;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;

import java.util.List;

public class AddrAdapter extends RecyclerView.Adapter<AddrAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<District> list;
    /**
     * Index of the checked item. It starts at 0 whether or not item 0's flag is set.
     */
    private int POSITION = 0;

    public AddrAdapter(List<District> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_addr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.rbt.setText(list.get(position).getFullName());
        holder.rbt.setChecked(list.get(position).isCheck());
        holder.rbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click changes none of the check flags.
                if (onItemClickListener != null) {
                    // Example: with item 2 checked, tapping item 5 clears item 2, sets item 5,
                    // stores 5 and redraws rows 2 and 5. POSITION must still index the current
                    // list here.
                    final int temPosition = POSITION;
                    list.get(POSITION).setCheck(false);
                    list.get(position).setCheck(true);
                    POSITION = position;
                    notifyItemChanged(temPosition);
                    notifyItemChanged(position);
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Swaps the list reference only. The caller must notify the adapter itself, and POSITION keeps
     * its old value.
     */
    public void replaceData(List<District> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rbt)
        RadioButton rbt;

        ViewHolder(View view) {
            super(view);
            // ButterKnife finds AddrAdapter$ViewHolder_ViewBinding for this class, which sets rbt.
            ButterKnife.bind(this, view);
        }

    }
}
