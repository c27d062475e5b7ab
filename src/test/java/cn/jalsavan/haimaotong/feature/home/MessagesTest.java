/*
 * Checks the message screen and the unread counts shown around it. Reading notices in the notice
 * list lowers a count that is stored under "num" in SPUtils and shown on the badge. Reading
 * notices, RxBus events and pushes delivered through JPushInterface switch the tabs' message
 * icons. Chats received through ChatService set the chat badge and fill the conversation list.
 * openMessages reaches the screen from the cargo tab through CargoTabTest.page, and the tests then
 * read CargoTabTest.main and CargoTabTest.tab. row, text and dialog are shared helpers that
 * ResultsTest imports too.
 */
package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.beans.RxEvent;
import cn.jalsavan.haimaotong.feature.good.CargoTabTest;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.SPUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import cn.jpush.android.api.JPushInterface;
import im.ChatService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Notices, pushed notices and chat, from the message screen.
 */
public class MessagesTest extends ServerTestCase {

    /** Lays a list out and returns its row at pos. */
    public static View row(RecyclerView list, int pos) {
        // measure(0, 0) passes an UNSPECIFIED spec, and the fixed 480 by 1600 layout then creates
        // the children. pos is a child index, so it matches the adapter position only while the
        // list sits at its top and every row fits in 1600 pixels.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(pos);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ShadowAlertDialog dialog() {
        // This returns the shadow of the most recently shown AlertDialog, so it must be read after
        // the dialog a tap opened.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
    }

    /**
     * The controller is kept so that comeBack can pause and resume the same message screen.
     */
    private ActivityController<MessageAct> messages;

    /** Opens the message screen from the cargo tab's message icon. */
    private MessageAct openMessages() {
        // This opens the main screen on the cargo tab. The message icon is then tapped inside that
        // tab's view.
        CargoTabTest.page(R.id.rb_good, 0);
        click(CargoTabTest.tab.getView(), R.id.ibtn_message);
        // The message screen is built from the Intent the icon tap started.
        messages = Robolectric.buildActivity(MessageAct.class, nextStarted(CargoTabTest.main)).setup();
        idle();
        return messages.get();
    }

    private void comeBack() {
        // Pausing and resuming the same screen stands in for returning to it from the notice list.
        // The badge is checked after this.
        messages.pause().resume();
        idle();
    }

