/*
 * Checks that the backend's deletes, checks and per-user reads follow its state. It covers history
 * accounts, cards, roll applications, balances, answer counts, invites, Alipay binding, phone
 * checks, sub-account sale listings and feedback counts. Requests go through AccountApi and the
 * statically imported AppTestSupport.bean, which waits for the answer and parses it with a
 * TypeToken. The helpers turn null list data into an empty list, so an empty read compares equal
 * to an empty list. Some tests log in as two users in turn, and requests that pass no username or
 * token are sent after the login they belong to.
 */
package com.quavizo.btgame.account;

import static com.quavizo.btgame.AppTestSupport.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.CpsPlatAccountBean;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.FeedBackInfoBean;
import com.quavizo.btgame.model.bean.innerbean.transfer.XhAccount;
import com.quavizo.btgame.model.bean.innerbean.alipay.AliPayInfoBean;
import com.quavizo.btgame.model.bean.innerbean.question.QuestionCountBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/** The stand-in's deletes, checks and per-user reads follow its state. */
@RunWith(RobolectricTestRunner.class)
public class StandInStateApiTest {

    private final AccountApi api = AccountApi.getInstance();

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /**
     * Used for requests whose data is never read, where only the state and message matter.
     */
    private static final TypeToken<BaseBean<Object>> ANY = new TypeToken<BaseBean<Object>>() {};

    /**
     * Returns the platform usernames in tester's history for game 1001, in the order the backend
     * answers. A null list gives an empty one.
     */
    private List<String> historyAccounts(UserInfoBean u) {
        List<String> names = new ArrayList<>();
        List<CpsPlatAccountBean> rows = bean(cb -> api.cpsHistoryAccount(null, u.getUsername(), u.getToken(), "1001", cb),
                new TypeToken<BaseBean<List<CpsPlatAccountBean>>>() {}).getData();
        for (CpsPlatAccountBean row : rows == null ? new ArrayList<CpsPlatAccountBean>() : rows) {
            names.add(row.getPlat_username());
        }
        return names;
    }

    /**
     * Parses rows as generic maps, so a test can read a field such as id without a bean class. A
     * null list becomes an empty one.
     */
    private List<Map<String, Object>> list(Consumer<DataCallback> request) {
        List<Map<String, Object>> rows = bean(request, new TypeToken<BaseBean<List<Map<String, Object>>>>() {}).getData();
        return rows == null ? new ArrayList<>() : rows;
    }

    @Test
    public void deletesShowOnTheNextRead() {
        UserInfoBean u = AppTestSupport.login("tester", "test123");
        // a CPS recharge's platform account joins the history; a deleted one leaves it
        assertTrue(bean(cb -> api.cpsPay(null, u.getUsername(), u.getToken(), "1001", "1", "10", "tester_new", cb), ANY).isStateOK());
        // The seeded account comes first and the one from the recharge is added after it.
        assertEquals(Arrays.asList("tester_sgk", "tester_new"), historyAccounts(u));
        // Deleting history entry 901 removes tester_sgk, so 901 is that entry's id.
        assertTrue(bean(cb -> api.cpsDelHistoryAccount(null, u.getUsername(), u.getToken(), "901", cb), ANY).isStateOK());
        assertEquals(Arrays.asList("tester_new"), historyAccounts(u));

        assertEquals(1, list(cb -> api.cpsUserCard(null, u.getUsername(), u.getToken(), cb)).size());
        // tester has exactly one card; deleting id "1" leaves none.
        assertTrue(bean(cb -> api.cpsUserCardDel(null, u.getUsername(), u.getToken(), "1", cb), ANY).isStateOK());
        assertTrue(list(cb -> api.cpsUserCard(null, u.getUsername(), u.getToken(), cb)).isEmpty());

        assertTrue(bean(cb -> api.rollApply(null, u.getUsername(), u.getToken(), "1001", cb), ANY).isStateOK());
        List<Map<String, Object>> applied = list(cb -> api.rollRecord(null, u.getUsername(), u.getToken(), cb));
        assertEquals(1, applied.size());
        // The map value's type is whatever Gson parsed, so it is turned into a string before it is
        // passed to rollCancel.
        String id = String.valueOf(applied.get(0).get("id"));
        assertTrue(bean(cb -> api.rollCancel(null, u.getUsername(), u.getToken(), id, cb), ANY).isStateOK());
        assertTrue(list(cb -> api.rollRecord(null, u.getUsername(), u.getToken(), cb)).isEmpty());
    }

    /**
     * Gives cpsPtb's data a shape that Gson fills by field name. Only balance is read.
     */
    private static class Balance {
        String balance;
    }

