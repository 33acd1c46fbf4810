/*
 * Robolectric tests that feed JSON push payloads into the app through PushManager.deliverPayload,
 * then check notifications, the unread count in MessageDao and the message-centre screens. Each
 * test gets a new backend and MainActivity, logs in as tester, and treats uid 10001 as that user.
 * The centre is reached by clicking iv_center_button, waiting for the menu dialog's
 * tag_main_menu_2 entry, clicking it and following the activity it starts. Text lookup, row, tab
 * and fragment helpers come from TradingJobsTest.
 */
package com.quavizo.btgame.ui.fragment.message;

import static com.quavizo.btgame.AppTestSupport.login;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.row;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.shown;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.tap;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.text;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.ui.fragment.MessageDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;
import com.quavizo.btgame.util.common.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** Push messages through the Getui stand-in, and the message centre from the centre menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MessageJobsTest {

    /**
     * The launched MainActivity, replaced before every test.
     */
    private MainActivity main;

    /**
     * Runs before each test, so stored messages and unread counts from one test do not carry into
     * the next.
     */
    @Before
    public void start() {
        AppTestSupport.startBackend();
        main = AppTestSupport.startApp();
    }

    /**
     * Sends the payload as UTF-8 bytes so the Chinese titles survive, and fails at once if the app
     * refuses it. The 200 ms advance lets the app store the message and notify before the caller
     * asserts.
     */
    private static void push(String json) {
        assertTrue(PushManager.deliverPayload(json.getBytes(StandardCharsets.UTF_8)));
        AppTestSupport.advance(200);
    }

    @Test
    public void pushIsStoredNotifiedForTheUserAndTheClientIdSaved() {
        login("tester", "test123");
        PushManager.deliverClientId("cid-42");
        assertEquals("cid-42", new PreferenceStore(main, "BTGame_GeneralSettings").getString("client_id"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        push("{\"mid\":\"m1\",\"title\":\"别人的消息\",\"msg\":\"x\",\"uid\":10002,\"page_type\":3}");
        // m1 is addressed to uid 10002, not the logged-in user, so the notification manager stays
        // empty.
        assertEquals(0, shadowOf(nm).size());
        push("{\"mid\":\"m2\",\"title\":\"新服开启\",\"msg\":\"星河三国双线9服已开\",\"uid\":10001,\"page_type\":3}");
        assertEquals(1, shadowOf(nm).size());
        // The count is 2, not 1: m1 was stored even though it raised no notification, so storing
        // does not depend on uid but notifying does.
        assertEquals(2, MessageDao.getUnreadCount());
    }

    @Test
    public void messageCentreReadsOpensAndReadsAll() {
        login("tester", "test123");
        push("{\"mid\":\"m3\",\"title\":\"活动上线\",\"msg\":\"转游福利活动开始了\",\"uid\":10001,\"page_type\":3}");
        main.findViewById(R.id.iv_center_button).performClick();
        // A one-slot array lets the lambda hand the found menu entry back, since a lambda cannot
        // assign a local variable.
        android.view.View[] entry = new android.view.View[1];
        AppTestSupport.waitUntil(() -> (entry[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tag_main_menu_2)) != null, 8000);
        entry[0].performClick();
        Activity centre = AppTestSupport.followStarted(main);
        shown(centre, MainMessageFragment.class);
        waitText(centre, "活动上线");
        // Only m3 is unread at this point, so the centre should show a view whose whole text is 1.
        waitText(centre, "1");
        // m5 has a gameid and no news id, and it arrives after the centre is open. The read-all
        // tap must then clear it too, taking the count to 0.
        push("{\"mid\":\"m5\",\"title\":\"开服提醒\",\"msg\":\"双线9服已开\",\"uid\":10001,\"page_type\":3,\"gameid\":\"1001\"}");
        centre.findViewById(R.id.tv_read_all).performClick();
        assertEquals(0, MessageDao.getUnreadCount());
        row(waitText(centre, "系统消息")).performClick();
        shown(centre, MessageFragment.class);
        row(waitText(centre, "活动上线")).performClick();
        // The detail opens in a new activity, while the system list and the game page stay inside
        // the centre activity.
        shown(AppTestSupport.followStarted(centre), MessageDetailFragment.class);
        // a game id without a news id opens that game's page
        row(waitText(centre, "开服提醒")).performClick();
        shown(centre, NewBTGameDetailFragment.class);
    }

    @Test
    public void systemMessagesTabsAndReadAllAreLabelledAndTappable() {
        login("tester", "test123");
        push("{\"mid\":\"m4\",\"title\":\"礼包上新\",\"msg\":\"新礼包可领取\",\"uid\":10001,\"page_type\":3}");
        main.findViewById(R.id.iv_center_button).performClick();
        android.view.View[] entry = new android.view.View[1];
        AppTestSupport.waitUntil(() -> (entry[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tag_main_menu_2)) != null, 8000);
        entry[0].performClick();
        Activity centre = AppTestSupport.followStarted(main);
        row(waitText(centre, "系统消息")).performClick();
        // Searching only this fragment's root keeps lookups off other screens that may hold the
        // same labels.
        android.view.View page = shown(centre, MessageFragment.class).getView();
        waitText(centre, "礼包上新");
        tap(text(page, "全部已读"));
        assertEquals(0, MessageDao.getUnreadCount());
        tap(row(text(page, "评论互动")));
        assertTrue(page.findViewById(R.id.xrecyclerView).isShown());
        // text() only matches shown views, so null here means the read-all label is hidden on the
        // comments tab.
        assertTrue(text(page, "全部已读") == null);
        tap(text(page, "消息提醒"));
        android.widget.ListView alerts = page.findViewById(R.id.list_item);
        assertTrue(alerts.isShown());
        // Both counts are taken before the delete, so each can be compared against a drop of
        // exactly one.
        int rows = alerts.getAdapter().getCount();
        int stored = MessageDao.getAll().size();
        // A long press asks first; 是 deletes the row from the list and the store.
        alerts.getOnItemLongClickListener().onItemLongClick(alerts, alerts.getChildAt(0), 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs after the dialog's click. Advancing lets the list and the store update
        // before the counts are compared.
        AppTestSupport.advance(100);
        assertEquals(rows - 1, alerts.getAdapter().getCount());
        assertEquals(stored - 1, MessageDao.getAll().size());
    }
}
