/*
 * Drives the bulk-goods publish screen through two sell and two buy listings, then checks each one
 * in the public list and the owner's manage list for category "27". Type 0 is selling and type 1
 * is buying. The company and picture are set up first because every sale chooses the first company
 * row and attaches photos.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Bulk goods for sale and wanted (PublishBigGoodAct, cid 27 on the oil calls). */
public class BulkTest extends PublishTestCase {

    @Test
    public void sellsAndBuysBulkGoodsTwice() {
        company("长江散货公司", "孙经理", "13500000001");
        pictures("sand");
        // Good-type index 1 is the one expected as "矿石" in the published sale.
        sell(1, "铁矿石两万吨", "20000", 1);
        sell(1, "锰矿石五千吨", "5000", 2);
        buy("求购黄沙", "周先生", "13500000002");
        buy("求购碎石", "吕先生", "13500000003");

        // The sell form types no phone, so the phone expected here is the one given to
        // company(...). The strings after it must appear in the published data, including a
        // "/files/" photo path.
        assertPublished(ApiFactory.create().getOilbulkList(0, "27", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "27", "0"), "13500000001",
                "铁矿石两万吨", "矿石", "长江散货公司", "锰矿石五千吨", "5000", "/files/");
        // Both sale titles must be in the public list together, which shows the second sale did
        // not replace the first.
        assertHolds(listed(ApiFactory.create().getOilbulkList(0, "27", token, "", "", 10, 1)), "铁矿石两万吨", "锰矿石五千吨");
        // Each wanted post is found by the phone typed on its own form, so the two buy checks are
        // kept apart.
        assertPublished(ApiFactory.create().getOilbulkList(1, "27", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "27", "1"), "13500000002", "求购黄沙");
        assertPublished(ApiFactory.create().getOilbulkList(1, "27", token, "", "", 10, 1),
                ApiFactory.create().oilbulkManage(token, 10, 1, "27", "1"), "13500000003", "求购碎石", "吕先生");
    }

    /**
     * Opens the form from its entry view and switches to the sell tab. The tab is read with
     * shownTab only after the tab click, so the fields are looked up in the visible tab. The
     * method ends by requiring the sale's success toast.
     */
    private void sell(int goodType, String name, String num, int photos) {
        PublishBigGoodAct form = open(R.id.ll_big_good_deal);
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        click(sell, R.id.tv_good_type);
        pick(goodType);
        type(sell, R.id.edit_good_name, name);
        type(sell, R.id.edit_num, num);
        chooseFirst(form, sell, R.id.tv_company);
        addPhotos(sell, photos);
        click(sell, R.id.tv_publish);
        assertEquals("普货出售发布成功", toast());
    }

    /**
     * Unlike a sale, a wanted post takes its contact name and phone from the form itself rather
     * than from a company.
     */
    private void buy(String goods, String name, String phone) {
        PublishBigGoodAct form = open(R.id.ll_big_good_deal);
        click(form, R.id.rb_buy);
        View buy = shownTab(form);
        type(buy, R.id.edit_good_name, goods);
        type(buy, R.id.edit_name, name);
        type(buy, R.id.edit_phone, phone);
        click(buy, R.id.tv_publish);
        assertEquals("普货求购发布成功", toast());
    }
}
