/*
 * Checks, through AccountApi, that the lists and per-user state kept by the backend from
 * AppTestSupport.startBackend change as writes land. It covers activity and notice lists, the
 * sign-in leaderboard and daily tasks, recharge records, gold from recycling and withdrawals,
 * reward applications, coupons and review moderation. Each test sends a request the way its screen
 * does through call, which waits for the answer via AppTestSupport.bean, parses it with a Gson
 * TypeToken and fails on any non-OK state. setUp starts the backend before every test, and
 * tearDown logs out afterwards.
 */
package com.quavizo.btgame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.ActivitiesInfoBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.GameRewardDetailInfoBean;
import com.quavizo.btgame.model.bean.OrderRecordInfoBean;
import com.quavizo.btgame.model.bean.RankingBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.comments.CommentVerifyBean;
import com.quavizo.btgame.model.bean.innerbean.comments.UserCommentInfo;
import com.quavizo.btgame.model.bean.innerbean.coupon.GameCouponInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskTypeBean;
import com.quavizo.btgame.model.bean.user.UserCurrencyInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/** Lists and state of the backend stand-in, read through AccountApi as the screens send their requests. */
@RunWith(RobolectricTestRunner.class)
public class ListAndStateApiTest {

    private AccountApi api;

    @Before
    public void setUp() {
        // Runs before every test. The tests expect starting values such as tester's gold balance
        // of "50" and an empty order list, so they depend on what startBackend sets up.
        AppTestSupport.startBackend();
        api = AccountApi.getInstance();
    }

    @After
    public void tearDown() {
        // UserManager is a singleton, so without this logout a user logged in by one test would
        // still be current in the next.
        UserManager.getInstance().logout();
    }

    /** The answer of one request, parsed into the bean its screen parses. */
    private static <T> BaseBean<T> call(Consumer<DataCallback> request, TypeToken<BaseBean<T>> type) {
        BaseBean<T> bean = AppTestSupport.bean(request, type);
        // The server's message is the assertion message, so a failed request reports why it failed
        // instead of a bare assertion error.
        assertTrue(bean.getMsg(), bean.isStateOK());
        return bean;
    }

    /**
     * Reduces rows to their titles, so the tests below can check which list an entry belongs to
     * with contains.
     */
    private static List<String> titles(List<ActivitiesInfoBean> rows) {
        List<String> out = new ArrayList<>();
        for (ActivitiesInfoBean row : rows) {
            out.add(row.getTitle());
        }
        return out;
    }

    @Test
    public void activitiesAndNoticesAreTwoListsAndAPagePastTheEndAnswersNoData() {
        // The anonymous TypeToken subclass keeps the generic type
        // BaseBean<List<ActivitiesInfoBean>> at runtime, which Gson needs to build the list of
        // beans.
        TypeToken<BaseBean<List<ActivitiesInfoBean>>> type = new TypeToken<BaseBean<List<ActivitiesInfoBean>>>() {};
        // Reads page 1 with 12 rows per page, as the screen's first load does.
        List<String> activities = titles(call(cb -> api.huodongPicList(null, 1, 12, cb), type).getData());
        List<ActivitiesInfoBean> notices = call(cb -> api.gonggaoList(null, 1, 12, cb), type).getData();
        assertTrue(activities.contains("星河三国开服活动"));
        assertFalse(activities.contains("平台维护公告"));
        assertTrue(titles(notices).contains("平台维护公告"));
        assertFalse(titles(notices).contains("星河三国开服活动"));
        // The notice must carry an icon, because a notice row shows it.
        assertFalse(notices.get(0).getIcon().isEmpty());
        // the next page of the screen's load more: no data, which ends it
        assertNull(call(cb -> api.gonggaoList(null, 2, 12, cb), type).getData());
    }

