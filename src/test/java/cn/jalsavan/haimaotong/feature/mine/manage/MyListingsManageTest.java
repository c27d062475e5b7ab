/*
 * Covers the publish-management hub's six service tiles for my own listings. published seeds one
 * listing by another user and two by me, and each screen is opened from its hub tile.
 * refreshesEditsAndDeletes then refreshes the older row, edits the newer one through its publish
 * form and deletes the older one, reading the server order through a callable after each step.
 * Both users are created once per test, so loops can publish several kinds under the same
 * accounts. Further tests cover service areas surviving an edit, the refresh status, deletes down
 * to an empty list, second tabs and paging.
 */
package cn.jalsavan.haimaotong.feature.mine.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.WebViewAct;
import cn.jalsavan.haimaotong.feature.mine.MyListingsCase;
import cn.jalsavan.haimaotong.feature.publish.PublishChuanyuanProvideAct;
import cn.jalsavan.haimaotong.feature.publish.PublishCrewRecruitmentAct;
import cn.jalsavan.haimaotong.feature.publish.PublishHuopanCheyunAct;
import cn.jalsavan.haimaotong.feature.publish.PublishLegalConsultAct;
import cn.jalsavan.haimaotong.feature.publish.PublishOtherServeAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipChangeAct;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Managing my fuel, crew, cartage, building, other-service and legal listings: refresh, edit
 * and delete from each screen of the publish-management hub.
 */
public class MyListingsManageTest extends MyListingsCase {

    /**
     * Maps each management screen to the hub tile that opens it. fromHub looks the screen up here.
     */
    private static final Map<Class<?>, Integer> TILES = new HashMap<>();

    static {
        TILES.put(ShipFuelManageAct.class, R.id.ll_chuanyuan_provide);
        TILES.put(ShipApplyManageAct.class, R.id.ll_crew_recruitment);
        TILES.put(ShipGoodManageAct.class, R.id.ll_huopan_cheyun);
        TILES.put(ShipBuildManageAct.class, R.id.ll_ship_change);
        TILES.put(OtherServiceManageAct.class, R.id.ll_other_serve);
        TILES.put(LawServiceManageAct.class, R.id.ll_legal_consulting);
    }

    private String other;
    private String token;
    private String older;
    private String newer;

    /** Someone else publishes one listing of the kind, then I publish two. */
    private void published(String kind) {
        // Users are created only on the first call. Later calls, as in the second-tabs loop, just
        // publish more listings.
        if (token == null) {
            other = signUp("13800000009");
            token = signUp("13800000001");
        }
        // The other user's listing is published first and must not appear, so my screens show
        // exactly two rows.
        publish(kind, other, "别人的");
        older = publish(kind, token, "旧的");
        newer = publish(kind, token, "新的");
    }

    /** The screen a tile of the publish-management hub opens. */
    private Activity fromHub(Class<? extends Activity> screen) {
        return fromTile(ManageActivity.class, TILES.get(screen), screen);
    }

    private static View tab(Activity screen) {
        // Screens with a frame_content hold tabs, so the shown tab is used. Other screens use the
        // whole decor view.
        return screen.findViewById(R.id.frame_content) == null ? screen.getWindow().getDecorView() : shownTab(screen);
    }

    private static String text(RecyclerView list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /**
     * My two listings show; refreshing the older one puts it first on the server; editing the newer
     * one in its publish form changes it in the list; deleting the older one leaves the newer.
     */
    private void refreshesEditsAndDeletes(Activity screen, Callable<List<String>> order, Class<?> form, String type,
                                          int field, String value, int shown) throws Exception {
        RecyclerView list = rows(tab(screen));
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is older. Refreshing it must put older at the head of the server order.
        tap(list, 1, R.id.tv_refresh);
        assertEquals("刷新成功", toast());
        assertEquals(older, order.call().get(0));

        // Row 0 is still newer on screen. Its edit intent must name the form class, the given type
        // extra and newer as the info record.
        tap(list, 0, R.id.tv_edit);
        Intent edit = nextStarted(screen);
        assertEquals(form.getName(), edit.getComponent().getClassName());
        assertEquals(type, edit.getStringExtra("type"));
        // info is a single serializable record. Wrapping it in a list lets idsOf read its id.
        assertEquals(newer, idsOf(Arrays.asList(edit.getSerializableExtra("info"))).get(0));
        Activity publish = launch(edit);
        View page = tab(publish);
        type(page, field, value);
        click(page, R.id.tv_publish);
        assertTrue(publish.isFinishing());
        // Once the form closes, the list follows the server order, with older first since its
        // refresh. The edited newer therefore sits in row 1 and its shown view must contain the
        // new value.
        list = rows(tab(screen));
        assertTrue(text(list, 1, shown).contains(value));

        // Row 0 is now older. Deleting it leaves only newer, both on screen and in the server
        // order.
        tap(list, 0, R.id.tv_delete);
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(newer), order.call());
    }

