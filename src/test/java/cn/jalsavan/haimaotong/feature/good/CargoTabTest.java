/*
 * Tests the cargo tab of MainActivity. The assertions show its first page listing type "0" offers
 * and its second listing type "1" offers, with the newest first. They also cover the filter screen
 * whose result narrows the first list, paging on scroll and the empty state. page opens
 * MainActivity and leaves it and the tab in the static fields main and tab, which the tests read
 * afterwards. openFilter and send work as a pair: send destroys the controller that openFilter
 * stored.
 */
package cn.jalsavan.haimaotong.feature.good;

import static cn.jalsavan.haimaotong.feature.DetailTest.publishGoods;
import static cn.jalsavan.haimaotong.feature.home.MessagesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.ship.EPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ShipRouteFilterFrag;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The cargo tab: its two lists, the filter and the detail.
 */
public class CargoTabTest extends ServerTestCase {

    /**
     * Set by page and read afterwards for nextStarted and receiveResult. Because they are static,
     * each page call replaces them.
     */
    public static MainActivity main;
    public static Fragment tab;

    /** Opens MainActivity on the tab checked by tabId; returns the tab's page at index. */
    public static Fragment page(int tabId, int index) {
        // setup takes the activity through create, start and resume. idle then runs pending work
        // before the tab button is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main, tabId);
        tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // index follows the child fragment manager's order: the tests use 0 for the list they call
        // general and 1 for the one they call dangerous.
        return tab.getChildFragmentManager().getFragments().get(index);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cargoTabListsBothKindsAndOpensTheDetail() {
        String token = signUp("13800000301");
        publishGoods(token, "0", "煤炭", "1000", "2000", "4801", "101", "201", "");
        String mid = publishGoods(token, "0", "钢材", "500", "", "4802", "102", "202", "");
        publishGoods(token, "1", "甲醇", "800", "900", "4802", "103", "203", "");

        Fragment general = page(R.id.rb_good, 0);
        RecyclerView list = general.getView().findViewById(R.id.recycler_view);
        // Only the two type "0" offers appear here; the type "1" offer appears on the second page.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Newest first, so row 0 is 钢材, the second offer published. Its empty maximum load shows a
        // single figure, 500吨.
        assertEquals("钢材", text(first, R.id.tv_title));
        assertEquals("500吨", text(first, R.id.tv_load));
        assertEquals("武汉港 - 宁波舟山港", text(first, R.id.tv_port));
        RecyclerView dangerous = tab.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        assertEquals("甲醇", text(row(dangerous, 0), R.id.tv_title));

        // Tapping the row starts the detail with the mid, cid and tel extras that the detail
        // screen reads.
        first.performClick();
        Intent detail = nextStarted(main);
        assertEquals(mid, detail.getStringExtra("mid"));
        assertEquals("1", detail.getStringExtra("cid"));
        assertEquals("13900000000", detail.getStringExtra("tel"));
        WebViewAct act = launch(detail);
        assertEquals("货盘详情", text(act.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aHiddenPriceIsMaskedInTheListButKeptForItsOwner() {
        String token = signUp("13800000303");
        // Published directly because the price 260 is set, and the argument that publishGoods
        // fixes to "0" is "1" here. With these values the public list masks the price, while the
        // owner's goodManage list returns it as it was entered.
        ApiFactory.create().goodsPublish(token, "0", "煤炭", "1767225600", "3", "1", "1000", "2000", "4801", "101", "1",
                "201", "2", "260", "1", "1", "1", "", "", "张三", "13900000000", "", "", "").toBlocking().single();
        RecyclerView list = page(R.id.rb_good, 0).getView().findViewById(R.id.recycler_view);
        assertEquals("*****元/吨", text(row(list, 0), R.id.tv_price));
        assertEquals("260", ApiFactory.create().goodManage(token, 10, 1).toBlocking().single().getContent()
                .getList().get(0).getPrice());
    }

    private static ActivityController<? extends Activity> filterScreen;

    /** Starts the filter screen that request names (destroyed again by send, as the system would). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFilter(Intent request) throws Exception {
        // The class is read from the request's component, so one helper can start any filter
        // screen a list asks for.
        Class<T> type = (Class<T>) Class.forName(request.getComponent().getClassName());
        // Kept in filterScreen so that send can destroy it after reading the result; openFilter
        // must therefore run before send.
        filterScreen = Robolectric.buildActivity(type, request).setup();
        idle();
        return (T) filterScreen.get();
    }

    /** Runs the toolbar's send item of a filter screen; returns the result it finished with. */
    public static Intent send(Activity filter) {
        Toolbar toolbar = filter.findViewById(R.id.toolbar);
        // Performs the toolbar's first menu item, which is the send action, as a tap would. The
        // screen must then be finishing, with its result set.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        filterScreen.destroy();
        return result;
    }

    /** The list inside the filter pane of class pane. */
    public static RecyclerView pane(FragmentActivity filter, Class<?> pane, int id) {
        // Filter panes are found by tag, and the tag is the full name of the pane's class.
        return filter.getSupportFragmentManager().findFragmentByTag(pane.getName()).getView().findViewById(id);
    }

    /** Taps row pos of a port or district list (the tap goes to the row's radio button). */
    public static void tapRadio(RecyclerView list, int pos) {
        // Clicks the row's rbt radio button rather than the row itself, then idles so the work
        // that the click posts can run.
        row(list, pos).findViewById(R.id.rbt).performClick();
        idle();
    }

    @Test
    public void filterNarrowsTheListAndCleanWidensIt() throws Exception {
        String token = signUp("13800000302");
        publishGoods(token, "0", "煤炭", "1000", "2000", "4801", "101", "201", "");
        publishGoods(token, "0", "钢材", "500", "", "4802", "102", "202", "80");
        publishGoods(token, "0", "黄沙", "3000", "3500", "4801", "101", "203", "");
        Fragment general = page(R.id.rb_good, 0);
        View root = general.getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("80元/吨", text(row(list, 1), R.id.tv_price));
        // Rows run newest first: 黄沙 (row 0) has no price and shows 面议, while 钢材 (row 1) shows its
        // 80 as 80元/吨.
        assertEquals("面议", text(row(list, 0), R.id.tv_price));
        assertEquals("2026-01-01 ±3天", text(row(list, 0), R.id.tv_date));

        click(root, R.id.tv_filter);
        Intent request = nextStarted(main);
        HuopanFilterAct filter = openFilter(request);
        click(filter, R.id.tv_one);
        click(filter, R.id.rb_airline);
        row(pane(filter, ShipRouteFilterFrag.class, R.id.recycler_view), 0).performClick();
        click(filter, R.id.rb_eport);
        tapRadio(pane(filter, EPortFilterFrag.class, R.id.recycler_view1), 1);
        tapRadio(pane(filter, EPortFilterFrag.class, R.id.recycler_view2), 0);
        assertEquals(3, ((RecyclerView) filter.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Intent result = send(filter);
        // Each result extra is a "label,value" pair; load carries its range once with the unit and
        // once without it.
        assertEquals("300-1000吨,300-1000", result.getStringExtra("load"));
        assertEquals("长江航线,4801", result.getStringExtra("airline"));
        assertEquals("上海港,201", result.getStringExtra("endport"));

        // Hands the result back to main as if the filter had returned. Only 煤炭 remains, because 钢材
        // is on route 4802 and 黄沙 ends at port 203.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("煤炭", text(row(list, 0), R.id.tv_title));
        // The filter line joins the labels of the chosen criteria with commas.
        assertEquals("300-1000吨, 长江航线, 上海港", text(root, R.id.tv_filter));

        // the start port alone, from a port group's first port: nothing loads from 武汉港
        click(root, R.id.tv_filter);
        request = nextStarted(main);
        filter = openFilter(request);
        click(filter, R.id.rb_sport);
        tapRadio(pane(filter, EmptyPortFilterFrag.class, R.id.recycler_view2), 1);
        click(filter, R.id.tv_one);
        row((RecyclerView) filter.findViewById(R.id.recycler_view), 0).performClick();
        result = send(filter);
        // This result carries only the start port, and load is absent.
        assertEquals("武汉港,102", result.getStringExtra("port"));
        assertNull(result.getStringExtra("load"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        // 钢材 is the only offer published with start port 102.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("钢材", text(row(list, 0), R.id.tv_title));
        assertEquals("武汉港", text(root, R.id.tv_filter));

        // Clean drops every criterion, so all three offers come back and the filter line is empty.
        click(root, R.id.tv_clean);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("", text(root, R.id.tv_filter));
    }

    @Test
    public void emptyListsShowTheEmptyStateAndPagesLoadOnScroll() {
        String token = signUp("13800000303");
        // Twelve offers are two more than a page. The first load shows 10, the first scroll to the
        // end adds the last 2, and the second scroll finds nothing more.
        for (int i = 1; i <= 12; i++) {
            publishGoods(token, "0", "货" + i, String.valueOf(i * 100), "", "4801", "101", "201", "");
        }
        Fragment general = page(R.id.rb_good, 0);
        Fragment dangerous = tab.getChildFragmentManager().getFragments().get(1);
        // No type "1" offer was published, so the second list shows ll_no_date while the first
        // list hides it.
        assertEquals(View.VISIBLE, dangerous.getView().findViewById(R.id.ll_no_date).getVisibility());
        assertEquals(View.GONE, general.getView().findViewById(R.id.ll_no_date).getVisibility());

        RecyclerView list = general.getView().findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("暂无更多数据", toast());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Flings a list to its end as a user would, so its helper asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, 0);
        // Measures and lays out the list at a fixed 480 by 300 px so that it has a viewport to
        // scroll within.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The smooth scroll advances as the main looper runs, so two seconds of looper time let it
        // reach the end and let the next-page request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
