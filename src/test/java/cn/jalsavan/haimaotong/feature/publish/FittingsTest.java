package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 7: ship fittings for sale (PublishShipGoodDealFrag) and wanted (PublishShipGoodBuyFrag). */
public class FittingsTest extends PublishTestCase {

    @Test
    public void sellsAndBuysFittings() {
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
        click(sell, R.id.tv_publish);
        assertEquals("船配出售发布成功！", toast());

        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        click(buy, R.id.tv_ctype);
        pick(3);
        type(buy, R.id.edit_xinghao, "雷达X-200");
        type(buy, R.id.edit_name, "林先生");
        type(buy, R.id.edit_phone, "13200000002");
        click(buy, R.id.tv_publish);
        assertEquals("船配求购发布成功！", toast());

        assertPublished(ApiFactory.create().getFittingsList(0, token, "", 10, 1),
                ApiFactory.create().fittingsSaleManage(token, 10, 1), "13200000001",
                "主机曲轴", "主机配件", "江海船配公司", "何经理", "/files/");
        assertPublished(ApiFactory.create().getFittingsList(1, token, "", 10, 1),
                ApiFactory.create().fittingsBuyManage(token, 10, 1), "13200000002", "导航设备", "雷达X-200");
    }
}
