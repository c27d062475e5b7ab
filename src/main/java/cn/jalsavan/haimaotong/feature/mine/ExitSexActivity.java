/*
 * Edits the user's sex with two radio buttons. initEvent preselects a button from the "sex" extra
 * and makes each button send its choice immediately. editSex posts the value to the server and, on
 * success, broadcasts the new label on RxBus before closing.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.android.schedulers.AndroidSchedulers;

public class ExitSexActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_women)
    RadioButton rbWomen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit_sex);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("性别");
        initEvent();
    }

    private void initEvent() {
        // Only the exact label "男" checks rbMan. Any other value, including an empty string,
        // checks rbWomen.
        if (getIntent().getStringExtra("sex").equals("男")){
            rbMan.setChecked(true);
        }else {
            rbWomen.setChecked(true);
        }
        // There is no save button: a click on either button starts the request at once, sending 0
        // for rbMan and 1 for rbWomen.
        rbMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSex(0);
            }
        });
        rbWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSex(1);
            }
        });
    }

    private void editSex(final int sex) {
        setLoading(true);
        addSub().add(ApiFactory.create().editSex(
                UserManager.getToken(),
                sex
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("修改成功");
                        // The numeric choice is turned back into the same label format the "sex"
                        // extra uses, so a listener can show it directly. The event is sent before
                        // finish().
                        RxBus.get().send(new Event(6,sex==0?"男":"女"));
                        finish();
                    }
                }));
    }
}
