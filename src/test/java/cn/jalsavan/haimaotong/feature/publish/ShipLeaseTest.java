/*
 * Publishes ship-hire requests and ship lets through PublishShipLeaseAct's two tabs, twice each,
 * then checks all four listings. rent uses the tab shown on opening, while let switches to the
 * sell tab first. getShiprentList with 1 is paired with shiprentManage, and with 0 with
 * shipletManage.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** A ship wanted for hire (PublishShipLeaseFrag) and a ship let out (PublishShipLetFrag). */
public class ShipLeaseTest extends PublishTestCase {

    @Test
    public void rentsAndLetsShipsTwice() {
        pictures("tug");
        // Hire requests add no photos. Only let taps iv_picture, using the single gallery picture.
        rent(1, "500", "900", "13300000001");
        rent(0, "2000", "4000", "13300000003");
        let("拖轮出租", 4, "3000", "800", "13300000002");
        let("散货船出租", 0, "9000", "5000", "13300000004");

        assertPublished(ApiFactory.create().getShiprentList(1, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().shiprentManage(token, 10, 1), "13300000001", "集装箱船", "500", "900");
        assertPublished(ApiFactory.create().getShiprentList(1, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().shiprentManage(token, 10, 1), "13300000003", "散货船", "2000", "4000");
        assertPublished(ApiFactory.create().getShiprentList(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().shipletManage(token, 10, 1), "13300000002",
                "拖轮出租", "拖轮", "3000", "800", "1200", "/files/");
        assertPublished(ApiFactory.create().getShiprentList(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().shipletManage(token, 10, 1), "13300000004", "散货船出租", "9000", "5000");
    }

    private void rent(int shipType, String min, String max, String phone) {
        PublishShipLeaseAct form = open(R.id.ll_ship_lease);
        // No tab click is needed here: the hire tab is the one shown on opening.
        View rent = shownTab(form);
        click(rent, R.id.tv_type);
        // The ship-type picker has one wheel, set to the index given per call.
        pick(shipType);
        type(rent, R.id.edit_mindun, min);
        type(rent, R.id.edit_maxdun, max);
        type(rent, R.id.edit_name, "冯先生");
        type(rent, R.id.edit_phone, phone);
        click(rent, R.id.tv_publish);
        assertEquals("船舶求租发布成功", toast());
    }

    private void let(String title, int shipType, String price, String load, String phone) {
        PublishShipLeaseAct form = open(R.id.ll_ship_lease);
        click(form, R.id.rb_sell);
        View let = shownTab(form);
        type(let, R.id.edit_title, title);
        click(let, R.id.tv_type);
        pick(shipType);
        type(let, R.id.edit_price, price);
        type(let, R.id.edit_load, load);
        type(let, R.id.edit_power, "1200");
        type(let, R.id.edit_name, "陈船东");
        type(let, R.id.edit_phone, phone);
        click(let, R.id.iv_picture);
        click(let, R.id.tv_publish);
        assertEquals("船舶出租发布成功", toast());
    }
}
