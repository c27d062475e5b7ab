/*
 * Shows a page in a WebView under a fixed toolbar title, both taken from the "url" and "title"
 * extras; the back arrow calls onBackPressed. Unlike WebViewAct, there is no collect, call or
 * report action, and the page's own title is never used.
 */
package cn.jalsavan.haimaotong.feature;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;

/**
 * 资讯详情：打开 "url"，标题为 "title"
 */
public class WebViewAct2 extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Without a WebViewClient, links would be handed to an external browser. This keeps them
        // in the view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
