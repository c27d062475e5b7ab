/*
 * Opens HMTResultAct, collects its ResultFrag tabs in the fragment manager's order, checks the
 * titles in the first and fourth tabs, and follows the first news article into WebViewAct2.
 */
package cn.jalsavan.haimaotong.feature.home;

import static cn.jalsavan.haimaotong.feature.home.MessagesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.feature.WebViewAct2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Results and news: one tab per kind of article, an article opens in WebViewAct2.
 */
public class ResultsTest extends ServerTestCase {

    @Test
    public void eachTabListsItsArticlesAndOneOpens() {
        signUp("13800000501");
        HMTResultAct act = Robolectric.buildActivity(HMTResultAct.class).setup().get();
        idle();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Only ResultFrag instances are kept, so indexes 0 and 3 count among the article tabs
            // alone.
            if (f instanceof ResultFrag) {
                tabs.add(f);
            }
        }
        // Each tab's list is read from its own fragment view, because every tab uses the same
        // recycler_view id.
        RecyclerView news = tabs.get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView policy = tabs.get(3).getView().findViewById(R.id.recycler_view);
        assertEquals(1, news.getAdapter().getItemCount());
        assertEquals("长江干线航运量稳步增长", ((TextView) row(news, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("船舶检验新规实施", ((TextView) row(policy, 0).findViewById(R.id.tv_title)).getText().toString());

        row(news, 0).performClick();
        Intent article = nextStarted(act);
        // The started Intent's url carries the detail page with cid=31.
        assertTrue(article.getStringExtra("url").contains("detail?cid=31"));
        WebViewAct2 page = launch(article);
        // The article page shows its own fixed title, not the title of the article.
        assertEquals("海贸通咨询详情", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
