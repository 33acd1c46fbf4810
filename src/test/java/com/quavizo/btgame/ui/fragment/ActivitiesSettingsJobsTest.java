/*
 * Drives the signed-in app through Robolectric: the centre-button menu, the activity centre,
 * articles and strategy pages, the share sheet, the invite page, both settings screens and the
 * default crash handler. Each outcome is checked through toasts, started intents, dialogs, the
 * clipboard or files on disk. Every test starts from setUp, which starts the backend, logs out any
 * earlier user, launches MainActivity and signs in. @Config fixes a 360dp-wide, 1600dp-tall screen
 * for every test.
 */
package com.quavizo.btgame.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.homepage.MoreSettingFragment;
import com.quavizo.btgame.ui.fragment.user.MineJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Activities and news, invite and share, settings, crash log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivitiesSettingsJobsTest {

    /**
     * Set in setUp; each test opens menus from it or follows the activities it starts.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // UserManager is reached through a static instance, so logging out first means the app
        // starts without a session left by an earlier test.
        UserManager.getInstance().logout();
        main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
    }

    /**
     * Opens the menu behind the centre button and returns the decor view of the newest dialog,
     * where callers look up rows and buttons; it needs main from setUp.
     */
    private View centreMenu() {
        main.findViewById(R.id.iv_center_button).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void activitiesAndAnnouncementsListAndARowOpensItsPage() {
        MineJobsTest.clickRow(centreMenu(), "活动&公告");
        // The row click makes main start a FragmentHolderActivity; follow is given the fragment
        // class that holder is expected to show.
        FragmentHolderActivity center = MineJobsTest.follow(main, ActivitiesCenterFragment.class);
        RecyclerView list = center.findViewById(R.id.lRecyclerView);
        // Rows are picked by their date text; the click starts BrowserActivity from the centre,
        // which getNextStartedActivity then takes off the queue.
        MineJobsTest.clickRow(list, "2024-06-02");
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The announcement tab is checked only by waiting for an announcement title to appear, not
        // by an intent.
        center.findViewById(R.id.ll_activity_announcement).performClick();
        MineJobsTest.waitText(center, "平台维护公告");
    }

    @Test
    public void anActivityArticleShowsItsTitleAndTheGuidesOpen() {
        // newInstance takes the article id as a string; the title arrives later, so waitText polls
        // for it.
        FragmentHolderActivity article = AppTestSupport.openFragment(main, ActivityInfoFragment.newInstance("301"));
        MineJobsTest.waitText(article, "星河三国开服活动");
        // The centre menu is still opened from main while the article holder is on top.
        MineJobsTest.clickRow(centreMenu(), "省钱攻略");
        MineJobsTest.follow(main, StrategyFragment.class);
    }

    @Test
    public void theShareSheetCopiesTheLinkSavesTheQrCodeAndHandsOnToQq() {
        centreMenu().findViewById(R.id.fl_bottom_btn_1).performClick();
        // The sheet's content is not ready at once, so the test polls up to 5000 ms for the copy
        // button before reading the dialog.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_copy) != null, 5000));
        // Kept in a variable because the long press opens another dialog, which becomes the latest
        // one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_qr_code).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_pic).performClick();
        assertEquals("二维码保存成功", MineJobsTest.toast());
        // A missing file has length 0, so this fails both when nothing was saved and when the
        // image is empty.
        assertTrue(new File(CacheManager.getInstance().getImageDir(), "btgame_share.png").length() > 0);
        // Re-shown before each following button, because the earlier action may have closed it.
        sheet.show();
        sheet.findViewById(R.id.btn_share_copy).performClick();
        assertEquals("链接已复制", MineJobsTest.toast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the ending of the copied link is compared, leaving its host part free.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/files/invite.html"));
        sheet.show();
        sheet.findViewById(R.id.btn_share_qq).performClick();
        assertEquals("分享取消", MineJobsTest.toast());
    }

    /** The invite page captions its counts; each button of its share sheet names its target. */
    @Test
    public void theInvitePageCaptionsItsCountsAndEachShareButtonNamesItsTarget() {
        FragmentHolderActivity invite = AppTestSupport.openFragment(main, new InviteFriendsFragment());
        TextView count = invite.findViewById(R.id.tv_count_people);
        // The count starts empty and fills later, so the test polls until it has text before
        // checking the captions.
        assertTrue(AppTestSupport.waitUntil(() -> count.getText().length() > 0, 5000));
        MineJobsTest.waitText(invite, "已邀请好友（人）");
        MineJobsTest.waitText(invite, "获得金币");
        AppTestSupport.tap(invite.findViewById(R.id.btn_invite_friends), "邀请好友");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // buttons and targets are parallel arrays: index i pairs a share button with the text
        // passed to tap, so i = 2 pairs btn_share_qq with QQ.
        int[] buttons = {R.id.btn_share_circle, R.id.btn_share_wechat, R.id.btn_share_qq, R.id.btn_share_qzone};
        String[] targets = {"朋友圈", "微信", "QQ", "QQ空间"};
        for (int i = 0; i < buttons.length; i++) {
            // Shown again on each pass, since every tap must leave the sheet closed, as the
            // assertion after it checks.
            sheet.show();
            AppTestSupport.tap(sheet.findViewById(buttons[i]), targets[i]);
            assertFalse(sheet.isShowing());
        }
    }

    @Test
    public void moreSettingsChecksForUpdatesClearsTheCacheAndOpensTheDownloadManager() {
        MineJobsTest.clickRow(centreMenu(), "设置");
        FragmentHolderActivity settings = MineJobsTest.follow(main, MoreSettingFragment.class);
        settings.findViewById(R.id.ll_check_update).performClick();
        // The update check answers later, so waitToast polls for that text and its return is
        // compared with it.
        assertEquals("已是最新版本", MineJobsTest.waitToast("已是最新版本"));
        settings.findViewById(R.id.ll_clear_cache).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("清理缓存成功", MineJobsTest.toast());
        settings.findViewById(R.id.ll_switch_node).performClick();
        assertEquals("切换成功", MineJobsTest.waitToast("切换成功"));
        // External storage must read as mounted before the payment plugin row, which is then
        // expected to start an installer intent for an APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings.findViewById(R.id.ll_wechat_payment_plugin).performClick();
        Intent installer = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString().endsWith("ZqhySafePay.apk"));
        settings.findViewById(R.id.ll_business_cooperation).performClick();
        // For business cooperation only the fact that some activity started is checked.
        assertNotNull(shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.ll_download_manager).performClick();
        // Advancing the clock 100 ms lets the fragment change run before the top fragment is read.
        AppTestSupport.advance(100);
        assertEquals(DownloadManagerFragment.class, settings.getTopFragment().getClass());
    }

    @Test
    public void marketSettingsShowVersionCacheAndNodeAndLogOutAfterConfirming() {
        // With hide_market set to "1" in app_init, a second startApp gives the layout whose
        // settings sit on the mine tab and open SettingManagerFragment.
        BackendServer.get().setObjectField("app_init", "hide_market", "\"1\"");
        MainActivity market = AppTestSupport.startApp();
        market.tabMinePage.performClick();
        AppTestSupport.advance(100);
        market.findViewById(R.id.ll_settings).performClick();
        FragmentHolderActivity settings = MineJobsTest.follow(market, SettingManagerFragment.class);
        assertTrue(text(settings, R.id.tv_version).startsWith("v"));
        // The cache size fills in after the page opens; the pattern takes digits and dots followed
        // by K, M or G, as in 1.5M, while after clearing the label reads 0.0B.
        assertTrue(AppTestSupport.waitUntil(() -> text(settings, R.id.tv_cache).matches("[0-9.]+[KMG]"), 5000));
        settings.findViewById(R.id.ll_clear_cache).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("清理缓存成功", MineJobsTest.toast());
        assertEquals("0.0B", text(settings, R.id.tv_cache));
        settings.findViewById(R.id.ll_node_check).performClick();
        // The toast ends with the current node, and it must also end with the node label shown on
        // the page.
        assertTrue(MineJobsTest.waitToast("节点连接成功\n当前节点为：" + ApiUrls.baseUrl).endsWith(text(settings, R.id.tv_node)));
        settings.findViewById(R.id.btn_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is read only after the confirmation and a 100 ms advance.
        AppTestSupport.advance(100);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /**
     * Reads the text of the TextView with this id; a missing view or one of another type throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anUncaughtErrorWritesTheCrashLog() {
        // The default handler is invoked directly, so no exception escapes the test itself.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // 3000 ms of scheduler time passes before the crash directory is read; a null listing, no
        // file or more than one file all fail.
        AppTestSupport.advance(3000);
        File[] logs = CacheManager.getInstance().getCrashDir().listFiles();
        assertTrue(logs != null && logs.length == 1 && logs[0].getName().startsWith("error-"));
    }
}
