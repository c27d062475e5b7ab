package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 4: bulk goods for sale and wanted (PublishBigGoodAct, cid 27 on the oil calls). */
public class BulkTest extends PublishTestCase {

    @Test
    public void sellsAndBuysBulkGoods() {
        company("长江散货公司", "孙经理", "13500000001");
        pictures("sand");
        PublishBigGoodAct form = open(R.id.ll_big_good_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        click(sell, R.id.tv_good_type);
        pick(1);
        type(sell, R.id.edit_good_name, "铁矿石两万吨");
        type(sell, R.id.edit_num, "20000");
        chooseFirst(form, sell, R.id.tv_company);
        addPhotos(sell, 1);
        click(sell, R.id.tv_publish);
        assertEquals("普货出售发布成功", toast());

        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        type(buy, R.id.edit_good_name, "求购黄沙");
        type(buy, R.id.edit_name, "周先生");
        type(buy, R.id.edit_phone, "13500000002");
        click(buy, R.id.tv_publish);
        assertEquals("普货求购发布成功", toast());

        assertPublished(ApiFactory.create().getOilbulkList(0, "27", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "27", "0"), "13500000001",
                "铁矿石两万吨", "矿石", "长江散货公司", "/files/");
        assertPublished(ApiFactory.create().getOilbulkList(1, "27", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "27", "1"), "13500000002", "求购黄沙");
    }
}
