/*
 * Publishes two fittings sales under a company and two fittings wanted posts, then checks them in
 * the public fittings list and the sale and buy manage lists. Sales take their contact from the
 * chosen company, while wanted posts type their own. A further test deletes one of two photos and
 * leaves at once.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Ship fittings for sale (PublishShipGoodDealFrag) and wanted (PublishShipGoodBuyFrag). */
public class FittingsTest extends PublishTestCase {

    @Test
    public void sellsAndBuysFittingsTwice() {
        company("江海船配公司", "何经理", "13200000001");
        pictures("pump", "valve");
        // Type 0 is expected as "主机配件".
        sell("主机曲轴", 0, 2);
        sell("舵机油泵", 0, 4);
        // Type 3 is expected as "导航设备", and the typed model number is expected with it.
        buy(3, "雷达X-200", "13200000002");
        buy(0, "增压器T-9", "13200000003");

        assertPublished(ApiFactory.create().getFittingsList(0, token, "", 10, 1),
                ApiFactory.create().fittingsSaleManage(token, 10, 1), "13200000001",
                "主机曲轴", "主机配件", "江海船配公司", "何经理", "舵机油泵", "/files/");
        // Both sale titles must stay in the public list together.
        assertHolds(listed(ApiFactory.create().getFittingsList(0, token, "", 10, 1)), "主机曲轴", "舵机油泵");
        assertPublished(ApiFactory.create().getFittingsList(1, token, "", 10, 1),
                ApiFactory.create().fittingsBuyManage(token, 10, 1), "13200000002", "导航设备", "雷达X-200");
        assertPublished(ApiFactory.create().getFittingsList(1, token, "", 10, 1),
                ApiFactory.create().fittingsBuyManage(token, 10, 1), "13200000003", "主机配件", "增压器T-9");
    }

    @Test
    public void aPhotoDeletedBeforePublishingLeavesTheOtherOneSentAndLeavingAtOnceIsSafe() {
        // The company is needed because the sell tab chooses its first row.
        company("江海船配公司", "何经理", "13200000001");
        pictures("pump", "valve");
        PublishShipGoodDealAct form = open(R.id.ll_ship_good_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        type(sell, R.id.edit_title, "主机曲轴");
        click(sell, R.id.tv_ctype);
        pick(0);
        chooseFirst(form, sell, R.id.tv_company);
        addPhotos(sell, 2);
        deleteFirstPhoto(sell);
        // Waits for compression of the remaining photo, so the upload has finished before
        // publishing.
        waitCompressed(3);
        click(sell, R.id.tv_publish);
        assertEquals("船配出售发布成功！", toast());
        // Leaving right after the toast must not change the record already sent, which still holds
        // only id "1".
        leave(form);
        assertHolds(listed(ApiFactory.create().fittingsSaleManage(token, 10, 1)), "\"photo_ids\":[\"1\"]");
    }

    /**
     * The ctype index is the fittings category that is checked later as its label.
     */
    private void sell(String title, int ctype, int photos) {
        PublishShipGoodDealAct form = open(R.id.ll_ship_good_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        type(sell, R.id.edit_title, title);
        click(sell, R.id.tv_ctype);
        pick(ctype);
        chooseFirst(form, sell, R.id.tv_company);
        addPhotos(sell, photos);
        click(sell, R.id.tv_publish);
        assertEquals("船配出售发布成功！", toast());
    }

    /**
     * The wanted form's contact name is fixed, and the phone is what tells the two posts apart.
     */
    private void buy(int ctype, String model, String phone) {
        PublishShipGoodDealAct form = open(R.id.ll_ship_good_deal);
        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        click(buy, R.id.tv_ctype);
        pick(ctype);
        type(buy, R.id.edit_xinghao, model);
        type(buy, R.id.edit_name, "林先生");
        type(buy, R.id.edit_phone, phone);
        click(buy, R.id.tv_publish);
        assertEquals("船配求购发布成功！", toast());
    }
}
