/*
 * Builds one radio button per entry of LOADS inside the bound radio group, and a click on a button
 * sends an Event with key Event.CARTAGE on the app bus. Each entry holds the label shown to the
 * user and a range after the comma. The whole entry, label included, is the event value.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.widget.RxBus;

/**
 * 车辆载重筛选：选中的载重以 "标签,最小-最大" 发出，和吨位筛选同样的写法
 */
public class CarLoadFilterFrag extends BaseFragment {

    /**
     * Every entry is "label,range"; the last has only a lower bound, so its value is "30吨以上,30"
     * with no dash.
     */
    private static final String[] LOADS = {"5吨以下,0-5", "5-10吨,5-10", "10-20吨,10-20", "20-30吨,20-30", "30吨以上,30"};

    @BindView(R.id.rg_load)
    RadioGroup rgLoad;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_car_load_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < LOADS.length; i++) {
            final String load = LOADS[i];
            RadioButton button = new RadioButton(getContext());
            // Each button gets a fresh id, which RadioGroup uses to keep only one button checked.
            button.setId(View.generateViewId());
            // Padding is in raw pixels, not dp.
            button.setPadding(24, 24, 24, 24);
            // Only the part before the comma is shown, e.g. "5-10吨".
            button.setText(load.split(",")[0]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // load is a final copy made in each loop pass, so each listener sends its own
                    // entry, e.g. "5-10吨,5-10".
                    RxBus.get().send(new Event(Event.CARTAGE, load));
                }
            });
            rgLoad.addView(button);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
