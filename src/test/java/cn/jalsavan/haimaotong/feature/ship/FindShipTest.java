/*
 * Checks the find-ship tab against sailing dates published through the Api. It covers what rows
 * show, how a hidden ship is masked, and how the filter screen narrows the list and is reset. Each
 * test signs up, creates ships with ship and publishes dates with saildate. It then reads the
 * tab's first page through CargoTabTest's page; the detail and filter screens are started from its
 * main. Filter results return through receiveResult on main, followed by idle so the list reloads.
 */
package cn.jalsavan.haimaotong.feature.ship;

import static cn.jalsavan.haimaotong.feature.good.CargoTabTest.main;
import static cn.jalsavan.haimaotong.feature.good.CargoTabTest.openFilter;
import static cn.jalsavan.haimaotong.feature.good.CargoTabTest.page;
import static cn.jalsavan.haimaotong.feature.good.CargoTabTest.pane;
import static cn.jalsavan.haimaotong.feature.good.CargoTabTest.send;
import static cn.jalsavan.haimaotong.feature.good.CargoTabTest.tapRadio;
import static cn.jalsavan.haimaotong.feature.home.MessagesTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/**
 * The find-ship tab: sailing dates, their filter and the detail.
 */
public class FindShipTest extends ServerTestCase {

    /**
     * Set by each test's signUp before ship or saildate use it.
     */
    private String token;

    /**
     * The content of createShip is the ship id that saildate passes on to saildatePublish.
     */
    private String ship(String name) {
        return ApiFactory.create().createShip(token, name, "5201", "3000", "李四", "13700000000", "", "", "", "", "", "",
                "", "", "", "", "").toBlocking().single().getContent();
    }

    private void saildate(String type, String shipId, String port, String airline, String load) {
        // The fourth argument is fixed at "0", and the port's first character goes in the next
        // slot, e.g. "201" gives "2". The date and the two-day margin are fixed, so every row
        // reads "2026-01-05 ±2天".
        Api api = ApiFactory.create();
        api.saildatePublish(token, type, shipId, "0", port, port.substring(0, 1), "2026-01-05", "2", airline, load,
                "李四", "13700000000", "", "", "", "").toBlocking().single();
    }

    /**
     * This class extends ServerTestCase rather than PublishTestCase, so it keeps its own copy of
     * text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void findShipTabListsSailingDatesAndOpensTheDetail() {
        token = signUp("13800000401");
        saildate("0", ship("长江一号"), "101", "4801", "2000");
        saildate("0", ship("海星号"), "201", "4802", "800");
        saildate("1", ship("化运号"), "202", "4802", "1500");

        RecyclerView list = page(R.id.rb_ship, 0).getView().findViewById(R.id.recycler_view);
        // Only the two "0" dates are listed, not 化运号's "1" date. The first row is 海星号, published
        // after 长江一号.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("海星号", text(first, R.id.tv_ship));
        assertEquals("800吨", text(first, R.id.tv_load));
        assertEquals("上海港", text(first, R.id.tv_port));
        assertEquals("沿海航线", text(first, R.id.tv_airline));
        assertEquals("2026-01-05 ±2天", text(first, R.id.tv_date));

        first.performClick();
        // Tapping a row starts WebViewAct from main, titled 船期详情.
        WebViewAct detail = launch(nextStarted(main));
        assertEquals("船期详情", text(detail.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aHiddenShipIsMaskedInTheListButKeptForItsOwner() {
        token = signUp("13800000403");
        // This is the same call saildate makes, except the fourth argument is "1". The tab then
        // shows the name as "*****", while saildateManage still gives the owner 海星号.
        ApiFactory.create().saildatePublish(token, "0", ship("海星号"), "1", "201", "2", "2026-01-05", "2", "4802", "800",
                "李四", "13700000000", "", "", "", "").toBlocking().single();
        RecyclerView list = page(R.id.rb_ship, 0).getView().findViewById(R.id.recycler_view);
        assertEquals("*****", text(row(list, 0), R.id.tv_ship));
        assertEquals("海星号", ApiFactory.create().saildateManage(token, 10, 1).toBlocking().single().getContent()
                .getList().get(0).getShip());
    }

    @Test
    public void filterByShipNameTonnageRouteAndPortThenReset() throws Exception {
        token = signUp("13800000402");
        saildate("0", ship("长江一号"), "101", "4801", "2000");
        saildate("0", ship("海星号"), "201", "4802", "800");
        saildate("0", ship("海鸥号"), "102", "4802", "2500");
        Fragment ships = page(R.id.rb_ship, 0);
        View root = ships.getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        click(root, R.id.tv_filter);
        Intent request = nextStarted(main);
        ShipFilterAct filter = openFilter(request);
        click(filter, R.id.rb_ship);
        // Choosing ship-name filtering with no name is refused with a toast, and the filter stays
        // open for typing.
        click(filter, R.id.tv_ok);
        assertEquals("请输入船名", toast());
        type(filter, R.id.edit_ship_name, "海");
        click(filter, R.id.tv_ok);
        // Of the two ships whose names hold 海 (loads 800 and 2500), the load choice tv_two leaves
        // only 海鸥号.
        click(filter, R.id.rb_load);
        click(filter, R.id.tv_two);
        Intent result = send(filter);
        assertEquals("海", result.getStringExtra("shipname"));
        // The result goes back with the same request intent that main started.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("海鸥号", text(row(list, 0), R.id.tv_ship));

        click(root, R.id.tv_filter);
        request = nextStarted(main);
        filter = openFilter(request);
        click(filter, R.id.rb_airline);
        // Row 1 of the route pane picks the route the label later shows as 沿海航线.
        row(pane(filter, ShipRouteFilterFrag.class, R.id.recycler_view), 1).performClick();
        click(filter, R.id.rb_port);
        // a port checked low in one group, then a port of a shorter group
        tapRadio(pane(filter, EmptyPortFilterFrag.class, R.id.recycler_view2), 3);
        tapRadio(pane(filter, EmptyPortFilterFrag.class, R.id.recycler_view1), 2);
        tapRadio(pane(filter, EmptyPortFilterFrag.class, R.id.recycler_view2), 0);
        tapRadio(pane(filter, EmptyPortFilterFrag.class, R.id.recycler_view1), 1);
        tapRadio(pane(filter, EmptyPortFilterFrag.class, R.id.recycler_view2), 0);
        // The port extra carries the chosen port's name and the value 海星号's date was published
        // with, "201".
        result = send(filter);
        assertEquals("上海港,201", result.getStringExtra("port"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        // The list narrows to 海星号, and the filter label joins the route and the port name.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("海星号", text(row(list, 0), R.id.tv_ship));
        assertEquals("沿海航线, 上海港", text(root, R.id.tv_filter));

        click(root, R.id.tv_reset);
        // Reset restores all three dates and empties the filter label.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("", text(root, R.id.tv_filter));
    }
}
