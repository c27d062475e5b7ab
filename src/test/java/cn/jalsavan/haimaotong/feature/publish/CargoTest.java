/*
 * Publishes two cargo offers through the cargo form, each with tonnage, route, ports, contact and
 * photos. It then checks each offer in the public goods list and in the owner's goodManage list,
 * matching them by phone.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** A cargo offer (PublishHuopanAct → goodsPublish), found in the cargo search list. */
public class CargoTest extends PublishTestCase {

    @Test
    public void publishesTwoCargoListingsWithPhotosAndPorts() {
        pictures("hold", "deck");
        // Airline 1 and end port 2 are expected as "沿海航线" and "重庆港". The second offer's 0 and 1
        // are expected as "长江航线" and "武汉港".
        publish("煤炭五千吨", 1, 2, "13900001111", 1);
        publish("钢材八百吨", 0, 1, "13900002222", 2);

        assertPublished(ApiFactory.create().getGoodslist(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().goodManage(token, 10, 1), "13900001111",
                "煤炭五千吨", "\"sztype\":\"1\"", "南京港", "重庆港", "沿海航线", "/files/");
        assertPublished(ApiFactory.create().getGoodslist(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().goodManage(token, 10, 1), "13900002222", "钢材八百吨", "武汉港", "长江航线");
    }

    private void publish(String title, int airline, int endPort, String tel, int photos) {
        PublishHuopanAct form = open(R.id.ll_huopan_message);
        click(form, R.id.rb_type_0);
        type(form, R.id.edit_title, title);
        click(form, R.id.rb_sztype_1);
        type(form, R.id.edit_mindun, "3000");
        type(form, R.id.edit_maxdun, "5000");
        click(form, R.id.tv_airline);
        pick(airline);
        click(form, R.id.tv_startport);
        // Both offers start from the first port of the first group, which is expected as "南京港".
        pick(0, 0);
        click(form, R.id.tv_endport);
        pick(0, endPort);
        type(form, R.id.edit_name, "王经理");
        type(form, R.id.edit_tel, tel);
        // This form has no tabs, so photos are added through the window's decor view.
        addPhotos(form.getWindow().getDecorView(), photos);
        click(form, R.id.tv_publish);
        assertEquals("货盘发布成功！", toast());
    }
}
