/*
 * Checks the collections hub's eight service tiles. Most tests seed listings by one user, collect
 * them as a second user through the API, open the tile's screen, and call listsOpensAndRemoves.
 * That helper checks the row count, row 0's detail intent and the edit-mode removal of row 1
 * against the server's own collected list. Insurance and finance instead collect two offers from
 * the existing public lists. The owner and token fields are set by the first collected call in a
 * test and reused by later calls. Further tests cover the detail title, uncollecting on the
 * detail, the edit button's states and three screens' second tabs.
 */
package cn.jalsavan.haimaotong.feature.mine.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.DetailTest;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.MyListingsCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * My collections of fuel, crew, cartage, building, other-service, legal, insurance and finance
 * listings: each screen as the collections hub opens it, the detail a row opens and the removal.
 */
public class MyCollectionsTest extends MyListingsCase {

    /**
     * Set lazily by collected, so a test that calls it several times signs up each user only once.
     */
    private String owner;
    private String token;

    /** Someone else publishes listings of a kind; I collect each. Returns the ids as the list shows them (newest first). */
    private String[] collected(String kind, String cid, String... labels) {
        if (token == null) {
            owner = signUp("13800000009");
            token = signUp("13800000001");
        }
        List<String> ids = new ArrayList<>();
        for (String label : labels) {
            // Each id is inserted at the front. Labels A then B give [id of B, id of A], which
            // matches the list's newest-first order.
            ids.add(0, publish(kind, owner, label));
        }
        for (String id : ids) {
            ok(api.collect(token, cid, id));
        }
        return ids.toArray(new String[0]);
    }

    /** Collects the operator's first two offers of a seeded kind; returns their ids as listed. */
    private String[] collectedOffers(String cid, List<String> ids) {
        // Only the first two ids of the given list are collected. subList throws
        // IndexOutOfBoundsException if fewer than two are offered.
        for (String id : ids.subList(0, 2)) {
            ok(api.collect(token, cid, id));
        }
        return ids.subList(0, 2).toArray(new String[0]);
    }

    /**
     * Maps each collection screen to the hub tile that opens it. open looks the screen up here,
     * and a screen missing from the map yields a null tile id.
     */
    private static final Map<Class<?>, Integer> TILES = new HashMap<>();

    static {
        TILES.put(ShipFuelCollectAct.class, R.id.ll_chuanyuan_provide);
        TILES.put(ShipApplyCollectAct.class, R.id.ll_crew_recruitment);
        TILES.put(ShipGoodCollectAct.class, R.id.ll_huopan_cheyun);
        TILES.put(ShipBuildCollectAct.class, R.id.ll_ship_change);
        TILES.put(OtherServiceCollectAct.class, R.id.ll_other_serve);
        TILES.put(LawServiceCollectAct.class, R.id.ll_legal_consulting);
        TILES.put(InsuranceCollectAct.class, R.id.ll_insurance_seaver);
        TILES.put(JinrongCollectAct.class, R.id.ll_jinrong_chuantou);
    }

    /** The screen a tile of the collections hub opens. */
    private <T extends Activity> T open(Class<T> screen) {
        return fromTile(CollectionAct.class, TILES.get(screen), screen);
    }

    /** A list lists the ids, its first row opens that item's detail, and ticking the second one removes it. */
    private void listsOpensAndRemoves(Activity screen, View tab, String[] ids, String cid, Callable<List<String>> server)
            throws Exception {
        // tab is the view holding the list: the shown tab for tabbed screens, the decor view for
        // single-list screens.
        RecyclerView list = rows(tab);
        assertEquals(ids.length, list.getAdapter().getItemCount());
        tap(list, 0, 0);
        Intent detail = nextStarted(screen);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids[0], detail.getStringExtra("mid"));
        assertEquals(cid, detail.getStringExtra("cid"));
        assertEquals(1, detail.getIntExtra("collect", 0));
        // tel must be at least eight digits or dashes, and uid must be all digits.
        assertTrue(detail.getStringExtra("tel").matches("[-0-9]{8,}") && detail.getStringExtra("uid").matches("\\d+"));
        assertTrue(detail.getStringExtra("url").endsWith("id=" + ids[0]));

