/*
 * Collects a phone number, an SMS code, the password typed twice and one or more roles, then
 * registers the account. Tapping the code label requests an SMS code and starts a 60-second
 * countdown that disables the label. Tapping the role label opens RoleAct for a result; the chosen
 * ids are kept in ids and the chosen names fill the label. On submit, the fields are checked in a
 * fixed order, the role ids go out as one comma list together with the push registration id, the
 * returned login data is stored and MainActivity opens.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Loginbean;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.net.Url;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RegisteFragment extends BaseFragment {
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
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_register_text)
    TextView tvRegisterText;
    @BindView(R.id.btn_regiter)
    Button btnRegiter;
    Unbinder unbinder;
    /**
     * Role ids picked in RoleAct; assigned only in onActivityResult, so this stays null until a
     * role selection has come back.
     */
    private List<String> ids;
    private String roleId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_registe, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRegCode();
            }
        });
        btnRegiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
        tvRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1000 is the value onActivityResult matches when it reads the picked
                // roles.
                startActivityForResult(new Intent(getContext(), RoleAct.class), 1000);
            }
        });
        tvRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = Url.H5_URL + "news.html?type=1";
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", url).putExtra("title", "用户使用协议"));
            }
        });
    }

    /**
     * Sends only the trimmed phone. The label is disabled and the countdown started only inside
     * the success callback, so a failed request leaves the label tappable.
     */
    private void getRegCode() {
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请您输入手机号码");
        } else {
            setLoading(true);
            addSub().add(ApiFactory.create().getRegCode(phone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("发送成功");
                            tvCode.setEnabled(false);
                            timer.start();
                        }
                    }));
        }
    }

    /**
     * Checks run in this order and only the first failure is reported: phone, code, password,
     * repeated password, equality of the two passwords, role label text, then the agreement
     * checkbox.
     */
    private void register() {
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        String rePwd = editRePwd.getText().toString().trim();
        String role = tvRole.getText().toString().trim();
        boolean checked = checkbox.isChecked();

        if (TextUtils.isEmpty(phone)) {
            showToast("请您输入手机号码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请您点击并获取验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入您的密码");
        } else if (TextUtils.isEmpty(rePwd)) {
            showToast("请重新输入您的密码");
        } else if (!rePwd.equals(pwd)) {
            showToast("请您检查两次密码是否一致");
        } else if (TextUtils.isEmpty(role)) {
            showToast("请选择您的角色");
        } else if (!checked) {
            showToast("请阅读并同意用户使用协议");
        } else {
            setLoading(true);
            // A list's toString gives "[a, b]"; cutting the first and last character leaves "a,
            // b". The ids are therefore sent as one string separated by a comma and a space.
            addSub().add(ApiFactory.create().register(phone, code, pwd, rePwd, ids.toString().substring(1, ids.toString().length() - 1), JPushInterface.getRegistrationID(getContext()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Loginbean>(this) {
                        @Override
                        public void next(Loginbean loginbean) {
                            showToast("恭喜您注册成功，赶紧享受特权吧！");
                            // Saves the returned login data before opening MainActivity, then
                            // finishes the host activity so that Back does not return to
                            // registration.
                            SPUtils.saveData(getContext(), loginbean);
                            startActivity(new Intent(getContext(), MainActivity.class));
                            getActivity().finish();
                        }
                    }));
        }

    }


    /**
     * Runs for 60 s with 1 s ticks. Each tick shows the whole seconds left, so 45300 ms becomes
     * "45s". onFinish restores the label text and re-enables it for another request.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the label update once the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                tvCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() {
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbinding stops later ticks from writing to views that are released by
        // unbind.
        timer.cancel();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Both arrays come from RoleAct in the same order, so ids[i] belongs to names[i]. The
            // names get the same bracket trimming as the ids: "[A, B]" becomes "A, B".
            ids = Arrays.asList(data.getStringArrayExtra("ids"));
            List<String> names = Arrays.asList(data.getStringArrayExtra("names"));
            tvRole.setText(names.toString().substring(1, names.toString().length() - 1));
        }
    }
}
