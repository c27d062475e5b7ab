/*
 * Checks MainActivity's home tab against the test server. After records are published through the
 * Api, the tiles show their counts. The banner pager's first page opens a web page, and signing in
 * a second time on the same day is refused. The cargo and sailing tiles check other bottom tabs.
 * After a restore, each visited tab has exactly one fragment. sign and tabs reach the toolbar's
 * unnamed icon and the fragment manager directly, because these have no single id a click helper
 * could use.
 */
package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.feature.mine.WebActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab: banners, the tiles' counts, the daily sign-in and the tiles that switch tabs.
 */
public class HomeTest extends ListCase {

    /** Taps the toolbar's sign-in icon. */
    private static void sign(MainActivity main) {
        // The sign-in icon has no id of its own, so it is found as a toolbar child that is an
        // ImageButton carrying View.NO_ID.
        Toolbar toolbar = (Toolbar) view(main, R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton && toolbar.getChildAt(i).getId() == View.NO_ID) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // This lets the sign-in request and its toast finish before the caller reads the toast.
        idle();
    }

    @Test
    public void bannersAndCounts() {
        String token = signUp("13800000501");
        // Two sale records and one ship sale are published under the new token before the main
        // screen loads the counts.
        TradeListsTest.sell(token, "11", "0号柴油", "5001", "6500", "0", "");
        TradeListsTest.sell(token, "11", "甲醇", "5003", "3000", "0", "");
        TradeListsTest.shipSale(token, "5201", "300", "面议");
        MainActivity main = main();
        // The expected counts are 2, 1, 0 and 2. tv_goods stays at 0 because no cargo was
        // published.
        assertEquals("2条", text(main, R.id.tv_oil));
        assertEquals("1条", text(main, R.id.tv_shiptrade));
        assertEquals("0条", text(main, R.id.tv_goods));
        assertEquals("2条", text(main, R.id.tv_insurance));

        ConvenientBanner banner = (ConvenientBanner) view(main, R.id.banner);
        // The banner's first child is taken to be its ViewPager, and its adapter count is the
        // number of banner pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Laying the window out at 480 by 800 gives the pager child views that can be clicked.
        layOut(main.getWindow().getDecorView(), 800);
        pages.getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the server's h5 base followed by the news page with type=2.
        assertEquals(server.h5Url() + "news.html?type=2", web.getStringExtra("url"));
        assertEquals("详情", web.getStringExtra("title"));
    }

    @Test
    public void signsInOnceADay() {
        signUp("13800000502");
        MainActivity main = main();
        sign(main);
        assertEquals("签到成功", toast());
        // The same toolbar icon a second time yields the refusal toast, so the server keeps one
        // sign-in per day.
        sign(main);
        assertEquals("今天已经签到过了", toast());
    }

    @Test
    public void cargoAndSailingTilesSwitchTabs() {
        MainActivity main = main();
        click(main, R.id.ll_huopan_message);
        assertTrue(((RadioButton) view(main, R.id.rb_good)).isChecked());
        click(main, R.id.ll_chuanqi_message);
        assertTrue(((RadioButton) view(main, R.id.rb_ship)).isChecked());
    }

    /** The tab fragments that MainActivity holds (all, or only those shown), by class name. */
    private static List<String> tabs(MainActivity main, boolean shownOnly) {
        // Only fragments from the app's own package are kept, in the fragment manager's order.
        // With shownOnly, hidden ones are skipped as well.
        List<String> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().startsWith("cn.jalsavan") && !(shownOnly && f.isHidden())) {
                tabs.add(f.getClass().getSimpleName());
            }
        }
        return tabs;
    }

    @Test
    public void aRestoreKeepsOneCopyOfEachTab() {
        // The activity is built directly rather than through launch, so this test tears it down
        // itself at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(screen.get(), R.id.rb_good);
        // recreate runs a save and restore of the activity. Afterwards there must be exactly one
        // HomeFragment and one GoodFragment, not a restored copy plus a new one. Only GoodFragment
        // is shown and rb_good is still checked.
        screen.recreate();
        idle();
        MainActivity main = screen.get();
        assertEquals(Arrays.asList("HomeFragment", "GoodFragment"), tabs(main, false));
        assertEquals(Arrays.asList("GoodFragment"), tabs(main, true));
        assertTrue(((RadioButton) view(main, R.id.rb_good)).isChecked());
        // Switching back shows only HomeFragment, so hiding and showing still work on the restored
        // fragments.
        click(main, R.id.rb_home);
        assertEquals(Arrays.asList("HomeFragment"), tabs(main, true));
        screen.pause().stop().destroy();
    }
}
