/*
 * Backs a swipe-to-delete list of editable oil rows, where each row's name, price and dw fields
 * mirror one Oilbean in mList. BaseSwipeAdapter calls generateView for a new row view and
 * fillValues each time a row is shown. fillValues tags every EditText with its row index and makes
 * this adapter its focus listener. When a field loses focus, onFocusChange copies its text into
 * the bean at that index, so edits reach the list only through focus loss. A delete tap removes
 * the bean and can set isDelet, which makes the next focus loss skip its write.
 */
package cn.jalsavan.haimaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.Oilbean;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class OilAdapter extends BaseSwipeAdapter implements View.OnFocusChangeListener {


    /**
     * Holds the caller's list by reference, so setNum, deletes and field edits change the caller's
     * list, and getmList returns that same list.
     */
    private final List<Oilbean> mList;
    private final Context context;
    /**
     * Set by a delete tap made while one of this adapter's fields had focus, and cleared by the
     * next focus-loss event, which it suppresses.
     */
    private boolean isDelet;

    /**
     * Appends a row and redraws; fillValues then puts the new bean's values into the three fields.
     */
    public void setNum(Oilbean oilbean) {
        mList.add(oilbean);
        notifyDataSetChanged();
    }

    public OilAdapter(List<Oilbean> list, Context context) {
        this.mList = list;
        this.context = context;
    }


    public List<Oilbean> getmList() {
        return mList;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_oil, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // fillValues reads the holder back from this tag, so every row view it receives must have
        // been built here.
        view.setTag(viewHolder);
        return view;
    }


    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Oilbean oilbean = mList.get(position);
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus counts as inside this list only when the focused view's focus listener is
                // this adapter.
                View focused = v.getRootView().findFocus();
                isDelet = focused != null && focused.getOnFocusChangeListener() == OilAdapter.this;
                // Here position is the index captured when this row was last filled, and removing
                // that bean shifts every later bean down by one.
                mList.remove(position);
                viewHolder.swipeLayout.close();
                notifyDataSetChanged();
            }
        });
        viewHolder.editPrice.setText(oilbean.getPrice());
        viewHolder.editOilName.setText(oilbean.getOilname());
        viewHolder.editDw.setText(oilbean.getDw());

        // onFocusChange uses this tag to pick the bean, so it is set again on every fill because
        // one row view can be filled for different positions.
        viewHolder.editPrice.setTag(position);
        viewHolder.editOilName.setTag(position);
        viewHolder.editDw.setTag(position);

        viewHolder.editPrice.setOnFocusChangeListener(OilAdapter.this);
        viewHolder.editOilName.setOnFocusChangeListener(OilAdapter.this);
        viewHolder.editDw.setOnFocusChangeListener(OilAdapter.this);
    }


    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // A tag at or beyond the current size is ignored. For example, with three beans,
            // deleting index 2 leaves size 2, so a field tagged 2 that then loses focus fails 2 <
            // 2 and nothing is written.
            int location = (int) v.getTag();
            if (location < mList.size()) {
                if (!isDelet) {
                    switch (v.getId()) {
                        case R.id.edit_price:
                            mList.get(location).setPrice(((EditText) v).getText().toString());
                            break;
                        case R.id.edit_oil_name:
                            mList.get(location).setOilname(((EditText) v).getText().toString());
                            break;
                        case R.id.edit_dw:
                            mList.get(location).setDw(((EditText) v).getText().toString());
                            break;
                    }
                } else {
                    // The skipped event uses up the flag, so only one focus loss after a delete is
                    // ignored.
                    isDelet = false;
                }
            }

        }
    }

    /**
     * Holds one row's views, and Butter Knife fills the annotated fields in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.edit_oil_name)
        EditText editOilName;
        @BindView(R.id.edit_price)
        EditText editPrice;
        @BindView(R.id.edit_dw)
        EditText editDw;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
