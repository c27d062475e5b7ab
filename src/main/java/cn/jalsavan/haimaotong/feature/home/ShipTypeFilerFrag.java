/*
 * Loads the ship type terms from the API into a two-column grid and lets the user pick exactly
 * one. A tap marks only the tapped item as checked and broadcasts an Event with message "shiprent"
 * and a "title,id" string over RxBus. ShiprentFilterAct stores that string as the ship type
 * filter.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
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
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ShipTypeFilerFrag extends BaseFragment {
    /**
     * Shared by reference with FilterAdapter; filled by getList() and never cleared.
     */
    private List<Termsbean> list;
    private FilterAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_serve_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        list = new ArrayList<>();
        // The request starts before the adapter is attached, but next() runs from a main-thread
        // post after initEvent() returns, so recyclerView.getAdapter() is set by then.
        getList();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter = new FilterAdapter(list));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.div_1));
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Single selection: every item is unchecked except pos, so the grid shows one
                // checked item.
                for (int i = 0; i < list.size(); i++) {
                    if (pos == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Example: a term titled "A" with id 7 sends "A,7"; ShipLeaseFrag later takes the
                // part after the comma as the ship type id.
                RxBus.get().send(new Event("shiprent",list.get(pos).getTitle()+","+list.get(pos).getId()));
            }
        });
    }

    private void getList() {
        setLoading(true);
        addSub().add(ApiFactory.create()
                .getTerms("52")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // Appends to the existing items; list is recreated in initEvent(), so each
                        // view creation starts from empty.
                        list.addAll(termsbeen);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings for this view.
        unbinder.unbind();
    }
}
