/*
 * Shows the role list fetched from the server and returns the checked roles to the caller. The
 * list is requested before the adapter is attached. Because the result is delivered on the main
 * thread, it arrives after setup finishes and fills the same list the adapter holds. The save menu
 * item gathers the checked roles into parallel id and title arrays, then finishes with RESULT_OK
 * and the extras "ids" and "names". With nothing checked, it only shows a toast and stays open.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.RoleAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.RoleList;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RoleAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Backing list handed to RoleAdapter; the check flags read on save are the ones set on these
     * same objects.
     */
    List<RoleList> list;
    /**
     * ids and texts grow in step, one entry each per checked role, so index i in both lists refers
     * to the same role.
     */
    List<String> ids;
    List<String> texts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_role);
        ButterKnife.bind(this);
        list = new ArrayList<>();
        ids = new ArrayList<>();
        texts = new ArrayList<>();
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("选择角色");

        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Walks the roles in list order, so the returned arrays follow display order
                // rather than the order of taps.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        ids.add(list.get(i).getId());
                        texts.add(list.get(i).getTitle());
                    }
                }
                String[] strIds = new String[ids.size()];
                // Sized from ids as well, which holds because texts always has the same length as
                // ids.
                String[] strTitle = new String[ids.size()];
                //遍历集合得到结果给字符串数组赋值
                for (int i = 0; i < ids.size(); i++) {
                    strIds[i] = ids.get(i);
                    strTitle[i] = texts.get(i);
                }
                // An empty selection keeps the screen open, so the caller never receives RESULT_OK
                // with an empty ids array.
                if (strIds.length == 0) {
                    showToast("您还未进行角色选择!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ids", strIds);
                    intent.putExtra("names", strTitle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return true;
            }
        });
        initEvent();
    }

    private void initEvent() {
        getList();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RoleAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below every row.
                outRect.set(0, 0, 0, 2);
            }
        });
    }

    private void getList() {
        setLoading(true);
        addSub().add(ApiFactory.create().getRoleList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<RoleList>>(this) {
                    @Override
                    public void next(List<RoleList> roleLists) {
                        // Appends rather than replaces; getList runs once, from onCreate.
                        list.addAll(roleLists);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }
}