    @Test
    public void aSignInMovesTheSignLeaderboardAndFinishesTheDailySignInTask() {
        AppTestSupport.login("player2", "pass456");
        TypeToken<BaseBean<RankingBean>> ranking = new TypeToken<BaseBean<RankingBean>>() {};
        TypeToken<BaseBean<TaskTypeBean>> daily = new TypeToken<BaseBean<TaskTypeBean>>() {};
        // Before player2 signs in, another user heads the sign leaderboard.
        assertEquals("测试玩家", call(cb -> api.communityRankingList(null, "sign", cb), ranking).getData().getList().get(0).getUser_nickname());

        // Only the state of the sign-in answer matters, so its data is parsed as a plain Object.
        call(cb -> api.intergralSign(null, cb), new TypeToken<BaseBean<Object>>() {});
        RankingBean board = call(cb -> api.communityRankingList(null, "sign", cb), ranking).getData();
        assertEquals("第二玩家", board.getList().get(0).getUser_nickname());
        // After one sign-in, player2 heads the board with a total of "1", is ranked 1 and has 1
        // signed day, so one sign-in moves all four values.
        assertEquals("1", board.getList().get(0).getTotal());
        assertEquals(1, board.getMy_ranking());
        assertEquals(1, board.getSigned_days());
        for (TaskInfoBean task : call(cb -> api.intergralDailyTask(null, cb), daily).getData().getList()) {
            // Task tid 5 is the one checked for status 1 and a finished count of 1 after the
            // sign-in. The other daily tasks are not checked.
            if (task.getTid() == 5) {
                assertEquals(1, task.getStatus());
                assertEquals(1, task.getFinished_count());
            }
        }
    }

    @Test
    public void aRechargeOrderShowsUnpaidInTheRechargeRecords() {
        UserInfoBean user = AppTestSupport.login("tester", "test123");
        TypeToken<BaseBean<List<OrderRecordInfoBean>>> type = new TypeToken<BaseBean<List<OrderRecordInfoBean>>>() {};
        // no orders yet: no data, the screen's empty state
        assertNull(call(cb -> api.orderRecord(null, user.getUsername(), user.getToken(), "1", 1, 16, cb), type).getData());

        // Creates a recharge order of type "1" for 10. The null argument leaves out whatever the
        // last optional field is.
        call(cb -> api.payOrder(null, user.getUsername(), user.getToken(), "1", "10", null, cb), new TypeToken<BaseBean<Object>>() {});
        List<OrderRecordInfoBean> records = call(cb -> api.orderRecord(null, user.getUsername(), user.getToken(), "1", 1, 16, cb), type).getData();
        assertEquals(1, records.size());
        assertEquals("10", records.get(0).getTotal());
        // The new order reads back with its payment type name and an unpaid remark, since nothing
        // paid it.
        assertEquals("支付宝", records.get(0).getTypename());
        assertEquals("未支付", records.get(0).getRemark());
        // The same records read with type "2" stay empty, so the records are filtered by that
        // argument.
        assertNull(call(cb -> api.orderRecord(null, user.getUsername(), user.getToken(), "2", 1, 16, cb), type).getData());
    }

    @Test
    public void recyclingForGoldRaisesThePingtaibiBalance() {
        UserInfoBean user = AppTestSupport.login("tester", "test123");
        // The login answer gives the starting gold balance of "50".
        assertEquals("50", user.getPingtaibi());
        // 小号一 of 星河三国: 150 paid, recycled at 30%
        call(cb -> api.boutiqueXhRecycle(null, "1001", 2, "tester_xh1", cb), new TypeToken<BaseBean<Object>>() {});
        TypeToken<BaseBean<UserInfoBean>> type = new TypeToken<BaseBean<UserInfoBean>>() {};
        // Worked from the note above: 30% of 150 is 45, and 50 + 45 = 95. The balance is read
        // again through getUserInfo because the login bean keeps the value from login time.
        assertEquals("95", call(cb -> api.getUserInfo(null, user.getUsername(), user.getToken(), cb), type).getData().getPingtaibi());
    }

