package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 10: goods looking for a truck (PublishCartageGoodFrag) and a truck looking for goods (PublishCartageCarFrag). */
public class CartageTest extends PublishTestCase {

    @Test
    public void publishesGoodsAndTruck() {
        address("仓库路1号");
        address("工业园9号");
        pictures("crate", "truck");
        PublishHuopanCheyunAct form = open(R.id.ll_huopan_cheyun);
        click(form, R.id.rb_one);
        View goods = shownTab(form);
        type(goods, R.id.edit_title, "钢卷");
        type(goods, R.id.edit_num, "30");
        click(goods, R.id.tv_cartype);
        pick(0);
        chooseRow(form, goods, R.id.tv_zhaddr, 0);
        chooseRow(form, goods, R.id.tv_xhaddr, 1);
        assertEquals("上海市浦东新区工业园9号", text(goods, R.id.tv_zhaddr));
        assertEquals("上海市浦东新区仓库路1号", text(goods, R.id.tv_xhaddr));
        click(goods, R.id.tv_zhdate);
        date(2031, 3, 15);
        assertEquals("2031-03-15", text(goods, R.id.tv_zhdate));
        type(goods, R.id.edit_price_0, "120");
        click(goods, R.id.rb_type_0);
        type(goods, R.id.edit_name, "许先生");
        type(goods, R.id.edit_phone, "12900000001");
        addPhotos(goods, 2);
        click(goods, R.id.tv_publish);
        assertEquals("货找车发布成功！", toast());

        click(form, R.id.rb_two);
        View car = shownTab(form);
        click(car, R.id.tv_cartype);
        pick(3);
        type(car, R.id.edit_load, "25");
        chooseRow(form, car, R.id.tv_kcaddr, 0);
        type(car, R.id.edit_name, "曹师傅");
        type(car, R.id.edit_phone, "12900000002");
        click(car, R.id.tv_publish);
        assertEquals("车找货发布成功！", toast());

        assertPublished(ApiFactory.create().getCartageList(0, token, "", "", "", "", 10, 1),
                ApiFactory.create().cartageGoodsManage(token, 10, 1), "12900000001",
                "钢卷", "平板车", "仓库路1号", "工业园9号", "120", "/files/");
        assertPublished(ApiFactory.create().getCartageList(1, token, "", "", "", "", 10, 1),
                ApiFactory.create().cartageCarManage(token, 10, 1), "12900000002", "罐车", "25", "工业园9号");
    }
}
