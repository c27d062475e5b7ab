/*
 * Route filter pane: loads a set of terms from the server once per view and shows them in a
 * two-column grid with dividers. Tapping a cell makes it the only checked item and posts an
 * airline event carrying title,id. ShipFilterAct keeps that text as the airline condition, and
 * ShipListFragment later splits it, sending the id and showing the title.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.FilterAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.DividerGridItemDecoration;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ShipRouteFilterFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    private List<Termsbean> list;
    private FilterAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ship_route_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new list for each view, so the appending getList never stacks rows on top of a
        // previous view's rows.
        list=new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter=new FilterAdapter(list));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(),R.drawable.div_1));
        getList();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Single choice: after this loop only the tapped index is checked.
                for (int i = 0; i < list.size(); i++) {
                    if (pos==i){
                        list.get(i).setCheck(true);
                    }else {
                        list.get(i).setCheck(false);
                    }
                }
                // The title must contain no comma, since ShipListFragment takes the second
                // comma-separated piece as the id and the first as the label.
                RxBus.get().send(new Event("airline",list.get(pos).getTitle()+","+list.get(pos).getId()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getList() {
        addSub().add(ApiFactory.create().getTerms("48").observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<Termsbean>>(this) {
            @Override
            public void next(List<Termsbean> termsbeen) {
                // Appends without clearing, because getList runs once, on a freshly created list.
                list.addAll(termsbeen);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }
}
