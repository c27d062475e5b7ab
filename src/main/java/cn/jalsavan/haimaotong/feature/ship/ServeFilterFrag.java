/*
 * Shows a two-column grid of terms loaded from the server with the argument 58 and lets the user
 * pick one. Tapping an item checks it, unchecks all others, and sends an RxBus Event named serve
 * whose payload is the term's title and id joined by a comma. The list field is the adapter's
 * data, so the request fills it and then notifies the adapter.
 */
package cn.jalsavan.haimaotong.feature.ship;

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
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ServeFilterFrag extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    Unbinder unbinder;
    private FilterAdapter adapter;
    /**
     * Created in initEvent before the request starts and shared with FilterAdapter.
     */
    private List<Termsbean> list;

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
        // The response is delivered on the main thread through observeOn, after initEvent has
        // attached the adapter that next refreshes.
        getList();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter = new FilterAdapter(list));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.div_1));
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: only the tapped position ends up checked. For example, tapping
                // position 2 of 5 clears positions 0, 1, 3 and 4.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // The payload joins title and id with a comma; for example, title T with id 7
                // gives "T,7".
                RxBus.get().send(new Event("serve", list.get(position).getTitle() + "," + list.get(position).getId()));
            }
        });
    }

    private void getList() {
        setLoading(true);
        Observable<BaseResponse<List<Termsbean>>> observable = ApiFactory.create().getTerms("58");
        addSub().add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // Appends to the list the adapter already holds, so notifying the adapter
                        // is enough to show the terms.
                        list.addAll(termsbeen);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
