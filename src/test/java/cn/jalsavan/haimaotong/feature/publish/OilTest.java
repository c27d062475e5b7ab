package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 3: oil and chemical products for sale and wanted (PublishYouhuapinAct, cid 11). */
public class OilTest extends PublishTestCase {

    @Test
    public void sellsOilFromChosenCompanyAndAddress() {
        company("海通油品有限公司", "赵经理", "13600000001");
        address("油库路8号");
        pictures("tank");
        PublishYouhuapinAct form = open(R.id.ll_youhuapin_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        click(sell, R.id.tv_good_type);
        pick(2);
        type(sell, R.id.edit_good_name, "甲醇现货");
        type(sell, R.id.edit_num, "800");
        chooseFirst(form, sell, R.id.tv_company);
        chooseFirst(form, sell, R.id.tv_good_adr);
        assertEquals("上海市浦东新区油库路8号", text(sell, R.id.tv_good_adr));
        addPhotos(sell, 1);
        click(sell, R.id.tv_publish);

        assertEquals("油化品出售发布成功", toast());
        assertPublished(ApiFactory.create().getOilbulkList(0, "11", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "11", "0"), "13600000001",
                "甲醇现货", "海通油品有限公司", "赵经理", "800", "/files/");
    }

    @Test
    public void buysOil() {
        PublishYouhuapinAct form = open(R.id.ll_youhuapin_deal);
        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        type(buy, R.id.edit_good_name, "求购柴油");
        type(buy, R.id.edit_num, "300");
        type(buy, R.id.edit_name, "钱先生");
        type(buy, R.id.edit_phone, "13600000002");
        click(buy, R.id.tv_publish);

        assertEquals("油化品求购发布成功", toast());
        assertPublished(ApiFactory.create().getOilbulkList(1, "11", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "11", "1"), "13600000002", "求购柴油", "300");
    }
}
