/*
 * Exercises the mine tab and the pages reached from it end to end under Robolectric, each test
 * starting from a fresh backend, a logged-out user manager and a new app logged in as the test
 * user. Tests move between screens by clicking views and then following the started activity,
 * which must be a FragmentHolderActivity whose top fragment has the expected class. The public
 * static helpers poll the view tree or the latest toast within time limits and can be used from
 * other test classes. Assertions rely on fixed backend data such as nicknames, counts, gift codes
 * and game names.
 */
package com.quavizo.btgame.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamedetail.GameDetailJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The mine tab: my page, another user's page, rankings, tags, footprints, games/gifts/coupons, reviews, Q&A. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // Logging out before the app starts keeps a session left by an earlier test from affecting
        // this one, so each login starts from the same state.
        UserManager.getInstance().logout();
        main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
    }

    /** The first view under root that shows the text, or null. */
    public static TextView findText(View root, String text) {
        return (TextView) AppTestSupport.findText(root, text);
    }

    /** Waits until the activity shows the text, and returns its view. */
    public static TextView waitText(Activity activity, String text) {
        // A one-slot array lets the lambda store the found view, since Java lambdas can only
        // capture effectively final locals; the value from the last poll is the one asserted and
        // returned.
        TextView[] found = new TextView[1];
        AppTestSupport.waitUntil(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null, 5000);
        assertNotNull("not shown: " + text, found[0]);
        return found[0];
    }

    /** Clicks the view showing the text, or its nearest clickable parent (a list row...). */
    public static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    public static void clickRow(View root, String text) {
        View[] found = new View[1];
        AppTestSupport.waitUntil(() -> (found[0] = findText(root, text)) != null, 5000);
        assertNotNull("not shown: " + text, found[0]);
        View v = found[0];
        // Climbs from the text view until it reaches a view with a click listener or a direct
        // child of a RecyclerView, which is the list row itself.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static FragmentHolderActivity follow(Activity from, Class<?> expectedTop) {
        // The result is cast, so a started activity of another type fails with ClassCastException
        // before the null check.
        FragmentHolderActivity holder = (FragmentHolderActivity) AppTestSupport.followStarted(from);
        assertNotNull("nothing started from " + from, holder);
        // Advancing 100 ms lets posted work run so the top fragment is in place; the check uses
        // exact class equality, so a subclass would fail.
        AppTestSupport.advance(100);
        assertEquals(expectedTop, holder.getTopFragment().getClass());
        return holder;
    }

    private void openMine() {
        main.findViewById(R.id.tab_mine_page).performClick();
        // Waiting for the test user's nickname makes sure the profile has loaded before tests read
        // its counters.
        waitText(main, "测试玩家");
    }

    @Test
    public void myPageShowsProfileAndItsTilesOpenWhatTheyAreWiredTo() {
        openMine();
        assertEquals("No.1", ((TextView) main.findViewById(R.id.tv_level_list)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_game_life_footprint_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_game_life_comment_answer)).getText().toString());
        // the loaded profile shows the share control, which opens the invite share sheet
        AppTestSupport.tap(main.findViewById(R.id.tv_share_home_page), "分享邀请");
        // Both conditions are needed: a latest dialog must exist and it must be the share sheet,
        // recognised by its QQ button.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_qq) != null, 5000));
        // Each tile is clicked and then followed from main in turn; each follow takes the newest
        // started activity, so click then follow must stay paired.
        main.findViewById(R.id.fl_game_life_footprint).performClick();
        follow(main, UserFootprintFragment.class);
        AppTestSupport.tap(main.findViewById(R.id.tv_mall), "商城");
        follow(main, com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment.class);
        AppTestSupport.tap(main.findViewById(R.id.tv_task_center), "任务中心");
        follow(main, com.quavizo.btgame.ui.fragment.task.TaskCenterFragment.class);
        main.findViewById(R.id.iv_mine_menu).performClick();
        follow(main, com.quavizo.btgame.ui.fragment.PersonalFragment.class);
    }

    /** Market mode's "mine" page: the user's texts while logged in, only the login entry after logout. */
    @Test
    public void marketMinePageShowsTheLoginEntryAfterLogout() {
        // The market-mode page is hosted directly in a holder activity instead of being reached
        // through the tabs.
        FragmentHolderActivity h = AppTestSupport.openFragment(main, new com.quavizo.btgame.ui.fragment.homepage.MarketMineFragment());
        waitText(h, "用户名：tester");
        // Logging out while the page is shown checks that it drops the user's texts without being
        // reopened.
        UserManager.getInstance().logout();
        AppTestSupport.advance(50);
        assertEquals(null, findText(h.getWindow().getDecorView(), "用户名："));
        AppTestSupport.tap(h.findViewById(R.id.ll_layout_no_login), "登录");
        assertTrue(AppTestSupport.waitUntil(() -> h.getTopFragment() instanceof com.quavizo.btgame.ui.fragment.LoginFragment, 3000));
    }

    @Test
    public void rankingsListUsersAndARowOpensThatUsersPage() {
        openMine();
        AppTestSupport.tap(main.findViewById(R.id.ll_level_list), "等级榜");
        FragmentHolderActivity ranking = follow(main, UserRankingFragment.class);
        waitText(ranking, "恭喜“测试玩家”占领了封面");
        // Another user's row opens a NewMineFragment inside the same ranking holder, so that page
        // is read from the holder's top fragment.
        clickRow(ranking, "第二玩家");
        AppTestSupport.advance(100);
        View other = ((NewMineFragment) ranking.getTopFragment()).getView();
        TextView nick = other.findViewById(R.id.tv_user_nickname);
        assertTrue(AppTestSupport.waitUntil(() -> "第二玩家".contentEquals(nick.getText()), 5000));
        AppTestSupport.tap(other.findViewById(R.id.fl_game_life_comment), "点评");
        // On another user's page these tiles show a toast with counts instead of opening a list;
        // the count of 2 comes from the test data, while the like toast is checked only by its
        // prefix.
        assertEquals("该用户发布过2条游戏点评，真棒！", toast());
        AppTestSupport.tap(other.findViewById(R.id.fl_game_life_like), "获赞");
        assertTrue(toast().startsWith("该用户"));
    }

    /** The latest toast after the posted messages ran. */
    public static String toast() {
        // Advancing first lets a posted toast appear; if none was shown, the text returned is from
        // an earlier toast or null.
        AppTestSupport.advance(100);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void personalTagsAreSavedAndShowOnMyPage() {
        openMine();
        waitText(main, "点击添加个性标签").performClick();
        // The request is only peeked, so follow can still take it, and the same intent is later
        // handed back with receiveResult to deliver the result to main.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        FragmentHolderActivity tags = follow(main, PersonalizedSettingFragment.class);
        clickRow(tags, "白羊座");
        tags.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", waitToast("保存成功"));
        // The tags page must finish with RESULT_OK; main only shows the new tag after the result
        // is delivered by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitText(main, "白羊座");
    }

    public static String waitToast(String text) {
        // Returns the latest toast even when the wait timed out, so callers compare the returned
        // text with the expected one.
        AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void footprintsListMyGamesAndARowOpensTheGame() {
        openMine();
        main.findViewById(R.id.fl_game_life_footprint).performClick();
        FragmentHolderActivity footprints = follow(main, UserFootprintFragment.class);
        waitText(footprints, "龙城传奇").performClick();
        AppTestSupport.advance(100);
        assertEquals("NewGameDetailFragment", footprints.getTopFragment().getClass().getSimpleName());
    }

    @Test
    public void myGiftCodeIsCopiedAndACouponCodeIsRedeemed() {
        main.findViewById(R.id.iv_center_button).performClick();
        // The menu entry is searched in the dialog's own decor view, because it is not part of
        // main's window.
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的游戏");
        FragmentHolderActivity games = follow(main, UserManagementFragment.class);
        TabLayout tabs = games.findViewById(R.id.tab_layout);
        // Tab 1 lists gift codes; the copy control is taken from the code text's parent so that
        // row's own button is clicked.
        tabs.getTabAt(1).select();
        waitText(games, "XX-NEW-0009");
        ((View) waitText(games, "XX-NEW-0009").getParent()).findViewById(R.id.tv_copy).performClick();
        assertEquals("礼包码已复制", toast());
        tabs.getTabAt(2).select();
        AppTestSupport.advance(100);
        View exchange = games.findViewById(R.id.ll_exchange);
        // The coupon tab starts with the exchange form hidden.
        assertEquals(View.GONE, exchange.getVisibility());
        int[] coupons = {R.id.tab_coupon_1, R.id.tab_coupon_2, R.id.tab_coupon_3, R.id.tab_coupon_4};
        String[] labels = {"可使用", "已使用", "已过期", "兑换券"};
        for (int i = 0; i < 4; i++) {
            // Only the first coupon tab has white text; the other three use opaque grey
            // 0xff808080.
            assertEquals(labels[i] + ": only the start tab is drawn as chosen", i == 0 ? Color.WHITE : 0xff808080,
                    ((TextView) games.findViewById(coupons[i])).getCurrentTextColor());
        }
        for (int i = 0; i < 4; i++) {
            View tab = games.findViewById(coupons[i]);
            View first = games.findViewById(coupons[0]);
            // Each tab after the first must share the first tab's top and sit right of the
            // previous tab, so all four lie in one row from left to right; for i = 0 the condition
            // short-circuits before coupons[-1] would be read.
            assertTrue(labels[i], i == 0 || tab.getTop() == first.getTop() && tab.getLeft() > games.findViewById(coupons[i - 1]).getLeft());
            AppTestSupport.tap(tab, labels[i]);
            // Only tapping the fourth tab shows the exchange form; tapping any of the other three
            // leaves it hidden.
            assertEquals(i == 3, exchange.isShown());
        }
        ((EditText) games.findViewById(R.id.et_exchange)).setText("QJ-2024-0001");
        games.findViewById(R.id.btn_exchange).performClick();
        assertEquals(games.getString(R.string.string_exchange_coupon_by_code), waitToast(games.getString(R.string.string_exchange_coupon_by_code)));
        // A second click after the successful redeem is expected to give the empty-code prompt, so
        // the field must be empty again.
        games.findViewById(R.id.btn_exchange).performClick();
        assertEquals("请输入礼券码", toast());
    }

    @Test
    public void myReviewsListAndALikeCounts() {
        openMine();
        main.findViewById(R.id.fl_game_life_comment).performClick();
        FragmentHolderActivity reviews = follow(main, com.quavizo.btgame.ui.fragment.UserCommentInfoFragment.class);
        View row = waitText(reviews, "开服活动不错");
        View back = reviews.findViewById(R.id.ic_actionbar_back);
        assertTrue(GameDetailJobsTest.liesOver(back, reviews.findViewById(R.id.iv_user_portrait)));
        // Climbs to the RecyclerView's direct child so the like view found belongs to this
        // review's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView like = row.findViewById(R.id.tv_comment_like);
        like.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "1".contentEquals(like.getText()), 5000));
        back.performClick();
        // Back may either finish the holder or pop the reviews fragment; either one counts as
        // leaving the page.
        assertTrue(AppTestSupport.waitUntil(() -> reviews.isFinishing()
                || !(reviews.getTopFragment() instanceof com.quavizo.btgame.ui.fragment.UserCommentInfoFragment), 3000));
    }

    @Test
    public void aReviewsModerationResultLeadsToTheGame() {
        FragmentHolderActivity result = AppTestSupport.openFragment(main,
                com.quavizo.btgame.ui.fragment.comment.CommentReviewResultFragment.newInstance(702, 1));
        waitText(result, "通过");
        assertEquals("星河三国", ((TextView) result.findViewById(R.id.tv_game_name)).getText().toString());
        result.findViewById(R.id.tv_action).performClick();
        AppTestSupport.advance(100);
        assertEquals("NewBTGameDetailFragment", result.getTopFragment().getClass().getSimpleName());
    }

    @Test
    public void aQuestionOfAGameIAnswerIsAnsweredWithin100Chars() {
        openMine();
        main.findViewById(R.id.fl_game_life_answer).performClick();
        FragmentHolderActivity qa = follow(main, com.quavizo.btgame.ui.fragment.question.UserQuestionFragment.class);
        waitText(qa, "新手怎么快速升级？");
        // None of the user's questions may show the rejected label.
        assertNull(findText(qa.getWindow().getDecorView(), "审核未通过"));
        clickRow(qa, "仙侠问道");
        // The first click opens the game's question list and the second opens the question itself,
        // both in the same holder.
        clickRow(qa, "仙侠问道哪个职业好玩？");
        AppTestSupport.advance(100);
        assertEquals("QuestionAnswerInfoFragment", qa.getTopFragment().getClass().getSimpleName());
        View page = ((android.support.v4.app.Fragment) qa.getTopFragment()).getView();
        page.findViewById(R.id.fl_answer_action).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText answer = dialog.findViewById(R.id.et_answer_commit);
        // new char[101] starts as all NUL characters and replace turns each into 好, giving 101
        // characters, one over the limit; the field must keep 100 and show the over-limit toast.
        answer.setText(new String(new char[101]).replace('\0', '好'));
        assertEquals("亲，字数超过啦~", toast());
        assertEquals(100, answer.getText().length());
        answer.setText("剑修输出高，新手友好");
        dialog.findViewById(R.id.tv_btn_confirm).performClick();
        assertEquals("回答成功，感谢您的热心快肠！", waitToast("回答成功，感谢您的热心快肠！"));
    }
}
