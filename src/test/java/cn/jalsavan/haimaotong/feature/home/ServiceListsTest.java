/*
 * Publishes records through the Api, opens each service list from its home tile, and checks the
 * rows, filtering, keyword search, paging and the Intent a row tap starts. A filter round trip
 * uses filter to capture the request Intent. ListCase.launch starts the filter screen from it,
 * pick chooses a condition, and answer hands the finished screen's result back, after which the
 * list shows the filtered rows. ChangeFilterAct needs send before answer. FilterAct finishes on
 * the pick itself. In these tests the lists put the most recently published record first.
 */
package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.feature.ship.ServeFilterFrag;

import org.junit.Test;

import java.util.Arrays;

/**
 * The service tiles: ship building, other services, legal consulting, insurance and finance.
 */
public class ServiceListsTest extends ListCase {

    /**
     * Each publish waits for the server's reply through toBlocking().single(), so the record
     * exists before the screen loads its list.
     */
    private static void law(String token, String name, String office, String field) {
        api().lawServicePublish(token, name, "13900000001", office, "", "1", field, "10", "", "", "", "")
                .toBlocking().single();
    }

    private static void build(String token, String company, String port, String fid, String servarea) {
        api().buildPublish(token, company, "", "", "", port, fid, "修船", servarea, "张三", "13900000012", "", "", "")
                .toBlocking().single();
    }

    /**
     * The last argument is a JSON array of ports with a single entry, and the rows show that port.
     */
    private static void other(String token, String company, String servtype) {
        api().otherServicePublish(token, company, "", "代理", "", servtype, "张三", "13900000013", "", "", "", "",
                "[{\"port\":\"上海港\"}]").toBlocking().single();
    }

    /** Taps the screen's filter; returns the request it sent. */
    private static Intent filter(Activity act, int id) {
        // The captured Intent is used twice: to launch the filter screen and later to answer that
        // same request.
        click(act, id);
        return nextStarted(act);
    }

    @Test
    public void shipBuildingFiltersByPortAndService() {
        String token = signUp("13800000202");
        build(token, "长江船厂", "101", "1", "5801");
        build(token, "沿海船厂", "201", "2", "5802");
        ShipChangeAct act = fromHome(R.id.ll_ship_change);
        assertEquals(Arrays.asList("沿海船厂 上海港  船舶建造 修船", "长江船厂 南京港  船舶修理 修船"), rows(list(act)));

        Intent request = filter(act, R.id.tv_filter);
        ChangeFilterAct filter = launch(request);
        // The port is picked from the second list of the port pane, and only the yard at that port
        // remains.
        pick((RecyclerView) pane(filter, EmptyPortFilterFrag.class).findViewById(R.id.recycler_view2), "南京港");
        send(filter);
        answer(act, request, filter);
        assertEquals(Arrays.asList("长江船厂 南京港  船舶修理 修船"), rows(list(act)));

        request = filter(act, R.id.tv_filter);
        filter = launch(request);
        // rb_fanwei switches to the service pane. The filter label then shows the chosen service.
        click(filter, R.id.rb_fanwei);
        pick(list(pane(filter, ServeFilterFrag.class)), "船舶建造");
        send(filter);
        answer(act, request, filter);
        assertEquals("船舶建造", text(act, R.id.tv_filter));
        assertEquals(Arrays.asList("沿海船厂 上海港  船舶建造 修船"), rows(list(act)));
        tapRow(list(act), 0);
        // A row tap starts the detail with cid "15".
        assertEquals("15", nextStarted(act).getStringExtra("cid"));
    }

    @Test
    public void otherServicesFilterByTrade() {
        String token = signUp("13800000203");
        other(token, "海通船代", "5901");
        other(token, "港城物流", "5902");
        OtherServeAct act = fromHome(R.id.ll_other_seaver);
        assertEquals(Arrays.asList("港城物流 物流仓储 上海港", "海通船代 船舶代理 上海港"), rows(list(act)));

        Intent request = filter(act, R.id.tv_filter);
        // The filter title travels as the "title" extra, and FilterAct shows it in tv_title.
        assertEquals("行业类型", request.getStringExtra("title"));
        FilterAct filter = launch(request);
        assertEquals("行业类型", text(filter, R.id.tv_title));
        pick(list(filter), "船舶代理");
        // No send call is needed: answer asserts that FilterAct is already finishing after the
        // pick.
        answer(act, request, filter);
        assertEquals("船舶代理", text(act, R.id.tv_filter));
        assertEquals(Arrays.asList("海通船代 船舶代理 上海港"), rows(list(act)));
        tapRow(list(act), 0);
        assertEquals("其他服务详情", nextStarted(act).getStringExtra("title"));
    }