    @Test
    public void readingNoticesLowersTheCount() {
        signUp("13800000201");
        MessageAct act = openMessages();
        // A new user starts with two unread notices, shown on the badge and stored as 2 under
        // "num".
        assertEquals("2", text(act.getWindow().getDecorView(), R.id.tv_num));
        assertEquals(2, SPUtils.get(act, "num", -1));

        click(act, R.id.rl_inform_message);
        InformListAct inform = launch(nextStarted(act));
        RecyclerView list = inform.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("欢迎使用", text(row(list, 0), R.id.tv_title));
        // A visible tv_status marks a notice as unread.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_status).getVisibility());

        // Opening the second notice shows it in a dialog and hides only that row's status. The
        // first row stays unread.
        row(list, 1).performClick();
        idle();
        assertEquals("发布须知", dialog().getTitle().toString());
        assertTrue(dialog().getMessage().toString().startsWith("发布信息请如实填写"));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_status).getVisibility());

        comeBack();
        assertEquals("1", text(act.getWindow().getDecorView(), R.id.tv_num));

        // reading the same notice again changes nothing; reading the last one hides the badge
        row(list, 1).performClick();
        // The count stays at 1 here because the notice was read already. The badge then hides and
        // "num" drops to 0 only after the last unread notice is read.
        idle();
        comeBack();
        assertEquals(View.VISIBLE, view(act, R.id.tv_num).getVisibility());
        row(list, 0).performClick();
        idle();
        comeBack();
        assertEquals(View.GONE, view(act, R.id.tv_num).getVisibility());
        assertEquals(0, SPUtils.get(act, "num", -1));
    }

    @Test
    public void withoutSignInTheCountIsRefused() {
        MessageAct act = openMessages();
        // Without signUp the notice request is refused with a sign-in toast, and the badge stays
        // hidden.
        assertEquals("请先登录", toast());
        assertEquals(View.GONE, view(act, R.id.tv_num).getVisibility());
    }

    /** The icon the app last asked Glide to show in a message button. */
    static Object icon(Fragment tab) throws Exception {
        // The message button's tag holds the last Glide request made for it. That request's
        // private "model" field is read by reflection to get the resource id. getDeclaredField
        // looks only at the request's own class.
        Object request = tab.getView().findViewById(R.id.ibtn_message).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void tabIconsFollowUnreadNoticesAndPushes() throws Exception {
        String token = signUp("13800000203");
        CargoTabTest.page(R.id.rb_good, 0);
        Fragment cargo = CargoTabTest.tab;
        // While two notices are unread the cargo tab shows ic_message.
        assertEquals(R.mipmap.ic_message, icon(cargo));
        assertEquals(2, SPUtils.get(cargo.getContext(), "num", -1));

        Api api = ApiFactory.create();
        // Reading both notices through the Api changes nothing on screen. The "UNREAD" event with
        // 0 on RxBus is what makes the tab switch to ic_no_message.
        api.getNoticeInfo(token, "1").toBlocking().single();
        api.getNoticeInfo(token, "2").toBlocking().single();
        RxBus.get().send(new RxEvent("UNREAD", 0));
        idle();
        assertEquals(R.mipmap.ic_no_message, icon(cargo));

        List<RxEvent> events = new ArrayList<>();
        // The subscription is made before the pushes so that it records the events they post.
        Subscription sub = RxBus.get().toObservable().ofType(RxEvent.class).subscribe(events::add);
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), "新货盘", "有一条新的货盘信息");
        idle();
        assertEquals(R.mipmap.ic_message, icon(cargo));
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), "新船期", "有一条新的船期信息");
        idle();
        // Unsubscribing before the assertions keeps later events out of the list. The first
        // recorded event is "JIGUANG", and the second carries a count one higher than the first.
        sub.unsubscribe();
        assertEquals("JIGUANG", events.get(0).msg);
        assertEquals((int) events.get(0).obj + 1, (int) events.get(1).obj);
    }

    @Test
    public void readingEveryNoticeClearsTheTabIcons() throws Exception {
        signUp("13800000204");
        MessageAct act = openMessages();
        Fragment cargo = CargoTabTest.tab;
        click(CargoTabTest.main, R.id.rb_ship);
        // Checking rb_ship puts the ship tab's fragment in the container, which is where it is
        // found.
        Fragment ships = CargoTabTest.main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(R.mipmap.ic_message, icon(cargo));
        assertEquals(R.mipmap.ic_message, icon(ships));

        click(act, R.id.rl_inform_message);
        InformListAct inform = launch(nextStarted(act));
        RecyclerView list = inform.findViewById(R.id.recycler_view);
        // Reading one notice keeps ic_message, since one notice is still unread. Reading the
        // second clears the icon on both tabs and sets "num" to 0.
        row(list, 0).performClick();
        idle();
        assertEquals(R.mipmap.ic_message, icon(cargo));
        assertEquals(1, SPUtils.get(act, "num", -1));
        row(list, 1).performClick();
        idle();
        assertEquals(R.mipmap.ic_no_message, icon(cargo));
        assertEquals(R.mipmap.ic_no_message, icon(ships));
        assertEquals(0, SPUtils.get(act, "num", -1));
    }

    @Test
    public void chatsWaitingBeforeTheScreenOpensShowOnItsBadge() {
        ChatService chat = ChatService.get(RuntimeEnvironment.getApplication());
        // Three chats from two senders arrive before any screen is open. The badge must still
        // count all three once the message screen opens.
        chat.receive("7", "李四", "你好");
        chat.receive("7", "李四", "船还在吗");
        chat.receive("8", "王五", "有空船吗");
        idle();
        // This time the message screen comes from the home tile through ListCase.fromHome, which
        // also starts the main screen.
        MessageAct act = ListCase.fromHome(R.id.ibtn_message);
        assertEquals("3", text(act.getWindow().getDecorView(), R.id.tv_chat_num));

        click(act, R.id.rl_chat_message);
        ConversationListActivity chats = launch(nextStarted(act));
        // The conversation on top is opened. Its messages are marked read, and the badge falls
        // from 3 to 2.
        row(chats.findViewById(R.id.recycler_view), 0).performClick();
        idle();
        assertEquals("2", text(act.getWindow().getDecorView(), R.id.tv_chat_num));
    }

    @Test
    public void chatListShowsConversationsAndTheirUnreadCount() {
        signUp("13800000202");
        MessageAct act = openMessages();
        // With no chats yet, the chat badge is hidden.
        assertEquals(View.GONE, view(act, R.id.tv_chat_num).getVisibility());
        // messages that arrive while the chat list is closed reach the badge too
        ChatService chat = ChatService.get(RuntimeEnvironment.getApplication());
        chat.receive("7", "李四", "你好");
        chat.receive("7", "李四", "船还在吗");
        chat.receive("8", "王五", "有空船吗");
        idle();
        assertEquals("3", text(act.getWindow().getDecorView(), R.id.tv_chat_num));

        click(act, R.id.rl_chat_message);
        ConversationListActivity chats = launch(nextStarted(act));
        RecyclerView list = chats.findViewById(R.id.recycler_view);
        // Conversations are listed with the most recent first. The second row shows its sender's
        // last message and an unread count of 2.
        assertEquals("王五", text(row(list, 0), R.id.tv_name));
        assertEquals("船还在吗", text(row(list, 1), R.id.tv_content));
        assertEquals("2", text(row(list, 1), R.id.tv_unread));

        row(list, 1).performClick();
        idle();
        // Opening a conversation shows its messages joined by newlines and subtracts its two
        // messages from the badge, leaving 1.
        assertEquals("你好\n船还在吗", dialog().getMessage().toString());
        assertEquals("1", text(act.getWindow().getDecorView(), R.id.tv_chat_num));

        // A new sender adds a third conversation and raises the badge from 1 to 2.
        chat.receive("9", "赵六", "报价多少");
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2", text(act.getWindow().getDecorView(), R.id.tv_chat_num));
        // Opening the top two rows reads both remaining unread conversations, so the badge hides.
        row(list, 0).performClick();
        row(list, 1).performClick();
        idle();
        assertEquals(View.GONE, view(act, R.id.tv_chat_num).getVisibility());
    }
}