    @Test
    public void fuelSupply() throws Exception {
        published("fuel0");
        Activity screen = fromHub(ShipFuelManageAct.class);
        assertEquals("0#柴油 7000元/吨", text(rows(tab(screen)), 0, R.id.tv_desc));
        // This search also returns other users' listings, so the callable compares only the head
        // of the order.
        refreshesEditsAndDeletes(screen, () -> idsOf(ok(api.getFuelList(0, token, "", 10, 1)).getList()).subList(0, 1),
                PublishChuanyuanProvideAct.class, "0", R.id.tv_company, "海港燃料公司", R.id.tv_title);
    }

    @Test
    public void crew() throws Exception {
        published("apply");
        refreshesEditsAndDeletes(fromHub(ShipApplyManageAct.class), () -> idsOf(ok(api.applyManage(token, 10, 1)).getList()),
                PublishCrewRecruitmentAct.class, "0", R.id.edit_salary, "12000", R.id.tv_much);
    }

    @Test
    public void cartage() throws Exception {
        published("goods");
        refreshesEditsAndDeletes(fromHub(ShipGoodManageAct.class), () -> idsOf(ok(api.cartageGoodsManage(token, 10, 1)).getList()),
                PublishHuopanCheyunAct.class, "0", R.id.edit_title, "钢卷", R.id.tv_title);
    }

    @Test
    public void shipBuilding() throws Exception {
        published("build");
        // type is null because these forms receive no type extra, and getStringExtra returns null
        // for an absent extra.
        refreshesEditsAndDeletes(fromHub(ShipBuildManageAct.class), () -> idsOf(ok(api.getBuildList("", token, "", 10, 1)).getList()).subList(0, 1),
                PublishShipChangeAct.class, null, R.id.edit_servitem, "造船", R.id.tv_desc);
    }

    @Test
    public void otherServices() throws Exception {
        published("other");
        refreshesEditsAndDeletes(fromHub(OtherServiceManageAct.class), () -> idsOf(ok(api.getOtherList("", token, 10, 1)).getList()).subList(0, 1),
                PublishOtherServeAct.class, null, R.id.edit_servitem, "报关", R.id.tv_desc);
    }

    @Test
    public void editingAnOtherServiceKeepsItsServiceAreas() throws Exception {
        token = signUp("13800000001");
        // A listing is published directly with two service areas as a JSON array. After editing
        // only the name, its port field must still list both ports joined by a comma.
        ok(api.otherServicePublish(token, "海通船代", "", "代理", "", "5901", "赵六", "13900000000", "", "", "", "",
                "[{\"id\":\"201\",\"port\":\"上海港\"},{\"id\":\"203\",\"port\":\"青岛港\"}]"));
        Activity screen = fromHub(OtherServiceManageAct.class);
        tap(rows(screen), 0, R.id.tv_edit);
        Activity publish = launch(nextStarted(screen));
        type(publish, R.id.edit_name, "钱七");
        click(publish, R.id.tv_publish);
        assertTrue(publish.isFinishing());
        assertEquals("上海港,青岛港", ok(api.getOtherList("", token, 10, 1)).getList().get(0).getPort());
    }

    @Test
    public void legalConsulting() throws Exception {
        published("law");
        refreshesEditsAndDeletes(fromHub(LawServiceManageAct.class), () -> idsOf(ok(api.getLawList("", token, 10, 1)).getList()).subList(0, 1),
                PublishLegalConsultAct.class, null, R.id.edit_name, "孙律师", R.id.tv_title);
    }

