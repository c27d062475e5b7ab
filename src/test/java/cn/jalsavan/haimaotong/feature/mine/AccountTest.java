/*
 * Walks the login screen's flows against the stub server: registration with code request, role
 * choice and terms checkbox; refused registrations; sign-in, including forwarding on a stored
 * token; and the password reset. Each test creates LoginActivity with start(), fills fields and
 * taps buttons. It judges the outcome by which activity starts next, whether the screen finishes,
 * and whether UserManager holds a token. register() runs a whole registration and then empties the
 * stored token, so the following start() shows the login form instead of forwarding.
 */
package cn.jalsavan.haimaotong.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Registration, sign-in and the forgotten password, from the launcher.
 */
public class AccountTest extends ServerTestCase {

    static LoginActivity start() {
        // setup() takes the activity through create, start and resume. idle() runs before
        // returning, so any forwarding on a stored token has already happened when the test looks.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Fills the registration form up to the roles; returns the phone's SMS code. */
    static View fillRegistration(LoginActivity login, StubServer server, String phone, String rePwd) {
        // Returns the form view, not a code. Callers later change its fields and tap its buttons.
        click(login, R.id.tv_register);
        View form = view(login, R.id.container);
        type(form, R.id.edit_phone, phone);
        click(form, R.id.tv_code);
        // The code button turns disabled once a code has been requested, which shows the tap went
        // through.
        assertFalse(form.findViewById(R.id.tv_code).isEnabled());
        // server.code(phone) gives the code the stub server issued for this phone, so the form
        // holds a valid one.
        type(form, R.id.edit_code, server.code(phone));
        type(form, R.id.edit_pwd, "secret1");
        // rePwd lets a caller enter a mismatch; the password itself is always secret1.
        type(form, R.id.edit_re_pwd, rePwd);
        return form;
    }

    static void chooseFirstRole(LoginActivity login) {
        click(login, R.id.tv_role);
        Intent request = nextStarted(login);
        RoleAct roleAct = launch(request);
        RecyclerView roles = roleAct.findViewById(R.id.recycler_view);
        // The role list must be measured and laid out, or getChildAt(0) has no row whose checkbox
        // can be set.
        roles.measure(0, 0);
        roles.layout(0, 0, 480, 800);
        ((CheckBox) roles.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        Toolbar toolbar = roleAct.findViewById(R.id.toolbar);
        // Fires the toolbar's first menu item, which is expected to finish RoleAct with a result.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertTrue(roleAct.isFinishing());
        // Hands RoleAct's result to the login screen for the same request, then idles so the
        // chosen role is shown.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(roleAct).getResultIntent());
        idle();
    }

    @Test
    public void registersAndOpensMainActivity() {
        LoginActivity login = start();
        View form = fillRegistration(login, server, "13800000001", "secret1");
        chooseFirstRole(login);
        assertFalse(((TextView) form.findViewById(R.id.tv_role)).getText().toString().isEmpty());
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // Registering with the terms checked must start MainActivity, finish the login screen and
        // store a token.
        click(form, R.id.btn_regiter);

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(UserManager.getToken().isEmpty());
    }

    @Test
    public void registrationRefusals() {
        LoginActivity login = start();
        View form = fillRegistration(login, server, "13800000002", "other");
        click(form, R.id.btn_regiter);
        assertEquals("请您检查两次密码是否一致", toast());

        type(form, R.id.edit_re_pwd, "secret1");
        // Passwords now match, but the SMS code has an extra digit, so registration is refused: no
        // screen starts and no token is stored.
        type(form, R.id.edit_code, server.code("13800000002") + "9");
        chooseFirstRole(login);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        click(form, R.id.btn_regiter);
        assertNull(nextStarted(login));
        assertTrue(UserManager.getToken().isEmpty());
    }

    private void register(String phone, String pwd) {
        LoginActivity login = start();
        View form = fillRegistration(login, server, phone, pwd);
        chooseFirstRole(login);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        click(form, R.id.btn_regiter);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Emptying the stored token lets the next start() stay on the login form.
        SPUtils.put(RuntimeEnvironment.getApplication(), SPUtils.TOKEN, "");
    }

    @Test
    public void signsInWithPhoneAndPassword() {
        register("13800000003", "secret1");
        LoginActivity login = start();
        type(login, R.id.edit_phone, "13800000003");
        // A wrong password for a registered phone must neither start a screen nor store a token.
        type(login, R.id.edit_pwd, "wrong");
        click(login, R.id.btn_login);
        assertNull(nextStarted(login));
        assertTrue(UserManager.getToken().isEmpty());

        type(login, R.id.edit_pwd, "secret1");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // with the stored token the launcher goes straight on to MainActivity
        LoginActivity again = start();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        register("13800000004", "secret1");
        LoginActivity login = start();
        click(login, R.id.tv_forget);
        FindPwdActivity find = launch(nextStarted(login));
        type(find, R.id.edit_phone, "13800000004");
        click(find, R.id.tv_code);
        type(find, R.id.edit_code, server.code("13800000004"));
        type(find, R.id.edit_pwd, "newpass");
        type(find, R.id.edit_re_pwd, "newpass");
        click(find, R.id.btn_confirm);
        // The reset screen finishes on success, and the same login screen is then used with the
        // new password.
        assertTrue(find.isFinishing());

        type(login, R.id.edit_phone, "13800000004");
        type(login, R.id.edit_pwd, "newpass");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
