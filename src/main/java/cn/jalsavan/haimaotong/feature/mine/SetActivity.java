/*
 * Settings screen with three flows that share one activity: changing the password with an SMS code
 * and the old password, checking for and downloading a newer APK, and signing out. Each server
 * call runs through ApiFactory, is added to addSub(), shows loading first, and delivers its result
 * on the main thread through a MyObserver. Sending a code starts the shared 60-second timer, which
 * keeps tvCode disabled until it finishes. A download runs on an IO thread and reports progress
 * back through the main-looper handler, which updates both the progress bar and tvVersion. A
 * successful password change ends in logout.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.VersionBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.AutoUpdateUtil;
import cn.jalsavan.haimaotong.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 设置：修改密码（短信验证码 + 原密码），检查新版本并下载（显示进度），退出登录
 */
public class SetActivity extends BaseActivity {

    /**
     * File name that the downloaded update is saved under, inside the folder returned by
     * AutoUpdateUtil.getPath().
     */
    static final String APK_NAME = "haimaotong.apk";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_old_pwd)
    EditText editOldPwd;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_re_pwd)
    EditText editRePwd;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Receives AutoUpdateUtil.saveFile's messages: what 1 is a new percentage, what 2 the end.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both messages must carry obj as a decimal String, because it is parsed here for the
            // bar before the text is chosen; a non-numeric obj throws on the main thread.
            progress.setProgress(Integer.parseInt((String) msg.obj));
            // Any what other than 1, such as 2, is shown as finished; the same obj still sets the
            // bar.
            tvVersion.setText(msg.what == 1 ? "正在下载 " + msg.obj + "%" : "下载完成");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set);
        ButterKnife.bind(this);
        // The back arrow goes through onBackPressed, so it behaves exactly like the system back
        // key.
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("设置");
        // If package info cannot be read, versionName() yields "" and the label shows an empty
        // version.
        tvVersion.setText("检查更新（当前版本 " + versionName() + "）");
    }

    /**
     * ButterKnife routes all four clickable views here, and the view id picks the action.
     */
    @OnClick({R.id.tv_code, R.id.btn_edit_pwd, R.id.tv_version, R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                getCode();
                break;
            case R.id.btn_edit_pwd:
                editPwd();
                break;
            case R.id.tv_version:
                checkVersion();
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void getCode() {
        String phone = editPhone.getText().toString().trim();
        // Only emptiness is checked before the request; the phone format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            showToast("请您输入手机号码");
            return;
        }
        setLoading(true);
        addSub().add(ApiFactory.create().editcode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("发送成功");
                        // tvCode stays disabled until the timer's onFinish, so no second code can
                        // be requested during the 60 seconds.
                        tvCode.setEnabled(false);
                        timer.start();
                    }
                }));
    }

    /**
     * The checks run in order and only the first failure is toasted; for example, with code empty
     * and the passwords mismatched, only "请您点击并获取验证码" appears.
     */
    private void editPwd() {
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String oldPwd = editOldPwd.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        String rePwd = editRePwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请您输入手机号码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请您点击并获取验证码");
        } else if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码");
        } else if (!pwd.equals(rePwd)) {
            showToast("请您检查两次密码是否一致");
        } else {
            setLoading(true);
            addSub().add(ApiFactory.create().editpwd(UserManager.getToken(), phone, code, oldPwd, pwd, rePwd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("密码修改成功，请重新登录");
                            // Signing out after success clears the stored token and forces a fresh
                            // sign-in with the new password.
                            logout();
                        }
                    }));
        }
    }

    private void checkVersion() {
        setLoading(true);
        addSub().add(ApiFactory.create().getVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<VersionBean>(this) {
                    @Override
                    public void next(final VersionBean version) {
                        // The server code is a string that parseInt converts; a non-numeric value
                        // throws inside next. For example, server "12" against installed 12 is up
                        // to date, while "13" opens the dialog. versionCode() returns 0 on
                        // failure, so any positive server code then offers an update.
                        if (Integer.parseInt(version.getVersioncode()) <= versionCode()) {
                            showToast("已是最新版本");
                            return;
                        }
                        new AlertDialog.Builder(SetActivity.this)
                                .setTitle("发现新版本 " + version.getVersion())
                                .setMessage(version.getContent())
                                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The dialog is dismissed first so that download progress
                                        // is visible in the screen behind it.
                                        download(version.getUrl());
                                    }
                                })
                                .setNegativeButton("以后再说", null)
                                .create().show();
                    }
                }));
    }

    private void download(final String url) {
        // The bar and label are reset before any network work, so a second download starts again
        // from 0%.
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        tvVersion.setText("正在下载 0%");
        addSub().add(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // execute() blocks, which is acceptable because subscribeOn(Schedulers.io()) runs
                // this callable off the main thread.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                // A non-2xx response closes its body and throws, so the flow lands in the error
                // action below instead of saving an error page as the APK.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // The content length lets saveFile compute percentages; OkHttp reports -1 when the
                // server sends no length.
                return AutoUpdateUtil.saveFile(body.byteStream(), AutoUpdateUtil.getPath(), APK_NAME, handler, body.contentLength());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean saved) {
                showToast(saved ? "新版本已下载" : "下载失败");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // tvVersion is rewritten here because the last progress text would otherwise
                // remain on screen.
                tvVersion.setText("下载失败");
                showToast("下载失败");
            }
        }));
    }

    /**
     * Forgets the stored login and goes back to the sign-in screen, closing every other screen.
     */
    private void logout() {
        // The token is overwritten with "" rather than removed, and code that reads it sees an
        // empty value.
        SPUtils.put(this, SPUtils.TOKEN, "");
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return to
        // signed-in screens.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Returns 0 if the package cannot be found, which makes any positive server version count as
     * newer.
     */
    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 60 s countdown that ticks every second; the milliseconds are divided with truncation, so
     * 59,400 ms shows "59s".
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables tvCode, ending the lock set in getCode.
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to tvCode after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