    @Test
    public void financeFiltersByKind() {
        // Nothing is published here, so the two rows are records the server already holds.
        JinrongChuantouAct act = fromHome(R.id.ll_jinrong_chuantou);
        assertEquals(Arrays.asList("新造船融资租赁 海融租赁 融资租赁", "船舶抵押贷款 航运银行 银行贷款"), rows(list(act)));

        Intent request = filter(act, R.id.tv_shaixuan);
        FilterAct filter = launch(request);
        pick(list(filter), "融资租赁");
        answer(act, request, filter);
        assertEquals("融资租赁", text(act, R.id.tv_shaixuan));
        assertEquals(Arrays.asList("新造船融资租赁 海融租赁 融资租赁"), rows(list(act)));
        tapRow(list(act), 0);
        assertEquals("金融创投详情", nextStarted(act).getStringExtra("title"));

        // tv_clean clears the filter, and the full list of two rows comes back.
        click(act, R.id.tv_clean);
        assertEquals(2, rows(list(act)).size());
    }

    @Test
    public void legalConsultingSearchesByKeyword() {
        String token = signUp("13800000201");
        law(token, "王律师", "申江律所", "海商法");
        law(token, "李律师", "浦江律所", "劳动争议");
        LegalConsultingAct act = fromHome(R.id.ll_legal_consulting);
        RecyclerView list = list(act);
        assertEquals(Arrays.asList("李律师 浦江律所 劳动争议", "王律师 申江律所 海商法"), rows(list));

        EditText keyword = (EditText) view(act, R.id.edit_keyword);
        keyword.setText("海商");
        // The search runs on the editor's search action, not on every change of the text. idle
        // waits for the reply.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("王律师 申江律所 海商法"), rows(list));

        tapRow(list, 0);
        Intent detail = nextStarted(act);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("法律咨询详情", detail.getStringExtra("title"));
        // The detail Intent carries cid "17" and the lawyer's phone number taken from the record.
        assertEquals("17", detail.getStringExtra("cid"));
        assertEquals("13900000001", detail.getStringExtra("tel"));

        keyword.setText("没有的");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // A keyword with no match empties the list and shows the ll_no_date view.
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, view(act, R.id.ll_no_date).getVisibility());
    }

    @Test
    public void legalSearchIsOneLineAndStartsAgainAfterMorePages() {
        String token = signUp("13800000205");
        for (int i = 1; i <= 12; i++) {
            // Twelve records are published, and only the fifth has the keyword's field.
            law(token, "律师" + i, "律所" + i, i == 5 ? "海商法" : "劳动争议");
        }
        LegalConsultingAct act = fromHome(R.id.ll_legal_consulting);
        EditText keyword = (EditText) view(act, R.id.edit_keyword);
        // Masking with IME_MASK_ACTION isolates the action. Without the multi-line flag the field
        // stays one line, so the keyboard offers search instead of a new line.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, keyword.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertEquals(0, keyword.getInputType() & EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        RecyclerView list = list(act);
        // After one more page all twelve rows are loaded. The search that follows must replace
        // those pages, leaving only the single match rather than appending it.
        loadMore(list);
        assertEquals(12, rows(list).size());

        keyword.setText("海商");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("律师5 律所5 海商法"), rows(list));
    }

    @Test
    public void insuranceListsTheOffers() {
        InsuranceServeAct act = fromHome(R.id.ll_insurance_seaver);
        RecyclerView list = list(act);
        assertEquals(Arrays.asList("货物运输险 太平洋财产保险 021-68882222", "船舶一切险 平安财产保险 021-68881111"),
                rows(list));
        tapRow(list, 1);
        Intent detail = nextStarted(act);
        assertEquals("保险服务详情", detail.getStringExtra("title"));
        assertEquals("18", detail.getStringExtra("cid"));
        // The url is the h5 base plus detail?cid=18&id= followed by the record's own "mid" extra.
        assertEquals(server.h5Url() + "detail?cid=18&id=" + detail.getStringExtra("mid"), detail.getStringExtra("url"));
    }

    @Test
    public void listsPageByTenUpToTheTotalAndAFilterStartsAgain() {
        String token = signUp("13800000204");
        for (int i = 1; i <= 12; i++) {
            // The first ten records use one trade and the last two another. Ten is one page, so
            // the first load shows ten rows.
            other(token, "船代" + i, i <= 10 ? "5901" : "5902");
        }
        OtherServeAct act = fromHome(R.id.ll_other_seaver);
        RecyclerView list = list(act);
        assertEquals(10, rows(list).size());
        // The newest record, number 12, leads the list, and it belongs to the second trade.
        assertEquals("船代12 物流仓储 上海港", rows(list).get(0));
        loadMore(list);
        assertEquals(12, rows(list).size());
        assertEquals("船代1 船舶代理 上海港", rows(list).get(11));
        // Scrolling past the total of 12 shows the no-more-data toast and adds no rows.
        loadMore(list);
        assertEquals("暂无更多数据", toast());
        assertEquals(12, rows(list).size());

        // a filter after more pages shows its own first page, not the pages before it
        Intent request = filter(act, R.id.tv_filter);
        FilterAct filter = launch(request);
        pick(list(filter), "物流仓储");
        answer(act, request, filter);
        // Only the two records of the chosen trade appear, newest first, with none of the twelve
        // loaded before.
        assertEquals(Arrays.asList("船代12 物流仓储 上海港", "船代11 物流仓储 上海港"), rows(list));
    }
}
