/*
 * Takes a ship name from the bound input and, when the OK view is tapped, sends it on the app bus
 * with key Event.SHIP_NAME.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.widget.RxBus;

/**
 * 船名筛选：输入船名后确定，以 "ship_name" 发出
 */
public class ShipNameFilterFrag extends BaseFragment {

    @BindView(R.id.edit_ship_name)
    EditText editShipName;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_name_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_ok)
    public void onClick(View view) {
        // Leading and trailing spaces are dropped, so an input of only spaces counts as empty,
        // shows a toast and sends nothing.
        String name = editShipName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入船名");
        } else {
            // The keyboard is hidden before the event goes out.
            hideSoft(editShipName);
            RxBus.get().send(new Event(Event.SHIP_NAME, name));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
