package cn.jalsavan.haimaotong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.beans.Loginbean;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.net.Url;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import stubserver.StubServer;

/**
 * Runs the app against a fresh server stand-in on 127.0.0.1. Requests run on the calling thread,
 * so after a tap the answer waits on the main looper: idle() delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected StubServer server;
    /** The screens launch() started in this test, so that a user can leave them. */
    private static final Map<Activity, ActivityController<?>> launched = new HashMap<>();

    @Before
    public void startServer() {
        server = StubServer.start();
        Url.BASE_URL = server.baseUrl();
        Url.H5_URL = server.h5Url();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    /** A fresh app bus for each test, as at a fresh start of the app: screens left by earlier tests hear nothing. */
    @Before
    public void freshBus() throws ReflectiveOperationException {
        Field bus = RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(RxBus.get(), new SerializedSubject<>(PublishSubject.create()));
    }

    @After
    public void stopServer() {
        RxJavaHooks.reset();
        server.stop();
        launched.clear();
    }

    /** Registers a user through the app's Api and stores the login as the app does; returns the token. */
    protected String signUp(String phone) {
        Api api = ApiFactory.create();
        api.getRegCode(phone).toBlocking().single();
        Loginbean login = api.register(phone, server.code(phone), "secret1", "secret1", "1", "")
                .toBlocking().single().getContent();
        SPUtils.saveData(RuntimeEnvironment.getApplication(), login);
        return login.getToken();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            T activity = screen.get();
            launched.put(activity, screen);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves a screen that launch() started, and the app runs on for two seconds. */
    protected static void leave(Activity activity) {
        launched.remove(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
