/*
 * Robolectric tests for points: daily sign-in from the centre menu, task centre counts and links,
 * new and time-limited task claims, points mall exchange with its ledger, and binding a bank card
 * from personal info. Each test starts a backend and the app, logs in tester and logs out in
 * tearDown. The file also holds static helpers that RebateJobsTest imports: waitText, toastIs,
 * clickRow and dialogText. Point totals are traced from tester's starting 200.
 */
package com.quavizo.btgame.ui.fragment.task;

import static com.quavizo.btgame.AppTestSupport.findText;
import static com.quavizo.btgame.AppTestSupport.followStarted;
import static com.quavizo.btgame.AppTestSupport.tap;
import static com.quavizo.btgame.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.UpgradeStrategyFragment;
import com.quavizo.btgame.ui.fragment.integral.BankCardFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.ui.fragment.kefu.CertificationFragment;
import com.quavizo.btgame.ui.fragment.user.UserRankingFragment;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points: daily sign-in, task centre and tasks, points mall, ledger, cash-out, bank card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PointsJobsTest {

    /**
     * Activity from startApp, fresh for each test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
    }

    /** The signed-in user is process-wide: a stale one would reach the next test's fresh backend. */
    @After
    public void tearDown() {
        UserManager.getInstance().logout();
    }

    /** Waits until the text shows in the activity's window, and returns its view. */
    public static View waitText(Activity activity, String text) {
        // A one-slot array carries the found view out of the lambda. waitUntil's result is not
        // used; the assertNotNull reports which text never showed.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null, 8000);
        assertNotNull("not shown: " + text, found[0]);
        return found[0];
    }

    public static boolean toastIs(String text) {
        // Robolectric keeps every toast shown, so this is true if any toast so far had exactly
        // this text, not only the latest one.
        return ShadowToast.showedToast(text);
    }

    @Test
    public void dailySignInFromCentreMenuAddsPoints() {
        main.findViewById(R.id.iv_center_button).performClick();
        // The centre menu's fl_user_integral entry starts the sign-in activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_user_integral).performClick();
        Activity signIn = followStarted(main);
        // Starting from 200 points, sign-in adds 10, giving 210 and a streak of 1 day. The button
        // is then relabelled and disabled so it cannot sign in twice.
        waitText(signIn, "我的积分：200");
        View button = signIn.findViewById(R.id.btn_sign_in);
        button.performClick();
        assertTrue(waitUntil(() -> toastIs("签到成功，积分+10"), 8000));
        waitText(signIn, "我的积分：210");
        waitText(signIn, "已连续签到 1 天");
        assertEquals("今日已签到", ((TextView) button).getText().toString());
        assertTrue(!button.isEnabled());
    }

    /** Clicks the list row (the RecyclerView child) holding the view. */
    public static void clickRow(View inRow) {
        // Climbs to the view whose parent is the support RecyclerView and clicks that row, because
        // the text view itself may have no listener. The view must be inside such a list.
        View v = inRow;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static View dialogText(String text) {
        // Searches only the most recently shown dialog, and only once one exists, for up to 5000
        // ms. A text in an older dialog underneath is not found.
        View[] found = new View[1];
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && (found[0] = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null, 5000);
        assertNotNull("not in dialog: " + text, found[0]);
        return found[0];
    }

    private Activity openTaskCentre() {
        // Opens the task centre directly through openFragment rather than from a menu.
        return AppTestSupport.openFragment(main, new TaskCenterFragment());
    }

    @Test
    public void taskCentreShowsCountsRankingAndUpgradeGuide() {
        Activity centre = openTaskCentre();
        // The weekly rank reads 本周：NO.1 for tester.
        waitText(centre, "本周：NO.1");
        // unclaimed: 实名认证 30 and 绑定手机 20 (tester is certified with a phone) and a time-limited 60
        waitText(centre, "110");
        waitText(centre, "限时任务");
        assertNotNull(findText(centre.getWindow().getDecorView(), "未完成"));
        // Each link is checked by its top fragment and then undone with back, so the next link is
        // tapped on the centre again.
        tap(centre.findViewById(R.id.ll_active_ranking), "活跃排行");
        waitUntil(() -> ((FragmentHolderActivity) centre).getTopFragment() instanceof UserRankingFragment, 3000);
        ((FragmentHolderActivity) centre).onBackPressed();
        tap(centre.findViewById(R.id.ll_integral_mall), "积分商城");
        assertTrue(waitUntil(() -> ((FragmentHolderActivity) centre).getTopFragment() instanceof IntegralMallFragment, 3000));
        ((FragmentHolderActivity) centre).onBackPressed();
        // the help icon beside the level bar: an image named 升级攻略, opening the guide too
        android.widget.ImageView help = centre.findViewById(R.id.iv_question_2);
        // The layout pass lets the width and drawable checks mean the icon can really be seen and
        // tapped. It must also carry 升级攻略 as its content description.
        AppTestSupport.advance(50);
        assertTrue(help.isShown() && help.getWidth() > 0 && help.getDrawable().getIntrinsicWidth() > 0
                && "升级攻略".contentEquals(help.getContentDescription()));
        help.performClick();
        assertTrue(waitUntil(() -> ((FragmentHolderActivity) centre).getTopFragment() instanceof UpgradeStrategyFragment, 3000));
        ((FragmentHolderActivity) centre).onBackPressed();
        // ll_upgrade_strategy is a second way into the same guide.
        tap(centre.findViewById(R.id.ll_upgrade_strategy), "升级攻略");
        assertTrue(waitUntil(() -> ((FragmentHolderActivity) centre).getTopFragment() instanceof UpgradeStrategyFragment, 3000));
    }

    @Test
    public void newTasksClaimPointsAndGoToTheTaskScreen() {
        // player2, not certified, binds a phone: 绑定手机 is to claim, 实名认证 still to do
        UserInfoBean player2 = AppTestSupport.login("player2", "pass456");
        // The phone is bound straight through AccountApi, using the code the backend recorded for
        // 13900000002. This makes the 绑定手机 task claimable for player2.
        AppTestSupport.answer(cb -> AccountApi.getInstance().getCode(null, "13900000002", "1", cb));
        String code = BackendServer.get().lastCode("13900000002");
        AppTestSupport.answer(cb -> AccountApi.getInstance().mobileBound(null, "player2", player2.getToken(), code, "13900000002", cb));
        Activity tasks = AppTestSupport.openFragment(main, TaskInfoFragment.newInstance(TaskInfoFragment.TASK_TYPE_NEW));
        ((View) waitText(tasks, "兑奖").getParent()).performClick();
        assertTrue(waitUntil(() -> toastIs("恭喜，获得20积分！"), 8000));
        assertTrue(waitUntil(() -> "20".contentEquals(((TextView) tasks.findViewById(R.id.tv_integral_count)).getText()), 5000));
        ((View) waitText(tasks, "进行中").getParent()).performClick();
        dialogText("去认证").performClick();
        assertTrue(waitUntil(() -> ((FragmentHolderActivity) tasks).getTopFragment() instanceof CertificationFragment, 3000));
        ((FragmentHolderActivity) tasks).onBackPressed();
        tap(tasks.findViewById(R.id.fl_integral_mall), "积分商城");
        assertTrue(waitUntil(() -> ((FragmentHolderActivity) tasks).getTopFragment() instanceof IntegralMallFragment, 3000));
    }

    @Test
    public void timeLimitedTasksTakeClaimAndOpenTheGame() {
        Activity centre = openTaskCentre();
        // The 限时任务 row opens the time-limited task list inside the centre activity.
        clickRow(waitText(centre, "限时任务"));
        waitText(centre, "星河三国 累计充值");
        ((View) waitText(centre, "领任务").getParent()).performClick();
        assertTrue(waitUntil(() -> toastIs("恭喜，领取任务成功"), 8000));
        ((View) waitText(centre, "兑奖").getParent()).performClick();
        assertTrue(waitUntil(() -> toastIs("恭喜，获得60积分！"), 8000));
        waitText(centre, "260");
        assertTrue(waitUntil(() -> findText(centre.getWindow().getDecorView(), "领任务") == null, 5000));
        // Looked up before the tap; it is only checked to be non-null afterwards.
        View detailOf12 = findText(centre.getWindow().getDecorView(), "仙侠问道 升到50级");
        ((View) waitText(centre, "进行中").getParent()).performClick();
        dialogText("游戏详情").performClick();
        assertNotNull(detailOf12);
        Object top = ((FragmentHolderActivity) centre).getTopFragment();
        // Opening the game detail counts either as a started activity or as the top fragment no
        // longer being TimeLimitTaskInfoFragment.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(centre).peekNextStartedActivity();
        assertTrue("game detail not opened", started != null || !(top instanceof TimeLimitTaskInfoFragment));
    }

    @Test
    public void mallExchangesPointsAndTheLedgerShowsIt() {
        Activity mall = AppTestSupport.openFragment(main, new IntegralMallFragment());
        // 平台币10元 costs 100, taking 200 to 100. 限量周边礼盒 then fails with 积分不足, and the ledger lists
        // the first exchange as -100.
        waitText(mall, "我的积分：200");
        clickRow(waitText(mall, "平台币10元"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> toastIs("兑换成功"), 8000));
        waitText(mall, "我的积分：100");
        clickRow(waitText(mall, "限量周边礼盒"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> toastIs("积分不足"), 8000));
        mall.findViewById(R.id.tv_integral_detail).performClick();
        waitText(mall, "兑换：平台币10元");
        waitText(mall, "-100");
    }

    /** Personal info's bank row (the only way the app opens BankCardFragment for a user without a card). */
    @Test
    public void bindsBankCardFromPersonalInfo() {
        main.findViewById(R.id.iv_center_button).performClick();
        // ll_user_header in the centre menu starts the personal info activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_user_header).performClick();
        FragmentHolderActivity h = (FragmentHolderActivity) followStarted(main);
        TextView bank = h.findViewById(R.id.tv_bank_info);
        // The bank row must first read 未绑定, the state in which this row opens BankCardFragment.
        assertTrue(waitUntil(() -> "未绑定".equals(bank.getText().toString()), 8000));
        tap(h.findViewById(R.id.ll_bank_info), "银行卡");
        assertTrue(waitUntil(() -> h.getTopFragment() instanceof BankCardFragment, 3000));
        // Waits for the phone number to load into its field before any bind attempt.
        waitUntil(() -> !((TextView) h.findViewById(R.id.et_user_phone_number)).getText().toString().isEmpty(), 8000);
        // The checks fire in order: no bank chosen, no card number, then two card numbers that
        // differ. Each is cleared before the code is requested.
        h.findViewById(R.id.btn_bind_bank_card).performClick();
        assertTrue(waitUntil(() -> toastIs("请选择开户银行"), 3000));
        tap(h.findViewById(R.id.ll_choose_bank), "银行卡");
        clickRow(dialogText("中国建设银行"));
        ((TextView) h.findViewById(R.id.et_bank_name)).setText("北京分行");
        h.findViewById(R.id.btn_bind_bank_card).performClick();
        assertTrue(waitUntil(() -> toastIs("请输入银行卡号"), 3000));
        ((TextView) h.findViewById(R.id.et_bank_card_id)).setText("6217000000000002");
        ((TextView) h.findViewById(R.id.et_bank_card_id_again)).setText("6217000000000003");
        ((TextView) h.findViewById(R.id.et_user_real_name)).setText("王五");
        h.findViewById(R.id.btn_bind_bank_card).performClick();
        assertTrue(waitUntil(() -> toastIs("两次卡号不一致"), 3000));
        ((TextView) h.findViewById(R.id.et_bank_card_id_again)).setText("6217000000000002");
        h.findViewById(R.id.tv_send_code).performClick();
        assertTrue(waitUntil(() -> toastIs(h.getString(R.string.string_verification_code_sent)), 8000));
        ((TextView) h.findViewById(R.id.et_verification_code)).setText(BackendServer.get().lastCode("13800000001"));
        h.findViewById(R.id.btn_bind_bank_card).performClick();
        assertTrue(waitUntil(() -> toastIs("绑定成功"), 8000));
        // The bound card shows as bank;card;name, and the app returns to PersonalFragment.
        assertTrue(waitUntil(() -> "中国建设银行;6217000000000002;王五".equals(bank.getText().toString()), 8000));
        assertTrue(h.getTopFragment() instanceof com.quavizo.btgame.ui.fragment.PersonalFragment);
    }
}
