package cn.jalsavan.haimaotong.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import stubserver.StubServer;

/**
 * Listings of the fuel, crew, cartage, building, other-service and legal kinds, published through
 * the app's Api, and the list screens that show them.
 */
public abstract class MyListingsCase extends ServerTestCase {

    protected Api api;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void pointApi() {
        api = ApiFactory.create();
    }

    /** Closes the screens a test started, so that they stop listening to the app's event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Starts a screen as the app does and keeps it to close after the test. */
    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** Starts a hub, taps one of its tiles and starts the screen the tile opens, which must be the one named. */
    protected <T extends Activity> T fromTile(Class<? extends Activity> hub, int tile, Class<T> screen) {
        Activity from = start(hub);
        click(from, tile);
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** The content of a call the server must accept. */
    protected static <T> T ok(Observable<BaseResponse<T>> call) {
        BaseResponse<T> answer = call.toBlocking().single();
        assertEquals(answer.getMsg(), BaseResponse.SUCCESS, answer.getReturnNo());
        return answer.getContent();
    }

    /** Publishes one listing of a kind (fuel0, fuel1, recruit, apply, goods, car, build, other, law); returns its id. */
    protected String publish(String kind, String token, String label) {
        switch (kind) {
            case "fuel0":
            case "fuel1":
                return ok(api.fuelPublish(token, kind.substring(4), label, "", "码头", "101", "1", "[{\"oilname\":\"0#柴油\",\"price\":\"7000\",\"dw\":\"吨\"}]",
                        "张三", "13900000000", "", "", "", ""));
            case "recruit":
                return ok(api.recruitPublish(token, label, "海一号", "5201", "5000", "4801", "5501", "5601", "8000", "", "李四", "13900000000", "", "", "", ""));
            case "apply":
                return ok(api.applyPublish(token, label, "上海", "5601", "5501", "5201", "3000", "", "4801", "30", "9000", "5", "", "13900000000", "", ""));
            case "goods":
                return ok(api.cartageGoodsPublish(token, label, "", "5701", "20", "", "", "2025-05-01", "3", "500", "0", "0", "0", "王五", "13900000000", "", "", "", ""));
            case "car":
                return ok(api.cartageCarPublish(token, "5701", label, "钢材", "", "", "", "2025-05-01", "3", "800", "0", "0", "0", "王五", "13900000000", "", "", "", ""));
            case "build":
                return ok(api.buildPublish(token, label, "", "", "", "101", "1", "修船", "", "赵六", "13900000000", "", "", ""));
            case "other":
                return ok(api.otherServicePublish(token, label, "", "代理", "", "5901", "赵六", "13900000000", "", "", "", "", ""));
            default:
                return ok(api.lawServicePublish(token, label, "13900000000", "海事律所", "", "男", "海商法", "10", "", "", "", ""));
        }
    }

    /** The list a screen shows, laid out so that its rows exist. */
    protected static RecyclerView rows(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    protected static RecyclerView rows(Activity screen) {
        return rows(screen.getWindow().getDecorView());
    }

    /** The list of the tab that shows now (a fragment of the screen that is not hidden). */
    protected static View shownTab(Activity screen) {
        for (Fragment tab : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no tab shows");
    }

    protected static View row(RecyclerView list, int pos) {
        rows((View) list.getParent());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Flings a list to its end, as a user asking for the next page does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A view of the screen outside the list's rows (whose buttons may share its id). */
    protected static View outside(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = outside(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ids of a list's rows, in its order. */
    protected static List<String> idsOf(List<?> rows) throws ReflectiveOperationException {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add((String) row.getClass().getMethod("getId").invoke(row));
        }
        return ids;
    }

    /** Taps a row's view (0: the row itself). */
    protected static void tap(RecyclerView list, int pos, int id) {
        View row = row(list, pos);
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    protected static String title(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Answers the dialog that shows with its positive or negative button. */
    protected static void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    protected static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Sets what the server answers to the refresh-status call (seeded "0": refreshing allowed). */
    protected void refreshStatus(String status) throws ReflectiveOperationException {
        java.lang.reflect.Field seed = StubServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(server)).addProperty("refresh_status", status);
    }
}
