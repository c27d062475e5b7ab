/*
 * Shows port groups on the left and the ports of the selected group on the right, both filled from
 * the server's port list. onViewCreated wires both RecyclerViews and the group click, then
 * getPort() fetches the list. The answer fills list1, which the left adapter shows directly, then
 * checks the first group and shows its ports. A tap on a group swaps the right adapter for one
 * over that group's ports.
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
import cn.jalsavan.haimaotong.adapter.EPortAdapter;
import cn.jalsavan.haimaotong.adapter.PortAdapter1;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 卸货港筛选：左边港口分组，右边港口，选中的港口以 "end_port" 发出
 */
public class EPortFilterFrag extends BaseFragment {

    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    Unbinder unbinder;

    /**
     * The left adapter holds this same list object, so addAll followed by notifyDataSetChanged is
     * enough to refresh it.
     */
    private List<PortListBean> list1 = new ArrayList<>();
    private PortAdapter1 adapter;
    private EPortAdapter adapter2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_empty_port, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setAdapter(adapter = new PortAdapter1(list1));
        recyclerView1.addItemDecoration(divider());
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.addItemDecoration(divider());
        // The listener hands over a plain Object, which is cast to the tapped group's port list;
        // anything that is not a List fails at this cast.
        adapter.setOnItemClickListener(new PortAdapter1.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object o) {
                recyclerView2.setAdapter(adapter2 = new EPortAdapter((List<PortListBean.MoreBean>) o));
            }
        });
        getPort();
    }

    /**
     * Each call builds a separate decoration, so each list gets its own instance, drawn with
     * R.drawable.div_1 between vertical items.
     */
    private DividerItemDecoration divider() {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.div_1));
        return decoration;
    }

    private void getPort() {
        // The request subscribes on the io scheduler set in ApiFactory; observeOn moves the answer
        // to the main thread, where adapters and views may be touched.
        addSub().add(ApiFactory.create().getPortList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<PortListBean>>(this) {
                    @Override
                    public void next(List<PortListBean> portListBeen) {
                        list1.addAll(portListBeen);
                        // An empty answer leaves nothing checked and the right list without an
                        // adapter, though the left adapter is still notified.
                        if (list1.size() > 0) {
                            // The first group is marked checked and its ports shown, so the screen
                            // opens with a selection instead of an empty right column.
                            list1.get(0).setChecked(true);
                            recyclerView2.setAdapter(adapter2 = new EPortAdapter(list1.get(0).getMore()));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
