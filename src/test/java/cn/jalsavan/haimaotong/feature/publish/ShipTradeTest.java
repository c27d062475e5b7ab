package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 5: a ship for sale (PublishShipSaleFrag) and a ship wanted (PublishShipDealFrag). */
public class ShipTradeTest extends PublishTestCase {

    @Test
    public void sellsAndBuysShips() {
        pictures("bow", "stern");
        PublishShipDealAct form = open(R.id.ll_ship_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        type(sell, R.id.edit_title, "出售万吨散货船");
        click(sell, R.id.tv_type);
        pick(0);
        type(sell, R.id.edit_load, "10000");
        type(sell, R.id.edit_name, "吴船东");
        type(sell, R.id.edit_phone, "13400000001");
        addPhotos(sell, 2);
        click(sell, R.id.tv_publish);
        assertEquals("船舶出售发布成功！", toast());

        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        click(buy, R.id.tv_type);
        pick(2);
        type(buy, R.id.edit_mindun, "2000");
        type(buy, R.id.edit_maxdun, "3000");
        type(buy, R.id.edit_name, "郑先生");
        type(buy, R.id.edit_phone, "13400000002");
        click(buy, R.id.iv_picture);
        assertEquals("上传成功！", toast());
        click(buy, R.id.tv_publish);
        assertEquals("船舶求购发布成功", toast());

        assertPublished(ApiFactory.create().getShiptradeList(0, token, "", "", "", 10, 1),
                ApiFactory.create().shipsaleManage(token, 10, 1), "13400000001",
                "出售万吨散货船", "散货船", "10000", "/files/");
        assertPublished(ApiFactory.create().getShiptradeList(1, token, "", "", "", 10, 1),
                ApiFactory.create().shipbuyManage(token, 10, 1), "13400000002", "油船", "2000", "3000", "/files/");
    }
}
