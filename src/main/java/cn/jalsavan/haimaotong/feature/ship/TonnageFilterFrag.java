/*
 * Tonnage filter pane with seven radio buttons; tapping one posts a fixed tonnage event on RxBus.
 * The event text is label,range. ShipFilterAct stores it under the load key and shows it as a
 * chip. ShipListFragment shows the label and splits the range on its dash into minimum and maximum
 * tonnage.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.widget.RxBus;

/**
 * 吨位筛选
 */

public class TonnageFilterFrag extends BaseFragment {
    @BindView(R.id.tv_one)
    RadioButton tvOne;
    @BindView(R.id.tv_two)
    RadioButton tvTwo;
    @BindView(R.id.tv_three)
    RadioButton tvThree;
    @BindView(R.id.tv_four)
    RadioButton tvFour;
    @BindView(R.id.tv_five)
    RadioButton tvFive;
    @BindView(R.id.tv_six)
    RadioButton tvSix;
    @BindView(R.id.tv_seven)
    RadioButton tvSeven;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tonnage_filter, container, false);
        // Bindings are kept in unbinder so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {

    }

    /**
     * Each text repeats the same range before and after the comma; the last option has no upper
     * bound, so its range is one number and only a minimum tonnage is sent.
     */
    @OnClick({R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                RxBus.get().send(new Event("tonnage","300-1000吨,300-1000"));
                break;
            case R.id.tv_two:
                RxBus.get().send(new Event("tonnage","1001-3000吨,1001-3000"));
                break;
            case R.id.tv_three:
                RxBus.get().send(new Event("tonnage","3001-5000吨,3001-5000"));
                break;
            case R.id.tv_four:
                RxBus.get().send(new Event("tonnage","5001-10000吨,5001-10000"));
                break;
            case R.id.tv_five:
                RxBus.get().send(new Event("tonnage","10001-20000吨,10001-20000"));
                break;
            case R.id.tv_six:
                RxBus.get().send(new Event("tonnage","20001-30000吨,20001-30000"));
                break;
            case R.id.tv_seven:
                RxBus.get().send(new Event("tonnage","30000吨以上,30000"));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings when the view is destroyed; the pane itself may be shown
        // again later and bound anew.
        unbinder.unbind();
    }
}