    @Test
    public void readsFollowTheUserAndTheirWrites() {
        UserInfoBean other = AppTestSupport.login("player2", "pass456");
        // player2 starts with a balance of "0", and tester reads "50" below, so the balance
        // follows the logged-in user.
        assertEquals("0", bean(cb -> api.cpsPtb(null, other.getUsername(), other.getToken(), cb),
                new TypeToken<BaseBean<Balance>>() {}).getData().balance);
        // the answers badge counts the answers given since the request_time of the last count
        TypeToken<BaseBean<QuestionCountBean>> count = new TypeToken<BaseBean<QuestionCountBean>>() {};
        QuestionCountBean first = bean(cb -> api.qasGetCount(null, 1, cb), count).getData();
        assertEquals(1, first.getGet_answer_count());
        // Passing back the request_time of the first count gives 0, because no answer was given
        // after it.
        assertEquals(0, bean(cb -> api.qasGetCount(null, first.getRequest_time(), cb), count).getData().getGet_answer_count());
        UserInfoBean u = AppTestSupport.login("tester", "test123");
        assertEquals("50", bean(cb -> api.cpsPtb(null, u.getUsername(), u.getToken(), cb),
                new TypeToken<BaseBean<Balance>>() {}).getData().balance);

        // the game invite counts the user's shares of that game
        TypeToken<BaseBean<InviteInfoBean>> invite = new TypeToken<BaseBean<InviteInfoBean>>() {};
        assertEquals("0", bean(cb -> api.inviteGame(null, u.getUsername(), u.getToken(), "1001", cb), invite).getData().getCount());
        assertTrue(bean(cb -> api.addInvite(null, u.getUsername(), u.getToken(), "1001", cb), ANY).isStateOK());
        InviteInfoBean shared = bean(cb -> api.inviteGame(null, u.getUsername(), u.getToken(), "1001", cb), invite).getData();
        // One share of game 1001 makes the count "1" with a sum of "5". Game 1002 still reads "0",
        // so shares are counted per game.
        assertEquals("1", shared.getCount());
        assertEquals("5", shared.getSum());
        assertEquals("0", bean(cb -> api.inviteGame(null, u.getUsername(), u.getToken(), "1002", cb), invite).getData().getCount());

        // the Alipay account shows once bound
        TypeToken<BaseBean<AliPayInfoBean>> alipay = new TypeToken<BaseBean<AliPayInfoBean>>() {};
        // With no Alipay account bound, the data is null.
        assertNull(bean(cb -> api.userAlipayInfo(null, cb), alipay).getData());
        assertTrue(bean(cb -> api.getCode(null, "13800000001", "0", cb), ANY).isStateOK());
        // lastCode reads the code the backend issued for that phone number, so the binding can
        // finish without any message being delivered.
        String code = BackendServer.get().lastCode("13800000001");
        assertTrue(bean(cb -> api.userAlipayAdd(null, "a@example.com", "张测试", code, cb), ANY).isStateOK());
        assertEquals("a@example.com", bean(cb -> api.userAlipayInfo(null, cb), alipay).getData().getAlipay_account());
    }

    @Test
    public void mobileCheckAnswersByTheBoundPhone() {
        UserInfoBean u = AppTestSupport.login("tester", "test123");
        // tester's bound number passes the check. Any other number answers state "err".
        assertTrue(bean(cb -> api.mobileCheck(null, u.getUsername(), u.getToken(), "13800000001", cb), ANY).isStateOK());
        BaseBean<Object> wrong = bean(cb -> api.mobileCheck(null, u.getUsername(), u.getToken(), "13900000000", cb), ANY);
        assertEquals("err", wrong.getState());
        UserInfoBean other = AppTestSupport.login("player2", "pass456");
        // player2 has no bound phone, so the check answers "mobile_no_bound" whatever number is
        // sent.
        assertEquals("mobile_no_bound",
                bean(cb -> api.mobileCheck(null, other.getUsername(), other.getToken(), "13900000000", cb), ANY).getState());
    }

    /** The sub-accounts trade_user_xhlist offers for sale in a game. */
    private List<String> sellable(String gameid) {
        // Returns the usernames of the sub-accounts offered for sale in a game. A null list gives
        // an empty one.
        List<String> names = new ArrayList<>();
        List<XhAccount> rows = bean(cb -> api.tradeUserXhList(null, gameid, cb), new TypeToken<BaseBean<List<XhAccount>>>() {}).getData();
        for (XhAccount xh : rows == null ? new ArrayList<XhAccount>() : rows) {
            names.add(xh.getUsername());
        }
        return names;
    }

