/*
 * Shows a paged list of legal-consulting entries from getLawList, filtered by the keyword typed
 * into editKeyword, with pull-to-refresh, load-more and a WebViewAct detail page. onCreate wires
 * the toolbar and the RxBus-driven message icon, then initEvent sets up the RecyclerView and
 * RcSwipeRefreshHelper and starts the first fetch. getList reads the keyword from the edit field
 * on every call, so refresh, load-more and the keyboard search action all query with the text
 * currently in the field. Each response replaces or extends the shared list, depending on the
 * helper's status, and toggles the empty-state view.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.LegalConsultingAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.LawList;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.RcSwipeRefreshHelper;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LegalConsultingAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.edit_keyword)
    EditText editKeyword;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;

    /**
     * Overwritten at the start of every getList, so it always matches the trimmed field text at
     * request time.
     */
    private String keyword = "";
    private int limit = 10;
    private int page = 1;
    /**
     * Shared with LegalConsultingAdapter by reference; getList edits it in place.
     */
    private List<LawList.ListBean> list;
    private LegalConsultingAdapter adapter;
    private LinearLayoutManager manage;
    /**
     * Used by onLoad: another page is requested only while list.size() is below this total.
     */
    private int count;//数据总数
    private RcSwipeRefreshHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_legal_consulting);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // For COUNT, JIGUANG and UNREAD events obj is unboxed to int, so it must be an Integer;
        // other events pass through untouched.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof RxEvent) {

                    // The | operator evaluates both equals calls, with the same boolean result as
                    // ||.
                    boolean jiGuang = ((RxEvent) object).msg.equals("COUNT") |
                            ((RxEvent) object).msg.equals("JIGUANG");
                    if (jiGuang | ((RxEvent) object).msg.equals("UNREAD")) {
                        int unRead = (int) ((RxEvent) object).obj;
                        setViewVisible(unRead);
                    }
                }
            }
        }));
        // Starting icon comes only from the stored "num" value.
        setViewVisible(0);

        initEvent();
    }

    private void initEvent() {
        ibtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LegalConsultingAct.this, MessageAct.class));
            }
        });

        list = new ArrayList<>();

        recyclerView.setLayoutManager(manage = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new LegalConsultingAdapter(list));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(20, 10, 20, 10);
            }
        });

        // Runs after the adapter is attached but before helper exists; next() reads helper, so the
        // response must come after initEvent ends.
        getList();

        helper = new RcSwipeRefreshHelper(refresh, recyclerView, manage, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 with the keyword currently in the field.
                page = 1;
                getList();
            }

            @Override
            public void onLoad() {
                // Example: count 12 and 10 items loaded fetches page 2 for the last 2; after that
                // 12 is not below 12 and the toast appears.
                if (list.size() < count) {
                    page++;
                    getList();
                } else {
                    showToast("暂无更多数据");
                }
            }
        });

        editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard search action triggers a fetch; getList picks up the new text
                // itself, and the search starts again from page 1 with the spinner on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh.setRefreshing(true);
                    page = 1;
                    getList();
                }
                // Returning false reports the action as not consumed, so the editor still applies
                // its default handling.
                return false;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Here the "tel" extra is filled from getPhone, unlike the other list screens.
                startActivity(new Intent(LegalConsultingAct.this, WebViewAct.class)
                        .putExtra("url", list.get(pos).getLink())
                        .putExtra("title", "法律咨询详情")
                        .putExtra("mid", list.get(pos).getId())
                        .putExtra("cid", list.get(pos).getCid())
                        .putExtra("uid", list.get(pos).getUid())
                        .putExtra("tel", list.get(pos).getPhone())
                        .putExtra("collect", list.get(pos).getCollect())
                );
            }
        });
    }

    private void setViewVisible(int msg) {
        int num = (int) SPUtils.get(this, "num", 0);
        // Either a positive bus count or a positive stored value gives ic_message; for example,
        // msg 2 and num 0 still shows it.
        if (msg > 0 | num > 0) {
            Glide.with(this).load(R.mipmap.ic_message).into(ibtnMessage);
        } else {
            Glide.with(this).load(R.mipmap.ic_no_message).into(ibtnMessage);
        }
    }

    private void getList() {
        // Trimmed, so "  tax  " is sent as "tax", and a field of only spaces sends an empty
        // keyword.
        keyword = editKeyword.getText().toString().trim();
        // Skips the activity's own loading indicator while the swipe spinner is already showing.
        setLoading(refresh == null || !refresh.isRefreshing());
        addSub().add(ApiFactory.create()
                .getLawList(keyword, UserManager.getToken(), limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LawList>(LegalConsultingAct.this) {

                    @Override
                    public void next(LawList lawList) {

                        // Status 0 from the helper makes this response replace the list and stop
                        // the spinner; other statuses append the page.
                        if (helper.getCurrentStatus() == RcSwipeRefreshHelper.REFRESH) {
                            list.clear();
                            refresh.setRefreshing(false);
                        }

                        // A null response keeps the previous count and items.
                        if (lawList != null) {
                            count = lawList.getCount();
                            list.addAll(lawList.getList());
                        }

                        //无数据时显示无数据
                        if (list.size() == 0) {
                            llNoDate.setVisibility(View.VISIBLE);
                        } else {
                            llNoDate.setVisibility(View.GONE);
                        }

                        // A full rebind covers both the cleared and the appended case.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));

    }
}
