/*
 * Lets the user edit one profile text field (name, nickname or age), chosen by the "type" intent
 * extra. onCreate reads that extra once, sets the hint and title for the matching field, and wires
 * the toolbar save item to the matching edit method. Each edit method validates the trimmed input
 * and sends it with the user's token to the server. On success it closes the screen and posts an
 * RxBus Event whose code tells listeners which field changed and whose payload is the new value.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.ClearEditText;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.android.schedulers.AndroidSchedulers;

public class ExitActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_text)
    ClearEditText editText;
    /**
     * Set once in onCreate from the "type" extra and read again by the save-menu listener, so the
     * screen setup and the save dispatch always follow the same value.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The three checks are independent ifs. A type matching none of them leaves the layout's
        // default hint and title in place.
        if (type.equals("uname")) {
            editText.setHint("请输入您的姓名");
            tvTitle.setText("姓名");
        }
        if (type.equals("nikeName")) {
            editText.setHint("请输入您的昵称");
            tvTitle.setText("昵称");
        }
        if (type.equals("age")) {
            editText.setHint("请输入您的年龄");
            tvTitle.setText("年龄");
        }
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true even when no branch matches, so an unknown type consumes the click
                // without sending anything.
                if (type.equals("uname")) {
                    editUname();
                } else if (type.equals("nikeName")) {
                    editNikename();
                } else if (type.equals("age")) {
                    editAge();
                }
                return true;
            }
        });
        initEvent();
    }

    /**
     * Empty or whitespace-only input stops with a toast and sends no request. Otherwise the
     * loading state is shown and the request is registered through addSub(). Results are moved to
     * the main thread because next() touches views and finishes the activity.
     */
    private void editAge() {
        String age = editText.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            showToast("请输入您的年龄");
            return;
        }
        setLoading(true);
        addSub().add(ApiFactory.create().editAge(
                UserManager.getToken(),
                age
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                finish();
                showToast("修改成功");
                // The event text is read again from the field rather than taken from the captured
                // age variable. Code 7 marks this edit, while editUname and editNikename use 4 and
                // 5.
                RxBus.get().send(new Event(7, editText.getText().toString().trim()));
            }
        }));
    }

    private void editNikename() {
        String name = editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的昵称");
            return;
        }
        setLoading(true);
        addSub().add(ApiFactory.create().editNickName(
                UserManager.getToken(),
                name
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                finish();
                showToast("修改成功");
                RxBus.get().send(new Event(5, editText.getText().toString().trim()));
            }
        }));
    }

    private void editUname() {
        String name = editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的姓名");
            return;
        }
        setLoading(true);
        addSub().add(ApiFactory.create().editName(
                UserManager.getToken(),
                name
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
            @Override
            public void next(String s) {
                finish();
                showToast("修改成功");
                RxBus.get().send(new Event(4, editText.getText().toString().trim()));
            }
        }));
    }

    private void initEvent() {

    }
}
