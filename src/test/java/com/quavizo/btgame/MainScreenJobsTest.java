/*
 * Each test starts from a reset backend with nobody logged in. Some tests first change a field of
 * a canned backend answer with setObjectField, before the app starts, because the splash and
 * MainActivity read those answers at start. The test then launches the app through the splash
 * chain and drives MainActivity's fields and views. Results are checked through the fragment shown
 * in the container, the fragment class carried by the next started FragmentHolderActivity, showing
 * dialogs and the latest toast. The helpers at the end find these, and each started intent is
 * consumed once it is read.
 */
package com.quavizo.btgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavizo.app.core.view.splash.SplashActivity;
import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.db.MessageDb;
import com.quavizo.btgame.holder.StateValue;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.Splash0Activity;
import com.quavizo.btgame.ui.fragment.ActivitiesCenterFragment;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.RechargeFragment;
import com.quavizo.btgame.ui.fragment.StrategyFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.homepage.MarketMainFragment;
import com.quavizo.btgame.ui.fragment.homepage.MarketMineFragment;
import com.quavizo.btgame.ui.fragment.homepage.MoreSettingFragment;
import com.quavizo.btgame.ui.fragment.homepage.ServerFragment;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;
import com.quavizo.btgame.ui.fragment.message.MainMessageFragment;
import com.quavizo.btgame.ui.fragment.rebate.RewardSwitchFragment;
import com.quavizo.btgame.ui.fragment.task.TaskSignInFragment;
import com.quavizo.btgame.ui.fragment.transaction.TransactionMainFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferHomePageFragment;
import com.quavizo.btgame.ui.fragment.user.UserCurrencyDetailFragment;
import com.quavizo.btgame.ui.fragment.user.UserManagementFragment;
import com.quavizo.btgame.ui.platform.PlatformServerFragment;
import com.quavizo.btgame.util.common.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** MainActivity as the shell of the app, one test per feature, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so that field changes and logins from a previous test do not
        // carry over.
        AppTestSupport.startBackend();
    }

    @Test
    public void bottomTabsSwitchScreensAndMineAsksForLogin() {
        MainActivity main = AppTestSupport.startApp();
        // The tab fields are clicked directly, and each click swaps the fragment in MainActivity's
        // container rather than starting an activity.
        main.tabServerPage.performClick();
        assertTrue(shown(main) instanceof TransactionMainFragment);
        main.llTabMessage.performClick();
        assertTrue(shown(main) instanceof ServerFragment);

        // With nobody logged in, the mine tab opens LoginFragment in a holder activity and the
        // radio selection returns to the tab checked before.
        main.tabMinePage.performClick();
        assertEquals(LoginFragment.class, nextFragment(main));
        assertTrue("falls back to the previous tab", main.tabMessagePage.isChecked());
        assertFalse(main.tabMinePage.isChecked());

        main.tabHomePage.performClick();
        // A second click on the already checked home tab must leave it checked.
        main.tabHomePage.performClick();
        assertTrue(main.tabHomePage.isChecked());
        // The first back press is consumed and only shows the exit toast; the second one finishes
        // the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppTestSupport.advance(100);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void centreMenuShowsTheUserAndOpensEachEntry() {
        MainActivity main = AppTestSupport.startApp();
        // Logging in after startApp works because the menu reads the current user each time it
        // opens. The expected name, phone, gold and points come from BackendServer's canned tester
        // account.
        AppTestSupport.login("tester", "test123");
        main.mIvCenterButton.performClick();
        Dialog menu = dialogWith(R.id.menu_recyclerView_new);
        assertEquals("测试玩家", text(menu, R.id.tv_user_nickname));
        assertEquals("绑定手机：13800000001", text(menu, R.id.tv_bind_phone));
        assertEquals("金币余额：50", text(menu, R.id.tv_user_gold));
        assertEquals("我的积分：200", text(menu, R.id.tv_user_integral));

        // LinkedHashMap keeps insertion order, so the entries are tried in the order listed.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.ll_user_header, PersonalFragment.class);
        entries.put(R.id.fl_user_gold, RechargeFragment.class);
        entries.put(R.id.fl_user_integral, TaskSignInFragment.class);
        entries.put(R.id.tag_main_menu_1, StrategyFragment.class);
        entries.put(R.id.tag_main_menu_2, MainMessageFragment.class);
        entries.put(R.id.tag_main_menu_3, UserCurrencyDetailFragment.class);
        entries.put(R.id.tag_main_menu_4, MoreSettingFragment.class);
        entries.put(R.id.tag_main_menu_grid_user_games, UserManagementFragment.class);
        entries.put(R.id.tag_main_menu_grid_rewards, RewardSwitchFragment.class);
        entries.put(R.id.tag_main_menu_grid_welfare, TransferHomePageFragment.class);
        entries.put(R.id.tag_main_menu_grid_server, ServerFragment.class);
        entries.put(R.id.tag_main_menu_grid_activity, ActivitiesCenterFragment.class);
        entries.put(R.id.fl_bottom_btn_2, NewKefuFragment.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            // Clicking an entry dismisses the menu, as checked below, so it is reopened each
            // round; the same Dialog instance shows again.
            main.mIvCenterButton.performClick();
            AppTestSupport.advance(100);
            assertTrue(menu.isShowing());
            // The failure message is the view id's resource name, so a missing entry names itself.
            assertNotNull(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(entry.getKey()), menu.findViewById(entry.getKey()));
            menu.findViewById(entry.getKey()).performClick();
            assertFalse(menu.isShowing());
            // nextFragment consumes the started intent, so each round sees only the activity its
            // own click started.
            assertEquals(entry.getValue(), nextFragment(main));
        }
    }

    @Test
    public void forcedUpdateDownloadsAndClosesTheAppWhenNotInstalled() {
        // A version code of 999 with isforce set makes the version check offer a forced update.
        BackendServer.get().setObjectField("getAppVersion", "vercode", "999");
        BackendServer.get().setObjectField("getAppVersion", "isforce", "1");
        MainActivity main = AppTestSupport.startApp();
        Dialog update = dialogWith(R.id.btn_update);
        // A forced update hides the cancel button, leaving update as the only choice.
        assertEquals(View.GONE, update.findViewById(R.id.btn_cancel).getVisibility());
        update.findViewById(R.id.btn_update).performClick();
        Dialog download = dialogWith(R.id.progress);
        assertTrue(download.isShowing());

        // The download runs off the main thread, so the test polls for the install prompt for up
        // to 10 seconds.
        assertTrue("install prompt after the download",
                AppTestSupport.waitUntil(() -> latestAlert("是否安装新版本？") != null, 10000));
        assertEquals("下载完成", text(download, R.id.count));
        // Declining the install of a forced update closes the app.
        latestAlert("是否安装新版本？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.advance(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreadServiceMessagesShowTheTipUntilTheMenuIsOpened() {
        // Logging in before startApp lets MainActivity's startup message check run for a logged-in
        // user.
        AppTestSupport.login("tester", "test123");
        MainActivity main = AppTestSupport.startApp();
        assertTrue(AppTestSupport.waitUntil(() -> main.mFlMessageTips.getVisibility() == View.VISIBLE, 10000));
        // 2 is the unread count that getRecentUnreadCountDefault(1) returns for this user's
        // messages.
        assertEquals(2, MessageDb.getRecentUnreadCountDefault(1));

        main.mIvCenterButton.performClick();
        // Opening the centre menu hides the tip at once.
        assertEquals(View.GONE, main.mFlMessageTips.getVisibility());
        Dialog menu = dialogWith(R.id.menu_recyclerView_new);
        // The count badge sits beside the second menu entry and is looked up through that entry's
        // parent; its text fills in asynchronously, hence the wait.
        View badge = ((View) menu.findViewById(R.id.tag_main_menu_2).getParent()).findViewById(R.id.tv_message_count);
        assertTrue(AppTestSupport.waitUntil(() -> "2".equals(((TextView) badge).getText().toString()), 5000));
    }

    @Test
    public void vipGiftDialogAfterAutoLoginIsClaimedOnce() {
        // saveUser leaves a stored name and auth but nobody logged in, so the splash logs in
        // automatically and marks the MainActivity intent with isUserLoginByAuth.
        saveUser("tester", "test123");
        MainActivity main = AppTestSupport.startApp();
        assertTrue(main.getIntent().getBooleanExtra("isUserLoginByAuth", false));
        // The VIP dialog appears only after the automatic login answers, so it is polled for.
        assertTrue(AppTestSupport.waitUntil(() -> dialogWith(R.id.iv_btn_submit) != null, 10000));
        Dialog vip = dialogWith(R.id.iv_btn_submit);
        assertTrue(AppTestSupport.showsText(vip.getWindow().getDecorView(), "积分*100"));
        assertTrue(AppTestSupport.showsText(vip.getWindow().getDecorView(), "10元代金券"));

        vip.findViewById(R.id.iv_btn_submit).performClick();
        // Submitting claims the gift through the backend; the success toast arrives
        // asynchronously, after which the dialog must be closed.
        assertTrue(AppTestSupport.waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(vip.isShowing());
    }

    @Test
    public void withdrawalReminderOncePerDayUntilNeverShowAgain() {
        // Turns on the withdrawal reminder in the app_init answer.
        BackendServer.get().setObjectField("app_init", "is_show_withdraw_alert", "1");
        AppTestSupport.startApp();
        Dialog tips = dialogWith(R.id.cb_never_show_again);
        assertNotNull(tips);
        // The never-show-again box is checked before confirming, so the choice is saved when the
        // dialog closes.
        tips.findViewById(R.id.cb_never_show_again).performClick();
        tips.findViewById(R.id.btn_confirm).performClick();
        assertFalse(tips.isShowing());

        // Setting this flag to 0 means the reminder's absence on the next start must come from the
        // never-show-again choice.
        new PreferenceStore(RuntimeEnvironment.getApplication(), "BTGame_GeneralSettings")
                .putInt("SHOW_CLOSE_WITHDRAWAL_TIPS_FLAG", 0);
        // Clearing the shown-dialog list makes dialogWith look only at dialogs from the new
        // activity.
        ShadowDialog.reset();
        // MainActivity is built directly, skipping the splash chain.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("never shown again", dialogWith(R.id.cb_never_show_again));
    }

    @Test
    public void sdkIntentLogsInJumpsAndOffersToSwitchUser() {
        // Logging in yields a real token for the SDK JSON; logging out again means the SDK launch
        // itself has to log the user in.
        UserInfoBean sdkUser = AppTestSupport.login("tester", "test123");
        UserManager.getInstance().logout();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("isFromSDK", true).putExtra("SDKPackageName", "com.example.game")
                .putExtra("json", sdkJson("action_sdk_jump_pay_gold", sdkUser));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The SDK launch goes from SplashActivity to MainActivity, which then logs in with the
        // username and token from the JSON.
        MainActivity main = (MainActivity) followUntil(splash, MainActivity.class);
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().isLoggedIn(), 10000));
        assertEquals("tester", UserManager.getInstance().getUserInfo().getUsername());
        // action_sdk_jump_pay_gold opens RechargeFragment.
        assertEquals(RechargeFragment.class, nextFragment(main));

        UserInfoBean mine = UserManager.getInstance().getUserInfo();
        // player2 is logged in only to get its token, and the first user is then restored, so the
        // next SDK intent names someone other than the current user and brings up the switch
        // dialog.
        UserInfoBean other = AppTestSupport.login("player2", "pass456");
        UserManager.getInstance().setUserInfo(mine);
        main.onNewIntent(new Intent(main, MainActivity.class)
                .putExtra("json", sdkJson("action_sdk_jump_customer_service_center", other)));
        Dialog switchUser = dialogWith(R.id.tv_switch);
        assertTrue(text(switchUser, R.id.tv_switch_user).contains("player2"));
        switchUser.findViewById(R.id.tv_switch).performClick();
        // Switching logs in player2 and then performs the intent's action, so the customer service
        // jump opens NewKefuFragment.
        assertTrue(AppTestSupport.waitUntil(() -> "切换账号成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("player2", UserManager.getInstance().getUserInfo().getUsername());
        assertEquals(NewKefuFragment.class, nextFragment(main));

        // The switch dialog is built once; its button acts on the newest request and user.
        main.onNewIntent(new Intent(main, MainActivity.class)
                .putExtra("json", sdkJson("action_sdk_jump_pay_gold", sdkUser)));
        // The same dialog's button now switches back to tester and runs the pay action of the
        // newer intent.
        dialogWith(R.id.tv_switch).findViewById(R.id.tv_switch).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "tester".equals(UserManager.getInstance().getUserInfo().getUsername()), 10000));
        assertEquals(RechargeFragment.class, nextFragment(main));

        // A game-detail jump without a game type opens nothing.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("json",
                sdkJson("action_sdk_jump_game_detail", sdkUser).replace("{}", "{\"gameid\":\"1001\"}")));
        AppTestSupport.advance(100);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noNetworkStateShowsTheDialogThatOpensWifiSettings() {
        MainActivity main = AppTestSupport.startApp();
        // Posting StateValue(-1) on the default EventBus makes MainActivity show its no-network
        // alert.
        EventBus.getDefault().post(new StateValue(-1));
        AlertDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The list also holds dialogs from earlier activities, so only the last AlertDialog
            // whose context wraps this MainActivity is kept.
            if (d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == main) {
                dialog = (AlertDialog) d;
            }
        }
        assertTrue(dialog.isShowing());
        assertEquals("无网络连接", shadowOf(dialog).getTitle().toString());
        // The positive button starts the Wi-Fi settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.advance(100);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void marketModesChosenByAppInit() {
        // The value is JSON text, so the escaped quotes make hide_market the string "1" rather
        // than a number.
        BackendServer.get().setObjectField("app_init", "hide_market", "\"1\"");
        // Logging in first means the mine tab shows MarketMineFragment instead of routing to
        // login.
        AppTestSupport.login("tester", "test123");
        MainActivity market = AppTestSupport.startApp();
        assertEquals(View.GONE, market.tabServerPage.getVisibility());
        assertEquals(View.GONE, market.mIvCenterButton.getVisibility());
        assertTrue(shown(market) instanceof MarketMainFragment);
        market.tabMinePage.performClick();
        assertTrue(shown(market) instanceof MarketMineFragment);

        // A second startApp in the same test reads the newly changed fields, switching to
        // servers-only mode with menu_data offering only the normal tab.
        BackendServer.get().setObjectField("app_init", "hide_market", "\"2\"");
        BackendServer.get().setObjectField("app_init", "menu_data", "{\"index_page\":\"normal\",\"show_bt\":0,\"show_normal\":1}");
        MainActivity serversOnly = AppTestSupport.startApp();
        assertEquals(View.GONE, serversOnly.findViewById(R.id.fl_bottom_toolbar).getVisibility());
        assertTrue(shown(serversOnly) instanceof PlatformServerFragment);
        // a menu change that adds the BT tab selects the index page at its new position
        GameMenuManager.getInstance().update(new GameMenuBean("normal", 1, 1));
        // The menu update reaches its observers through posted work, so the clock is advanced
        // before reading the pager.
        AppTestSupport.advance(300);
        View servers = shown(serversOnly).getView();
        // The index page "normal" is now at position 1, and the radio group checks the matching
        // tab.
        assertEquals(1, ((ViewPager) servers.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(R.id.main_tab_mobile_game, ((RadioGroup) servers.findViewById(R.id.server_page_tab_group)).getCheckedRadioButtonId());
    }

    @Test
    public void homePopupAdOpensTheGameDetail() {
        // ishow 1 lets the popup show; its button holds the game id that the detail screen opens.
        BackendServer.get().setObjectField("apptanchuang", "zhengshi", "{\"gameid\":\"1001\",\"title\":\"新游推荐\","
                + "\"des\":\"星河三国 今日开服\",\"imgurl\":\"\",\"button\":\"立即查看\",\"ishow\":1}");
        MainActivity main = AppTestSupport.startApp();
        assertTrue(AppTestSupport.waitUntil(() -> dialogWith(R.id.tv_button) != null, 10000));
        Dialog ad = dialogWith(R.id.tv_button);
        assertEquals("新游推荐", text(ad, R.id.tv_title));
        ad.findViewById(R.id.tv_button).performClick();
        // Tapping the popup button starts a holder activity whose fragment class is the game
        // detail.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBTGameDetailFragment.class, detail.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void splashAdTapOpensItsJump() {
        // Sets the splash ad's page type and jump parameters, a game id and game type, in the
        // app_shanping answer.
        BackendServer.get().setObjectField("app_shanping", "page_type", "\"1\"");
        BackendServer.get().setObjectField("app_shanping", "param", "{\"gameid\":\"1001\",\"game_type\":\"1\"}");
        Activity splash = followUntil(Robolectric.buildActivity(Splash0Activity.class).setup().get(), SplashActivity.class);
        View ad = splash.findViewById(R.id.img_welcome);
        // The ad gets its click listener only once the splash ad answer arrives, so the clock is
        // stepped until one is attached.
        assertTrue(AppTestSupport.waitUntil(() -> {
            AppTestSupport.advance(20);
            return ad.hasOnClickListeners();
        }, 10000));
        ad.performClick();
        // After the tap the chain continues to MainActivity, which opens the ad's jump as its next
        // fragment.
        MainActivity main = (MainActivity) followUntil(splash, MainActivity.class);
        assertEquals(NewBTGameDetailFragment.class, nextFragment(main));
    }

    @Test
    public void signInFromTheCentreMenuShowsTheNewPointsThere() {
        MainActivity main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
        main.mIvCenterButton.performClick();
        Dialog menu = dialogWith(R.id.menu_recyclerView_new);
        menu.findViewById(R.id.fl_user_integral).performClick();
        // The integral entry starts a holder activity hosting the sign-in screen, built here so it
        // can be driven.
        Activity signIn = AppTestSupport.followStarted(main);
        // The sign-in button turns enabled only after the screen loads its state.
        assertTrue(AppTestSupport.waitUntil(() -> signIn.findViewById(R.id.btn_sign_in).isEnabled(), 10000));
        signIn.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "签到成功，积分+10".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Points go from 200 to 210 after the +10 sign-in, and the stored user must reflect this
        // before the menu is reopened.
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().getUserInfo().getIntergral() == 210, 10000));
        main.mIvCenterButton.performClick();
        assertEquals("我的积分：210", text(dialogWith(R.id.menu_recyclerView_new), R.id.tv_user_integral));
    }

    // ------------------------------------------------------------------ helpers

    /** A user saved by an earlier run (lastUserName / lastAuth), with nobody logged in now. */
    private static void saveUser(String name, String password) {
        // Logs in only to get the user's auth, then logs out, leaving the two keys the splash
        // reads for automatic login.
        UserInfoBean saved = AppTestSupport.login(name, password);
        UserManager.getInstance().logout();
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication(), "BTGame_GeneralSettings");
        prefs.putString("lastUserName", saved.getUsername());
        prefs.putString("lastAuth", saved.getAuth());
    }

    /**
     * Builds the SDK JSON by inserting the user's name and token into a fixed template with empty
     * params.
     */
    private static String sdkJson(String action, UserInfoBean user) {
        return "{\"action\":\"" + action + "\",\"username\":\"" + user.getUsername() + "\",\"token\":\""
                + user.getToken() + "\",\"params\":{}}";
    }

    /** The fragment shown in MainActivity's container. */
    private static Fragment shown(MainActivity main) {
        // Advancing first lets pending fragment transactions commit. The first fragment in the
        // container that is not hidden is returned, or null when none is.
        AppTestSupport.advance(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The fragment class of the FragmentHolderActivity the activity started last. */
    private static Class<?> nextFragment(Activity from) {
        AppTestSupport.advance(100);
        // getNextStartedActivity removes the intent it returns, so each call sees a newer start or
        // null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return (Class<?>) next.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS);
    }

    /**
     * Follows started activities for at most 3 hops, stopping as soon as the current one is the
     * target. It returns the last activity built, which the caller casts.
     */
    private static Activity followUntil(Activity from, Class<?> target) {
        Activity current = from;
        for (int hop = 0; hop < 3 && !target.isInstance(current); hop++) {
            final Activity a = current;
            Intent[] next = new Intent[1];
            AppTestSupport.waitUntil(() -> {
                // Each poll moves the clock 500ms so splash countdowns fall due quickly.
                AppTestSupport.advance(500);
                return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
            }, 10000);
            current = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent's component class name is loaded and cast so Robolectric can build that
            // activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest showing dialog holding a view with the id, or null. */
    private static Dialog dialogWith(int id) {
        // Searches from the newest shown dialog backwards, so the most recent matching dialog
        // wins; dialogs already dismissed are skipped.
        AppTestSupport.advance(100);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static android.support.v7.app.AlertDialog latestAlert(String message) {
        // Returns the first match in shown order. Only support-library AlertDialogs whose message
        // text equals the given text exactly count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (d.isShowing() && d instanceof android.support.v7.app.AlertDialog && m != null
                    && message.equals(m.getText().toString())) {
                return (android.support.v7.app.AlertDialog) d;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
