package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.FilterAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Picks one term of the kind the "id" extra names, under the "title" extra. A tap returns the
 * term's id as "ctype" and its title as "name".
 */
public class FilterAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<Termsbean> list = new ArrayList<>();
    private FilterAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(getIntent().getStringExtra("title"));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter = new FilterAdapter(list));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.div_1));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("ctype", list.get(pos).getId())
                        .putExtra("name", list.get(pos).getTitle()));
                finish();
            }
        });
        getList();
    }

    private void getList() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms(getIntent().getStringExtra("id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        list.addAll(termsbeen);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