        // Enter edit mode, tick row 1 (ids[1]), then click again to delete after the confirm
        // dialog.
        click(tab, R.id.tv_collect);
        tap(list, 1, R.id.checkbox);
        click(tab, R.id.tv_collect);
        confirm();
        assertEquals("删除成功", toast());
        // The callable runs only now, so it reads the server after the removal. Only ids[0] may
        // remain collected.
        assertEquals(Arrays.asList(ids[0]), server.call());
        assertEquals(1, rows(tab).getAdapter().getItemCount());
    }

    @Test
    public void fuelSupply() throws Exception {
        String[] ids = collected("fuel0", "9", "甲燃料", "乙燃料");
        ShipFuelCollectAct screen = open(ShipFuelCollectAct.class);
        listsOpensAndRemoves(screen, shownTab(screen), ids, "9", () -> idsOf(ok(api.fuelSaleList(token, 50, 1, "0")).getList()));
    }

    @Test
    public void theDetailShowsThePageTitle() throws Exception {
        collected("fuel0", "9", "甲燃料");
        ShipFuelCollectAct screen = open(ShipFuelCollectAct.class);
        tap(rows(shownTab(screen)), 0, 0);
        WebViewAct detail = launch(nextStarted(screen));
        // Only one listing is collected, so row 0 is it. Both the page title and the detail's
        // tv_title must equal the label it was published with.
        DetailTest.pageTitle(detail, "甲燃料");
        assertEquals("甲燃料", ((TextView) view(detail, R.id.tv_title)).getText().toString());
    }

    @Test
    public void crew() throws Exception {
        String[] ids = collected("apply", "12", "王船长", "李大副");
        ShipApplyCollectAct screen = open(ShipApplyCollectAct.class);
        listsOpensAndRemoves(screen, shownTab(screen), ids, "12", () -> idsOf(ok(api.applyList(token, 50, 1)).getList()));
    }

    @Test
    public void cartage() throws Exception {
        String[] ids = collected("goods", "13", "钢材", "水泥");
        ShipGoodCollectAct screen = open(ShipGoodCollectAct.class);
        listsOpensAndRemoves(screen, shownTab(screen), ids, "13", () -> idsOf(ok(api.cartageGoodsList(token, 50, 1)).getList()));
    }

    @Test
    public void shipBuilding() throws Exception {
        String[] ids = collected("build", "15", "甲船厂", "乙船厂");
        ShipBuildCollectAct screen = open(ShipBuildCollectAct.class);
        // This screen and the later ones have no tabs, so the whole decor view is passed as the
        // list holder.
        listsOpensAndRemoves(screen, screen.getWindow().getDecorView(), ids, "15", () -> idsOf(ok(api.buildList(token, 50, 1)).getList()));
    }

    @Test
    public void otherServices() throws Exception {
        String[] ids = collected("other", "16", "甲代理", "乙代理");
        OtherServiceCollectAct screen = open(OtherServiceCollectAct.class);
        listsOpensAndRemoves(screen, screen.getWindow().getDecorView(), ids, "16", () -> idsOf(ok(api.otherList(token, 50, 1)).getList()));
    }

    @Test
    public void legalConsulting() throws Exception {
        String[] ids = collected("law", "17", "赵律师", "钱律师");
        LawServiceCollectAct screen = open(LawServiceCollectAct.class);
        listsOpensAndRemoves(screen, screen.getWindow().getDecorView(), ids, "17", () -> idsOf(ok(api.lawList(token, 50, 1)).getList()));
    }

    @Test
    public void insurance() throws Exception {
        // Insurance has no publishing step here, so only the collecting user is signed up.
        token = signUp("13800000001");
        // The first two ids of the public insurance list are collected under cid 18, and they are
        // expected on screen in that same order.
        String[] ids = collectedOffers("18", idsOf(ok(api.getLnsuranceList(10, token, 1)).getList()));
        InsuranceCollectAct screen = open(InsuranceCollectAct.class);
        listsOpensAndRemoves(screen, screen.getWindow().getDecorView(), ids, "18", () -> idsOf(ok(api.insuranceList(token, 50, 1)).getList()));
    }

    @Test
    public void finance() throws Exception {
        token = signUp("13800000001");
        // Finance follows the same path as insurance, with cid 19 and the public finance list.
        String[] ids = collectedOffers("19", idsOf(ok(api.getFinanceList("", token, 10, 1)).getList()));
        JinrongCollectAct screen = open(JinrongCollectAct.class);
        listsOpensAndRemoves(screen, screen.getWindow().getDecorView(), ids, "19", () -> idsOf(ok(api.financeList(token, 50, 1)).getList()));
    }

    private static String button(View tab) {
        return ((TextView) tab.findViewById(R.id.tv_collect)).getText().toString();
    }

    @Test
    public void uncollectingOnTheDetailDropsTheRow() throws Exception {
        String[] ids = collected("build", "15", "甲船厂", "乙船厂");
        ShipBuildCollectAct screen = open(ShipBuildCollectAct.class);
        // Row 1 is ids[1]. Uncollecting it on its detail must leave only ids[0] on the server and
        // one row on screen.
        tap(rows(screen), 1, 0);
        WebViewAct detail = launch(nextStarted(screen));
        click(detail, R.id.tv_collect);
        assertEquals(Arrays.asList(ids[0]), idsOf(ok(api.buildList(token, 50, 1)).getList()));
        assertEquals(1, rows(screen).getAdapter().getItemCount());
    }

    @Test
    public void editModeRemovesOnlyTheTickedUntilNoneIsLeft() throws Exception {
        collected("law", "17", "赵律师", "钱律师");
        LawServiceCollectAct screen = open(LawServiceCollectAct.class);
        View tab = screen.getWindow().getDecorView();
        RecyclerView list = rows(tab);
        // Checkboxes stay hidden until edit mode. Two tv_collect clicks show and then hide them,
        // while the label moves from "取消编辑" back to "编辑收藏".
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkbox).getVisibility());
        click(tab, R.id.tv_collect);
        assertEquals("取消编辑", button(tab));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkbox).getVisibility());
        click(tab, R.id.tv_collect);
        assertEquals("编辑收藏", button(tab));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkbox).getVisibility());

        click(tab, R.id.tv_collect);
        // Ticking a row sets the label to "删除". Unticking the only ticked row returns it to
        // "取消编辑".
        tap(list, 0, R.id.checkbox);
        assertEquals("删除", button(tab));
        tap(list, 0, R.id.checkbox);
        assertEquals("取消编辑", button(tab));
        // With both rows ticked, choosing the dialog's negative button must leave both collections
        // on the server.
        tap(list, 0, R.id.checkbox);
        tap(list, 1, R.id.checkbox);
        click(tab, R.id.tv_collect);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, ok(api.lawList(token, 50, 1)).getCount());

        // The rows are still ticked after declining, so this click and confirm remove both. The
        // no-data view then shows and the button hides.
        click(tab, R.id.tv_collect);
        confirm();
        assertEquals(0, ok(api.lawList(token, 50, 1)).getCount());
        assertEquals(View.VISIBLE, view(screen, R.id.ll_no_date).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.tv_collect).getVisibility());
    }

    @Test
    public void secondTabsListTheirOwnKind() throws Exception {
        // Each entry holds the publish kind, the collect cid, the screen class and the radio
        // button of its second tab.
        Object[][] tabs = {{"fuel1", "9", ShipFuelCollectAct.class, R.id.rb_buy}, {"recruit", "10", ShipApplyCollectAct.class, R.id.rb_recruit},
                {"car", "14", ShipGoodCollectAct.class, R.id.rb_car}};
        for (Object[] second : tabs) {
            // collected reuses the same two users across passes, so each pass adds two more
            // collections of a different kind.
            String[] ids = collected((String) second[0], (String) second[1], "甲", "乙");
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) second[2]);
            click(screen, (Integer) second[3]);
            RecyclerView list = rows(shownTab(screen));
            assertEquals(2, list.getAdapter().getItemCount());
            // Row 1 on the second tab must open ids[1], the listing published first.
            tap(list, 1, 0);
            assertEquals(ids[1], nextStarted(screen).getStringExtra("mid"));
        }
    }
}
