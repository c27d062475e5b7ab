/*
 * Drives each filter screen by choosing one condition in each of two panes, which puts two chips
 * in the screen's chip list, then taps one chip and checks what the screen sends back. withoutChip
 * taps the chip, expects exactly one chip to remain, triggers the send action and reads the result
 * Intent the activity set, so it needs two chips in place when it is called. The crew test also
 * hands the result to the list screen that asked for it, to check that the filter label and the
 * rows follow the chip that is left.
 */
package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.ship.AddrFilterFrag2;
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ServeFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ShipRouteFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.TonnageFilterFrag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Tapping a chip of a filter screen drops its condition from what the filter sends back.
 */
public class FilterChipsTest extends ListCase {

    /**
     * The filter screen is started with no caller. Going through ListCase.launch means it is
     * destroyed with the test's other screens in endScreens.
     */
    private static <T extends Activity> T open(Class<T> filter) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), filter));
    }

    /** Taps the chip showing label, sends the filter and returns its answer. */
    private static Intent withoutChip(Activity filter, RecyclerView chips, String label) {
        // This taps the chip whose shown text equals label. The size check that follows expects
        // exactly one chip left, which holds only because one condition was picked in each of two
        // panes.
        pick(chips, label);
        assertEquals(1, rows(chips).size());
        // send taps the toolbar's first menu item. The result read next is the Intent the screen
        // set as its result when sending.
        send(filter);
        return shadowOf(filter).getResultIntent();
    }

    @Test
    public void crewListFollowsTheChipsLeft() {
        // The token from signUp is used to publish the two recruitments that the crew list will
        // show.
        String token = signUp("13800000406");
        CrewCartageFuelTest.recruit(token, "招大副", "5502", "5602", "4802", "18000");
        CrewCartageFuelTest.recruit(token, "招水手", "5504", "5603", "4803", "面议");
        CrewRecruitmentAct act = fromHome(R.id.ll_crew_recruitment);
        click(act, R.id.tv_filter);
        // The Intent the filter tap started is kept so that answer can reply to this same request
        // later.
        Intent request = nextStarted(act);
        RecruitFilterAct filter = launch(request);
        // One condition comes from the post pane; rb_airline then switches to the route pane for
        // the second. After both picks the chip list holds the post chip and the route chip.
        pick(list(pane(filter, GangweiFilterFrag.class)), "大副");
        click(filter, R.id.rb_airline);
        pick(list(pane(filter, ShipRouteFilterFrag.class)), "内河航线");
        // Tapping the post chip leaves only the route chip, as the assertion shows.
        pick(filter.recyclerView, "大副");
        assertEquals(Arrays.asList("内河航线"), rows(filter.recyclerView));
        send(filter);
        // answer checks that the filter screen is finishing, then hands its result code and Intent
        // to the crew screen through receiveResult.
        answer(act, request, filter);
        assertEquals("内河航线", text(act, R.id.tv_filter));
        // Only the second recruitment matches the remaining route condition. The row is its
        // visible texts joined by single spaces.
        assertEquals(Arrays.asList("水手 丙类 散货船 3000吨 内河航线 面议"), rows(list(act)));
    }

    @Test
    public void eachFilterSendsOnlyTheChipsLeft() {
        // The ship-trade filter gets a ship type and, on the load tab, a tonnage. Dropping the
        // tonnage chip must leave the "load" extra unset, while "shiprent" still begins with the
        // ship type.
        ShiptradeFilterAct trade = open(ShiptradeFilterAct.class);
        pick(list(pane(trade, ShipTypeFilerFrag.class)), "散货船");
        click(trade, R.id.rb_load);
        click(pane(trade, TonnageFilterFrag.class), R.id.tv_three);
        Intent sent = withoutChip(trade, trade.recyclerView, "3001-5000吨");
        assertNull(sent.getStringExtra("load"));
        // split(",")[0] reads only the first comma-separated entry, so the extra may carry more
        // entries after the ship type.
        assertEquals("散货船", sent.getStringExtra("shiprent").split(",")[0]);

        ShiprentFilterAct rent = open(ShiprentFilterAct.class);
        pick(list(pane(rent, ShipTypeFilerFrag.class)), "散货船");
        click(rent, R.id.rb_mouth_money);
        click(pane(rent, PriceFilterFrag.class), R.id.tv_two);
        sent = withoutChip(rent, rent.recyclerView, "10-50万元");
        // "pirce" is the extra key exactly as the screen writes it.
        assertNull(sent.getStringExtra("pirce"));
        assertEquals("散货船", sent.getStringExtra("shiprent").split(",")[0]);

        // The cartage filter gets a load range through CrewCartageFuelTest.chooseLoad, and an
        // address from both lists of the address pane. Removing the load chip leaves "cartage"
        // unset while "address2" keeps the address.
        CartageFilterAct cartage = open(CartageFilterAct.class);
        CrewCartageFuelTest.chooseLoad(cartage, "5-10吨");
        click(cartage, R.id.rb_xh_addr);
        pick((RecyclerView) pane(cartage, AddrFilterFrag2.class).findViewById(R.id.recycler_view1), "上海市");
        pick((RecyclerView) pane(cartage, AddrFilterFrag2.class).findViewById(R.id.recycler_view2), "上海市");
        sent = withoutChip(cartage, cartage.recyclerView, "5-10吨");
        assertNull(sent.getStringExtra("cartage"));
        assertEquals("上海市", sent.getStringExtra("address2").split(",")[0]);

        // The ship-change filter takes its port from the second list of the port pane and its
        // service from the service pane. Removing the service chip leaves "serve" unset while
        // "port" remains.
        ChangeFilterAct change = open(ChangeFilterAct.class);
        pick((RecyclerView) pane(change, EmptyPortFilterFrag.class).findViewById(R.id.recycler_view2), "南京港");
        click(change, R.id.rb_fanwei);
        pick(list(pane(change, ServeFilterFrag.class)), "船舶建造");
        sent = withoutChip(change, change.recyclerView, "船舶建造");
        assertNull(sent.getStringExtra("serve"));
        assertEquals("南京港", sent.getStringExtra("port").split(",")[0]);
    }
}
