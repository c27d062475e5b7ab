package cn.jalsavan.haimaotong.feature.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.InformAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.NoticeInfo;
import cn.jalsavan.haimaotong.beans.NoticeList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 系统通知列表：分页加载，点开一条显示内容并记为已读；读了未读的一条后，新的未读数存为 "num" 并以 RxEvent("COUNT", 数量) 发出
 */
public class InformListAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    private List<NoticeList.ListBean> list = new ArrayList<>();
    private InformAdapter adapter;
    private RcSwipeRefreshHelper helper;
    private int limit = 10;
    private int page = 1;
    private int count;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inform_list);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("系统通知");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new InformAdapter(list));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                getNoticeInfo(pos);
            }
        });
        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                if (list.size() < count) {
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });
        getList();
    }

    private void getList() {
        setLoading(!refresh.isRefreshing());
        addSub().add(ApiFactory.create().getNoticeList(UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<NoticeList>(this) {
                    @Override
                    public void next(NoticeList noticeList) {
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }
                        count = noticeList.getCount();
                        list.addAll(noticeList.getList());
                        llNoDate.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void getNoticeInfo(final int pos) {
        setLoading(true);
        addSub().add(ApiFactory.create().getNoticeInfo(UserManager.getToken(), list.get(pos).getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<NoticeInfo>(this) {
                    @Override
                    public void next(NoticeInfo info) {
                        if ("0".equals(list.get(pos).getStatus())) {
                            sendCount();
                        }
                        list.get(pos).setStatus("1");
                        adapter.notifyItemChanged(pos);
                        new AlertDialog.Builder(InformListAct.this)
                                .setTitle(info.getTitle())
                                .setMessage(info.getContent())
                                .setPositiveButton("确定", null)
                                .show();
                    }
                }));
    }

    private void sendCount() {
        addSub().add(ApiFactory.create().getNoticenum(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        SPUtils.put(App.getContext(), "num", Integer.valueOf(s));
                        RxBus.get().send(new RxEvent("COUNT", Integer.valueOf(s)));
                    }
                }));
    }
}
