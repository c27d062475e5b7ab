package cn.jalsavan.haimaotong.feature.mine.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.CargoShipCase;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * My collections of cargo, sailing dates, oil, bulk goods, ship trade, ship lease and fittings:
 * each screen from CollectionAct's tile lists what the user collected, opens the detail and
 * removes records.
 */
public class CollectCargoShipsTest extends CargoShipCase {

    private String me;
    private String older;
    private String newer;

    /** Another user publishes two listings of the kind; the signed-in user collects both. */
    private void collectTwo(Kind k) {
        String owner = signUp("13700000001");
        older = publish(k, owner, "101");
        newer = publish(k, owner, "102");
        me = signUp("13700000002");
        ApiFactory.create().collect(me, k.cid, older).toBlocking().single();
        ApiFactory.create().collect(me, k.cid, newer).toBlocking().single();
    }

    /** Opens the screen as CollectionAct's tile does, then the tab when one is named. */
    private Activity open(Class<? extends Activity> tile, int tab) {
        Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), tile));
        if (tab != 0) {
            click(screen, tab);
        }
        return screen;
    }

    /** Lists both, opens the newer one's detail, then removes it through the edit mode. */
    private void job(Kind k, Class<? extends Activity> tile, int tab) {
        collectTwo(k);
        Activity screen = open(tile, tab);
        assertRows(screen, 2);

        tapRow(screen, 0, 0);
        Intent detail = nextStarted(screen);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(newer, detail.getStringExtra("mid"));
        assertEquals(k.cid, detail.getStringExtra("cid"));
        assertEquals(1, detail.getIntExtra("collect", 0));
        assertTrue(detail.getStringExtra("url").endsWith("id=" + newer));

        click(shown(screen), R.id.tv_collect);
        tapRow(screen, 0, R.id.checkbox);
        assertEquals("删除", text(screen, R.id.tv_collect));
        click(shown(screen), R.id.tv_collect);
        confirm();
        assertEquals("删除成功", toast());
        assertRows(screen, 1);
        Map<String, Integer> seen = search(k, me);
        assertEquals(0, (int) seen.get(newer));
        assertEquals(1, (int) seen.get(older));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) shown(screen).findViewById(id)).getText().toString();
    }

    @Test
    public void cargo() {
        job(Kind.CARGO, HuopanCollectAct.class, 0);
    }

    @Test
    public void sailingDates() {
        job(Kind.SAIL, ChuanqiCollectAct.class, 0);
    }

    @Test
    public void oilAndChemicals() {
        job(Kind.OIL_BUY, YouhuapinCollectAct.class, R.id.rb_buy);
    }

    @Test
    public void bulkGoods() {
        job(Kind.BULK_SELL, PuhuoCollectAct.class, 0);
    }

    @Test
    public void shipTrade() {
        job(Kind.SHIP_SALE, ShipDealCollectAct.class, R.id.rb_sell);
    }

    @Test
    public void shipLease() {
        job(Kind.SHIP_RENT, ShipLeaseCollectAct.class, 0);
    }

    @Test
    public void shipFittings() {
        job(Kind.FIT_BUY, ShipFittingsCollectAct.class, R.id.rb_buy);
    }
}
