/*
 * Tests three home tiles opened through fromHome: fuel supply, crew recruitment and cartage. Each
 * test seeds the server through api() helpers, checks the listed rows, filters with the tile's
 * filter screen and opens a detail. A filter round taps tv_filter, launches the started request,
 * chooses in a pane, usually calls send, and then calls answer to return the result to the tile.
 * tv_clean clears the filter before the second tab is read.
 */
package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.ship.AddrFilterFrag2;
import cn.jalsavan.haimaotong.feature.ship.CarLoadFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ShipRouteFilterFrag;

import org.junit.Test;

import java.util.Arrays;

/**
 * The fuel supply, crew recruitment and cartage tiles.
 */
public class CrewCartageFuelTest extends ListCase {

    /**
     * type splits offers between the tile's two tabs: "0" offers appear in tab 0 and "1" offers in
     * tab 1, as fuelFiltersByPort asserts.
     */
    static void fuel(String token, String type, String company, String port, String fid) {
        api().fuelPublish(token, type, company, "", "1", port, fid, "[]", "张三", "13900000007", "", "", "", "")
                .toBlocking().single();
    }

    /**
     * salary is passed as text: a number is listed with 元/月 after it, while 面议 is listed alone.
     */
    static void recruit(String token, String title, String post, String require, String airline, String salary) {
        api().recruitPublish(token, title, "海星号", "5201", "3000", airline, post, require, salary, "", "张三",
                "13900000008", "", "", "", "").toBlocking().single();
    }

    /**
     * zh is shown before the arrow in a row and xh after it. num is what the load filter matches:
     * 8 falls in 5-10吨 and 25 does not, as cartageGoodsAndCars asserts.
     */
    static void cartageGoods(String token, String title, String num, String zh, String xh, String price) {
        api().cartageGoodsPublish(token, title, "", "5701", num, zh, xh, "2026-12-20", "3", price, "1", "1", "0",
                "张三", "13900000010", "", "", "", "").toBlocking().single();
    }

