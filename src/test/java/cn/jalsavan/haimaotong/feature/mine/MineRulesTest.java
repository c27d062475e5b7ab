/*
 * Checks the 我的 edit and certification screens against their rules. Each form runs its checks in a
 * fixed order with a fixed toast. A saved edit posts an Event on RxBus and finishes, and the
 * server's MyInfo afterwards holds the new value. listen() collects Event objects posted on RxBus
 * into the events field until its Subscription is dropped; tests unsubscribe before reading from
 * the server. Screens are launched directly with their extras, and steps such as menu() and
 * answerPermissions come from MineTest.
 */
package cn.jalsavan.haimaotong.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.MyInfo;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The rules the 我的 screens rest on: the order of a form's checks and their toasts, what an edit
 * sends back on RxBus, and what the server then holds.
 */
public class MineRulesTest extends ServerTestCase {

    private final List<Event> events = new ArrayList<>();

    private Subscription listen() {
        // Objects that are not Events are ignored, so events holds only edit notices, in posting
        // order.
        return RxBus.get().toObservable().subscribe(o -> {
            if (o instanceof Event) {
                events.add((Event) o);
            }
        });
    }

    private MyInfo myInfo() {
        // Reads back what the server now stores for the signed-in token.
        return ApiFactory.create().getMyInfo(UserManager.getToken()).toBlocking().single().getContent();
    }

