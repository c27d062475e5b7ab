/*
 * Drives the collections hub through each cargo and ship tile. One user publishes two listings and
 * a second user collects both. The tile's screen must list both, open the newer one's web detail
 * with the right extras, and remove it in edit mode so the server keeps only the older one
 * collected. The helpers run in the order collectTwo, open, then the list checks, and the fields
 * carry the ids between them within a test. Two more tests cover uncollecting from the detail down
 * to the empty state, and removing checked rows while the owner's own collection survives.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.CargoShipCase;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * My collections of cargo, sailing dates, oil, bulk goods, ship trade, ship lease and fittings:
 * each screen from CollectionAct's tile lists what the user collected, opens the detail and
 * removes records.
 */
public class CollectCargoShipsTest extends CargoShipCase {

    /**
     * Filled by collectTwo: owner publishes, me collects, and older and newer are the two listing
     * ids.
     */
    private String owner;
    private String me;
    private String older;
    private String newer;

    /** Another user publishes two listings of the kind; the signed-in user collects both. */
    private void collectTwo(Kind k) {
        owner = signUp("13700000001");
        // older is published before newer and the list shows newest first, so row 0 is newer and
        // row 1 older.
        older = publish(k, owner, "101");
        newer = publish(k, owner, "102");
        me = signUp("13700000002");
        // The collect calls block on the single result, so the server already holds both
        // collections before any screen loads.
        ApiFactory.create().collect(me, k.cid, older).toBlocking().single();
        ApiFactory.create().collect(me, k.cid, newer).toBlocking().single();
    }

    /** Opens the tile's screen from CollectionAct, then the tab when one is named. */
    private Activity open(int tile, int tab) {
        CollectionAct hub = start(new Intent(RuntimeEnvironment.getApplication(), CollectionAct.class));
        click(hub, tile);
        Activity screen = start(nextStarted(hub));
        // A tab of 0 keeps the screen's first view. Any other id is clicked to switch to that
        // tab's list.
        if (tab != 0) {
            click(screen, tab);
        }
        return screen;
    }

    /** Lists both, opens the newer one's detail, then removes it through the edit mode. */
    private void job(Kind k, int tile, int tab) {
        collectTwo(k);
        Activity screen = open(tile, tab);
        assertRows(screen, 2);

        // Row 0 is the newer listing, so its detail intent must carry newer as mid, the kind's
        // cid, collect 1 and a url ending in its id.
        tapRow(screen, 0, 0);
        Intent detail = nextStarted(screen);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(newer, detail.getStringExtra("mid"));
        assertEquals(k.cid, detail.getStringExtra("cid"));
        assertEquals(1, detail.getIntExtra("collect", 0));
        assertTrue(detail.getStringExtra("url").endsWith("id=" + newer));

        // The first tv_collect click enters edit mode. Ticking row 0 turns the button into "删除",
        // and the second click asks for the confirmation that confirm accepts.
        click(shown(screen), R.id.tv_collect);
        tapRow(screen, 0, R.id.checkbox);
        assertEquals("删除", text(screen, R.id.tv_collect));
        click(shown(screen), R.id.tv_collect);
        confirm();
        assertEquals("删除成功", toast());
        assertRows(screen, 1);
        // The search map gives, per listing id, whether me collected it. It should read 0 for the
        // removed newer and 1 for the older.
        Map<String, Integer> seen = search(k, me);
        assertEquals(0, (int) seen.get(newer));
        assertEquals(1, (int) seen.get(older));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) shown(screen).findViewById(id)).getText().toString();
    }

    @Test
    public void cargo() {
        job(Kind.CARGO, R.id.ll_huopan_message, 0);
    }

    @Test
    public void sailingDates() {
        job(Kind.SAIL, R.id.ll_chuanqi_message, 0);
    }

    @Test
    public void oilAndChemicals() {
        job(Kind.OIL_BUY, R.id.ll_youhuapin_deal, R.id.rb_buy);
    }

    @Test
    public void bulkGoods() {
        job(Kind.BULK_SELL, R.id.ll_big_good_deal, 0);
    }

    @Test
    public void shipTrade() {
        job(Kind.SHIP_SALE, R.id.ll_ship_deal, R.id.rb_sell);
    }

    @Test
    public void shipLease() {
        job(Kind.SHIP_RENT, R.id.ll_ship_lease, 0);
    }

    @Test
    public void shipFittings() {
        job(Kind.FIT_BUY, R.id.ll_ship_good_deal, R.id.rb_buy);
    }

    @Test
    public void unCollectingOnTheDetailTakesItOffAndTheLastLeavesTheEmptyState() {
        collectTwo(Kind.SAIL);
        Activity screen = open(R.id.ll_chuanqi_message, 0);
        // Runs twice, with left at 1 then 0. Each pass opens row 0's detail, uncollects there, and
        // the list underneath must drop to left rows.
        for (int left = 1; left >= 0; left--) {
            tapRow(screen, 0, 0);
            Activity detail = start(nextStarted(screen));
            click(detail, R.id.tv_collect);
            assertEquals("已取消收藏", toast());
            assertRows(screen, left);
        }
        // With no rows left, the no-data view shows and the edit button is hidden.
        assertEquals(View.VISIBLE, shown(screen).findViewById(R.id.ll_no_date).getVisibility());
        assertEquals(View.GONE, shown(screen).findViewById(R.id.tv_collect).getVisibility());
        assertFalse(search(Kind.SAIL, me).containsValue(1));
    }

    @Test
    public void theCheckedRowsOfMyOwnCollectionAreRemoved() {
        collectTwo(Kind.FIT_SALE);
        // The owner also collects older, and a third listing, 103, is published but collected by
        // nobody. So my screen shows two rows, and removing mine must leave the owner's collection
        // of older intact.
        ApiFactory.create().collect(owner, Kind.FIT_SALE.cid, older).toBlocking().single();
        publish(Kind.FIT_SALE, owner, "103");
        Activity screen = open(R.id.ll_ship_good_deal, 0);
        assertRows(screen, 2);

        click(shown(screen), R.id.tv_collect);
        tapRow(screen, 0, R.id.checkbox);
        assertEquals("删除", text(screen, R.id.tv_collect));
        // Unticking the only ticked row sets the button back to "取消编辑". Both rows are then ticked
        // before the delete click.
        tapRow(screen, 0, R.id.checkbox);
        assertEquals("取消编辑", text(screen, R.id.tv_collect));
        tapRow(screen, 1, R.id.checkbox);
        tapRow(screen, 0, R.id.checkbox);
        click(shown(screen), R.id.tv_collect);
        confirm();

        assertRows(screen, 0);
        assertEquals(View.VISIBLE, shown(screen).findViewById(R.id.ll_no_date).getVisibility());
        assertFalse(search(Kind.FIT_SALE, me).containsValue(1));
        assertEquals(1, (int) search(Kind.FIT_SALE, owner).get(older));
    }
}
