/*
 * Runs the app's start end to end under Robolectric against the local test server. It opens the
 * login screen, fills and submits the registration form, picks the first role and ticks the
 * checkbox. It then launches whatever activity the login screen starts next, printing each
 * screen's visible text and the toast along the way.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;

import org.junit.Test;

/**
 * The start (README): the server stand-in on 127.0.0.1, the launcher under Robolectric, a user
 * registered through the screens, then MainActivity. Prints what each screen shows.
 */
public class StartExample extends ServerTestCase {

    @Test
    public void start() {
        System.out.println("Server stand-in: " + server.baseUrl());
        LoginActivity login = AccountTest.start();
        print(login);
        View form = AccountTest.fillRegistration(login, server, "13900000000", "secret1");
        AccountTest.chooseFirstRole(login);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        print(login);
        click(form, R.id.btn_regiter);
        // The toast is read right after the register click, before the next screen is launched.
        System.out.println("Toast: " + toast());
        // nextStarted takes the intent the login screen fired, and launch brings that activity up
        // so its views can be printed too.
        print(launch(nextStarted(login)));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first and prints every visible TextView, which includes buttons, edit
     * fields and checkboxes. A view that is not VISIBLE is skipped together with its whole
     * subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, so an empty field shows as
            // "(hint)". A null hint prints "(null)" through string concatenation.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
