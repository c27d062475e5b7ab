/*
 * Shows a two-column district picker: provinces load from the app's district database when the
 * view is created, a tap on a province loads its districts into the right column, and a tap there
 * sends an Event on the app bus. The event key comes from key(), so a subclass changes only where
 * the choice goes. Views are bound in onCreateView and unbound in onDestroyView, so the lists are
 * only touched between those two calls.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.fennoto.db_districts.District;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.AddrAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.List;

/**
 * 地址筛选：左边省份，右边该省的城市，选中的城市以 "城市名,编号" 发出（装货地址）
 */
public class AddrFilterFrag extends BaseFragment {

    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_empty_port, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 发出选择时用的键
     */
    protected String key() {
        // Read at each city tap rather than once, so an override takes effect for every send.
        return Event.ADDRESS;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener captures this list and indexes it by the tapped position, so the
        // adapter must show it unchanged and in the same order.
        final List<District> provinces = App.getDistrictDB().getProvince();
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        AddrAdapter adapter = new AddrAdapter(provinces);
        recyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                showCities(App.getDistrictDB().getDistrict(provinces.get(pos).getId()));
            }
        });
    }

    /**
     * Each province tap replaces the right column's adapter with a new one, so no city selection
     * survives a switch of province.
     */
    private void showCities(final List<District> cities) {
        AddrAdapter adapter = new AddrAdapter(cities);
        recyclerView2.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The value is the full name and the id joined by a comma; a city with id 42 goes
                // out as its full name followed by ",42".
                RxBus.get().send(new Event(key(), cities.get(pos).getFullName() + "," + cities.get(pos).getId()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
