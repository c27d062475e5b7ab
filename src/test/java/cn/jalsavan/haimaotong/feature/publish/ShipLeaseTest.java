package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 6: a ship wanted for hire (PublishShipLeaseFrag) and a ship let out (PublishShipLetFrag). */
public class ShipLeaseTest extends PublishTestCase {

    @Test
    public void rentsAndLetsShips() {
        pictures("tug");
        PublishShipLeaseAct form = open(R.id.ll_ship_lease);
        View rent = shownTab(form);
        click(rent, R.id.tv_type);
        pick(1);
        type(rent, R.id.edit_mindun, "500");
        type(rent, R.id.edit_maxdun, "900");
        type(rent, R.id.edit_name, "冯先生");
        type(rent, R.id.edit_phone, "13300000001");
        click(rent, R.id.tv_publish);
        assertEquals("船舶求租发布成功", toast());

        click(form, R.id.rb_sell);
        View let = shownTab(form);
        type(let, R.id.edit_title, "拖轮出租");
        click(let, R.id.tv_type);
        pick(4);
        type(let, R.id.edit_price, "3000");
        type(let, R.id.edit_load, "800");
        type(let, R.id.edit_power, "1200");
        type(let, R.id.edit_name, "陈船东");
        type(let, R.id.edit_phone, "13300000002");
        click(let, R.id.iv_picture);
        click(let, R.id.tv_publish);
        assertEquals("船舶出租发布成功", toast());

        assertPublished(ApiFactory.create().getShiprentList(1, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().shiprentManage(token, 10, 1), "13300000001", "集装箱船", "500", "900");
        assertPublished(ApiFactory.create().getShiprentList(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().shipletManage(token, 10, 1), "13300000002",
                "拖轮出租", "拖轮", "3000", "800", "1200", "/files/");
    }
}
