/*
 * Resets a forgotten password in two steps on one screen. The code button asks getFindCode to send
 * a verification code to the entered phone and then locks itself behind a 60-second countdown. The
 * confirm button validates the code and password fields before findPwd submits all four values.
 * The countdown is cancelled in onDestroy, so no tick touches the views after the screen is gone.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.net.ApiFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 找回密码：短信验证码确认手机号后设置新密码
 */
public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_re_pwd)
    EditText editRePwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_pwd);
        ButterKnife.bind(this);
    }

    /**
     * Handles both buttons; the phone check runs before the id check, so an empty phone blocks
     * sending a code and confirming alike.
     */
    @OnClick({R.id.tv_code, R.id.btn_confirm})
    public void onClick(View view) {
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请您输入手机号码");
        } else if (view.getId() == R.id.tv_code) {
            setLoading(true);
            addSub().add(ApiFactory.create().getFindCode(phone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("发送成功");
                            // The button is disabled and the countdown started only after the
                            // server accepted the request, so a failed send leaves it usable.
                            tvCode.setEnabled(false);
                            timer.start();
                        }
                    }));
        } else {
            findPwd(phone);
        }
    }

    private void findPwd(String phone) {
        String code = editCode.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        String rePwd = editRePwd.getText().toString().trim();
        // Checks run in order and stop at the first failure, so only one toast shows per tap.
        if (TextUtils.isEmpty(code)) {
            showToast("请您点击并获取验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入您的密码");
        } else if (!pwd.equals(rePwd)) {
            showToast("请您检查两次密码是否一致");
        } else {
            setLoading(true);
            addSub().add(ApiFactory.create().findPwd(phone, code, pwd, rePwd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("密码修改成功，请重新登录");
                            finish();
                        }
                    }));
        }
    }

    /**
     * Counts 60 s in 1 s steps; integer division drops the remainder, so 59,400 ms left shows
     * "59s", and onFinish restores the label and re-enables the button.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
