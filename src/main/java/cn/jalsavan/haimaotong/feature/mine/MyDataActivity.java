/*
 * Shows the user's profile from getMyInfo and keeps it current without reloading. Name, nickname
 * and age are edited in ExitActivity and sex in ExitSexActivity, all opened with plain
 * startActivity; their new values come back later as RxBus events, which this screen copies into
 * the matching text views. Roles are the one field saved here: RoleAct returns the selected ids
 * and names, the ids go to editRole, and the names are shown only after the server accepts them.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.MyInfo;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的资料：姓名、昵称、年龄在 ExitActivity 中修改，性别在 ExitSexActivity 中修改，角色由 RoleAct 选择；
 * 修改结果经 RxBus 的 Event（4 姓名、5 昵称、6 性别、7 年龄）回到这里显示
 */
public class MyDataActivity extends BaseActivity {

    /**
     * Request code for RoleAct; onActivityResult acts only on this code.
     */
    private static final int REQ_ROLE = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_uname)
    TextView tvUname;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_role)
    TextView tvRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_data);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("我的资料");
        getMyInfo();
        // Subscribed in onCreate, so edits made in the child screens arrive while this screen
        // waits underneath and are already shown when the user returns; events with any other
        // action are ignored.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    Event event = (Event) o;
                    if (event.action == Event.EDIT_NAME) {
                        tvUname.setText(event.msg);
                    } else if (event.action == Event.EDIT_NICKNAME) {
                        tvNickname.setText(event.msg);
                    } else if (event.action == Event.EDIT_SEX) {
                        tvSex.setText(event.msg);
                    } else if (event.action == Event.EDIT_AGE) {
                        tvAge.setText(event.msg);
                    }
                }
            }
        }));
    }

    /**
     * Called once from onCreate; later changes come through the events and the role result, not
     * through another fetch.
     */
    private void getMyInfo() {
        setLoading(true);
        addSub().add(ApiFactory.create().getMyInfo(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyInfo>(this) {
                    @Override
                    public void next(MyInfo myInfo) {
                        tvUname.setText(myInfo.getUname());
                        tvNickname.setText(myInfo.getNickname());
                        tvAge.setText(myInfo.getAge());
                        // The server codes sex as "0" for 男 and "1" for 女; any other value, null
                        // included, shows an empty field.
                        tvSex.setText("0".equals(myInfo.getSex()) ? "男" : "1".equals(myInfo.getSex()) ? "女" : "");
                        tvRole.setText(myInfo.getRolename());
                    }
                }));
    }

    @OnClick({R.id.ll_uname, R.id.ll_nickname, R.id.ll_age, R.id.ll_sex, R.id.ll_role})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_uname:
                // The "type" value is one of "uname", "nikeName" and "age", one per field.
                startActivity(new Intent(this, ExitActivity.class).putExtra("type", "uname"));
                break;
            case R.id.ll_nickname:
                startActivity(new Intent(this, ExitActivity.class).putExtra("type", "nikeName"));
                break;
            case R.id.ll_age:
                startActivity(new Intent(this, ExitActivity.class).putExtra("type", "age"));
                break;
            case R.id.ll_sex:
                // ExitSexActivity receives the displayed label (男, 女 or empty), not the server
                // code.
                startActivity(new Intent(this, ExitSexActivity.class).putExtra("sex", tvSex.getText().toString()));
                break;
            case R.id.ll_role:
                startActivityForResult(new Intent(this, RoleAct.class), REQ_ROLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ROLE && resultCode == RESULT_OK && data != null) {
            // Names and ids arrive as string arrays and are joined with commas, so ids {"2", "5"}
            // become "2,5"; names is joined here so the success callback can show it.
            final String names = TextUtils.join(",", data.getStringArrayExtra("names"));
            setLoading(true);
            addSub().add(ApiFactory.create().editRole(UserManager.getToken(), TextUtils.join(",", data.getStringArrayExtra("ids")))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            // tvRole changes only on success, so a failed edit leaves the old
                            // roles on screen.
                            showToast("修改成功");
                            tvRole.setText(names);
                        }
                    }));
        }
    }
}
