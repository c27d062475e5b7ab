/*
 * Shows a two-pane port picker: the left list holds ports fetched from the server, and the right
 * list holds the sub-entries of the selected port. initEvent starts the fetch, then sets up the
 * left list over list1. When the response arrives, the first port is marked checked, the right
 * list and adapter2 are built from its sub-entries, and both adapters are refreshed. Clicking a
 * left row replaces the right list's contents with that row's payload.
 */
package cn.jalsavan.haimaotong.feature.ship;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.PortAdapter1;
import cn.jalsavan.haimaotong.adapter.PortAdapter2;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EmptyPortFilterFrag extends BaseFragment {

    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;

    Unbinder unbinder;

    /**
     * Shared with PortAdapter1, so filling this list and calling notifyDataSetChanged is how the
     * left pane gets its rows.
     */
    List<PortListBean> list1=new ArrayList<>();
    private PortAdapter1 adapter;
    /**
     * Created only once a non-empty port list has arrived; the left-row click handler relies on
     * it.
     */
    private PortAdapter2 adapter2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_empty_port,container,false);
        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        // The request starts before the adapters exist. Its result is delivered on the main thread
        // through observeOn, after initEvent has finished and assigned adapter.
        getShipPort();

        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setAdapter(adapter=new PortAdapter1(list1));
        DividerItemDecoration decoration=new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.div_1));
        recyclerView1.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new PortAdapter1.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object o) {
                // The click payload is cast to a list of MoreBean and becomes the right pane's new
                // data.
                List<PortListBean.MoreBean> list= (List<PortListBean.MoreBean>) o;
                adapter2.replaceData(list);
                adapter2.notifyDataSetChanged();
            }
        });
    }

    private void getShipPort() {
        Observable<BaseResponse<List<PortListBean>>>observable= ApiFactory.create().getPortList();
        addSub().add(observable.observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<List<PortListBean>>(this) {
            @Override
            public void next(List<PortListBean> portListBeen) {
                // Appends the response to list1 instead of replacing the object, so the left
                // adapter keeps the same list it was built on.
                list1.addAll(portListBeen);
                // With an empty response nothing is checked and adapter2 stays unset; only the
                // left list is refreshed.
                if (list1.size()>0){
                    // Preselects the first port so the right pane opens with its sub-entries; for
                    // example, a response of three ports shows the first port's more list on the
                    // right.
                    list1.get(0).setChecked(true);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView2.setAdapter(adapter2=new PortAdapter2(list1.get(0).getMore()));
                    DividerItemDecoration decoration=new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
                    decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.div_1));
                    recyclerView2.addItemDecoration(decoration);
                    adapter2.replaceData(list1.get(0).getMore());
                    adapter2.notifyDataSetChanged();
                }
                adapter.replaceData(list1);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings made in onCreateView; recyclerView1 and recyclerView2 must not be
        // used after this.
        unbinder.unbind();
    }
}
