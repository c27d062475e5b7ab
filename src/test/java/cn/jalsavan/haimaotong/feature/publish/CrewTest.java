/*
 * Publishes two crew-wanted posts under a company and two seaman applications, then checks them in
 * the public recruit list and the two manage lists. Type 0 is recruiting and type 1 is applying. A
 * further test deletes one of two photos before an application is sent.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Crew wanted (PublishRecruitFrag → recruitPublish) and a seaman's application (PublishApplyFrag). */
public class CrewTest extends PublishTestCase {

    @Test
    public void recruitsAndAppliesTwice() {
        company("远航船务公司", "马经理", "13000000001");
        pictures("crew");
        // Ship type 0 is expected as "散货船". Post 1 with requirement 0 is expected as "大副" and
        // "甲类", and post 3 as "水手".
        recruit("远航8号", 1, 0, "15000", 1);
        recruit("远航9号", 3, 2, "9000", 2);
        // For applications the requirement is picked before the post: requirement 2 is expected as
        // "丙类" and requirement 0 as "甲类".
        apply("黄水手", 2, 3, "28", "13000000002");
        apply("蓝轮机", 0, 1, "35", "13000000003");

        // Both recruit posts carry the company phone, so one check covers the two ship names and
        // salaries.
        assertPublished(ApiFactory.create().getRecruitList(0, token, "", "", "", 10, 1),
                ApiFactory.create().recruitManage(token, 10, 1), "13000000001",
                "远航8号", "散货船", "大副", "甲类", "15000", "远航船务公司", "/files/", "远航9号", "水手", "9000");
        // Quoting the salaries makes them match whole values in the public list.
        assertHolds(listed(ApiFactory.create().getRecruitList(0, token, "", "", "", 10, 1)), "\"15000\"", "\"9000\"");
        assertPublished(ApiFactory.create().getRecruitList(1, token, "", "", "", 10, 1),
                ApiFactory.create().applyManage(token, 10, 1), "13000000002", "黄水手", "丙类", "水手", "28");
        assertPublished(ApiFactory.create().getRecruitList(1, token, "", "", "", 10, 1),
                ApiFactory.create().applyManage(token, 10, 1), "13000000003", "蓝轮机", "甲类", "大副", "35");
    }

    /**
     * Deleting the first of two photos before publishing must leave only photo id "1" in the
     * stored application.
     */
    @Test
    public void aPhotoDeletedBeforePublishingLeavesTheOtherOneSent() {
        pictures("a", "b");
        PublishCrewRecruitmentAct form = open(R.id.ll_crew_recruitment);
        click(form, R.id.rb_job);
        View apply = shownTab(form);
        type(apply, R.id.edit_name, "黄水手");
        click(apply, R.id.tv_require);
        pick(0);
        click(apply, R.id.tv_post);
        pick(0);
        type(apply, R.id.edit_age, "28");
        type(apply, R.id.edit_phone, "13000000002");
        addPhotos(apply, 2);
        deleteFirstPhoto(apply);
        waitCompressed(3);
        click(apply, R.id.tv_publish);
        assertEquals("求职发布成功！", toast());
        assertHolds(listed(ApiFactory.create().applyManage(token, 10, 1)), "\"photo_ids\":[\"1\"]");
    }

    /**
     * A recruit post takes its company from the first company row. Its address field is filled
     * from that company, which is why the address is checked right after choosing.
     */
    private void recruit(String ship, int post, int require, String salary, int photos) {
        PublishCrewRecruitmentAct form = open(R.id.ll_crew_recruitment);
        click(form, R.id.rb_recruit);
        View recruit = shownTab(form);
        chooseFirst(form, recruit, R.id.tv_company);
        assertEquals("上海市浦东新区航运路1号", text(recruit, R.id.edit_address));
        type(recruit, R.id.edit_ship_name, ship);
        click(recruit, R.id.tv_ship_type);
        pick(0);
        click(recruit, R.id.tv_post);
        pick(post);
        click(recruit, R.id.tv_require);
        pick(require);
        type(recruit, R.id.edit_salary, salary);
        addPhotos(recruit, photos);
        click(recruit, R.id.tv_publish);
        assertEquals("招聘发布成功！", toast());
    }

    /**
     * An application names no company and types its own contact phone.
     */
    private void apply(String name, int require, int post, String age, String phone) {
        PublishCrewRecruitmentAct form = open(R.id.ll_crew_recruitment);
        click(form, R.id.rb_job);
        View apply = shownTab(form);
        type(apply, R.id.edit_name, name);
        click(apply, R.id.tv_require);
        pick(require);
        click(apply, R.id.tv_post);
        pick(post);
        type(apply, R.id.edit_age, age);
        type(apply, R.id.edit_phone, phone);
        click(apply, R.id.tv_publish);
        assertEquals("求职发布成功！", toast());
    }
}