    /** Taps the load range showing label in the cartage filter's load pane. */
    static void chooseLoad(CartageFilterAct filter, String label) {
        ViewGroup loads = pane(filter, CarLoadFilterFrag.class).findViewById(R.id.rg_load);
        // Clicks every child whose text equals label, so each child of rg_load must be a TextView;
        // when no label matches, nothing is clicked.
        for (int i = 0; i < loads.getChildCount(); i++) {
            if (((TextView) loads.getChildAt(i)).getText().toString().equals(label)) {
                loads.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Selects tab i through the TabLayout, then idles so the work the selection posts has run
     * before rows are read.
     */
    static void selectTab(android.app.Activity act, int i) {
        ((TabLayout) view(act, R.id.tab)).getTabAt(i).select();
        idle();
    }

    @Test
    public void fuelFiltersByPort() {
        String token = signUp("13800000401");
        fuel(token, "0", "长江燃供", "101", "1");
        fuel(token, "0", "沿海燃供", "201", "2");
        fuel(token, "1", "求购燃油", "202", "2");
        ChuanyuanProvideAct act = fromHome(R.id.ll_chuanyuan_provide);
        View sale = tab(act, 0);
        // Newest first: 沿海燃供 was published after 长江燃供. The type "1" offer appears only in tab 1.
        assertEquals(Arrays.asList("沿海燃供 上海港 无", "长江燃供 南京港 无"), rows(list(sale)));
        assertEquals(Arrays.asList("求购燃油 宁波舟山港 无"), rows(list(tab(act, 1))));

        click(sale, R.id.tv_filter);
        Intent request = nextStarted(act);
        PortFilterAct filter = launch(request);
        // Picks the row labelled 南京港. Unlike the other filters in this class, this one is answered
        // without a send call.
        pick((RecyclerView) pane(filter, EmptyPortFilterFrag.class).findViewById(R.id.recycler_view2), "南京港");
        answer(act, request, filter);
        assertEquals("南京港", ((TextView) sale.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(Arrays.asList("长江燃供 南京港 无"), rows(list(sale)));
        // The remaining row's detail opens in the shared WebViewAct under its own title.
        tapRow(list(sale), 0);
        Intent detail = nextStarted(act);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("船燃供应详情", detail.getStringExtra("title"));
    }

    @Test
    public void crewWantedAndCrewSeekingWork() {
        String token = signUp("13800000402");
        recruit(token, "招船长", "5501", "5601", "4801", "20000");
        recruit(token, "招水手", "5504", "5603", "4802", "面议");
        // A job seeker's entry, which is listed only on the second tab, as checked further down.
        api().applyPublish(token, "王五", "上海", "5602", "5503", "5203", "5000", "", "4804", "35", "15000", "10", "",
                "13900000009", "", "").toBlocking().single();
        CrewRecruitmentAct act = fromHome(R.id.ll_crew_recruitment);
        // The first recruit's codes 5501, 5601 and 4801 appear as 船长, 甲类 and 长江航线, after the newer
        // 招水手 row.
        assertEquals(Arrays.asList("水手 丙类 散货船 3000吨 沿海航线 面议", "船长 甲类 散货船 3000吨 长江航线 20000 元/月"),
                rows(list(act)));

        click(act, R.id.tv_filter);
        Intent request = nextStarted(act);
        RecruitFilterAct filter = launch(request);
        // Choosing 船长 in the GangweiFilterFrag pane keeps only the first recruit's row.
        pick(list(pane(filter, GangweiFilterFrag.class)), "船长");
        send(filter);
        answer(act, request, filter);
        assertEquals("船长", text(act, R.id.tv_filter));
        assertEquals(Arrays.asList("船长 甲类 散货船 3000吨 长江航线 20000 元/月"), rows(list(act)));

        // The filter is cleared before switching to the job-seeker tab, whose detail carries cid
        // 12.
        click(act, R.id.tv_clean);
        selectTab(act, 1);
        assertEquals(Arrays.asList("轮机长 乙类 油船 5000吨 近洋航线 15000 元/月"), rows(list(act)));
        tapRow(list(act), 0);
        Intent detail = nextStarted(act);
        assertEquals("船员求职详情", detail.getStringExtra("title"));
        assertEquals("12", detail.getStringExtra("cid"));
    }

    @Test
    public void cartageGoodsAndCars() {
        String token = signUp("13800000403");
        // address returns the id of a saved province, city and district, and that id is then
        // passed as zh or xh.
        String shanghai = TradeListsTest.address(token, "310000", "310100", "310115");
        String qingdao = TradeListsTest.address(token, "370000", "370200", "370202");
        cartageGoods(token, "钢卷", "8", shanghai, qingdao, "300");
        cartageGoods(token, "水泥", "25", qingdao, shanghai, "面议");
        api().cartageCarPublish(token, "5702", "10", "", "1", shanghai, qingdao, "2026-12-20", "3", "2000", "1", "1",
                "0", "李四", "13900000011", "", "", "", "").toBlocking().single();
        HuopanCheyunAct act = fromHome(R.id.ll_huopan_cheyun);
        assertEquals(Arrays.asList("水泥 山东省青岛市市南区1号 → 上海市浦东新区1号 面议",
                "钢卷 上海市浦东新区1号 → 山东省青岛市市南区1号 300"), rows(list(act)));

        click(act, R.id.tv_filter);
        Intent request = nextStarted(act);
        CartageFilterAct filter = launch(request);
        // The 5-10吨 range keeps 钢卷 (num 8) and drops 水泥 (num 25).
        chooseLoad(filter, "5-10吨");
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("钢卷 上海市浦东新区1号 → 山东省青岛市市南区1号 300"), rows(list(act)));

        click(act, R.id.tv_filter);
        request = nextStarted(act);
        filter = launch(request);
        // rb_xh_addr shows the AddrFilterFrag2 pane. Choosing 上海市 in both of its lists keeps only
        // 水泥, whose xh is the shanghai address.
        click(filter, R.id.rb_xh_addr);
        View xh = pane(filter, AddrFilterFrag2.class);
        pick((RecyclerView) xh.findViewById(R.id.recycler_view1), "上海市");
        pick((RecyclerView) xh.findViewById(R.id.recycler_view2), "上海市");
        send(filter);
        answer(act, request, filter);
        assertEquals("上海市", text(act, R.id.tv_filter));
        assertEquals(Arrays.asList("水泥 山东省青岛市市南区1号 → 上海市浦东新区1号 面议"), rows(list(act)));

        click(act, R.id.tv_clean);
        selectTab(act, 1);
        // The second tab lists the single car offer published through cartageCarPublish.
        assertEquals(Arrays.asList("厢式货车 上海市浦东新区1号 → 山东省青岛市市南区1号 2000"), rows(list(act)));
        tapRow(list(act), 0);
        assertEquals("车源详情", nextStarted(act).getStringExtra("title"));
    }

    @Test
    public void crewFiltersByCertificateAndRoute() {
        String token = signUp("13800000404");
        recruit(token, "招船长", "5501", "5601", "4801", "20000");
        recruit(token, "招大副", "5502", "5602", "4802", "18000");
        CrewRecruitmentAct act = fromHome(R.id.ll_crew_recruitment);
        click(act, R.id.tv_filter);
        Intent request = nextStarted(act);
        RecruitFilterAct filter = launch(request);
        // The certificate and route criteria combine: 乙类 with 沿海航线 matches only 招大副, published
        // with 5602 and 4802.
        click(filter, R.id.rb_dengji);
        pick(list(pane(filter, ZhengshuFilterFrag.class)), "乙类");
        click(filter, R.id.rb_airline);
        pick(list(pane(filter, ShipRouteFilterFrag.class)), "沿海航线");
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("大副 乙类 散货船 3000吨 沿海航线 18000 元/月"), rows(list(act)));

        click(act, R.id.tv_filter);
        request = nextStarted(act);
        filter = launch(request);
        click(filter, R.id.rb_airline);
        // No posting is on 内河航线, so the list is empty and ll_no_date is shown.
        pick(list(pane(filter, ShipRouteFilterFrag.class)), "内河航线");
        send(filter);
        answer(act, request, filter);
        assertEquals(0, rows(list(act)).size());
        assertEquals(View.VISIBLE, view(act, R.id.ll_no_date).getVisibility());
    }
}
