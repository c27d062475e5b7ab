/*
 * Sells and buys ships through PublishShipDealAct's two tabs and edits a ship for sale. Each
 * listing is checked in the search list by its contact phone and in the user's own list. sell adds
 * gallery photos through the grid, while buy taps iv_picture, which the form reports with an
 * upload toast. The edit test publishes through the Api, opens the form on that listing and
 * republishes it unchanged.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A ship for sale (PublishShipSaleFrag) and a ship wanted (PublishShipDealFrag). */
public class ShipTradeTest extends PublishTestCase {

    @Test
    public void sellsAndBuysShipsTwice() {
        pictures("bow", "stern");
        // With two gallery pictures, the counts 2 and then 4 mean each sale adds two compressed
        // files.
        sell("出售万吨散货船", 0, "10000", "13400000001", 2);
        sell("出售千吨集装箱船", 1, "1500", "13400000003", 4);
        buy(2, "2000", "3000", "13400000002");
        buy(4, "300", "600", "13400000004");

        assertPublished(ApiFactory.create().getShiptradeList(0, token, "", "", "", 10, 1),
                ApiFactory.create().shipsaleManage(token, 10, 1), "13400000001",
                "出售万吨散货船", "散货船", "10000", "/files/");
        assertPublished(ApiFactory.create().getShiptradeList(0, token, "", "", "", 10, 1),
                ApiFactory.create().shipsaleManage(token, 10, 1), "13400000003", "出售千吨集装箱船", "集装箱船", "1500");
        // The "/files/" expected in this wanted listing comes from buy's iv_picture tap, not from
        // the photo grid.
        assertPublished(ApiFactory.create().getShiptradeList(1, token, "", "", "", 10, 1),
                ApiFactory.create().shipbuyManage(token, 10, 1), "13400000002", "油船", "2000", "3000", "/files/");
        assertPublished(ApiFactory.create().getShiptradeList(1, token, "", "", "", 10, 1),
                ApiFactory.create().shipbuyManage(token, 10, 1), "13400000004", "拖轮", "300", "600");
    }

    @Test
    public void editingAShipForSaleKeepsItsWechat() {
        // Published through the Api with width "16" and wechat "wu-chuandong", values the later
        // form run must carry over.
        ApiFactory.create().shipsalepublish(token, "出售万吨散货船", "5201", "", "10000", "", "", "", "16", "", "", "", "", "", "", "",
                "", "", "吴船东", "13400000001", "wu-chuandong", "", "").toBlocking().single();
        // The form is opened directly with the first own listing as info and type "1". Tapping
        // publish with no changes must resubmit that listing as an edit.
        PublishShipDealAct form = launch(new Intent(RuntimeEnvironment.getApplication(), PublishShipDealAct.class)
                .putExtra("info", ApiFactory.create().shipsaleManage(token, 10, 1).toBlocking().single().getContent().getList().get(0))
                .putExtra("type", "1"));
        click(shownTab(form), R.id.tv_publish);
        assertEquals("船舶出售编辑成功！", toast());
        // Both fields set through the Api must survive the edit unchanged.
        assertHolds(listed(ApiFactory.create().shipsaleManage(token, 10, 1)), "\"width\":\"16\"", "\"wechat\":\"wu-chuandong\"");
    }

    private void sell(String title, int shipType, String load, String phone, int photos) {
        PublishShipDealAct form = open(R.id.ll_ship_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        type(sell, R.id.edit_title, title);
        click(sell, R.id.tv_type);
        pick(shipType);
        type(sell, R.id.edit_load, load);
        type(sell, R.id.edit_name, "吴船东");
        type(sell, R.id.edit_phone, phone);
        addPhotos(sell, photos);
        click(sell, R.id.tv_publish);
        assertEquals("船舶出售发布成功！", toast());
    }

    private void buy(int shipType, String min, String max, String phone) {
        PublishShipDealAct form = open(R.id.ll_ship_deal);
        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        click(buy, R.id.tv_type);
        pick(shipType);
        type(buy, R.id.edit_mindun, min);
        type(buy, R.id.edit_maxdun, max);
        type(buy, R.id.edit_name, "郑先生");
        type(buy, R.id.edit_phone, phone);
        click(buy, R.id.iv_picture);
        // The picture tap must report success before publish is tapped.
        assertEquals("上传成功！", toast());
        click(buy, R.id.tv_publish);
        assertEquals("船舶求购发布成功", toast());
    }
}
