/*
 * Walks each form past its checks one at a time. Every tap on publish must show the toast of the
 * first check that still fails, and nothing may be stored until all checks pass. The pickers'
 * written values are checked as well: dates, port labels and ship types. Once the cargo form
 * passes, the fields sent to the server are compared with what was entered.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** The order of the forms' checks, each with its own toast, and what the pickers write. */
public class FormRulesTest extends PublishTestCase {

    /** Taps publish and expects the toast of the first check still failing. */
    static void refused(View form, String toast) {
        click(form, R.id.tv_publish);
        assertEquals(toast, toast());
    }

    @Test
    public void cargoChecksEachFieldInOrderAndSendsNothingUntilComplete() throws Exception {
        PublishHuopanAct act = open(R.id.ll_huopan_message);
        View form = act.getWindow().getDecorView();
        refused(form, "请输入货名/选择货名");
        click(form, R.id.rb_type_1);
        type(form, R.id.edit_title, "粮食");
        refused(form, "请选择受载类型");
        click(form, R.id.rb_sztype_0);
        refused(form, "请选择日期");
        click(form, R.id.tv_time);
        // A past date is refused with its own toast, and the field is left empty.
        date(2020, 1, 2);
        assertEquals("时间选择不合理,请重新选择!", toast());
        assertEquals("", text(form, R.id.tv_time));
        click(form, R.id.tv_time);
        date(2030, 1, 2);
        assertEquals("2030-01-02", text(form, R.id.tv_time));
        refused(form, "请填写天数");
        type(form, R.id.edit_days, "5");
        refused(form, "请填写最小吨位");
        type(form, R.id.edit_mindun, "800");
        refused(form, "请填写最大吨位");
        type(form, R.id.edit_maxdun, "500");
        // A maximum of 500 below the minimum of 800 is refused. The equal value of 800 is then
        // accepted.
        refused(form, "最大吨位大于等于最低吨位");
        type(form, R.id.edit_maxdun, "800");
        refused(form, "请选择起运港");
        click(form, R.id.tv_startport);
        pick(0, 1);
        assertEquals("长江港口 武汉港", text(form, R.id.tv_startport));
        refused(form, "请选择到达港");
        click(form, R.id.tv_endport);
        pick(0, 1);
        // The same port picked as start and end is refused, so the end port is changed to "芜湖港".
        refused(form, "起运港和到达港不能同一个地点哦!");
        click(form, R.id.tv_endport);
        pick(0, 3);
        refused(form, "请填写联系人");
        type(form, R.id.edit_name, "白先生");
        refused(form, "请填写联系方式");
        // One check still fails here, so the cargo manage list must still hold nothing.
        assertHolds(listed(ApiFactory.create().goodManage(token, 10, 1)), "\"count\":0");
        type(form, R.id.edit_tel, "12700000001");
        click(form, R.id.tv_publish);

        assertEquals("货盘发布成功！", toast());
        // "shouzai" is the chosen day in epoch seconds: midnight of 2030-01-02 in the default time
        // zone, divided by 1000.
        long seconds = new SimpleDateFormat("yyyy-MM-dd").parse("2030-01-02").getTime() / 1000;
        assertHolds(listed(ApiFactory.create().goodManage(token, 10, 1)),
                "\"shouzai\":\"" + seconds + "\"", "\"days\":\"5\"", "\"sztype\":\"0\"", "\"type\":\"1\"", "芜湖港");
    }

    @Test
    public void shipFormsCheckTypeTonnageAndContact() {
        PublishShipDealAct deal = open(R.id.ll_ship_deal);
        click(deal, R.id.rb_buy);
        View buy = shownTab(deal);
        refused(buy, "请选择船舶类型");
        click(buy, R.id.tv_type);
        pick(0);
        assertEquals("散货船", text(buy, R.id.tv_type));
        refused(buy, "请填写最小吨位");
        type(buy, R.id.edit_mindun, "900");
        refused(buy, "请填写最大吨位");
        type(buy, R.id.edit_maxdun, "800");
        // A maximum of 800 below the minimum of 900 is refused. Equal values of 900 then pass on
        // to the contact check.
        refused(buy, "请正确填写吨位");
        type(buy, R.id.edit_maxdun, "900");
        refused(buy, "请填写联系人");

        PublishShipLeaseAct lease = open(R.id.ll_ship_lease);
        View rent = shownTab(lease);
        click(rent, R.id.tv_type);
        pick(0);
        type(rent, R.id.edit_mindun, "900");
        type(rent, R.id.edit_maxdun, "900");
        // The rent tab refuses equal minimum and maximum of 900, where the ship-buy form accepted
        // them.
        refused(rent, "请填写吨位要求范围");

        click(lease, R.id.rb_sell);
        View let = shownTab(lease);
        refused(let, "请选择船舶类型");
        click(let, R.id.tv_type);
        pick(3);
        // The let tab checks the load in tons instead of a tonnage range.
        refused(let, "请填写载重吨");
        type(let, R.id.edit_load, "700");
        refused(let, "请填写联系人");
        type(let, R.id.edit_name, "方先生");
        refused(let, "请填写联系方式");
        // Neither ship form has stored a record.
        assertHolds(listed(ApiFactory.create().shipletManage(token, 10, 1)), "\"count\":0");
        assertHolds(listed(ApiFactory.create().shipbuyManage(token, 10, 1)), "\"count\":0");
    }

    @Test
    public void fuelNeedsPortAndCompleteOilRowsInTonsOrBarrels() {
        PublishChuanyuanProvideAct act = open(R.id.ll_chuanyuan_provide);
        View form = shownTab(act);
        refused(form, "请选择供应港口");
        click(form, R.id.tv_port);
        pick(0, 0);
        assertEquals("长江港口 南京港", text(form, R.id.tv_port));
        // The fuel form's oil rows must have a type, a price and a unit. The only units accepted
        // are "吨" and "桶", so "升" is refused.
        refused(form, "油种和油价和单位不能为空");
        FuelTest.oilRow(form, 0, "柴油", "7000", "升");
        refused(form, "单位只能填写吨或桶");
        FuelTest.oilRow(form, 0, "柴油", "7000", "桶");
        refused(form, "请填写联系人");
        // Deleting the only oil row brings back a different toast, which leaves out the unit.
        click(((android.widget.ListView) form.findViewById(R.id.listview)).getChildAt(0), R.id.tv_delete);
        refused(form, "油种和油价不能为空");
        // The fuel manage list for type "1" must still be empty.
        assertHolds(listed(ApiFactory.create().fuelManage(token, 10, 1, "1")), "\"count\":0");
    }
}
