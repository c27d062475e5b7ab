package cn.jalsavan.haimaotong.feature.home;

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

/**
 * The post pane of RecruitFilterAct: the post terms in a grid, one of them checked; a tap sends
 * Event "gangwei" with "title,id".
 */
public class GangweiFilterFrag extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    Unbinder unbinder;
    private FilterAdapter adapter;
    private List<Termsbean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_gangwei_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter = new FilterAdapter(list));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.div_1));
        getList();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(pos == i);
                }
                adapter.notifyDataSetChanged();
                RxBus.get().send(new Event("gangwei", list.get(pos).getTitle() + "," + list.get(pos).getId()));
            }
        });
    }

    private void getList() {
        addSub().add(ApiFactory.create().getTerms("55")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {

                    @Override
                    public void next(List<Termsbean> termsbeen) {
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
