/*
 * Checks every two-tab manage, collect and publish screen listed in SCREENS. It tests which radio
 * button is checked after start, and that a recreate keeps both the fragments in frame_content and
 * the chosen tab. theFirstShownTabIsChecked launches each screen through checked.
 * aRestoreKeepsTheSecondTabShownAloneAndChecked drives each screen through an ActivityController
 * so it can switch tabs, record the panes, recreate the activity and compare. Both tests call
 * signUp before opening any screen.
 */
package cn.jalsavan.haimaotong.feature;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.feature.mine.collect.PuhuoCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.ShipApplyCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.ShipDealCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.ShipFittingsCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.ShipFuelCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.ShipGoodCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.ShipLeaseCollectAct;
import cn.jalsavan.haimaotong.feature.mine.collect.YouhuapinCollectAct;
import cn.jalsavan.haimaotong.feature.mine.manage.PuhuoManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipApplyManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipDealManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipFittingsManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipFuelManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipGoodManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ShipLeaseManageAct;
import cn.jalsavan.haimaotong.feature.mine.manage.YouhuapinManageAct;
import cn.jalsavan.haimaotong.feature.publish.PublishBigGoodAct;
import cn.jalsavan.haimaotong.feature.publish.PublishChuanyuanProvideAct;
import cn.jalsavan.haimaotong.feature.publish.PublishCrewRecruitmentAct;
import cn.jalsavan.haimaotong.feature.publish.PublishHuopanCheyunAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipDealAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipGoodDealAct;
import cn.jalsavan.haimaotong.feature.publish.PublishShipLeaseAct;
import cn.jalsavan.haimaotong.feature.publish.PublishYouhuapinAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens with two tabs open with the button of the tab that shows first checked, and keep the
 * shown tab through a restore.
 */
public class TwoTabScreensTest extends ServerTestCase {

    /** Each screen with the button of the tab that shows first. */
    private static final Object[][] SCREENS = {
            {YouhuapinManageAct.class, R.id.rb_sell}, {PuhuoManageAct.class, R.id.rb_sell},
            {ShipDealManageAct.class, R.id.rb_buy}, {ShipLeaseManageAct.class, R.id.rb_buy},
            {ShipFittingsManageAct.class, R.id.rb_sale}, {ShipFuelManageAct.class, R.id.rb_sale},
            {ShipApplyManageAct.class, R.id.rb_apply}, {ShipGoodManageAct.class, R.id.rb_cartage},
            {YouhuapinCollectAct.class, R.id.rb_sell}, {PuhuoCollectAct.class, R.id.rb_sell},
            {ShipDealCollectAct.class, R.id.rb_buy}, {ShipLeaseCollectAct.class, R.id.rb_buy},
            {ShipFittingsCollectAct.class, R.id.rb_sale}, {ShipFuelCollectAct.class, R.id.rb_sale},
            {ShipApplyCollectAct.class, R.id.rb_apply}, {ShipGoodCollectAct.class, R.id.rb_cartage},
            {PublishChuanyuanProvideAct.class, R.id.rb_sell}, {PublishBigGoodAct.class, R.id.rb_sell},
            {PublishYouhuapinAct.class, R.id.rb_sell}, {PublishShipGoodDealAct.class, R.id.rb_sell},
            {PublishShipDealAct.class, R.id.rb_buy}, {PublishShipLeaseAct.class, R.id.rb_buy},
            {PublishCrewRecruitmentAct.class, R.id.rb_job}, {PublishHuopanCheyunAct.class, R.id.rb_one}};

    /** Which button of the tab group holding button is checked once the screen has started. */
    private static int checked(Class<? extends Activity> screen, int button, String type) {
        // type goes in as the "type" extra: the loop passes null, which leaves each screen on its
        // default tab, while "1" asks PublishChuanyuanProvideAct for its other kind.
        Activity act = launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type));
        // The button's direct parent is cast to RadioGroup, so each listed button must sit
        // directly inside its group. The group's checked id is whatever the screen chose while it
        // was being launched.
        return ((RadioGroup) act.findViewById(button).getParent()).getCheckedRadioButtonId();
    }

    @Test
    public void theFirstShownTabIsChecked() {
        signUp("13800000601");
        // Each row holds a class followed by a button id, so the Object cells need the casts
        // below. The class's simple name labels any failing assertion.
        for (Object[] screen : SCREENS) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Unboxing both ids makes assertEquals compare them as numbers, not as Integer
            // objects.
            assertEquals(type.getSimpleName(), (int) (Integer) screen[1], checked(type, (Integer) screen[1], null));
        }
        // an edit of the fuel form's second kind checks that kind's tab alone
        assertEquals(R.id.rb_provide, checked(PublishChuanyuanProvideAct.class, R.id.rb_sell, "1"));
    }

    /** The indexes of the fragments in frame_content, only the shown ones when shown is true. */
    private static List<Integer> panes(Activity act, boolean shown) {
        List<Integer> panes = new ArrayList<>();
        List<Fragment> all = ((FragmentActivity) act).getSupportFragmentManager().getFragments();
        // The results are positions in the fragment manager's list, not ids, so the comparisons
        // after recreate also require the fragments to come back in the same order. Fragments in
        // other containers are skipped.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId() == R.id.frame_content && (!shown || !all.get(i).isHidden())) {
                panes.add(i);
            }
        }
        return panes;
    }

    @Test
    public void aRestoreKeepsTheSecondTabShownAloneAndChecked() {
        signUp("13800000602");
        for (Object[] screen : SCREENS) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Unlike launch, a controller lets the same activity be recreated from its saved
            // state.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                    new Intent(RuntimeEnvironment.getApplication(), type)).setup();
            idle();
            RadioGroup group = (RadioGroup) controller.get().findViewById((Integer) screen[1]).getParent();
            // Picks whichever of the group's first two children is not the first-shown button. For
            // example, when rb_buy is child 0 it takes child 1, and when rb_buy is child 1 it
            // takes child 0.
            int second = group.getChildAt(0).getId() == (Integer) screen[1] ? group.getChildAt(1).getId() : group.getChildAt(0).getId();
            click(controller.get(), second);
            // Captured after the switch: every frame_content pane, and the subset that is not
            // hidden.
            List<Integer> all = panes(controller.get(), false);
            List<Integer> shown = panes(controller.get(), true);
            // recreate saves the state, destroys the activity and builds a new one, so the
            // comparisons below fail if panes are lost, added, reordered or shown differently
            // after the restore.
            controller.recreate();
            idle();
            assertEquals(type.getSimpleName(), all, panes(controller.get(), false));
            assertEquals(type.getSimpleName(), shown, panes(controller.get(), true));
            // The group is looked up again because the recreated activity has new views.
            group = (RadioGroup) controller.get().findViewById(second).getParent();
            assertEquals(type.getSimpleName(), second, group.getCheckedRadioButtonId());
            // Each screen is torn down before the next row is handled, so only one controller's
            // activity is alive at a time.
            controller.pause().stop().destroy();
        }
    }
}
