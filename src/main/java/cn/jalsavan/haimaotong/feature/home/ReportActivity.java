/*
 * Report form for one item. The ids come from the launching intent, the reason from one of three
 * radio buttons, and there is optional free text. Everything is sent with the user token. On
 * success the screen shows a toast and closes a second later.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;

import rx.android.schedulers.AndroidSchedulers;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.ibtn_message)
    ImageButton ibtnMessage;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Reason code "1" to "3" from the last radio click. It stays null until one is tapped, and
     * sending is refused until then.
     */
    private String res;
    private String cid;
    private String uid;
    private String mid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.this.onBackPressed();
            }
        });
        tvTitle.setText("举报信息");
        initEvent();
    }

    private void initEvent() {

        // cid, mid and uid come from intent extras; a missing extra is null and is passed to the
        // request as is.
        cid = getIntent().getStringExtra("cid");
        mid = getIntent().getStringExtra("mid");
        uid = getIntent().getStringExtra("uid");
    }

    /**
     * Radio clicks only record the reason; tv_send is the only action that sends.
     */
    @OnClick({R.id.tv_send, R.id.rb_1, R.id.rb_2, R.id.rb_3})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_send:
                sendReport();
                break;
            case R.id.rb_1:
                res = "1";
                break;
            case R.id.rb_2:
                res = "2";
                break;
            case R.id.rb_3:
                res = "3";
                break;
        }

    }

    private void sendReport() {
        // The trimmed text may be empty, since only res is checked before sending.
        String content = editContent.getText().toString().trim();

        if (TextUtils.isEmpty(res)) {
            showToast("请选择举报选项");
        } else {

            setLoading(true);
            addSub().add(ApiFactory.create().report(UserManager.getToken(), res, content, uid, cid, mid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                                ReportActivity.this.showToast("举报成功!");

                            // The callback runs on the main thread because of observeOn, so the
                            // Handler posts there, and finish runs 1000 ms later after the toast
                            // has appeared.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }));
        }
    }
}
