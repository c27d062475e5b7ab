package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Job 9: crew wanted (PublishRecruitFrag → recruitPublish) and a seaman's application (PublishApplyFrag). */
public class CrewTest extends PublishTestCase {

    @Test
    public void recruitsAndApplies() {
        company("远航船务公司", "马经理", "13000000001");
        pictures("crew");
        PublishCrewRecruitmentAct form = open(R.id.ll_crew_recruitment);
        click(form, R.id.rb_recruit);
        View recruit = shownTab(form);
        chooseFirst(form, recruit, R.id.tv_company);
        assertEquals("上海市浦东新区航运路1号", text(recruit, R.id.edit_address));
        type(recruit, R.id.edit_ship_name, "远航8号");
        click(recruit, R.id.tv_ship_type);
        pick(0);
        click(recruit, R.id.tv_post);
        pick(1);
        click(recruit, R.id.tv_require);
        pick(0);
        type(recruit, R.id.edit_salary, "15000");
        addPhotos(recruit, 1);
        click(recruit, R.id.tv_publish);
        assertEquals("招聘发布成功！", toast());

        click(form, R.id.rb_job);
        View apply = shownTab(form);
        type(apply, R.id.edit_name, "黄水手");
        click(apply, R.id.tv_require);
        pick(2);
        click(apply, R.id.tv_post);
        pick(3);
        type(apply, R.id.edit_age, "28");
        type(apply, R.id.edit_phone, "13000000002");
        click(apply, R.id.tv_publish);
        assertEquals("求职发布成功！", toast());

        assertPublished(ApiFactory.create().getRecruitList(0, token, "", "", "", 10, 1),
                ApiFactory.create().recruitManage(token, 10, 1), "13000000001",
                "远航8号", "散货船", "大副", "甲类", "15000", "远航船务公司", "/files/");
        assertPublished(ApiFactory.create().getRecruitList(1, token, "", "", "", 10, 1),
                ApiFactory.create().applyManage(token, 10, 1), "13000000002", "黄水手", "丙类", "水手", "28");
    }
}
