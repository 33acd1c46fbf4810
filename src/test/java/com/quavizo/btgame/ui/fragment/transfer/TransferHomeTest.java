/*
 * Drives the app end to end under Robolectric against the test backend: log in, open the transfer
 * screen from the welfare tile in the center button's menu, apply for a game's reward, then check
 * that the home page's points and latest-application line change. The home fragment and the points
 * view are captured before the application, so the final checks show that the same page reloaded
 * rather than a new one being shown.
 */
package com.quavizo.btgame.ui.fragment.transfer;

import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.row;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.shown;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.waitText;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.waitToast;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** After an application on a game's screen the transfer home shows the new points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TransferHomeTest {

    @Test
    public void anApplicationReloadsTheHomePoints() {
        AppTestSupport.startBackend();
        MainActivity main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
        // The center button opens a dialog menu, so the welfare tile is looked up in the latest
        // dialog rather than in main.
        main.findViewById(R.id.iv_center_button).performClick();
        AppTestSupport.advance(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tag_main_menu_grid_welfare).performClick();
        Activity transfer = AppTestSupport.followStarted(main);
        TransferHomePageFragment home = shown(transfer, TransferHomePageFragment.class);
        TextView points = transfer.findViewById(R.id.tv_transfer_points);
        // The baseline of 0 points must be shown before applying, so the later 50 can only come
        // from this application.
        assertTrue(AppTestSupport.waitUntil(() -> "0".equals(points.getText().toString()), 8000));

        row(waitText(transfer, "仙侠问道")).performClick();
        shown(transfer, TransferGameFragment.class);
        row(waitText(transfer, "平台奖励50金币")).findViewById(R.id.btn_action).performClick();
        shown(transfer, TransferActionFragment.class);
        // The wait's result is not asserted; submit is clicked once the button is enabled or the 8
        // s run out.
        AppTestSupport.waitUntil(() -> transfer.findViewById(R.id.btn_submit).isEnabled(), 8000);
        transfer.findViewById(R.id.btn_submit).performClick();
        waitToast("申请成功");

        assertTrue(AppTestSupport.waitUntil(() -> "50".equals(points.getText().toString()), 8000));
        // The home fragment captured before the application must still be visible, so the points
        // came from a reload in place.
        assertTrue(home.isVisible());
        waitText(transfer, "最近申请：仙侠问道");
    }
}
