package cn.jalsavan.haimaotong.feature.mine.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.mine.CargoShipCase;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Managing my cargo, sailing-date, oil, bulk, ship-trade, ship-lease and fittings listings: each
 * screen from ManageActivity's tile refreshes, edits and deletes the user's own records.
 */
public class ManageCargoShipsTest extends CargoShipCase {

    private String me;
    private String older;
    private String newer;

    /** Opens the screen as ManageActivity's tile does, once the refresh status is stored. */
    private Activity open(Class<? extends Activity> tile, int tab) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "refresh_status",
                ApiFactory.create().refreshStatus().toBlocking().single().getContent().getStatus());
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), tile));
        if (tab != 0) {
            click(screen, tab);
        }
        return screen;
    }

    private Activity publishTwoAndOpen(Kind k, Class<? extends Activity> tile, int tab) {
        me = signUp("13600000001");
        older = publish(k, me, "201");
        newer = publish(k, me, "202");
        return open(tile, tab);
    }

    /**
     * Refreshes the older record (it leads the search list), edits it through its publish screen
     * (field: the view that shows the tag) and deletes the newer one.
     */
    private void job(Kind k, Class<? extends Activity> tile, int tab, int field) {
        Activity screen = publishTwoAndOpen(k, tile, tab);
        assertRows(screen, 2);

        tapRow(screen, 1, R.id.tv_refresh);
        assertEquals("刷新成功", toast());
        assertEquals(older, search(k, me).keySet().iterator().next());

        tapRow(screen, 1, R.id.tv_edit);
        Activity form = start(nextStarted(screen));
        assertEquals("201", ((TextView) shown(form).findViewById(field)).getText().toString());
        type(shown(form), field, "209");
        click(shown(form), R.id.tv_publish);
        // some forms close 2 s after their toast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(form.isFinishing());
        assertTrue(rowText(screen, 0).contains("209"));
        assertTrue(detail(k, older).contains("<td>209</td>"));

        tapRow(screen, 1, R.id.tv_delete);
        confirm();
        assertRows(screen, 1);
        Map<String, Integer> left = search(k, me);
        assertFalse(left.containsKey(newer));
        assertTrue(left.containsKey(older));
    }

    @Test
    public void cargo() {
        job(Kind.CARGO, HuoPanManageAct.class, 0, R.id.edit_title);
    }

    @Test
    public void sailingDates() {
        job(Kind.SAIL, ChuanqiManageAct.class, 0, R.id.edit_load);
    }

    @Test
    public void oilAndChemicals() {
        job(Kind.OIL_SELL, YouhuapinManageAct.class, 0, R.id.edit_good_name);
    }

    @Test
    public void bulkGoods() {
        job(Kind.BULK_BUY, PuhuoManageAct.class, R.id.rb_buy, R.id.edit_good_name);
    }

    @Test
    public void shipTrade() {
        job(Kind.SHIP_BUY, ShipDealManageAct.class, 0, R.id.edit_price);
    }

    @Test
    public void shipLease() {
        job(Kind.SHIP_LET, ShipLeaseManageAct.class, R.id.rb_sell, R.id.edit_price);
    }

    @Test
    public void shipFittings() {
        job(Kind.FIT_SALE, ShipFittingsManageAct.class, 0, R.id.edit_title);
    }

    @Test
    public void refreshAllNeedsTheRefreshStatusAndPutsMineFirst() {
        String other = signUp("13600000002");
        me = signUp("13600000001");
        older = publish(Kind.CARGO, me, "201");
        newer = publish(Kind.CARGO, me, "202");
        String theirs = publish(Kind.CARGO, other, "203");

        HuoPanManageAct unknown = start(new Intent(RuntimeEnvironment.getApplication(), HuoPanManageAct.class));
        assertRows(unknown, 2);
        assertEquals(View.GONE, unknown.tvRefresh.getVisibility());

        HuoPanManageAct screen = (HuoPanManageAct) open(HuoPanManageAct.class, 0);
        assertRows(screen, 2);
        assertEquals(View.VISIBLE, screen.tvRefresh.getVisibility());
        screen.tvRefresh.performClick();
        idle();
        assertEquals("刷新成功", toast());
        assertEquals(Arrays.asList(newer, older, theirs), new ArrayList<>(search(Kind.CARGO, me).keySet()));
    }

    @Test
    public void deleteActsOnTheTappedRowOfItsTabAndTheLastLeavesTheEmptyState() {
        me = signUp("13600000001");
        older = publish(Kind.OIL_BUY, me, "201");
        newer = publish(Kind.OIL_BUY, me, "202");
        String sold = publish(Kind.OIL_SELL, me, "203");
        Activity screen = open(YouhuapinManageAct.class, R.id.rb_buy);
        assertRows(screen, 2);

        tapRow(screen, 0, R.id.tv_delete);
        decline();
        assertRows(screen, 2);
        tapRow(screen, 0, R.id.tv_delete);
        confirm();
        assertEquals(Collections.singletonList(older), new ArrayList<>(search(Kind.OIL_BUY, me).keySet()));
        tapRow(screen, 0, R.id.tv_delete);
        confirm();

        assertRows(screen, 0);
        assertEquals(View.VISIBLE, shown(screen).findViewById(R.id.ll_no_date).getVisibility());
        assertEquals(View.GONE, shown(screen).findViewById(R.id.tv_refresh).getVisibility());
        assertTrue(search(Kind.OIL_BUY, me).isEmpty());
        assertTrue(search(Kind.OIL_SELL, me).containsKey(sold));
    }

    @Test
    public void theListComesInPagesOfTen() {
        me = signUp("13600000001");
        for (int i = 0; i < 11; i++) {
            publish(Kind.CARGO, me, String.valueOf(300 + i));
        }
        Activity screen = open(HuoPanManageAct.class, 0);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());

        for (int pull = 0; pull < 2; pull++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 300);
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("暂无更多数据", toast());
    }
}