    @Test
    public void aGoldWithdrawalShowsInTheGoldLedger() {
        AppTestSupport.login("player2", "pass456");
        // Withdraws 20 gold, passed as a float.
        call(cb -> api.userWithdrawPtb(null, 20f, cb), new TypeToken<BaseBean<Object>>() {});
        List<UserCurrencyInfoBean> spent = call(cb -> api.userBalance(null, "gold", "", 1, 20, cb),
                new TypeToken<BaseBean<List<UserCurrencyInfoBean>>>() {}).getData();
        assertEquals("金币提现", spent.get(0).getTypename());
        // The withdrawal reads back signed and with two decimals, so 20f becomes "-20.00".
        assertEquals("-20.00", spent.get(0).getAmount());
    }

    @Test
    public void aRewardApplicationsNoteReadsBackDecoded() {
        UserInfoBean user = AppTestSupport.login("tester", "test123");
        TypeToken<BaseBean<GameRewardDetailInfoBean>> type = new TypeToken<BaseBean<GameRewardDetailInfoBean>>() {};
        // Submits a reward application for game 1003 with a date, amount, server, role and note.
        // The returned id is used to read the application back.
        String id = call(cb -> api.jiangliSubmit(null, user.getUsername(), user.getToken(), "1003", "2024-06-10", "50",
                "龙城1区", "屠龙者", "", "请尽快审核", "", "2", cb), type).getData().getId();
        // An equal string back shows the Chinese note survives the round trip unchanged, with no
        // encoding left in it.
        assertEquals("请尽快审核", call(cb -> api.jiangliList(null, user.getUsername(), user.getToken(), id, "2", cb), type)
                .getData().getUser_beizhu());
    }

    @Test
    public void aGamesCouponsShowConditionAndExpiryAndTurnClaimed() {
        UserInfoBean user = AppTestSupport.login("tester", "test123");
        TypeToken<BaseBean<List<GameCouponInfoBean>>> type = new TypeToken<BaseBean<List<GameCouponInfoBean>>>() {};
        // Reads the first coupon on page 1 of game 1001's coupons. Before it is claimed it carries
        // status 1.
        GameCouponInfoBean coupon = call(cb -> api.couponListByGame(null, "1001", 1, 10, cb), type).getData().get(0);
        assertEquals("满50可用", coupon.getUse_cdt());
        assertEquals("2030-12-31", coupon.getExpiry());
        assertEquals("仅限星河三国", coupon.getRange());
        assertEquals(1, coupon.getStatus());

        call(cb -> api.getCoupon(null, user.getUsername(), user.getToken(), "1001", "801", cb), new TypeToken<BaseBean<Object>>() {});
        // After getCoupon for coupon 801, the same first coupon reads status 10, which marks it as
        // claimed.
        assertEquals(10, call(cb -> api.couponListByGame(null, "1001", 1, 10, cb), type).getData().get(0).getStatus());
    }

    @Test
    public void myReviewsReadTheReviewsModerationState() {
        UserInfoBean user = AppTestSupport.login("tester", "test123");
        // The parameters go in a map keyed by name. Only the logged-in user's uid is set.
        Map<String, String> params = new TreeMap<>();
        params.put("uid", user.getUid());
        GameInfoBean.CommentListBean review = call(cb -> api.userCommentList(null, params, cb),
                new TypeToken<BaseBean<UserCommentInfo>>() {}).getData().getComment_list().get(0);
        // approved (1, not 审核中 0), as the review's own moderation answer reads
        assertEquals(1, review.getVerify_status());
        // The review's cid is parsed to an int for commentVerify. Its answer must give the same
        // approved status as the review list.
        assertEquals(1, call(cb -> api.commentVerify(null, user.getUsername(), user.getToken(), Integer.parseInt(review.getCid()), 0, cb),
                new TypeToken<BaseBean<CommentVerifyBean>>() {}).getData().getVerify_status());
    }
}
