/*
 * Calls AccountApi against the BackendServer started before each test, and checks that each answer
 * follows from the request, the logged-in user and what earlier calls changed. The areas covered
 * are first-charge claims, uploads, invites, VIP support applications, support ratings,
 * collections and task statuses. Each request is a lambda that takes a DataCallback.
 * AppTestSupport.answer returns the raw reply text, bean parses it into a BaseBean of the
 * TypeToken's type, and data returns only its data part. AppTestSupport.login switches the current
 * user, so the order of login calls inside a test decides whose state a later request reads.
 */
package com.quavizo.btgame.account;

import static com.quavizo.btgame.AppTestSupport.answer;
import static com.quavizo.btgame.AppTestSupport.bean;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.CollectionBean;
import com.quavizo.btgame.model.bean.innerbean.UserShareInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.GradeKefuInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.NewTaskFinishBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/** The stand-in's answers to the user's actions are computed from the request and the state. */
@RunWith(RobolectricTestRunner.class)
public class UserActionsApiTest {

    /**
     * Every request lambda in this class is issued through this AccountApi singleton.
     */
    private final AccountApi api = AccountApi.getInstance();

    @Before
    public void setUp() {
        // Runs before every test. First reads such as an invite count of "0" or an unclaimed first
        // charge depend on the state the backend has right after this start.
        AppTestSupport.startBackend();
    }

    /**
     * Sends the request, parses the reply with the TypeToken and returns getData only. That value
     * can be null, as the first shouchongGet read below shows.
     */
    private static <T> T data(Consumer<DataCallback> request, TypeToken<BaseBean<T>> type) {
        return bean(request, type).getData();
    }

    /** The claim's answer as the discount home reads it; ANY as the screens read a plain BaseBean. */
    private static final TypeToken<BaseBean<String>> PLAIN = new TypeToken<BaseBean<String>>() {};
    private static final TypeToken<BaseBean<Object>> ANY = new TypeToken<BaseBean<Object>>() {};

    /**
     * Gson fills b from the JSON field of the same name in the first-charge data; the test below
     * expects it to hold the six-character password.
     */
    private static class Password {
        String b;
    }

