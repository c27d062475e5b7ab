/*
 * Presents four price-range radio buttons and broadcasts the chosen range on RxBus as an Event
 * with msg "pirce", leaving it to subscribers to apply the choice. Views are bound in onCreateView
 * and released in onDestroyView through the stored Unbinder.
 */
package cn.jalsavan.haimaotong.feature.home;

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

public class PriceFilterFrag extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_one)
    RadioButton tvOne;
    @BindView(R.id.tv_two)
    RadioButton tvTwo;
    @BindView(R.id.tv_three)
    RadioButton tvThree;
    @BindView(R.id.tv_four)
    RadioButton tvFour;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_price_filter, container, false);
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

    @OnClick({R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                // Each payload is one string: the display label, a comma, then the range value,
                // for example "10-50" for the second button, so a receiver has to split on the
                // comma.
                RxBus.get().send(new Event("pirce", "10万元以下,10"));
                break;
            case R.id.tv_two:
                RxBus.get().send(new Event("pirce", "10-50万元,10-50"));
                break;
            case R.id.tv_three:
                RxBus.get().send(new Event("pirce", "50-100万元,50-100"));
                break;
            case R.id.tv_four:
                RxBus.get().send(new Event("pirce", "100万元以上,100"));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView once the fragment's view is
        // destroyed.
        unbinder.unbind();
    }
}
