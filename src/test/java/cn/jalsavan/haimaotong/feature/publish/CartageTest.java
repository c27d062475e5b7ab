/*
 * Tests freight listings of two kinds: goods that need a truck (type 0) and a truck that needs
 * goods (type 1). Stored addresses, picker indexes and photos feed these forms, and each record is
 * checked in the public cartage list and the matching manage list. Two further tests cover
 * removing a photo before the first publish and while editing a stored record.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Goods looking for a truck (PublishCartageGoodFrag) and a truck looking for goods (PublishCartageCarFrag). */
public class CartageTest extends PublishTestCase {

    @Test
    public void publishesGoodsAndTruckTwice() {
        // Two addresses are stored so chooseRow can take rows 0 and 1. The later address, "工业园9号",
        // becomes row 0, as the checks in goods show.
        address("仓库路1号");
        address("工业园9号");
        pictures("crate", "truck");
        // Car type 0 is expected as "平板车" and type 3 as "罐车".
        goods("钢卷", "30", 0, "120", "12900000001", 2);
        goods("木材", "12", 3, "80", "12900000003", 4);
        // Address row 0 is "工业园9号", so that is the pick-up place expected for this truck.
        car(3, "25", 0, "12900000002");
        car(0, "18", 1, "12900000004");

        assertPublished(ApiFactory.create().getCartageList(0, token, "", "", "", "", 10, 1),
                ApiFactory.create().cartageGoodsManage(token, 10, 1), "12900000001",
                "钢卷", "平板车", "仓库路1号", "工业园9号", "120", "/files/");
        // The price is quoted so "80" matches a whole value and not part of another number.
        assertPublished(ApiFactory.create().getCartageList(0, token, "", "", "", "", 10, 1),
                ApiFactory.create().cartageGoodsManage(token, 10, 1), "12900000003", "木材", "罐车", "\"80\"");
        assertPublished(ApiFactory.create().getCartageList(1, token, "", "", "", "", 10, 1),
                ApiFactory.create().cartageCarManage(token, 10, 1), "12900000002", "罐车", "25", "工业园9号");
        assertPublished(ApiFactory.create().getCartageList(1, token, "", "", "", "", 10, 1),
                ApiFactory.create().cartageCarManage(token, 10, 1), "12900000004", "平板车", "18", "仓库路1号");
    }

    /**
     * Two photos are added and the first is deleted before publishing, so only photo id "1" may be
     * sent. The screen is left straight after the toast, and the stored record is checked
     * afterwards.
     */
    @Test
    public void aPhotoDeletedBeforePublishingLeavesTheOtherOneSentAndLeavingAtOnceIsSafe() {
        pictures("crate", "truck");
        PublishHuopanCheyunAct form = open(R.id.ll_huopan_cheyun);
        click(form, R.id.rb_one);
        View goods = shownTab(form);
        type(goods, R.id.edit_title, "钢卷");
        type(goods, R.id.edit_num, "30");
        type(goods, R.id.edit_name, "许先生");
        type(goods, R.id.edit_phone, "12900000001");
        addPhotos(goods, 2);
        deleteFirstPhoto(goods);
        // Waits for photo compression to finish, so the deleted photo cannot come back with a late
        // result.
        waitCompressed(3);
        click(goods, R.id.tv_publish);
        assertEquals("货找车发布成功！", toast());
        leave(form);
        assertHolds(listed(ApiFactory.create().cartageGoodsManage(token, 10, 1)), "\"photo_ids\":[\"1\"]");
    }

    /**
     * Publishes one goods record with two photos, then reopens the form with that record passed as
     * "info" and type "0". Deleting the first stored photo and saving must leave only id "2".
     */
    @Test
    public void aStoredPhotoDeletedWhileEditingIsNoLongerSent() {
        address("仓库路1号");
        address("工业园9号");
        pictures("crate", "truck");
        goods("钢卷", "30", 0, "120", "12900000001", 2);
        // toBlocking().single() waits for the manage call and takes its first row as the record to
        // edit.
        PublishHuopanCheyunAct form = launch(new Intent(RuntimeEnvironment.getApplication(), PublishHuopanCheyunAct.class)
                .putExtra("info", ApiFactory.create().cartageGoodsManage(token, 10, 1).toBlocking().single().getContent().getList().get(0))
                .putExtra("type", "0"));
        View goods = shownTab(form);
        deleteFirstPhoto(goods);
        click(goods, R.id.tv_publish);
        assertEquals("货找车编辑成功！", toast());
        assertHolds(listed(ApiFactory.create().cartageGoodsManage(token, 10, 1)), "\"photo_ids\":[\"2\"]");
    }

    private void goods(String title, String num, int carType, String price, String phone, int photos) {
        PublishHuopanCheyunAct form = open(R.id.ll_huopan_cheyun);
        click(form, R.id.rb_one);
        View goods = shownTab(form);
        type(goods, R.id.edit_title, title);
        type(goods, R.id.edit_num, num);
        click(goods, R.id.tv_cartype);
        pick(carType);
        // Loading place is row 0 and unloading place is row 1. The form shows each one with its
        // province and district in front.
        chooseRow(form, goods, R.id.tv_zhaddr, 0);
        chooseRow(form, goods, R.id.tv_xhaddr, 1);
        assertEquals("上海市浦东新区工业园9号", text(goods, R.id.tv_zhaddr));
        assertEquals("上海市浦东新区仓库路1号", text(goods, R.id.tv_xhaddr));
        click(goods, R.id.tv_zhdate);
        // The date picker writes the chosen day as yyyy-MM-dd.
        date(2031, 3, 15);
        assertEquals("2031-03-15", text(goods, R.id.tv_zhdate));
        type(goods, R.id.edit_price_0, price);
        click(goods, R.id.rb_type_0);
        type(goods, R.id.edit_name, "许先生");
        type(goods, R.id.edit_phone, phone);
        addPhotos(goods, photos);
        click(goods, R.id.tv_publish);
        assertEquals("货找车发布成功！", toast());
    }

    /**
     * The address index chooses the stored address row that is used as the truck's location.
     */
    private void car(int carType, String load, int address, String phone) {
        PublishHuopanCheyunAct form = open(R.id.ll_huopan_cheyun);
        click(form, R.id.rb_two);
        View car = shownTab(form);
        click(car, R.id.tv_cartype);
        pick(carType);
        type(car, R.id.edit_load, load);
        chooseRow(form, car, R.id.tv_kcaddr, address);
        type(car, R.id.edit_name, "曹师傅");
        type(car, R.id.edit_phone, phone);
        click(car, R.id.tv_publish);
        assertEquals("车找货发布成功！", toast());
    }
}
