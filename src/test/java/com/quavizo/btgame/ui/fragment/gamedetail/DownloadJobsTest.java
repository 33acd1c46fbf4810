/*
 * Robolectric tests for what a game's detail page does with its download button, using a local
 * backend. Each test gets a backend, no logged-in user and a new MainActivity from setUp, then
 * opens a detail page through the GameDetailJobsTest helpers. The static helpers build on each
 * other: downloading opens a loaded page, taps the button, passes the mobile-data prompt through
 * confirmMobileData, and waits in downloadingShown until the label shows progress. Download tasks
 * and cached models are both looked up by the apk URL that gameUrl builds.
 */
package com.quavizo.btgame.ui.fragment.gamedetail;

import static com.quavizo.btgame.AppTestSupport.login;
import static com.quavizo.btgame.ui.fragment.gamedetail.GameDetailJobsTest.top;
import static com.quavizo.btgame.ui.fragment.gamedetail.GameDetailJobsTest.topView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;
import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.DiscountGameDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Downloads from a game's detail page, the download manager and H5 games in BrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Built again for every test in setUp; the tests open their detail pages from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // Logging out before startApp means the app starts with no user, so any test that needs
        // one calls login itself.
        UserManager.getInstance().logout();
        main = AppTestSupport.startApp();
    }

    /** Taps "continue" when the app asks before downloading over mobile data. */
    static void confirmMobileData() {
        // The short advance gives the prompt time to appear; with no dialog, or one without
        // tv_continue, nothing is clicked and the helper does nothing.
        AppTestSupport.advance(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_continue) != null) {
            assertTrue(dialog.findViewById(R.id.tv_continue).performClick());
        }
    }

    static boolean shows(TextView view, String prefix) {
        // The result of waitUntil is ignored and the assert below decides, so a timeout fails with
        // the label's actual text as the message; the method returns true only so callers can wrap
        // it in assertTrue.
        AppTestSupport.waitUntil(() -> view.getText().toString().startsWith(prefix), 15000);
        assertTrue(view.getText().toString(), view.getText().toString().startsWith(prefix));
        return true;
    }

    /** Waits until the task is past WAITING (which the button also shows as "已下载0.00%"). */
    static boolean downloadingShown(TextView label) {
        // "已下载0.00%" is excluded, so a task that is only queued does not count; once the text
        // moves past it, shows checks the prefix again.
        AppTestSupport.waitUntil(() -> label.getText().toString().startsWith("已下载")
                && !label.getText().toString().equals("已下载0.00%"), 15000);
        return shows(label, "已下载");
    }

    static String gameUrl(String gameid) {
        // For gameid "1007" this gives origin + "/files/game1007.apk", the key that
        // DownloadService and CacheManager use for that game.
        return BackendServer.get().origin() + "/files/game" + gameid + ".apk";
    }

    /**
     * The user must already be logged in; otherwise the click opens LoginFragment and
     * downloadingShown times out.
     */
    static FragmentHolderActivity downloading(MainActivity main, String gameid, String type, String name) {
        FragmentHolderActivity holder = GameDetailJobsTest.loaded(main, gameid, type, name);
        assertTrue(holder.findViewById(R.id.fl_download).performClick());
        confirmMobileData();
        assertTrue(downloadingShown(holder.findViewById(R.id.tv_download)));
        return holder;
    }

    @Test
    public void downloadsAGameWithProgressPauseResumeAndInstall() {
        FragmentHolderActivity holder = GameDetailJobsTest.loaded(main, "1007", "4", "孤岛求生");
        TextView label = holder.findViewById(R.id.tv_download);
        assertEquals("立即下载", label.getText().toString());
        View button = holder.findViewById(R.id.fl_download);
        // The first tap while logged out opens LoginFragment, and back returns to the same detail
        // page, so the same button view can be tapped again.
        assertTrue(button.performClick());
        assertEquals("LoginFragment", top(holder));
        login("tester", "test123");
        holder.onBackPressed();

        assertTrue(button.performClick());
        confirmMobileData();
        assertTrue(downloadingShown(label));
        // A running download has to have posted at least one notification.
        NotificationManager notifications = (NotificationManager) holder.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        // Starting the download also leaves the game shown as favourited, and the cache keeps a
        // model under the apk URL whose type is the package name.
        assertEquals("已收藏", ((TextView) holder.findViewById(R.id.tv_game_detail_share)).getText().toString());
        assertEquals("com.example.game1007", CacheManager.getInstance().getCachedModel(gameUrl("1007")).getType());

        // Tapping while the download runs pauses it; the partial file then holds more than 0 and
        // fewer than 1024 * 1024 = 1048576 bytes.
        assertTrue(button.performClick());
        assertTrue(shows(label, "暂停中"));
        DownloadInfo task = DownloadService.getDownloadManager().getDownloadInfo(gameUrl("1007"));
        File file = new File(task.getTargetPath());
        assertTrue(file.length() > 0 && file.length() < 1024 * 1024);

        // Resuming asks about mobile data again; at the end the label reads "安装" and the file
        // holds all 1048576 bytes.
        assertTrue(button.performClick());
        confirmMobileData();
        assertTrue(shows(label, "安装"));
        assertEquals(1024 * 1024, file.length());
        // Completion starts an ACTION_VIEW intent for the apk MIME type with no extra tap.
        Intent install = shadowOf(holder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theServersDownloadErrorBlocksTheDownload() {
        // Logging in first makes the tap go straight to the server check and not to LoginFragment.
        login("tester", "test123");
        FragmentHolderActivity holder = GameDetailJobsTest.loaded(main, "1008", "4", "像素赛车");
        assertTrue(holder.findViewById(R.id.fl_download).performClick());
        // For game 1008 the backend refuses: only a toast appears and the manager has no task for
        // that URL (null).
        AppTestSupport.advance(100);
        assertEquals("该游戏已暂停下载", ShadowToast.getTextOfLatestToast());
        assertEquals(null, DownloadService.getDownloadManager().getDownloadInfo(gameUrl("1008")));
    }

    @Test
    public void downloadManagerPausesContinuesInstallsAndDeletes() {
        login("tester", "test123");
        // downloading leaves a task running, so the manager opens with at least this row.
        FragmentHolderActivity holder = downloading(main, "1001", "1", "星河三国");
        assertTrue(holder.findViewById(R.id.iv_download_manager).performClick());
        assertEquals("DownloadManagerFragment", top(holder));
        View page = topView(holder);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The width is read before row() measures and lays out the list, and the row must then
        // span exactly that width.
        int width = list.getWidth();
        TextView action = GameDetailJobsTest.row(list, 0).findViewById(R.id.tv_download);
        assertEquals("星河三国", ((TextView) GameDetailJobsTest.row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("the task row takes the list's width", width, GameDetailJobsTest.row(list, 0).getWidth());

        // The row's action text toggles between "暂停" and "继续" on each tap; after resuming and the
        // mobile-data prompt it ends at "安装".
        assertTrue(shows(action, "暂停"));
        assertTrue(action.performClick());
        assertTrue(shows(action, "继续"));
        assertTrue(action.performClick());
        confirmMobileData();
        assertTrue(shows(action, "安装"));
        File file = new File(DownloadService.getDownloadManager().getDownloadInfo(gameUrl("1001")).getTargetPath());
        assertTrue(file.exists());
        // This call takes the install intent that completion started, so the next call sees only
        // the one from tapping "安装".
        shadowOf(holder).getNextStartedActivity();
        assertTrue(action.performClick());
        assertEquals(Intent.ACTION_VIEW, shadowOf(holder).getNextStartedActivity().getAction());

        // In manager mode the same TextView of the row becomes a delete action; after the confirm
        // dialog, the file is removed and the list has exactly one row fewer.
        int before = list.getAdapter().getItemCount();
        GameDetailJobsTest.click(page, R.id.tv_manager);
        TextView delete = GameDetailJobsTest.row(list, 0).findViewById(R.id.tv_download);
        assertEquals("删除", delete.getText().toString());
        assertTrue(delete.performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        AppTestSupport.advance(100);
        assertTrue(ShadowToast.showedToast("本地文件删除成功"));
        assertFalse(file.exists());
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void playsAnH5GameInTheBrowserAfterLogin() {
        // Type "3" is the H5 case: the label reads "开始玩" and not a download label, and the tap
        // needs a login just as a download does.
        FragmentHolderActivity holder = GameDetailJobsTest.loaded(main, "1005", "3", "H5 决战沙城");
        TextView label = holder.findViewById(R.id.tv_download);
        assertEquals("开始玩", label.getText().toString());
        assertTrue(holder.findViewById(R.id.fl_download).performClick());
        assertEquals("LoginFragment", top(holder));
        login("tester", "test123");
        holder.onBackPressed();

        assertTrue(holder.findViewById(R.id.fl_download).performClick());
        // Once logged in, the tap starts a BrowserActivity that loads /files/h5game1005.html with
        // JavaScript on and the game name as its title.
        BrowserActivity browser = (BrowserActivity) AppTestSupport.followStarted(holder);
        assertNotNull(browser);
        String url = BackendServer.get().origin() + "/files/h5game1005.html";
        WebView web = browser.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("H5 决战沙城", ((TextView) browser.findViewById(R.id.ic_actionbar_title)).getText().toString());
        // Playing also marks the game as favourited, which the detail page shows within 5000.
        assertTrue(AppTestSupport.waitUntil(() -> "已收藏".contentEquals(
                ((TextView) holder.findViewById(R.id.tv_game_detail_share)).getText()), 5000));
    }

    // The market-mode detail (hide_market 1), opened from the market home's game row: its
    // download button has a size, holds its label and progress, and starts the download
    @Test
    public void marketModeDownloadButtonIsLabelledAndStartsTheDownload() {
        // hide_market is set before the second startApp so that app starts in market mode; the
        // value is passed with its JSON quotes.
        BackendServer.get().setObjectField("app_init", "hide_market", "\"1\"");
        login("tester", "test123");
        // This is a second MainActivity; main from setUp stays running next to it.
        MainActivity market = AppTestSupport.startApp();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.showsText(market.getWindow().getDecorView(), "龙城传奇"), 10000));
        View row = shown(market.getWindow().getDecorView(), "龙城传奇");
        // The match is the TextView itself, so this climbs to the nearest ancestor that has a
        // click listener, which is the game row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // This idles before the click, for the reason given at GameDetailJobsTest.click.
        AppTestSupport.advance(50);
        assertTrue(row.performClick());
        DiscountGameDetailActivity detail = (DiscountGameDetailActivity) AppTestSupport.followStarted(market);
        TextView label = detail.findViewById(R.id.tv_download);
        assertTrue(AppTestSupport.waitUntil(() -> label.getText().toString().contains("下载"), 5000));
        View button = detail.findViewById(R.id.fl_download);
        AppTestSupport.advance(50);
        // The button needs a laid-out size and must contain both the label and the progress view.
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        assertTrue(GameDetailJobsTest.isInside(label, button) && label.isShown());
        assertTrue(GameDetailJobsTest.isInside(detail.findViewById(R.id.download_progress), button));
        assertTrue(button.performClick());
        confirmMobileData();
        assertTrue(downloadingShown(label));
    }

    /** The shown TextView with exactly this text, or null. */
    static View shown(View root, String text) {
        // A hidden root cuts off its whole subtree, so text under a GONE or INVISIBLE parent is
        // never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching uses the whole text, so "龙城传奇" does not match a longer text that contains it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            // Depth-first in child order; the first match wins, and a non-ViewGroup that does not
            // match ends its branch with null.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