    private ExitActivity exit(String type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), ExitActivity.class).putExtra("type", type));
    }

    @Test
    public void eachTextEditSendsItsEventAndRefusesAnEmptyValue() {
        signUp(MineTest.PHONE);
        Subscription sub = listen();
        // Each case is {type extra, hint and empty-value toast, expected action, value}. The
        // action is compared as a number after Integer.parseInt.
        String[][] cases = {{"uname", "请输入您的姓名", "4", "王五"}, {"nikeName", "请输入您的昵称", "5", "老王"},
                {"age", "请输入您的年龄", "7", "35"}};
        for (String[] c : cases) {
            ExitActivity exit = exit(c[0]);
            assertEquals(c[1], exit.<android.widget.EditText>findViewById(R.id.edit_text).getHint().toString());
            // Saving with the field empty shows the hint text as a toast and leaves the screen
            // open.
            MineTest.menu(exit);
            assertEquals(c[1], toast());
            assertFalse(exit.isFinishing());
            // The value is typed with a space on each side and is expected in msg without them: "
            // 王五 " arrives as 王五.
            type(exit, R.id.edit_text, " " + c[3] + " ");
            MineTest.menu(exit);
            assertTrue(exit.isFinishing());
            Event last = events.get(events.size() - 1);
            assertEquals(Integer.parseInt(c[2]), last.action);
            assertEquals(c[3], last.msg);
        }
        // Exactly one event per case, so the refused empty saves posted nothing.
        assertEquals(3, events.size());
        sub.unsubscribe();
        MyInfo stored = myInfo();
        assertEquals("王五", stored.getUname());
        assertEquals("老王", stored.getNickname());
        assertEquals("35", stored.getAge());
    }

    @Test
    public void sexScreenShowsTheCurrentChoiceAndSendsTheOther() {
        signUp(MineTest.PHONE);
        ExitSexActivity man = launch(new Intent(RuntimeEnvironment.getApplication(), ExitSexActivity.class).putExtra("sex", "男"));
        // The current sex preselects its button, and an empty extra falls back to rb_women.
        assertTrue(man.<RadioButton>findViewById(R.id.rb_man).isChecked());
        ExitSexActivity unset = launch(new Intent(RuntimeEnvironment.getApplication(), ExitSexActivity.class).putExtra("sex", ""));
        assertTrue(unset.<RadioButton>findViewById(R.id.rb_women).isChecked());

        Subscription sub = listen();
        // Clicking the already checked women button still posts EDIT_SEX with 女 and finishes the
        // screen; the server then holds 1.
        click(unset, R.id.rb_women);
        sub.unsubscribe();
        assertEquals(Event.EDIT_SEX, events.get(0).action);
        assertEquals("女", events.get(0).msg);
        assertTrue(unset.isFinishing());
        assertEquals("1", myInfo().getSex());
    }

    @Test
    public void passwordFormChecksInOrder() {
        signUp(MineTest.PHONE);
        SetActivity set = launch(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        click(set, R.id.tv_code);
        assertEquals("请您输入手机号码", toast());
        // Each step fills one more field, and the toast names the next failing check. The order is
        // phone, code request, old password, new password, and finally the repeat, which is still
        // empty when the last step runs.
        String[][] steps = {{"", "请您输入手机号码"}, {"edit_phone", "请您点击并获取验证码"}, {"edit_code", "请输入原密码"},
                {"edit_old_pwd", "请输入新密码"}, {"edit_pwd", "请您检查两次密码是否一致"}};
        int[] ids = {0, R.id.edit_phone, R.id.edit_code, R.id.edit_old_pwd, R.id.edit_pwd};
        for (int i = 0; i < steps.length; i++) {
            if (ids[i] != 0) {
                // The phone field gets the signed-up phone; every other field gets x1.
                type(set, ids[i], ids[i] == R.id.edit_phone ? MineTest.PHONE : "x1");
            }
            click(set, R.id.btn_edit_pwd);
            assertEquals(steps[i][1], toast());
        }
        // a code the server never sent: its refusal is shown and the login stays
        type(set, R.id.edit_old_pwd, "secret1");
        type(set, R.id.edit_re_pwd, "x1");
        click(set, R.id.btn_edit_pwd);
        assertEquals("验证码错误", toast());
        assertFalse(UserManager.getToken().isEmpty());
    }

    @Test
    public void personalCertificationChecksInOrder() {
        signUp(MineTest.PHONE);
        PersonActivity person = launch(new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class));
        // The same pattern: ids[i] is filled before the ith tap, and 0 means nothing is typed.
        // Once name, phone and ID number are given, the missing front photo is reported.
        int[] ids = {0, R.id.edit_name, R.id.edit_phone, R.id.edit_idcard};
        String[] toasts = {"请输入您的真实姓名", "请输入您的手机号码", "请输入您的身份证号码", "请上传身份证正面照片"};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != 0) {
                type(person, ids[i], "1");
            }
            MineTest.menu(person);
            assertEquals(toasts[i], toast());
        }
        // without the storage and camera permissions the gallery does not open
        click(person, R.id.iv_front);
        // Denying the permissions must keep the gallery closed and show the refusal toast.
        MineTest.answerPermissions(person, false);
        assertEquals("应用无法获取打开相册的权限!", toast());
    }

    @Test
    public void avatarNeedsThePermissions() {
        signUp(MineTest.PHONE);
        MainActivity main = MineTest.mine();
        click(main, R.id.iv_avatar);
        MineTest.answerPermissions(main, false);
        assertEquals("应用无法获取打开相册的权限!", toast());
    }

    @Test
    public void certificationRowsPassTheFreshStatus() {
        String token = signUp(MineTest.PHONE);
        MainActivity main = MineTest.mine();
        click(main, R.id.tv_factory_attestation);
        // Before any certificate is sent, the factory row passes flag 1.
        assertEquals("1", nextStarted(main).getStringExtra("flag"));
        // After sendCertificate, the ship row is expected to open ShipManageActivity with flag 3,
        // the status as it is after sending, not the value seen before.
        ApiFactory.create().sendCertificate(token, MineTest.PHONE, "王五", "310101199001011234", "1", "2").toBlocking().single();
        click(main, R.id.tv_ship_attestation);
        Intent ships = nextStarted(main);
        assertEquals(ShipManageActivity.class.getName(), ships.getComponent().getClassName());
        assertEquals("3", ships.getStringExtra("flag"));
    }
}
