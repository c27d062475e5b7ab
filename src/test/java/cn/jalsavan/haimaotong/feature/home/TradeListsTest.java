/*
 * Drives the five trade list screens opened from the home tiles against the test server. Each test
 * signs up a fresh phone, publishes offers through api() and opens the screen with fromHome. It
 * then compares the row texts before and after a filter round trip. In that round trip, filter()
 * taps the tab's tv_filter and captures the started Intent, launch opens the filter screen from
 * it, and a choice is made there. The choice is handed back with answer, and only then are the
 * rows read again. The publish helpers block on each reply, so every offer exists before its
 * screen loads.
 */
package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.ship.AddrFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.TonnageFilterFrag;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The trade tiles: oil and chemical products, bulk goods, ship trade, ship lease and fittings.
 */
public class TradeListsTest extends ListCase {

    /** An oil (cid 11) or bulk (cid 27) offer for sale. */
    static void sell(String token, String cid, String title, String goodstype, String price, String hideprice,
                     String addr) {
        // Blocks until the server replies. The fixed 500 is what every row shows as 500吨. The
        // tests pass cid 11 for the oil screen and 27 for the bulk screen.
        api().oilbulksalepublish(token, title, goodstype, price, "1", hideprice, "500", "", addr, "", "", "张三",
                "13900000002", "", "", "", cid).toBlocking().single();
    }

    /** An address of the user in the district of the codes; returns its id. */
    static String address(String token, String province, String city, String area) {
        // Takes entry 0 of the first page of 10 as the address just added, so it assumes the
        // newest address is listed first; two calls for one user are expected to give two
        // different ids.
        api().addAddress(token, province, city, area, "1号").toBlocking().single();
        return api().getAddressList(token, 10, 1).toBlocking().single().getContent().getList().get(0).getId();
    }

    static void shipSale(String token, String shiptype, String load, String price) {
        // The load argument is shown as the 载重 figure and the fixed 5 as the 5年 in the sale rows
        // asserted below.
        api().shipsalepublish(token, "", shiptype, price, load, "", "", "", "", "", "", "", "", "", "", "", "5", "",
                "张三", "13900000003", "", "", "").toBlocking().single();
    }

    static void shipLet(String token, String shiptype, String load, String price) {
        // The fixed 8 appears in the lease rows as 8年. A price of 面议 is shown as is, without a
        // unit.
        api().shipletpublish(token, "", shiptype, price, load, "", "", "", "", "", "", "", "", "", "8", "", "张三",
                "13900000004", "", "", "").toBlocking().single();
    }

    static void fittings(String token, String title, String ctype) {
        api().fittingsSalepublish(token, "船配公司", "", "", title, ctype, "张三", "13900000005", "", "", "")
                .toBlocking().single();
    }

    /** Taps the tab's filter; returns the request it sent. */
    static Intent filter(android.app.Activity act, View tab) {
        // Returns the Intent that the tap started, so the caller can check its extras, launch it
        // and later answer this same request.
        click(tab, R.id.tv_filter);
        return nextStarted(act);
    }

