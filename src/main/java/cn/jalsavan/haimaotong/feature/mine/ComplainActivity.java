/*
 * Collects feedback text and sends it with the user's token through the complain API when the
 * toolbar's send menu is used. A blank entry is stopped locally with a toast and never reaches the
 * server, and a successful submission shows a thank-you toast and closes the screen.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 投诉建议：填写内容后发送，内容为空时只提示
 */
public class ComplainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_content)
    EditText editContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complain);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("投诉建议");
        toolbar.inflateMenu(R.menu.menu_send);
        // Any item of menu_send triggers the submit, because the handler does not check which item
        // was tapped.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                complain();
                return true;
            }
        });
    }

    private void complain() {
        // Trimming first means input of only spaces or newlines counts as empty; for example, "
        // \n" fails the check below.
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的投诉或建议");
            return;
        }
        // The loading state is set only after validation passes, so a rejected entry never shows
        // it.
        setLoading(true);
        addSub().add(ApiFactory.create().complain(UserManager.getToken(), content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("提交成功，感谢您的反馈");
                        finish();
                    }
                }));
    }
}