    /** The first-charge button of a game in the legacy discount home's row (ll_free_recharge_list), or null. */
    private static TextView firstChargeButton(View root, String game) {
        // When this view is the discount-home row, its children are scanned for the one whose
        // tv_game_name equals game, and that child's tv_action_name is returned. A row with no
        // match falls through to the child search below.
        if (root.getId() == R.id.ll_free_recharge_list) {
            ViewGroup row = (ViewGroup) root;
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView name = row.getChildAt(i).findViewById(R.id.tv_game_name);
                // Children without a tv_game_name view are skipped; contentEquals compares the
                // CharSequence text without converting it to a String first.
                if (name != null && game.contentEquals(name.getText())) {
                    return row.getChildAt(i).findViewById(R.id.tv_action_name);
                }
            }
        }
        // Depth-first search. The instanceof test in the loop condition lets a leaf view run no
        // iterations and yield null, and the first non-null result from any child is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = firstChargeButton(((ViewGroup) root).getChildAt(i), game);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstChargeClaimedOnTheDiscountHomeShowsClaimed() {
        // The field is changed before startApp, so the app's launch requests already receive the
        // new hide_market value.
        BackendServer.get().setObjectField("app_init", "hide_market", "\"1\"");
        AppTestSupport.login("tester", "test123");
        View home = AppTestSupport.startApp().getWindow().getDecorView();
        // A one-element array lets the waitUntil lambda store the found button, because a lambda
        // may only capture effectively final locals.
        TextView[] button = new TextView[1];
        // Polls for up to 15000 ms while the home loads its rows.
        assertTrue(AppTestSupport.waitUntil(() -> (button[0] = firstChargeButton(home, "龙城传奇")) != null, 15000));
        assertEquals("领首充", button[0].getText().toString());
        button[0].performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.showedToast("领取成功！"), 8000));
        // The button is looked up again on every poll, so the check reads whatever view the row
        // holds after the claim.
        assertTrue(AppTestSupport.waitUntil(() -> "已领取".contentEquals(firstChargeButton(home, "龙城传奇").getText()), 8000));
        // The other game's button still offers the claim, so a claim changes only the game it was
        // made for.
        assertEquals("领首充", firstChargeButton(home, "萌宠消消乐").getText().toString());
    }

    @Test
    public void firstChargeNeedsLoginAPhoneAndAGameWithOneAndIsClaimedOnce() {
        // With an empty username and token, the raw reply is just no_login, so answer is compared
        // directly instead of parsing a bean.
        assertEquals("no_login", answer(cb -> api.getShouchong(null, "", "", "1003", cb)));
        UserInfoBean noPhone = AppTestSupport.login("player2", "pass456");
        // player2 has no bound phone, so the claim is refused with state mobile_no_bound before
        // any game check.
        assertEquals("mobile_no_bound", bean(cb -> api.getShouchong(null, "player2", noPhone.getToken(), "1003", cb), PLAIN).getState());

        UserInfoBean tester = AppTestSupport.login("tester", "test123");
        // For tester, game 1002 is refused by message, 1003 succeeds once, and a second claim on
        // 1003 is refused as already claimed.
        assertEquals("该游戏暂无首充", bean(cb -> api.getShouchong(null, "tester", tester.getToken(), "1002", cb), PLAIN).getMsg());
        assertTrue(bean(cb -> api.getShouchong(null, "tester", tester.getToken(), "1003", cb), PLAIN).isStateOK());
        assertEquals("您已领取过该首充", bean(cb -> api.getShouchong(null, "tester", tester.getToken(), "1003", cb), PLAIN).getMsg());

        // the game detail's first charge: read (no claim yet: no data), claim (its password), read again (the same password)
        TypeToken<BaseBean<Password>> password = new TypeToken<BaseBean<Password>>() {};
        // Before any claim, the read for 1001 answers ok with null data rather than an error.
        BaseBean<Password> none = bean(cb -> api.shouchongGet(null, "tester", tester.getToken(), "1001", true, cb), password);
        assertTrue(none.isStateOK());
        assertNull(none.getData());
        // shouchongGetDefault performs the claim and returns the password in b.
        String claimed = data(cb -> api.shouchongGetDefault(null, "tester", tester.getToken(), "1001", cb), password).b;
        assertEquals(6, claimed.length());
        // A later read returns the same password, so a claim is stored per user and game and is
        // not regenerated.
        assertEquals(claimed, data(cb -> api.shouchongGet(null, "tester", tester.getToken(), "1001", true, cb), password).b);
    }

    /**
     * Reads the whole response body in 4096-byte chunks. The loop stops as soon as read returns 0
     * or -1.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Sends the form fields plus one file under the given part name through ApiClient's upload,
     * and returns the raw reply.
     */
    private static String upload(Map<String, String> params, String part, File file) {
        return answer(cb -> ApiClient.getInstance().upload(params, Collections.singletonMap(part, file), cb));
    }

    @Test
    public void uploadedAvatarAndReviewPicturesAreServedBack() throws Exception {
        UserInfoBean tester = AppTestSupport.login("tester", "test123");
        File picture = File.createTempFile("avatar", ".jpg");
        // A 3000-byte pattern of i*7 truncated to a byte lets the round trip be compared byte for
        // byte; for example, i = 40 gives 280, which is stored as 24.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(picture.toPath(), bytes);

        Map<String, String> icon = new TreeMap<>();
        icon.put("api", "user_modify_icon");
        // Success is checked on the raw JSON text containing "state":"ok", without parsing it.
        assertTrue(upload(icon, "upload_user_icon", picture).contains("\"state\":\"ok\""));
        BaseBean<UserInfoBean> info = bean(cb -> api.getUserInfo(null, "tester", tester.getToken(), cb),
                new TypeToken<BaseBean<UserInfoBean>>() {});
        // The user_icon URL from the next getUserInfo must serve exactly the uploaded bytes.
        assertArrayEquals(bytes, fetch(info.getData().getUser_icon()));

        Map<String, String> review = new TreeMap<>();
        review.put("api", "comment_add");
        review.put("gameid", "1001");
        review.put("score", "5");
        // The review text is sent as Base64 of its UTF-8 bytes.
        review.put("content", java.util.Base64.getEncoder().encodeToString("画面精美，福利很多".getBytes("UTF-8")));
        assertTrue(upload(review, "upload_pic1", picture).contains("\"state\":\"ok\""));
        BaseBean<List<GameInfoBean.CommentListBean>> comments = bean(cb -> api.commentList(null, "1001", 1, 10, cb),
                new TypeToken<BaseBean<List<GameInfoBean.CommentListBean>>>() {});
        // The first comment on page 1 (page size 10) is expected to be the review just posted,
        // carrying one picture.
        List<GameInfoBean.PicBean> pics = comments.getData().get(0).getPic_list();
        assertEquals(1, pics.size());
        assertArrayEquals(bytes, fetch(pics.get(0).getPic_path()));
    }

    @Test
    public void invitesVipApplicationsAndRatingsShowOnTheNextRead() {
        UserInfoBean tester = AppTestSupport.login("tester", "test123");
        TypeToken<BaseBean<InviteInfoBean>> invite = new TypeToken<BaseBean<InviteInfoBean>>() {};
        // Counts come back as strings, so "0" and not 0 is compared.
        assertEquals("0", data(cb -> api.inviteData(null, "tester", tester.getToken(), cb), invite).getCount());
        answer(cb -> api.addInviteByType(null, 1, cb));
        answer(cb -> api.addInviteByType(null, 1, cb));
        BaseBean<InviteInfoBean> invited = bean(cb -> api.inviteData(null, "tester", tester.getToken(), cb), invite);
        assertEquals("2", invited.getData().getCount());
        // After two addInviteByType calls of type 1, both the count and the sum change on the next
        // read.
        assertEquals("10", invited.getData().getSum());

        TypeToken<BaseBean<NewTaskFinishBean>> vip = new TypeToken<BaseBean<NewTaskFinishBean>>() {};
        BaseBean<NewTaskFinishBean> before = bean(cb -> api.vipKefuInfo(null, cb), vip);
        // Before applying, the level is KEFU_LEVEL_VIP_NOT_COMMIT and not every task is finished.
        assertEquals(NewTaskFinishBean.KEFU_LEVEL_VIP_NOT_COMMIT, before.getData().getLevel());
        assertTrue("the game app task is still open", !before.getData().isAllTaskFinished());
        Map<String, String> contact = new TreeMap<>();
        contact.put("qq", "123456");
        contact.put("weixin", "wx_tester");
        // The "cross" task request is sent before applying. In the task test below, vipKefuApply
        // answers err while tasks are unfinished.
        assertTrue(bean(cb -> api.intergralNtSpecified(null, "cross", cb), ANY).isStateOK());
        assertTrue(bean(cb -> api.vipKefuApply(null, contact, cb), ANY).isStateOK());
        assertEquals(NewTaskFinishBean.KEFU_LEVEL_VIP_COMMITTED, data(cb -> api.vipKefuInfo(null, cb), vip).getLevel());

        TypeToken<BaseBean<List<GradeKefuInfoBean>>> agents = new TypeToken<BaseBean<List<GradeKefuInfoBean>>>() {};
        GradeKefuInfoBean agent = data(cb -> api.kefuList(null, cb), agents).get(0);
        assertEquals("客服小美", agent.getKf_name());
        assertEquals(0, agent.getIs_opinion());
        // Rates the first agent with -1 and a text. is_opinion then reads 1, and a second rating
        // of the same agent is refused by message.
        assertTrue(bean(cb -> api.kefuOpinion(null, agent.getKid(), -1, "回复太慢", cb), ANY).isStateOK());
        assertEquals(1, data(cb -> api.kefuList(null, cb), agents).get(0).getIs_opinion());
        assertEquals("您已评价过该客服", bean(cb -> api.kefuOpinion(null, agent.getKid(), 1, "", cb), ANY).getMsg());
    }

    @Test
    public void profileCollectionCpsAndNewbieStepReadsComeFromTheState() {
        UserInfoBean tester = AppTestSupport.login("tester", "test123");
        UserShareInfoBean share = data(cb -> api.communityUserJourney(null, cb),
                new TypeToken<BaseBean<UserShareInfoBean>>() {});
        // The reg_info text is passed as the assertion message, so a failure shows the actual
        // registration line.
        assertTrue(share.getReg_info(), share.getReg_info().startsWith("2024-01-01 加入"));
        assertEquals("玩过 2 款游戏，发表 1 条点评，回答 1 个问题", share.getCount_info());

        CollectionBean collection = data(cb -> api.gameContainer(null, "1", cb),
                new TypeToken<BaseBean<CollectionBean>>() {});
        assertEquals("开服福利合集", collection.getTitle());
        // get(1) is the second game in collection 1.
        assertEquals("龙城传奇", collection.getList().get(1).getGamename());

        CpsGameInfoBean cps = data(cb -> api.cpsClientsInfo(null, "1003", cb),
                new TypeToken<BaseBean<CpsGameInfoBean>>() {});
        assertEquals("官方平台", cps.getPlat_name());
        // The discount arrives as the string "0.5", not as a number.
        assertEquals("0.5", cps.getN_pay_discount());
        assertEquals("1003", cps.getCid());

        assertTrue(bean(cb -> api.intergralNtSpecified(null, "cross", cb), ANY).isStateOK());
        String tasks = answer(cb -> api.intergralNewTask(null, cb));
        // (?s) lets .* cross line breaks. [^}]* keeps "tid":6 and "status":1 inside the same JSON
        // object, so a status of 1 on another task does not match.
        assertTrue(tasks, tasks.matches("(?s).*\"tid\":6[^}]*\"status\":1.*"));
    }

    private static final TypeToken<BaseBean<TaskTypeBean>> TASKS = new TypeToken<BaseBean<TaskTypeBean>>() {};

    /** The statuses of tasks 1 (实名认证) and 2 (绑定手机) of the new tasks and 3 (邀请好友) of the daily ones. */
    private String taskStates() {
        // Reads the new-task list and then the daily list, keeps tasks with tid 1 to 3 and writes
        // each as tid=status followed by a space. trim drops the last space, giving for example
        // "1=1 2=1 3=0".
        StringBuilder out = new StringBuilder();
        // The explicit type argument on asList is needed so the two lambdas are typed as
        // Consumer<DataCallback>.
        for (Consumer<DataCallback> request : Arrays.<Consumer<DataCallback>>asList(
                cb -> api.intergralNewTask(null, cb), cb -> api.intergralDailyTask(null, cb))) {
            for (TaskInfoBean task : data(request, TASKS).getList()) {
                if (task.getTid() <= 3) {
                    out.append(task.getTid()).append('=').append(task.getStatus()).append(' ');
                }
            }
        }
        return out.toString().trim();
    }

    @Test
    public void tasksFollowTheUsersOwnStateAndTheVipUpgradeNeedsThem() {
        AppTestSupport.login("tester", "test123");
        // certified with a bound phone, no invites yet
        assertEquals("1=1 2=1 3=0", taskStates());

        // From here on every request reads player2's state; contact is kept for both apply
        // attempts.
        UserInfoBean player2 = AppTestSupport.login("player2", "pass456");
        Map<String, String> contact = new TreeMap<>();
        contact.put("qq", "654321");
        contact.put("weixin", "wx_player2");
        assertEquals("1=0 2=0 3=0", taskStates());
        // With all three tasks open, the VIP application answers state err.
        assertEquals("err", bean(cb -> api.vipKefuApply(null, contact, cb), ANY).getState());

        assertTrue(bean(cb -> api.userCertification(null, "李四", "110101199202020022", cb), ANY).isStateOK());
        assertTrue(bean(cb -> api.getCode(null, "13900000002", "1", cb), ANY).isStateOK());
        // lastCode returns the code the backend generated for that phone, and getCode must come
        // before it.
        String code = BackendServer.get().lastCode("13900000002");
        assertTrue(bean(cb -> api.mobileBound(null, "player2", player2.getToken(), code, "13900000002", cb), ANY).isStateOK());
        answer(cb -> api.addInviteByType(null, 1, cb));
        // Certification, phone binding and one invite each flip their own task to 1.
        assertEquals("1=1 2=1 3=1", taskStates());

        assertTrue(bean(cb -> api.intergralNtSpecified(null, "cross", cb), ANY).isStateOK());
        // After the "cross" request as well, isAllTaskFinished is true and the same application
        // that failed at 254 now succeeds.
        assertTrue(data(cb -> api.vipKefuInfo(null, cb), new TypeToken<BaseBean<NewTaskFinishBean>>() {}).isAllTaskFinished());
        assertTrue(bean(cb -> api.vipKefuApply(null, contact, cb), ANY).isStateOK());
    }
}