    /**
     * An empty gid asks for a new listing instead of an edit.
     */
    private BaseBean<Map<String, Object>> sell(String gameid, String xh) {
        return sell(gameid, xh, "");
    }

    /** Lists a sub-account for sale, or edits listing gid, as the sell page sends it. */
    private BaseBean<Map<String, Object>> sell(String gameid, String xh, String gid) {
        // Apart from gid, game and sub-account, every listing sends the same server, a title built
        // from the name, a price of "50" and an empty description.
        Map<String, String> goods = new TreeMap<>();
        goods.put("gid", gid);
        goods.put("gameid", gameid);
        goods.put("xh_username", xh);
        goods.put("server_info", "双线1服");
        goods.put("goods_title", "出售 " + xh);
        goods.put("goods_price", "50");
        goods.put("goods_description", "");
        return bean(cb -> api.tradeGoodsSave(null, goods, cb), new TypeToken<BaseBean<Map<String, Object>>>() {});
    }

    @Test
    public void aListedSubAccountIsOfferedAndListedAgainOnlyOnceItsListingIsWithdrawnOrDeleted() {
        AppTestSupport.login("tester", "test123");
        assertEquals(Arrays.asList("tester_xh1", "tester_xh2"), sellable("1001"));
        String first = String.valueOf(sell("1001", "tester_xh1").getData().get("gid"));
        // Once tester_xh1 is listed it is no longer offered, and listing it a second time fails
        // with "err".
        assertEquals(Arrays.asList("tester_xh2"), sellable("1001"));
        assertEquals("err", sell("1001", "tester_xh1").getState());
        String second = String.valueOf(sell("1001", "tester_xh2").getData().get("gid"));
        String third = String.valueOf(sell("1002", "tester_xh3").getData().get("gid"));
        assertTrue(sell("1004", "tester_xh5").isStateOK());
        // After listings in games 1001, 1002 and 1004, the add check fails and no game is left to
        // sell in.
        assertEquals("err", bean(cb -> api.tradeAddCheck(null, cb), ANY).getState());
        Object games = bean(cb -> api.tradeUserGame(null, cb), ANY).getData();
        assertTrue("no game to sell in: " + games, games == null || ((List<?>) games).isEmpty());

        // Taking the first listing off makes the add check pass again and offers tester_xh1 once
        // more.
        assertTrue(bean(cb -> api.tradeGoodsOff(null, first, cb), ANY).isStateOK());
        assertTrue(bean(cb -> api.tradeAddCheck(null, cb), ANY).isStateOK());
        assertEquals(Arrays.asList("tester_xh1"), sellable("1001"));
        assertTrue(bean(cb -> api.tradeGoodsDel(null, second, cb), ANY).isStateOK());
        // Deleting the second listing returns tester_xh2 to the offer as well, so withdrawing and
        // deleting both free a sub-account.
        assertEquals(Arrays.asList("tester_xh1", "tester_xh2"), sellable("1001"));
        assertTrue(sell("1001", "tester_xh1").isStateOK());
        // Once tester_xh1 is listed again under a new gid, editing its old withdrawn listing is
        // refused.
        assertEquals("该小号已在出售，请先下架或删除原商品", sell("1001", "tester_xh1", first).getMsg());
        assertTrue(bean(cb -> api.tradeGoodsOff(null, third, cb), ANY).isStateOK());
        // A withdrawn listing can be edited under its own gid when its sub-account is not listed
        // elsewhere.
        assertTrue(sell("1002", "tester_xh3", third).isStateOK());
    }

    @Test
    public void feedbackTypesCountTheFeedbackSent() {
        UserInfoBean u = AppTestSupport.login("tester", "test123");
        // Sends three feedbacks: two of type 5 and one of type 3.
        for (String type : new String[]{"5", "3", "5"}) {
            assertTrue(bean(cb -> api.kefuFankui(null, u.getUsername(), u.getToken(), "游戏闪退了好几次，希望尽快修复", "", type, cb), ANY).isStateOK());
        }
        Map<String, Integer> counts = new TreeMap<>();
        for (FeedBackInfoBean type : bean(cb -> api.kefuFankuiCate(null, cb), new TypeToken<BaseBean<List<FeedBackInfoBean>>>() {}).getData()) {
            counts.put(type.getId(), type.getCount());
        }
        // The TreeMap sorts the ids, so the string is in a fixed order. Types 3 and 5 count 1 and
        // 2, and the unused types 1 and 2 count 0.
        assertEquals("{1=0, 2=0, 3=1, 5=2}", counts.toString());
    }
}
