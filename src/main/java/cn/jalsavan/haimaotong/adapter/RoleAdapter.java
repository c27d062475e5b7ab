/*
 * Lists roles as checkboxes for multiple selection. Each role's ticked state is stored on its own
 * RoleList object, so the caller reads the selections back from the list it passed in. Binding
 * sets the label and tick from the role, then attaches a listener that writes later taps back to
 * that same role.
 */
package cn.jalsavan.haimaotong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.RoleList;

import java.util.List;

/**
 * 角色多选列表：勾选状态记在每个角色上
 */
public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.ViewHolder> {

    private List<RoleList> list;

    public RoleAdapter(List<RoleList> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoleList role = list.get(position);
        // The old listener is cleared first. Otherwise setChecked below would fire the listener
        // left over from this holder's previous role and write this role's state into that role.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setText(role.getTitle());
        holder.checkbox.setChecked(role.isCheck());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                role.setCheck(checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
