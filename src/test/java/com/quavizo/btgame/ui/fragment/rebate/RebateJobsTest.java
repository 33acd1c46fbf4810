/*
 * Robolectric tests for rebate and reward flows: the kinds screen from the centre menu,
 * discount-game reward applications, reward records with their dispute form, and the BT rebate
 * list, records and recall. Each test starts a backend and the app, then logs in tester; the
 * logout in tearDown clears the process-wide user. Screens are opened either through the centre
 * menu and followStarted, or directly with AppTestSupport.openFragment. Waiting for text, matching
 * toasts and picking dialog rows reuse the static helpers in PointsJobsTest.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import static com.quavizo.btgame.AppTestSupport.findText;
import static com.quavizo.btgame.AppTestSupport.followStarted;
import static com.quavizo.btgame.AppTestSupport.tap;
import static com.quavizo.btgame.AppTestSupport.waitUntil;
import static com.quavizo.btgame.ui.fragment.task.PointsJobsTest.dialogText;
import static com.quavizo.btgame.ui.fragment.task.PointsJobsTest.toastIs;
import static com.quavizo.btgame.ui.fragment.task.PointsJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.rebate.bt.ApplyBtRebateFragment;
import com.quavizo.btgame.ui.fragment.rebate.bt.BTRebateFragment;
import com.quavizo.btgame.ui.fragment.rebate.bt.RebateHelpFragment;
import com.quavizo.btgame.ui.fragment.task.PointsJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Rebate kinds, reward applications, records and disputes, BT rebates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RebateJobsTest {

    /**
     * The activity returned by startApp, replaced before every test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
    }

    @After
    public void tearDown() {
        // The signed-in user lives in a process-wide singleton. Logging out keeps it from reaching
        // the next test's fresh backend.
        com.quavizo.btgame.model.UserManager.getInstance().logout();
    }

    /** The list row holding the view. */
    private static View row(View inRow) {
        // Climbs parents until the view is a direct child of a RecyclerView. The start view must
        // sit inside one; otherwise the climb leaves the View tree and the cast or a null parent
        // fails.
        View v = inRow;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The last shown dialog holding the view (the loading dialog may have come later). */
    private static Dialog shownDialogWith(int id) {
        // Later dialogs in the shown list overwrite earlier matches, so the last one still showing
        // with the id wins. A loading dialog shown afterwards therefore does not hide the form.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = d.isShowing() && d.findViewById(id) != null ? d : found;
        }
        assertTrue("no dialog with the view", found != null);
        return found;
    }

    /**
     * Only valid for activities hosted by FragmentHolderActivity; any other activity throws
     * ClassCastException.
     */
    private static Object top(Activity a) {
        return ((FragmentHolderActivity) a).getTopFragment();
    }

    /** Centre menu, shortcut "奖励申请": the rebate kinds. */
    private Activity openRewardSwitch() {
        // The centre button opens a menu dialog. dialogText waits for the 奖励申请 row in it, and the
        // row's click starts the activity returned here.
        main.findViewById(R.id.iv_center_button).performClick();
        PointsJobsTest.clickRow(dialogText("奖励申请"));
        return followStarted(main);
    }

    @Test
    public void rebateKindsOpenTheirScreens() {
        Activity kinds = openRewardSwitch();
        tap(kinds.findViewById(R.id.fl_reward_h5), "H5游戏奖励申请");
        waitText(kinds, "H5奖励申请");
        tap(kinds.findViewById(R.id.tab_rebate_guide), "奖励指南");
        assertTrue(kinds.findViewById(R.id.ll_rebate_guide).isShown());
        tap(kinds.findViewById(R.id.tab_rebate_application), "奖励申请");
        assertTrue(kinds.findViewById(R.id.ll_rebate_application).isShown());
        ((FragmentHolderActivity) kinds).onBackPressed();
        tap(kinds.findViewById(R.id.fl_reward_bt), "BT游戏返利申请");
        assertTrue(waitUntil(() -> top(kinds) instanceof BTRebateFragment, 3000));
    }

    @Test
    public void rewardApplicationChecksInputAndShowsTheDetail() {
        Activity kinds = openRewardSwitch();
        tap(kinds.findViewById(R.id.fl_reward_discount), "折扣游戏奖励申请");
        waitText(kinds, "te***获得龙城传奇");
        // The row of the game whose text is 100. The height check fails if the list is not taller
        // than two such rows, which means it was squeezed out by the rest of the layout.
        View game = row(waitText(kinds, "100"));
        assertTrue("list squeezed", kinds.findViewById(R.id.lRecyclerView).getHeight() > 2 * game.getHeight());
        tap(game.findViewById(R.id.ll_apply_reward), "申请奖励");
        Activity apply = followStarted(kinds);
        ((EditText) apply.findViewById(R.id.et_amount)).setText("150");
        apply.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("金额不可超过100元"), 3000));
        ((EditText) apply.findViewById(R.id.et_amount)).setText("80");
        apply.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("请输入游戏区服"), 3000));
        tap(apply.findViewById(R.id.tv_history), "选择历史区服");
        // Choosing a server from history also fills the role name; 屠龙者 comes from the 龙城1区 entry.
        PointsJobsTest.clickRow(dialogText("龙城1区"));
        assertEquals("屠龙者", ((EditText) apply.findViewById(R.id.et_role_name)).getText().toString());
        apply.findViewById(R.id.btn_commit).performClick();
        // A successful commit replaces the form with GameRewardDetailFragment in the same
        // activity. That screen shows the chosen server and the amount 80.
        assertTrue(waitUntil(() -> top(apply) instanceof GameRewardDetailFragment, 8000));
        assertTrue(waitUntil(() -> "龙城1区".equals(
                ((android.widget.TextView) apply.findViewById(R.id.tv_server)).getText().toString()), 8000));
        waitText(apply, "80");
    }

    @Test
    public void recordsDetailDisputeAndTimeWindows() {
        // Opens the record list directly with the argument 2 instead of going through the centre
        // menu.
        Activity records = AppTestSupport.openFragment(main, RewardRecordFragment.newInstance("2"));
        row(waitText(records, "60元")).findViewById(R.id.tv_game_reward_detail).performClick();
        waitText(records, "打回原因：区服信息不符");
        ((View) waitText(records, "申请核实").getParent()).performClick();
        Dialog form = shownDialogWith(R.id.et_question_description);
        ((EditText) form.findViewById(R.id.et_question_description)).setText("太短");
        form.findViewById(R.id.tv_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("请输入15-128个字符"), 3000));
        ((EditText) form.findViewById(R.id.et_question_description)).setText("区服填写无误，请再次核实这笔充值记录");
        ((EditText) form.findViewById(R.id.et_email)).setText("tester@example.com");
        form.findViewById(R.id.tv_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("提交成功"), 8000));
        // After a successful dispute the record's detail shows 我的核实.
        waitText(records, "我的核实");
        ((FragmentHolderActivity) records).onBackPressed();
        // The 30元 record is 已失效. The 18元 one was rejected for 角色名不符, and its 申请核实 opens a dialog
        // with tv_confirm instead of the form.
        row(waitText(records, "30元")).findViewById(R.id.tv_game_reward_detail).performClick();
        waitText(records, "已失效");
        ((FragmentHolderActivity) records).onBackPressed();
        row(waitText(records, "18元")).findViewById(R.id.tv_game_reward_detail).performClick();
        waitText(records, "打回原因：角色名不符");
        ((View) waitText(records, "申请核实").getParent()).performClick();
        assertTrue(shownDialogWith(R.id.tv_confirm).isShowing());
    }

    @Test
    public void btRebateListApplyAndHelp() {
        Activity bt = AppTestSupport.openFragment(main, new BTRebateFragment());
        // The BT rebate list loads with a 还剩3天 countdown before the 星河三国 row is used.
        waitText(bt, "还剩3天");
        tap(row(waitText(bt, "星河三国")).findViewById(R.id.tv_apply_rebate), "申请返利");
        assertTrue(waitUntil(() -> top(bt) instanceof ApplyBtRebateFragment, 3000));
        // Empty fields are rejected with the server message first. Filling the server and role
        // name lets the apply go through.
        bt.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("请填写游戏区服"), 3000));
        ((EditText) bt.findViewById(R.id.et_game_server)).setText("双线1服");
        ((EditText) bt.findViewById(R.id.et_role_name)).setText("赵子龙");
        bt.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("申请提交成功"), 8000));
        // On success the app returns to BTRebateFragment, and 星河三国 no longer appears anywhere in
        // the window.
        assertTrue(waitUntil(() -> top(bt) instanceof BTRebateFragment
                && findText(bt.getWindow().getDecorView(), "星河三国") == null, 8000));
        tap(bt.findViewById(R.id.fl_bt_rebate_1), "返利流程");
        assertTrue(waitUntil(() -> top(bt) instanceof RebateHelpFragment, 3000));
    }

    @Test
    public void btRecordsDetailRevokeAndReapply() {
        Activity bt = AppTestSupport.openFragment(main, new BTRebateFragment());
        // fl_bt_rebate_3 opens the records; the 申请失败 entry's detail shows the reason and a 重新申请
        // action.
        tap(bt.findViewById(R.id.fl_bt_rebate_3), "申请记录");
        tap(row(waitText(bt, "申请失败")).findViewById(R.id.ll_rebate_detail), "查看详情");
        waitText(bt, "角色名与区服不符");
        tap(bt.findViewById(R.id.btn_action_2), "重新申请");
        waitText(bt, "重新申请");
        bt.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitUntil(() -> toastIs("申请提交成功"), 8000));
        // After reapplying, the 撤回 link opens the recall dialog holding the reason radio group.
        waitText(bt, "如需重新申请，点击撤回").performClick();
        Dialog recall = shownDialogWith(R.id.rg_recall_reason);
        RadioGroup reasons = recall.findViewById(R.id.rg_recall_reason);
        // Advancing lets the dialog lay out, so a zero width means the second reason really has no
        // room.
        AppTestSupport.advance(50);
        assertTrue("second reason 0 px wide", reasons.getChildCount() > 1 && reasons.getChildAt(1).getWidth() > 0);
        ((RadioGroup) recall.findViewById(R.id.rg_recall_reason)).check(2);
        recall.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(() -> toastIs("撤回成功"), 8000));
        waitText(bt, "已撤回");
    }
}
