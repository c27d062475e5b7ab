/*
 * Publishes oil and chemical products through PublishYouhuapinAct's sell and buy tabs, then checks
 * the listings. Each test calls its helper twice. A sale needs a company, an address and a gallery
 * picture seeded first, while a wanted listing only types contact fields. The list and manage
 * calls pass 0 with "0" to read sales and 1 with "1" to read wanted listings, all under "11".
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Oil and chemical products for sale and wanted (PublishYouhuapinAct, cid 11). */
public class OilTest extends PublishTestCase {

    @Test
    public void sellsOilTwiceFromChosenCompanyAndAddress() {
        company("海通油品有限公司", "赵经理", "13600000001");
        address("油库路8号");
        pictures("tank");
        // Photo counts add up across sales: 1 and then 2 means each sale adds one compressed file
        // from the single picture.
        sell(2, "甲醇现货", "800", 1);
        sell(0, "苯乙烯现货", "650", 2);

        assertPublished(ApiFactory.create().getOilbulkList(0, "11", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "11", "0"), "13600000001",
                "甲醇现货", "海通油品有限公司", "赵经理", "800", "苯乙烯现货", "650", "/files/");
        assertHolds(listed(ApiFactory.create().getOilbulkList(0, "11", token, "", "", 10, 1)), "甲醇现货", "苯乙烯现货");
    }

    private void sell(int goodType, String name, String num, int photos) {
        PublishYouhuapinAct form = open(R.id.ll_youhuapin_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        click(sell, R.id.tv_good_type);
        // The goods-type picker has one wheel, set to the given index.
        pick(goodType);
        type(sell, R.id.edit_good_name, name);
        type(sell, R.id.edit_num, num);
        chooseFirst(form, sell, R.id.tv_company);
        chooseFirst(form, sell, R.id.tv_good_adr);
        // The chosen address reads 上海市浦东新区 followed by the info given to address().
        assertEquals("上海市浦东新区油库路8号", text(sell, R.id.tv_good_adr));
        addPhotos(sell, photos);
        click(sell, R.id.tv_publish);
        assertEquals("油化品出售发布成功", toast());
    }

    @Test
    public void buysOilTwice() {
        // Each wanted listing has its own phone, so the two assertPublished calls below find
        // different listings.
        buy("求购柴油", "300", "钱先生", "13600000002");
        buy("求购乙二醇", "120", "孔女士", "13600000003");

        assertPublished(ApiFactory.create().getOilbulkList(1, "11", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "11", "1"), "13600000002", "求购柴油", "300");
        assertPublished(ApiFactory.create().getOilbulkList(1, "11", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "11", "1"), "13600000003", "求购乙二醇", "孔女士");
    }

    private void buy(String goods, String num, String name, String phone) {
        PublishYouhuapinAct form = open(R.id.ll_youhuapin_deal);
        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        type(buy, R.id.edit_good_name, goods);
        type(buy, R.id.edit_num, num);
        type(buy, R.id.edit_name, name);
        type(buy, R.id.edit_phone, phone);
        click(buy, R.id.tv_publish);
        assertEquals("油化品求购发布成功", toast());
    }
}
