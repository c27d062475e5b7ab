/*
 * Signs the user in. A stored token skips the form and goes straight to MainActivity. Otherwise
 * the phone and password are checked for emptiness and sent to login together with this device's
 * JPush registration id. The response is saved through SPUtils before MainActivity opens and this
 * screen finishes.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Loginbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jpush.android.api.JPushInterface;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录：手机号与密码登录，注册与找回密码由此进入；已登录时直接打开主界面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText editPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView, and the early return keeps the login layout from
        // being inflated or bound when the screen is about to close.
        if (!TextUtils.isEmpty(UserManager.getToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                // Registration is a fragment placed over the container with a back-stack entry, so
                // Back returns to this login form instead of closing the activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new RegisteFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
        }
    }

    private void login() {
        String phone = editPhone.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请您输入手机号码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入您的密码");
        } else {
            setLoading(true);
            addSub().add(ApiFactory.create().login(phone, pwd, JPushInterface.getRegistrationID(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Loginbean>(this) {
                        @Override
                        public void next(Loginbean loginbean) {
                            // The response is stored first; finishing afterwards removes the login
                            // screen from the back stack, so Back from the main screen does not
                            // return here.
                            SPUtils.saveData(LoginActivity.this, loginbean);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }));
        }
    }
}