    @Test
    public void oilListsAndFiltersByGoodsType() {
        String token = signUp("13800000301");
        sell(token, "11", "0号柴油", "5001", "6500", "0", "");
        // hideprice 1 masks this offer's price as ***** and drops the (含税) suffix. Published
        // second, it is expected first in the list.
        sell(token, "11", "低硫燃料油", "5002", "4200", "1", "");
        YouhuapinDealAct act = fromHome(R.id.ll_youhuapin_deal);
        View sale = tab(act, 0);
        assertEquals(Arrays.asList("低硫燃料油 无 500吨 ***** 元/吨", "0号柴油 无 500吨 6500 元/吨(含税)"),
                rows(list(sale)));
        // Only sale offers exist, so the second tab is empty and must show its ll_no_date
        // placeholder.
        assertEquals(Collections.emptyList(), rows(list(tab(act, 1))));
        assertEquals(View.VISIBLE, tab(act, 1).findViewById(R.id.ll_no_date).getVisibility());

        // The oil and bulk screens share PuhuoFilterAct; the from extra is what tells their
        // requests apart (youhuapin here, huopan for bulk).
        Intent request = filter(act, sale);
        assertEquals("youhuapin", request.getStringExtra("from"));
        PuhuoFilterAct filter = launch(request);
        pick(list(pane(filter, GoodFilterFrag.class)), "柴油");
        send(filter);
        answer(act, request, filter);
        // After the answer, the filter label shows the chosen goods kind and only the offer of
        // that kind remains.
        assertEquals("柴油", ((android.widget.TextView) sale.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(Arrays.asList("0号柴油 无 500吨 6500 元/吨(含税)"), rows(list(sale)));

        // The detail opens in WebViewAct with the screen's detail title and the offer's cid 11
        // passed along.
        tapRow(list(sale), 0);
        Intent detail = nextStarted(act);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("油化品详情", detail.getStringExtra("title"));
        assertEquals("11", detail.getStringExtra("cid"));

        // tv_clean drops the filter, so both offers are listed again.
        click(sale, R.id.tv_clean);
        assertEquals(2, rows(list(sale)).size());
    }

    @Test
    public void bulkGoodsFilterByAddress() {
        String token = signUp("13800000302");
        // Each offer gets its own address in a different district, so the address filter below can
        // separate them. address() runs before sell, so the address exists first.
        sell(token, "27", "电煤", "5101", "800", "0", address(token, "310000", "310100", "310115"));
        // An empty price is shown as 无, with no unit.
        sell(token, "27", "铁矿", "5102", "", "0", address(token, "370000", "370200", "370202"));
        BigGoodDealAct act = fromHome(R.id.ll_big_good_deal);
        View sale = tab(act, 0);
        assertEquals(Arrays.asList("铁矿 无 500吨 无", "电煤 无 500吨 800 元/吨(含税)"), rows(list(sale)));

        Intent request = filter(act, sale);
        assertEquals("huopan", request.getStringExtra("from"));
        PuhuoFilterAct filter = launch(request);
        // The bulk request lists these four goods kinds, while the oil request offered kinds such
        // as 柴油 and 甲醇.
        assertEquals(Arrays.asList("煤炭", "矿石", "建材", "粮食"), rows(list(pane(filter, GoodFilterFrag.class))));
        // Switches to the address pane and picks 上海市 in its first list and then its second; only
        // 电煤 is expected to remain.
        click(filter, R.id.rb_addr);
        View addr = pane(filter, AddrFilterFrag.class);
        pick((android.support.v7.widget.RecyclerView) addr.findViewById(R.id.recycler_view1), "上海市");
        pick((android.support.v7.widget.RecyclerView) addr.findViewById(R.id.recycler_view2), "上海市");
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("电煤 无 500吨 800 元/吨(含税)"), rows(list(sale)));
        tapRow(list(sale), 0);
        assertEquals("普货详情", nextStarted(act).getStringExtra("title"));
    }

    @Test
    public void shipTradeSaleAndBuyTabs() {
        String token = signUp("13800000303");
        shipSale(token, "5201", "300", "面议");
        shipSale(token, "5203", "5000", "800");
        // A buy request, listed on the second tab. Its range 1000 to 3000 shows as 1000-3000吨, and
        // its year is empty because this call passes none.
        api().shipbuyPublish(token, "200", "5201", "1000", "3000", "", "", "", "李四", "13900000006", "", "", "")
                .toBlocking().single();
        ShipDealAct act = fromHome(R.id.ll_ship_deal);
        View sale = tab(act, 0);
        // Numeric prices get the 万元 unit, while 面议 is shown bare.
        assertEquals(Arrays.asList("油船 载重： 5000吨 5年 800 万元", "散货船 载重： 300吨 5年 面议"), rows(list(sale)));
        assertEquals(Arrays.asList("散货船 载重： 1000-3000吨 年 200 万元"), rows(list(tab(act, 1))));

        Intent request = filter(act, sale);
        ShiptradeFilterAct filter = launch(request);
        // In the tonnage pane, tv_three is expected to keep the 5000-ton ship and drop the 300-ton
        // one.
        click(filter, R.id.rb_load);
        click(pane(filter, TonnageFilterFrag.class), R.id.tv_three);
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("油船 载重： 5000吨 5年 800 万元"), rows(list(sale)));

        // A second round from a fresh request leaves only the 300-ton 散货船. The earlier tonnage
        // choice would have excluded it, so that choice is not carried over.
        request = filter(act, sale);
        filter = launch(request);
        pick(list(pane(filter, ShipTypeFilerFrag.class)), "散货船");
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("散货船 载重： 300吨 5年 面议"), rows(list(sale)));
        tapRow(list(sale), 0);
        assertEquals("船舶交易详情", nextStarted(act).getStringExtra("title"));
    }

    @Test
    public void shipLeaseFiltersByMonthlyRent() {
        String token = signUp("13800000304");
        // Rents of 30, 80 and 面议. The 10-50万元 range chosen below keeps only the 30.
        shipLet(token, "5201", "2000", "30");
        shipLet(token, "5202", "6000", "80");
        shipLet(token, "5201", "9000", "面议");
        ShipLeaseAct act = fromHome(R.id.ll_ship_lease);
        View let = tab(act, 0);
        assertEquals(Arrays.asList("散货船 载重： 9000吨 8年 面议", "集装箱船 载重： 6000吨 8年 80 万元/月",
                "散货船 载重： 2000吨 8年 30 万元/月"), rows(list(let)));

        Intent request = filter(act, let);
        ShiprentFilterAct filter = launch(request);
        click(filter, R.id.rb_mouth_money);
        click(pane(filter, PriceFilterFrag.class), R.id.tv_two);
        send(filter);
        answer(act, request, filter);
        assertEquals("10-50万元", ((android.widget.TextView) let.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(Arrays.asList("散货船 载重： 2000吨 8年 30 万元/月"), rows(list(let)));
        tapRow(list(let), 0);
        assertEquals("船舶租赁详情", nextStarted(act).getStringExtra("title"));
    }

    @Test
    public void fittingsFilterByKind() {
        String token = signUp("13800000305");
        fittings(token, "主机曲轴", "5301");
        fittings(token, "雷达", "5304");
        ShipGoodLeaseAct act = fromHome(R.id.ll_ship_good_deal);
        View sale = tab(act, 0);
        assertEquals(Arrays.asList("雷达 导航设备 船配公司", "主机曲轴 主机配件 船配公司"), rows(list(sale)));

        Intent request = filter(act, sale);
        assertEquals("配件设备类型选择", request.getStringExtra("title"));
        FilterAct filter = launch(request);
        // Unlike the other filter screens, this plain list is answered right after the pick, with
        // no send step.
        pick(list(filter), "主机配件");
        answer(act, request, filter);
        assertEquals(Arrays.asList("主机曲轴 主机配件 船配公司"), rows(list(sale)));
        tapRow(list(sale), 0);
        assertEquals("船配交易详情", nextStarted(act).getStringExtra("title"));
    }

    /** Runs the ship lease filter with one choice of a pane; returns the rows the lease tab shows then. */
    private static java.util.List<String> leaseFiltered(ShipLeaseAct act, View let, int radio,
                                                        Class<? extends android.support.v4.app.Fragment> pane, int choice) {
        // Each call starts from a new request, so the rows reflect only this one choice;
        // rangesWithOneBound depends on that.
        Intent request = filter(act, let);
        ShiprentFilterAct filter = launch(request);
        click(filter, radio);
        click(pane(filter, pane), choice);
        send(filter);
        answer(act, request, filter);
        return rows(list(let));
    }

    @Test
    public void rangesWithOneBound() {
        String token = signUp("13800000306");
        // Rents 5, 30 and 150 with loads 2000, 6000 and 40000. tv_one keeps only 5, tv_four only
        // 150, and tonnage tv_seven (30000吨以上) only the 40000-ton ship, which covers open-ended
        // ranges.
        shipLet(token, "5201", "2000", "5");
        shipLet(token, "5201", "6000", "30");
        shipLet(token, "5201", "40000", "150");
        ShipLeaseAct act = fromHome(R.id.ll_ship_lease);
        View let = tab(act, 0);
        assertEquals(Arrays.asList("散货船 载重： 2000吨 8年 5 万元/月"),
                leaseFiltered(act, let, R.id.rb_mouth_money, PriceFilterFrag.class, R.id.tv_one));
        assertEquals(Arrays.asList("散货船 载重： 40000吨 8年 150 万元/月"),
                leaseFiltered(act, let, R.id.rb_mouth_money, PriceFilterFrag.class, R.id.tv_four));
        assertEquals(Arrays.asList("散货船 载重： 40000吨 8年 150 万元/月"),
                leaseFiltered(act, let, R.id.rb_load, TonnageFilterFrag.class, R.id.tv_seven));
        assertEquals("30000吨以上", ((android.widget.TextView) let.findViewById(R.id.tv_filter)).getText().toString());
        // Clearing brings back all three leases.
        click(let, R.id.tv_clean);
        assertEquals(3, rows(list(let)).size());
    }

    @Test
    public void tappingAChipDropsItsCondition() {
        String token = signUp("13800000307");
        sell(token, "11", "0号柴油", "5001", "6500", "0", "");
        sell(token, "11", "甲醇", "5003", "", "0", "");
        YouhuapinDealAct act = fromHome(R.id.ll_youhuapin_deal);
        View sale = tab(act, 0);
        Intent request = filter(act, sale);
        PuhuoFilterAct filter = launch(request);
        pick(list(pane(filter, GoodFilterFrag.class)), "甲醇");
        // Picking a goods kind adds it as a chip in the filter's recyclerView, and picking the
        // chip removes it. Sending with no chip leaves the list unfiltered, newest first.
        assertEquals(Arrays.asList("甲醇"), rows(filter.recyclerView));
        pick(filter.recyclerView, "甲醇");
        assertEquals(Collections.emptyList(), rows(filter.recyclerView));
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("甲醇 无 500吨 无", "0号柴油 无 500吨 6500 元/吨(含税)"), rows(list(sale)));
    }
}
