/*
 * Publishes two sailing dates for a ship created through the Api, then finds both in the search
 * list and in the user's own list. publish walks the form from top to bottom: ship radio, ship
 * chooser, empty-port picker, date, days, route, load, contact and photos.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** A sailing date (PublishChuanqiAct → saildatePublish) for one of the user's ships. */
public class SailingDateTest extends PublishTestCase {

    @Test
    public void publishesTwoSailingDatesForChosenShip() {
        // The ship must exist before the form opens, because chooseFirst taps the first row of the
        // ship chooser.
        ApiFactory.create().createShip(token, "长江号", "5201", "4800", "李船东", "13700000000", "", "", "", "", "",
                "", "", "", "", "", "").toBlocking().single();
        pictures("ship");
        publish(1, 0, "4500", "13700000000", 1);
        publish(3, 1, "3800", "13700000009", 2);

        assertPublished(ApiFactory.create().getSaildataList(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().saildateManage(token, 10, 1), "13700000000",
                "长江号", "武汉港", "长江航线", "4500", "/files/");
        // The second date is found through its own phone, 13700000009.
        assertPublished(ApiFactory.create().getSaildataList(0, token, "", "", "", "", "", 10, 1),
                ApiFactory.create().saildateManage(token, 10, 1), "13700000009", "芜湖港", "沿海航线", "3800");
    }

    private void publish(int port, int airline, String load, String tel, int photos) {
        PublishChuanqiAct form = open(R.id.ll_chuanqi_message);
        click(form, R.id.shipid_0);
        // The ship chooser must be started with the extra type "publish".
        assertEquals("publish", chooseFirst(form, R.id.tv_shipid).getIntent().getStringExtra("type"));
        click(form, R.id.tv_empty_port);
        pick(0, port);
        click(form, R.id.tv_time);
        // Months count from 1 here, so this sets 1 May 2030.
        date(2030, 5, 1);
        type(form, R.id.edit_days, "3");
        click(form, R.id.tv_airline);
        pick(airline);
        type(form, R.id.edit_load, load);
        type(form, R.id.edit_name, "李船东");
        type(form, R.id.edit_tel, tel);
        // The counts add up across calls: 1 and then 2 means each publish adds one compressed
        // file.
        addPhotos(form.getWindow().getDecorView(), photos);
        click(form, R.id.tv_publish);
        assertEquals("船期发布成功！", toast());
    }
}
