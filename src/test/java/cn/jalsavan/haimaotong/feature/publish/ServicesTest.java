/*
 * Publishes three kinds of service listing, each twice through its own form, then looks for them
 * in the search list and the user's own list. Companies and addresses are created through the Api,
 * and pictures are placed in the gallery, before the forms open. This is needed because the forms'
 * choosers show what the server and the gallery return. tapRow taps the radio in a row of the port
 * chooser's lists.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 11-13: ship building and repair, other services and legal consulting. */
public class ServicesTest extends PublishTestCase {

    /**
     * Rows exist only after measure and layout. The tap goes to the row's rbt view rather than the
     * row itself, and idle lets the chooser update its lists.
     */
    static void tapRow(RecyclerView rows, int row) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(row).findViewById(R.id.rbt).performClick();
        idle();
    }

    @Test
    public void publishesShipBuildingTwice() {
        company("长航船厂", "严厂长", "12800000001");
        address("船厂路5号");
        pictures("dock", "crane");
        // With two pictures in the gallery, the counts 2 and then 4 mean each form adds two
        // compressed files.
        building(2, 1, "一级资质", "坞修", 2);
        building(3, 0, "二级资质", "船舶改装", 4);

        // Both yards share the company phone 12800000001, so one search check covers both, and the
        // own list must hold values from both.
        assertPublished(ApiFactory.create().getBuildList("", token, "", 10, 1),
                ApiFactory.create().buildManage(token, 10, 1), "12800000001",
                "长航船厂", "坞修", "一级资质", "重庆港", "船舶建造", "/files/", "船舶改装", "二级资质", "芜湖港");
        assertHolds(listed(ApiFactory.create().getBuildList("", token, "", 10, 1)), "坞修", "船舶改装");
    }

    private void building(int port, int area, String aptitude, String item, int photos) {
        PublishShipChangeAct form = open(R.id.ll_ship_change);
        chooseFirst(form, R.id.tv_company);
        chooseFirst(form, R.id.tv_address);
        click(form, R.id.tv_port);
        pick(0, port);
        // The service-area picker has one wheel.
        click(form, R.id.tv_servarea);
        pick(area);
        type(form, R.id.edit_aptitude, aptitude);
        type(form, R.id.edit_servitem, item);
        addPhotos(form.getWindow().getDecorView(), photos);
        click(form, R.id.tv_publish);
        assertEquals("船舶修造发布成功！", toast());
    }

    @Test
    public void publishesOtherServiceTwiceWithChosenPorts() {
        company("四海代理公司", "韩经理", "12800000002");
        pictures("office");
        other(0, "船舶代理报关", 1);
        other(1, "船员劳务派遣", 2);

        assertPublished(ApiFactory.create().getOtherList("", token, 10, 1),
                ApiFactory.create().otherServiceManage(token, 10, 1), "12800000002",
                "四海代理公司", "船舶代理报关", "船舶代理", "南京港", "青岛港", "/files/", "船员劳务派遣");
        assertHolds(listed(ApiFactory.create().getOtherList("", token, 10, 1)), "船舶代理报关", "船员劳务派遣");
    }

    private void other(int servType, String item, int photos) {
        PublishOtherServeAct form = open(R.id.ll_other_serve);
        chooseFirst(form, R.id.tv_company);
        // Choosing the company fills the address from it, which company() created as 上海市浦东新区航运路1号.
        assertEquals("上海市浦东新区航运路1号", text(form, R.id.tv_address));
        click(form, R.id.tv_servtype);
        pick(servType);
        type(form, R.id.edit_servitem, item);

        click(form, R.id.tv_port);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ChoosePortAct ports = launch(request.intent);
        // recycler_view1 holds port groups and recycler_view2 the ports of the selected group;
        // recycler_view collects the chosen ports.
        RecyclerView groups = ports.findViewById(R.id.recycler_view1);
        RecyclerView more = ports.findViewById(R.id.recycler_view2);
        // Row 0 of the port list is tapped twice, then group 1 is opened and its row 2 tapped.
        // After these four taps the chosen list must hold two entries.
        tapRow(more, 0);
        tapRow(more, 0);
        tapRow(groups, 1);
        tapRow(more, 2);
        assertEquals(2, ((RecyclerView) ports.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Toolbar toolbar = ports.findViewById(R.id.toolbar);
        // The toolbar's first menu item confirms. It must finish the chooser so that answer's
        // isFinishing check passes and the result reaches the form.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        answer(form, request, ports);
        // The two chosen ports come back joined by a comma.
        assertEquals("南京港,青岛港", text(form, R.id.tv_port));

        addPhotos(form.getWindow().getDecorView(), photos);
        click(form, R.id.tv_publish);
        assertEquals("其他服务发布成功！", toast());
    }

    @Test
    public void publishesLegalConsultingTwice() {
        address("律师楼3层");
        pictures("lawyer");
        legal("邓律师", "12800000003", "海商法", "船舶碰撞纠纷咨询", 1);
        legal("钟律师", "12800000004", "保险法", "货损保险理赔咨询", 2);

        // Each lawyer listing is found through its own phone. The first check expects the sex
        // field "1" after rb_girl was tapped.
        assertPublished(ApiFactory.create().getLawList("", token, 10, 1),
                ApiFactory.create().lawServiceManage(token, 10, 1), "12800000003",
                "邓律师", "海事律师事务所", "海商法", "\"sex\":\"1\"", "上海市浦东新区律师楼3层", "/files/");
        assertPublished(ApiFactory.create().getLawList("", token, 10, 1),
                ApiFactory.create().lawServiceManage(token, 10, 1), "12800000004", "钟律师", "保险法");
    }

    private void legal(String name, String phone, String field, String content, int photos) {
        PublishLegalConsultAct form = open(R.id.ll_legal_consulting);
        type(form, R.id.edit_name, name);
        type(form, R.id.edit_phone, phone);
        type(form, R.id.edit_lawoffice, "海事律师事务所");
        // Legal consulting takes no company, only a chosen address.
        chooseFirst(form, R.id.tv_address);
        click(form, R.id.rb_girl);
        type(form, R.id.edit_field, field);
        // The counter shows the field's length out of 100, e.g. 海商法 gives "3/100".
        assertEquals(field.length() + "/100", text(form, R.id.tv_much));
        type(form, R.id.edit_content, content);
        addPhotos(form.getWindow().getDecorView(), photos);
        click(form, R.id.tv_publish);
        assertEquals("法律咨询发布成功！", toast());
    }
}
