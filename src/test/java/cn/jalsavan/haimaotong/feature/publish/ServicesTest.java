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

    static void tapRow(RecyclerView rows, int row) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(row).findViewById(R.id.rbt).performClick();
        idle();
    }

    @Test
    public void publishesShipBuilding() {
        company("长航船厂", "严厂长", "12800000001");
        address("船厂路5号");
        pictures("dock", "crane");
        PublishShipChangeAct form = open(R.id.ll_ship_change);
        chooseFirst(form, R.id.tv_company);
        chooseFirst(form, R.id.tv_address);
        click(form, R.id.tv_port);
        pick(0, 2);
        click(form, R.id.tv_servarea);
        pick(1);
        type(form, R.id.edit_aptitude, "一级资质");
        type(form, R.id.edit_servitem, "坞修");
        addPhotos(form.getWindow().getDecorView(), 2);
        click(form, R.id.tv_publish);

        assertEquals("船舶修造发布成功！", toast());
        assertPublished(ApiFactory.create().getBuildList("", token, "", 10, 1),
                ApiFactory.create().buildManage(token, 10, 1), "12800000001",
                "长航船厂", "坞修", "一级资质", "重庆港", "船舶建造", "/files/");
    }

    @Test
    public void publishesOtherServiceWithChosenPorts() {
        company("四海代理公司", "韩经理", "12800000002");
        pictures("office");
        PublishOtherServeAct form = open(R.id.ll_other_serve);
        chooseFirst(form, R.id.tv_company);
        assertEquals("上海市浦东新区航运路1号", text(form, R.id.tv_address));
        click(form, R.id.tv_servtype);
        pick(0);
        type(form, R.id.edit_servitem, "船舶代理报关");

        click(form, R.id.tv_port);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ChoosePortAct ports = launch(request.intent);
        RecyclerView groups = ports.findViewById(R.id.recycler_view1);
        RecyclerView more = ports.findViewById(R.id.recycler_view2);
        tapRow(more, 0);
        tapRow(more, 0);
        tapRow(groups, 1);
        tapRow(more, 2);
        assertEquals(2, ((RecyclerView) ports.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Toolbar toolbar = ports.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        answer(form, request, ports);
        assertEquals("南京港,青岛港", text(form, R.id.tv_port));

        addPhotos(form.getWindow().getDecorView(), 1);
        click(form, R.id.tv_publish);
        assertEquals("其他服务发布成功！", toast());
        assertPublished(ApiFactory.create().getOtherList("", token, 10, 1),
                ApiFactory.create().otherServiceManage(token, 10, 1), "12800000002",
                "四海代理公司", "船舶代理报关", "船舶代理", "南京港", "青岛港", "/files/");
    }

    @Test
    public void publishesLegalConsulting() {
        address("律师楼3层");
        pictures("lawyer");
        PublishLegalConsultAct form = open(R.id.ll_legal_consulting);
        type(form, R.id.edit_name, "邓律师");
        type(form, R.id.edit_phone, "12800000003");
        type(form, R.id.edit_lawoffice, "海事律师事务所");
        chooseFirst(form, R.id.tv_address);
        click(form, R.id.rb_girl);
        type(form, R.id.edit_field, "海商法");
        assertEquals("3/100", text(form, R.id.tv_much));
        type(form, R.id.edit_content, "船舶碰撞纠纷咨询");
        addPhotos(form.getWindow().getDecorView(), 1);
        click(form, R.id.tv_publish);

        assertEquals("法律咨询发布成功！", toast());
        assertPublished(ApiFactory.create().getLawList("", token, 10, 1),
                ApiFactory.create().lawServiceManage(token, 10, 1), "12800000003",
                "邓律师", "海事律师事务所", "海商法", "\"sex\":\"1\"", "上海市浦东新区律师楼3层", "/files/");
    }
}
