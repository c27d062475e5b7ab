/*
 * Covers the shared photo grid and the screens a form opens to choose a value. These are the
 * company list with its add screen, the port chooser, and the address list with its add screen.
 * Each chooser is started for a result, confirmed through the first toolbar item, and its result
 * is passed back to the screen that asked with answer(...).
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.mine.CompanyActivity;
import cn.jalsavan.haimaotong.feature.mine.FactoryTwoActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The photo grid and the screens the forms open to choose things. */
public class ChoicesTest extends PublishTestCase {

    /**
     * Runs the toolbar's first item, which is the save or confirm action on these screens, then
     * idles so the action is handled before the next check.
     */
    static void menu(android.app.Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        idle();
    }

    @Test
    public void photoGridOffersAddCellUntilFullAndSendsEveryPhoto() {
        pictures("p1", "p2", "p3", "p4", "p5");
        PublishLegalConsultAct form = open(R.id.ll_legal_consulting);
        RecyclerView grid = photoGrid(form.getWindow().getDecorView());
        // An empty grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        addPhotos(grid, 4);
        // Four photos fill the grid and drop the add cell, so the count is 4, not 5.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(3).findViewById(R.id.iv_delete).performClick();
        waitCompressed(7);
        // Layout rebuilds the children after the delete, so child 3 reflects the new adapter
        // state.
        grid.layout(0, 0, 480, 800);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Child 3 now has no delete button, so it is the add cell again: three photos plus the add
        // cell.
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.iv_delete).getVisibility());
        addPhotos(grid, 11);
        type(form, R.id.edit_name, "龙律师");
        type(form, R.id.edit_phone, "12600000001");
        click(form, R.id.tv_publish);

        assertEquals("法律咨询发布成功！", toast());
        // After the grid is refilled, four photo ids are sent, in order 1 to 4.
        assertHolds(listed(ApiFactory.create().lawServiceManage(token, 10, 1)), "\"photo_ids\":[\"1\",\"2\",\"3\",\"4\"]");
    }

    @Test
    public void companiesAreAddedAndDeletedInCompanyActivity() {
        CompanyActivity companies = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        idle();
        click(companies, R.id.tv_add);
        ShadowActivity.IntentForResult request = shadowOf(companies).getNextStartedActivityForResult();
        FactoryTwoActivity factory = launch(request.intent);
        // Saving with an empty name is refused with the name prompt.
        menu(factory);
        assertEquals("请输入公司名称", toast());
        type(factory, R.id.edit_foctory_name, "新港物流公司");
        type(factory, R.id.edit_operator, "蒋经理");
        type(factory, R.id.edit_phone, "12600000002");
        menu(factory);
        assertEquals("添加成功", toast());
        // Moves the main looper clock forward one second so delayed work after the success runs
        // before the result is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer(companies, request, factory);

        RecyclerView rows = companies.findViewById(R.id.recycler_view);
        // Measure and layout make the RecyclerView create row views. Without them, getChildAt
        // finds no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("新港物流公司", text(rows.getChildAt(0), R.id.tv_company));
        rows.getChildAt(0).performClick();
        idle();
        // The list was opened without a choose request, so tapping a row must not close it.
        assertEquals(false, companies.isFinishing());
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        // The deletion must also reach the server, where the company count is 0.
        assertHolds(listed(ApiFactory.create().getCompanyList(token, 10, 1)), "\"count\":0");
    }

    @Test
    public void chosenPortIsRemovedByTappingIt() {
        ChoosePortAct ports = Robolectric.buildActivity(ChoosePortAct.class, new Intent()).setup().get();
        idle();
        RecyclerView more = ports.findViewById(R.id.recycler_view2);
        // Tapping rows 1 and 3 in the lower list adds both ports to the chosen list.
        ServicesTest.tapRow(more, 1);
        ServicesTest.tapRow(more, 3);
        RecyclerView chosen = ports.findViewById(R.id.recycler_view);
        chosen.measure(0, 0);
        chosen.layout(0, 0, 480, 800);
        chosen.getChildAt(0).performClick();
        idle();
        menu(ports);
        // Tapping the first chosen port removed it, so the result JSON holds only the other port,
        // id "104".
        assertEquals("[{\"id\":\"104\",\"port\":\"芜湖港\"}]", shadowOf(ports).getResultIntent().getStringExtra("json"));
    }

    /**
     * Goes from the form to the address list to the add screen, saves a new address, picks it in
     * the list, and passes it back to the form.
     */
    @Test
    public void addressAddedOnTheWayIsChosenForTheForm() {
        PublishLegalConsultAct form = open(R.id.ll_legal_consulting);
        click(form, R.id.tv_address);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        android.app.Activity addresses = launch(request.intent);
        click(addresses, R.id.tv_add);
        android.app.Activity add = launch(nextStarted(addresses));
        // Saving before choosing an area is refused.
        menu(add);
        assertEquals("请选择所在地区", toast());
        click(add, R.id.rl_address);
        pick(0, 0, 1);
        // The area picker joins province, city and district with commas.
        assertEquals("北京市,北京市,朝阳区", text(add, R.id.tv_add));
        type(add, R.id.edit_address, "滨江大道6号");
        menu(add);
        assertEquals("添加成功", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView rows = addresses.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        idle();
        answer(form, request, addresses);
        // The form joins the chosen address without commas and with the repeated city name shown
        // once, so "北京市,北京市,朝阳区" and "滨江大道6号" become "北京市朝阳区滨江大道6号".
        assertEquals("北京市朝阳区滨江大道6号", text(form, R.id.tv_address));
    }
}