    @Test
    public void refreshStatusDecidesWhatRefreshes() throws Exception {
        published("fuel0");
        String latest = publish("fuel0", other, "别人最新的");
        Callable<List<String>> search = () -> idsOf(ok(api.getFuelList(0, token, "", 10, 1)).getList());

        Activity screen = fromHub(ShipFuelManageAct.class);
        View refreshAll = outside(tab(screen), R.id.tv_refresh);
        // Under the default status, refresh-all is visible and puts my two listings first, newest
        // first, ahead of the other user's later one.
        assertEquals(View.VISIBLE, refreshAll.getVisibility());
        refreshAll.performClick();
        idle();
        assertEquals("刷新成功", toast());
        assertEquals(Arrays.asList(newer, older, latest), search.call().subList(0, 3));

        // After storing status 1 and reopening the screen, refresh-all is hidden. A row refresh
        // then answers "暂不能刷新" and leaves the order unchanged.
        refreshStatus("1");
        screen = fromHub(ShipFuelManageAct.class);
        assertEquals(View.GONE, outside(tab(screen), R.id.tv_refresh).getVisibility());
        tap(rows(tab(screen)), 1, R.id.tv_refresh);
        assertEquals("暂不能刷新", toast());
        assertEquals(Arrays.asList(newer, older, latest), search.call().subList(0, 3));
    }

    @Test
    public void deleteActsOnTheTappedRowUntilTheListIsEmpty() throws Exception {
        published("law");
        Activity screen = fromHub(LawServiceManageAct.class);
        RecyclerView list = rows(screen);
        tap(list, 1, R.id.tv_delete);
        // Declining keeps both rows. Confirming on row 1 (older) leaves only newer on the server.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(list, 1, R.id.tv_delete);
        confirm();
        assertEquals(Arrays.asList(newer), idsOf(ok(api.lawServiceManage(token, 10, 1)).getList()));
        // Tapping the row itself opens the web detail with newer as mid, cid 17 and the
        // publisher's phone as tel.
        tap(list, 0, 0);
        Intent detail = nextStarted(screen);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(newer, detail.getStringExtra("mid"));
        assertEquals("17", detail.getStringExtra("cid"));
        assertEquals("13900000000", detail.getStringExtra("tel"));

        tap(list, 0, R.id.tv_delete);
        confirm();
        // The last delete empties the server list, shows the no-data view and hides refresh-all.
        assertEquals(0, ok(api.lawServiceManage(token, 10, 1)).getCount());
        assertEquals(View.VISIBLE, view(screen, R.id.ll_no_date).getVisibility());
        assertEquals(View.GONE, outside(tab(screen), R.id.tv_refresh).getVisibility());
    }

    @Test
    public void secondTabsListAndEditTheirOwnKind() throws Exception {
        // Each entry holds the publish kind, the screen class and the radio button of its second
        // tab.
        Object[][] tabs = {{"fuel1", ShipFuelManageAct.class, R.id.rb_buy}, {"recruit", ShipApplyManageAct.class, R.id.rb_recruit},
                {"car", ShipGoodManageAct.class, R.id.rb_car}};
        for (Object[] second : tabs) {
            published((String) second[0]);
            @SuppressWarnings("unchecked")
            Activity screen = fromHub((Class<? extends Activity>) second[1]);
            click(screen, (Integer) second[2]);
            RecyclerView list = rows(tab(screen));
            assertEquals(2, list.getAdapter().getItemCount());
            tap(list, 0, R.id.tv_edit);
            Intent edit = nextStarted(screen);
            // Second tabs open their form with type "1", where the first-tab tests expect "0".
            assertEquals("1", edit.getStringExtra("type"));
            assertEquals(newer, idsOf(Arrays.asList(edit.getSerializableExtra("info"))).get(0));
        }
    }

    @Test
    public void listPagesTenAtATime() throws Exception {
        token = signUp("13800000001");
        // Eleven listings: ten show on the first page, the eleventh after the first scroll to the
        // end, and the no-more toast after the second.
        for (int i = 0; i < 11; i++) {
            publish("fuel0", token, "第" + i + "条");
        }
        Activity screen = fromHub(ShipFuelManageAct.class);
        RecyclerView list = (RecyclerView) outside(tab(screen), R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("暂无更多数据", toast());
    }
}
