/*
 * Shows an item page in a WebView and acts on the item named by the extras mid, cid, uid and tel.
 * Collection state starts from the "collect" extra and changes only after a request's answer
 * arrives; showCollect then redraws the label. Cancelling also sends Event.CANCEL_COLLECT on RxBus
 * for other screens to react to, while collecting sends nothing. Reporting passes cid, mid and uid
 * on to ReportActivity.
 */
package cn.jalsavan.haimaotong.feature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.home.ReportActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 信息详情：打开 "url"，标题为 "title"（没有时为网页自己的标题）；收藏 / 取消收藏、拨打发布者电话、举报
 */
public class WebViewAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_collect)
    TextView tvCollect;

    private String mid;
    private String cid;
    private String uid;
    private String tel;
    /**
     * 1 已收藏，0 未收藏
     */
    private int collect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        mid = intent.getStringExtra("mid");
        cid = intent.getStringExtra("cid");
        uid = intent.getStringExtra("uid");
        tel = intent.getStringExtra("tel");
        // A missing extra gives 0, so an item opened without it starts as not collected.
        collect = intent.getIntExtra("collect", 0);
        showCollect();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when no "title" extra was given. A title that
                // was given is never overwritten.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));
    }

    private void showCollect() {
        tvCollect.setText(collect == 1 ? "已收藏" : "收藏");
    }

    @OnClick({R.id.tv_collect, R.id.tv_tel, R.id.tv_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_collect:
                // Toggles by the current state: 1 cancels the collection, and any other value
                // collects.
                if (collect == 1) {
                    cancelCollect();
                } else {
                    collect();
                }
                break;
            case R.id.tv_tel:
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                break;
            case R.id.tv_report:
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("cid", cid)
                        .putExtra("mid", mid)
                        .putExtra("uid", uid));
                break;
        }
    }

    private void collect() {
        setLoading(true);
        // cid and mid name the item for both collect and cancelCollect, and the token comes from
        // UserManager. Results are observed on the main thread because next updates views.
        addSub().add(ApiFactory.create().collect(UserManager.getToken(), cid, mid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        // collect and the label change only here, once the answer arrives. The
                        // returned string s is shown as a toast.
                        collect = 1;
                        showCollect();
                        showToast(s);
                    }
                }));
    }

    private void cancelCollect() {
        setLoading(true);
        addSub().add(ApiFactory.create().cancelCollect(UserManager.getToken(), cid, mid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        collect = 0;
                        showCollect();
                        showToast(s);
                        // Sent after the local state and label are updated. Only cancelling
                        // broadcasts, so listeners for CANCEL_COLLECT hear nothing when an item is
                        // newly collected.
                        RxBus.get().send(new Event(Event.CANCEL_COLLECT));
                    }
                }));
    }
}
