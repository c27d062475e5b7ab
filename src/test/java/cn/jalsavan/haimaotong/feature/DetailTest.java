/*
 * Drives the item detail screen under Robolectric against the test server of ServerTestCase. Each
 * test publishes a cargo offer with publishGoods and opens WebViewAct on it through open. It then
 * taps the collect, tel and report controls and checks the shown text, the toasts, the started
 * intents and the bus events. publishGoods is public and static so that other test classes can
 * seed their lists with it.
 */
package cn.jalsavan.haimaotong.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.feature.home.ReportActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.RxBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * The item detail: collect state, the publisher's tel and the report form.
 */
public class DetailTest extends ServerTestCase {

    /** Publishes a cargo offer through the app's Api; returns its id. */
    public static String publishGoods(String token, String type, String title, String mindun, String maxdun,
                                      String airline, String startport, String endport, String price) {
        // Blocks on the Api call and returns the content of its single response, so the offer
        // exists on the server before any screen opens. The fixed arguments give every offer the
        // same contact number, which the dial intent in dialsThePublisherAndReportsTheItem
        // expects.
        return ApiFactory.create().goodsPublish(token, type, title, "1767225600", "3", "1", mindun, maxdun, airline,
                startport, "1", endport, "2", price, "1", "1", "0", "", "", "张三", "13900000000", "", "", "")
                .toBlocking().single().getContent();
    }

    private WebViewAct open(String mid, int collect) {
        // The extras seed the screen: the page url is built from the server's h5 address and mid,
        // and tel is used for dialing. collect sets the starting collect state, with 0 shown as 收藏
        // and 1 as 已收藏, as the tests assert.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("cn.jalsavan.haimaotong", WebViewAct.class.getName())
                .putExtra("url", server.h5Url() + "detail?cid=1&id=" + mid).putExtra("title", "货盘详情")
                .putExtra("mid", mid).putExtra("cid", "1").putExtra("uid", "1").putExtra("tel", "13900000000")
                .putExtra("collect", collect);
        return launch(intent);
    }

    /** The web view reports the title of the page it loaded. */
    public static void pageTitle(WebViewAct act, String title) {
        WebView web = (WebView) view(act, R.id.web_view);
        // Invokes the registered chrome client by hand to stand for the page reporting its title.
        // The test that follows checks that the toolbar keeps the intent's title rather than this
        // one.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
    }

    private static String collectText(WebViewAct act) {
        return ((TextView) view(act, R.id.tv_collect)).getText().toString();
    }

    @Test
    public void collectStateFollowsEachAnswer() {
        String mid = publishGoods(signUp("13800000101"), "0", "煤炭", "1000", "2000", "4801", "101", "201", "");
        List<Event> events = new ArrayList<>();
        // Records every Event posted to the RxBus so the cancel below can be checked. It is
        // unsubscribed before the test ends so the list stops growing.
        Subscription sub = RxBus.get().toObservable().ofType(Event.class).subscribe(events::add);

        WebViewAct act = open(mid, 0);
        pageTitle(act, "煤炭");
        assertEquals("货盘详情", ((TextView) view(act, R.id.tv_title)).getText().toString());
        assertEquals("收藏", collectText(act));
        click(act, R.id.tv_collect);
        assertEquals("已收藏", collectText(act));
        assertEquals("收藏成功", toast());

        // a second detail that still starts from a stale "not collected": the server refuses, the state stays
        WebViewAct stale = open(mid, 0);
        click(stale, R.id.tv_collect);
        assertEquals("收藏", collectText(stale));
        assertEquals("您已收藏过该信息", toast());

        // The first screen still shows the item as collected, so this tap cancels on the server
        // and resets the text. It also posts CANCEL_COLLECT, which is read from the last recorded
        // event.
        click(act, R.id.tv_collect);
        assertEquals("收藏", collectText(act));
        assertEquals(Event.CANCEL_COLLECT, events.get(events.size() - 1).action);
        sub.unsubscribe();

        // starting from "collected" for an item no longer collected: the refusal keeps the shown state
        WebViewAct collected = open(mid, 1);
        assertEquals("已收藏", collectText(collected));
        click(collected, R.id.tv_collect);
        assertEquals("已收藏", collectText(collected));
        assertEquals("您尚未收藏该信息", toast());
    }

    @Test
    public void dialsThePublisherAndReportsTheItem() {
        String mid = publishGoods(signUp("13800000102"), "0", "煤炭", "1000", "2000", "4801", "101", "201", "");
        WebViewAct act = open(mid, 0);
        click(act, R.id.tv_tel);
        // nextStarted returns the intent the activity asked to start; the tel extra given to open
        // becomes the tel: uri of the dial intent.
        Intent dial = nextStarted(act);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());

        click(act, R.id.tv_report);
        Intent report = nextStarted(act);
        assertEquals(mid, report.getStringExtra("mid"));
        assertEquals("1", report.getStringExtra("cid"));
        assertEquals("1", report.getStringExtra("uid"));
        // The report screen is launched with exactly the intent the detail built, so its mid, cid
        // and uid are the ones checked above.
        ReportActivity reportAct = launch(report);

        type(reportAct, R.id.edit_content, "联系不上");
        click(reportAct, R.id.tv_send);
        // Sending with content but no option chosen is refused with a toast, and the screen stays
        // open.
        assertEquals("请选择举报选项", toast());
        assertFalse(reportAct.isFinishing());

        click(reportAct, R.id.rb_1);
        click(reportAct, R.id.tv_send);
        assertEquals("举报成功!", toast());
        // The screen is only finishing after the main looper has been advanced, so the finish runs
        // as a step posted with a delay that falls within this second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(reportAct.isFinishing());
    }
}
