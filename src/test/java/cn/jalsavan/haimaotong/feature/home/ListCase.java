package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and drives the home tiles' lists.
 */
abstract class ListCase extends ServerTestCase {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the activity an Intent names, as the system would; it ends with the test. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            ActivityController<T> started = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(started);
            idle();
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the test's screens, and with them their subscriptions to the app's bus. */
    @After
    public void endScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
        idle();
    }

    static MainActivity main() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Taps a tile of the home tab and opens the screen the tap asks for. */
    static <T extends Activity> T fromHome(int tile) {
        MainActivity main = main();
        click(main, tile);
        return launch(nextStarted(main));
    }

    static Api api() {
        return ApiFactory.create();
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The view of the tab whose "type" argument is type, once the pager has laid out its tabs. */
    static View tab(FragmentActivity activity, int type) {
        layOut(activity.getWindow().getDecorView(), 800);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The view of a filter screen's pane. */
    static View pane(FragmentActivity filter, Class<? extends Fragment> type) {
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no pane " + type.getSimpleName());
    }

    /** Taps the choice showing label in a pane's list as the user would: its radio button, or else the row. */
    static void pick(RecyclerView choices, String label) {
        layOut(choices, 4000);
        for (int i = 0; i < choices.getAdapter().getItemCount(); i++) {
            View row = choices.findViewHolderForAdapterPosition(i).itemView;
            if (text(row).equals(label)) {
                View button = row.findViewById(R.id.rbt);
                (button != null ? button : row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** Taps the filter screen's send action. */
    static void send(Activity filter) {
        Toolbar toolbar = filter.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
    }

    /** Hands the finished filter screen's answer back to the screen that asked for it. */
    static void answer(Activity asker, Intent request, Activity filter) {
        assertTrue(filter.isFinishing());
        shadowOf(asker).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** Each row the list holds, bound as the list binds it: its shown texts joined by spaces. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(text(bind(list, i).itemView).trim());
        }
        return rows;
    }

    /** Taps row i as the user would. */
    static void tapRow(RecyclerView list, int i) {
        bind(list, i).itemView.performClick();
        idle();
    }

    /** Scrolls to the end of the list and lets it settle: the list asks for its next page. */
    static void loadMore(RecyclerView list) {
        layOut(list, 400);
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder;
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String part = text(((ViewGroup) view).getChildAt(i));
                if (!part.isEmpty()) {
                    out.append(out.length() > 0 ? " " : "").append(part);
                }
            }
        }
        return out.toString();
    }
}
