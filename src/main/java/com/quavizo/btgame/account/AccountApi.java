/*
 * Builds the parameter maps for the app's server calls and passes each one to ApiClient. Most
 * public methods start a TreeMap, set the "api" key to the endpoint name, add their arguments
 * under the keys the server expects, and then call sendRequest or sendRequestWithFlag. Both of
 * those lead into sendRequestInternal, which makes the request and gives the resulting
 * Subscription to the calling fragment. Some methods also read shared state at call time: the
 * stored client_id, the device id, the current user from UserManager, or values from AppGlobals.
 * The class is a lazily created singleton and keeps no per-request state between calls.
 */
package com.quavizo.btgame.account;

import android.text.TextUtils;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.codec.Base64Codec;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.common.DeviceUtils;
import com.quavizo.btgame.util.common.PreferenceStore;

import java.util.Map;
import java.util.TreeMap;

import rx.Subscription;

public class AccountApi {

    /**
     * Held in a volatile field so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads. Without volatile, a thread could see a non-null
     * reference before the constructor's writes become visible to it.
     */
    private static volatile AccountApi instance = null;

    /**
     * The private constructor blocks direct construction, so getInstance is the only way to get an
     * instance.
     */
    private AccountApi() {
    }

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists.
     * The second test, inside the synchronized block, stops two threads that both saw null from
     * each creating their own object. For example, if threads A and B both pass the outer check, A
     * creates the instance, and B then finds it non-null inside the lock and returns A's object.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }

        return instance;
    }

    /**
     * Sends username and password exactly as given, with no client-side checks. It is one of the
     * few calls that also attach client_id and device_id, along with a fixed "v2" value of "1".
     * Because the map is a TreeMap, its keys are kept in natural sort order, and any null argument
     * is stored as a null value rather than rejected.
     */
    public void login(final BaseFragment fragment, String username, String password, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "login");
        map.put("username", username);
        map.put("password", password);
        map.put("v2", "1");

        // Opens a new PreferenceStore on the "BTGame_GeneralSettings" file each time rather than
        // caching one. This means a client_id saved between two calls is picked up by the second
        // call.
        PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        String client_id = preferenceStore.getString("client_id");
        // client_id is put even when the store returns null or empty. It is not guarded with
        // TextUtils.isEmpty the way optional fields are elsewhere in this class.
        map.put("client_id", client_id);

        // The device id is read from the application context, not the fragment, so this still
        // works when fragment is null.
        String deviceId = DeviceUtils.getDeviceId(AppApplication.getContext());
        map.put("device_id", deviceId);

        sendRequest(fragment, map, callback);
    }

    /**
     * Has the same shape as login, but sends an "auth" value instead of a password and does not
     * add the "v2" flag. It still attaches client_id and device_id the same way.
     */
    public void loginByAuth(final BaseFragment fragment, String username, String auth, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "login_by_auth");
        map.put("username", username);
        map.put("auth", auth);

        PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        String client_id = preferenceStore.getString("client_id");
        map.put("client_id", client_id);

        String deviceId = DeviceUtils.getDeviceId(AppApplication.getContext());
        map.put("device_id", deviceId);

        sendRequest(fragment, map, callback);
    }

    /**
     * Passes both password and repassword through unchanged. The client does not compare them
     * here, so any mismatch can only be caught by the server.
     */
    public void register(final BaseFragment fragment, String username, String password, String repassword, String mobile, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "register");

        map.put("username", username);
        map.put("password", password);
        map.put("repassword", repassword);
        // The mobile number is optional. TextUtils.isEmpty is true for both null and "", so either
        // one leaves the "mob" key out of the request entirely.
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mob", mobile);
        }

        // Repeats the client_id and device_id lookup from login, so a registration carries the
        // same identification as a password login.
        PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        String client_id = preferenceStore.getString("client_id");
        map.put("client_id", client_id);

        String deviceId = DeviceUtils.getDeviceId(AppApplication.getContext());
        map.put("device_id", deviceId);

        sendRequest(fragment, map, callback);
    }

    /**
     * Sends with userFlag false, unlike most calls, which go through sendRequest with true. The
     * flag is only forwarded to ApiClient here, so its effect is decided there.
     */
    public void getUserInfo(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_user_info");
        map.put("username", username);
        map.put("token", token);

        sendRequestWithFlag(fragment, map, false, callback);
    }

    /**
     * newpwd is written to both "newpwd" and "renewpwd", so the confirmation value the server
     * receives always matches. Any check that the user typed it twice has to happen before this
     * call.
     */
    public void modifyPassword(final BaseFragment fragment, String username, String token, String oldpwd, String newpwd, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "modify_pwd");
        map.put("username", username);
        map.put("token", token);
        map.put("oldpwd", oldpwd);
        map.put("newpwd", newpwd);
        map.put("renewpwd", newpwd);

        sendRequest(fragment, map, callback);
    }

    /**
     * Sends only the username. No token or device data is attached.
     */
    public void getCodeByName(final BaseFragment fragment, String username, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_code_by_name");
        map.put("username", username);

        sendRequest(fragment, map, callback);
    }

    /**
     * Takes the code from a previous step (for example getCodeByName) together with the new
     * password. The two calls are not linked in this class, so the caller must pass the matching
     * code.
     */
    public void getPassword(final BaseFragment fragment, String username, String code, String newpwd, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_pwd");
        map.put("username", username);
        map.put("code", code);
        map.put("newpwd", newpwd);

        sendRequest(fragment, map, callback);
    }

    /**
     * Same as getPassword but keyed by "mobile" instead of "username". This lets a user without
     * the account name reset by phone.
     */
    public void getPasswordByMobile(final BaseFragment fragment, String mobile, String code, String newpwd, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_pwd_by_mobile");
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("newpwd", newpwd);

        sendRequest(fragment, map, callback);
    }

    /**
     * Sends the code and new password together with the session token. Nothing here checks that
     * the code was requested beforehand.
     */
    public void editPayPassword(final BaseFragment fragment, String username, String token, String code, String newpwd, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "edit_paypwd");
        map.put("username", username);
        map.put("token", token);
        map.put("code", code);
        map.put("newpwd", newpwd);

        sendRequest(fragment, map, callback);
    }

    /**
     * A shortcut that fixes game_type to "1" and forwards every other argument unchanged to
     * gameListWithFilters.
     */
    public void gameList(final BaseFragment fragment, String order, String keyword, String word, String genreId, String page, String pagecount, DataCallback callback) {
        gameListWithFilters(fragment, "1", order, keyword, word, genreId, page, pagecount, callback);
    }

    /**
     * Each filter is added only when it is non-empty, so both null and "" mean no filter.
     * genreId is sent under the key genre_id, and keyword under kw.
     */
    public void gameListWithFilters(final BaseFragment fragment, String game_type, String order, String keyword, String word, String genreId, String page, String pagecount, DataCallback callback) {
        // Declared final, but its entries can still be changed. Only the reference cannot be
        // reassigned.
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "gamelist_v3");
        if (!TextUtils.isEmpty(order))
            map.put("order", order);
        if (!TextUtils.isEmpty(keyword))
            map.put("kw", keyword);
        if (!TextUtils.isEmpty(word))
            map.put("word", word);
        if (!TextUtils.isEmpty(genreId))
            map.put("genre_id", genreId);

        // game_type gets the same empty check as the filters. A null or "" game_type therefore
        // leaves the key out, while gameList always supplies "1".
        if (!TextUtils.isEmpty(game_type))
            map.put("game_type", game_type);

        // page and pagecount are put with no empty check. A null argument therefore becomes a null
        // value under the key, not a missing key.
        map.put("page", page);
        map.put("pagecount", pagecount);

        sendRequest(fragment, map, callback);
    }

    /**
     * Writes "api" into the map the caller passed in, so the caller's own map is changed and any
     * "api" value it held is replaced. If the caller used a HashMap instead of a TreeMap, the keys
     * keep that map's order when handed to ApiClient.
     */
    public void gameListByMap(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        // A null map is replaced by an empty TreeMap. The request then carries only the endpoint
        // name.
        if (null == map)
            map = new TreeMap<>();
        map.put("api", "gamelist_v3");
        sendRequest(fragment, map, callback);
    }

    /**
     * Needs no arguments and uses userFlag false, like getUserInfo and getAppVersion.
     */
    public void genreList(final BaseFragment fragment, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "genre_list");

        sendRequestWithFlag(fragment, map, false, callback);
    }

    /**
     * Builds the optional list flags and then delegates to gameInfoByMap instead of sending
     * directly. That keeps one path for both the argument-based and the map-based callers.
     */
    public void gameInfo(final BaseFragment fragment, String gameid, String serverlist, String newslist, String cardlist, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "gameinfo");
        map.put("gameid", gameid);
        // Each list flag is sent only when non-empty. For example, gameInfo(f, "42", "1", null,
        // "", cb) sends gameid and serverlist but no newslist or cardlist.
        if (!TextUtils.isEmpty(serverlist))
            map.put("serverlist", serverlist);
        if (!TextUtils.isEmpty(newslist))
            map.put("newslist", newslist);
        if (!TextUtils.isEmpty(cardlist))
            map.put("cardlist", cardlist);
        gameInfoByMap(fragment, map, callback);
    }

    /**
     * When reached from gameInfo, this puts "api" a second time with the same value, so the map is
     * unchanged. External callers get the same in-place change to their map as gameListByMap.
     */
    public void gameInfoByMap(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        if (null == map)
            map = new TreeMap<>();
        map.put("api", "gameinfo");
        sendRequest(fragment, map, callback);
    }

    /**
     * Fixes game_type to "1" and forwards to serverListByDate.
     */
    public void serverList(final BaseFragment fragment, String dt, int page, int pagecount, DataCallback callback) {
        serverListByDate(fragment, "1", dt, page, pagecount, callback);
    }

    /**
     * page and pagecount arrive as ints and go through String.valueOf, so page 2 becomes "2".
     * game_type and dt are put without a check, so a null turns into a null value.
     */
    public void serverListByDate(final BaseFragment fragment, String game_type, String dt, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "serverlist");
        map.put("dt", dt);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("game_type", game_type);

        sendRequest(fragment, map, callback);
    }

    public void getCard(final BaseFragment fragment, String username, String token, String cardid, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "getcard");
        map.put("username", username);
        map.put("token", token);
        map.put("cardid", cardid);
        map.put("gameid", gameid);

        sendRequest(fragment, map, callback);
    }

    public void contactUs(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "contact_us");

        sendRequest(fragment, map, callback);
    }

    /**
     * The app id is the fixed string "6" and is sent with userFlag false. Changing it changes
     * which record the server is asked about for every caller.
     */
    public void getAppVersion(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "getAppVersion");
        map.put("appid", "6");

        sendRequestWithFlag(fragment, map, false, callback);
    }

    /**
     * invite_type is read from AppGlobals at each call. A change to that global shows up in the
     * next request without any reset here.
     */
    public void inviteData(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "invite_data");
        map.put("username", username);
        map.put("token", token);
        map.put("invite_type", AppGlobals.getInviteType());

        sendRequest(fragment, map, callback);
    }

    /**
     * Sends only the user's credentials. No paging or filter keys are attached.
     */
    public void userCard(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_card");
        map.put("username", username);
        map.put("token", token);

        sendRequest(fragment, map, callback);
    }

    /**
     * Sent with userFlag false. game_type is put even when null or empty.
     */
    public void searchWdList(final BaseFragment fragment, String game_type, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "searchwd_list");
        map.put("game_type", game_type);

        sendRequestWithFlag(fragment, map, false, callback);
    }

    /**
     * Like huodongPicList and huodongInfo, this uses userFlag false. The two ints are converted
     * with String.valueOf before going into the map.
     */
    public void huodongList(final BaseFragment fragment, int pagecount, int page, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "huodong_list");
        map.put("page", String.valueOf(pagecount));
        map.put("pagecount", String.valueOf(page));

        sendRequestWithFlag(fragment, map, false, callback);
    }

    public void huodongPicList(final BaseFragment fragment, int pagecount, int page, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "huodong_piclist");
        map.put("page", String.valueOf(pagecount));
        map.put("pagecount", String.valueOf(page));

        sendRequestWithFlag(fragment, map, false, callback);
    }

    public void huodongInfo(final BaseFragment fragment, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "huodong_info");
        map.put("id", id);

        sendRequestWithFlag(fragment, map, false, callback);
    }

    /**
     * All four values are put without checks. A missing token is sent as a null value instead of
     * being dropped.
     */
    public void jiangliGameList(final BaseFragment fragment, String username, String token, String game_type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "jianglishenqing_gamelist");
        map.put("username", username);
        map.put("token", token);
        map.put("game_type", game_type);

        sendRequest(fragment, map, callback);
    }

    /**
     * The longest form in the class. Required fields are put as given. xh_username, user_beizhu
     * and jueseid are added only when non-empty, and user_beizhu is re-encoded before sending.
     */
    public void jiangliSubmit(final BaseFragment fragment, String username, String token, String gameid, String day, String total, String youxiqufu, String jueseming, String jueseid, String user_beizhu, String xh_username, String game_type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "jianglishenqing_tijiao");
        map.put("username", username);
        map.put("token", token);
        map.put("gameid", gameid);

        map.put("day", day);
        map.put("total", total);

        map.put("youxiqufu", youxiqufu);
        map.put("jueseming", jueseming);
        // xh_username is optional. Leaving it null or "" sends the request without that key at
        // all.
        if (!TextUtils.isEmpty(xh_username))
            map.put("xh_username", xh_username);
        // The emptiness check runs before trim, so a remark of only spaces (such as "  ", length
        // 2) still passes. It is then trimmed to "" and the empty byte array is encoded.
        // "base64field" is written with the value "user_beizhu" only on this path, so it names the
        // field that was encoded.
        if (!TextUtils.isEmpty(user_beizhu)) {
            // getBytes() without a charset uses the platform default encoding. The encoded result
            // replaces the local user_beizhu before it is put into the map.
            user_beizhu = Base64Codec.encode(user_beizhu.trim().getBytes());
            map.put("user_beizhu", user_beizhu);
            map.put("base64field", "user_beizhu");
        }

        // jueseid is optional in the same way as xh_username.
        if (!TextUtils.isEmpty(jueseid))
            map.put("jueseid", jueseid);

        // game_type is put last but with no check. Because the map is sorted, where it is put does
        // not change the key order.
        map.put("game_type", game_type);

        sendRequest(fragment, map, callback);

    }

    /**
     * Creates the map and adds the credentials before checking paytype. An empty paytype ends the
     * method early with no request sent and the callback never invoked.
     */
    public void payOrder(final BaseFragment fragment, String username, String token, String paytype, String amount, String paypwd, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "pay_order");
        map.put("username", username);
        map.put("token", token);
        // TextUtils.isEmpty covers both null and "". Either one causes the return here, so callers
        // must not wait on the callback for an empty paytype.
        if (TextUtils.isEmpty(paytype)) {
            return;
        }
        map.put("paytype", paytype);
        map.put("amount", amount);
        // The literal goes on the left of equals, so a null paytype could not throw. Only a
        // paytype of exactly "5" adds "paypwd"; for any other value the given paypwd is ignored.
        if ("5".equals(paytype)) {
            map.put("paypwd", paypwd);
        }
        // "newalipay" is always the fixed string "1" for this call.
        map.put("newalipay", "1");
        //微信支付接口切换
        map.put("spare_wx", String.valueOf(AppGlobals.getPayType()));

        sendRequest(fragment, map, callback);
    }

    /**
     * Both id and gameType are optional filters. With both empty, the request carries only the
     * endpoint and the credentials.
     */
    public void jiangliList(final BaseFragment fragment, String username, String token, String id, String gameType, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "jianglishenqing_list");
        map.put("username", username);
        map.put("token", token);
        if (!TextUtils.isEmpty(id))
            map.put("id", id);
        if (!TextUtils.isEmpty(gameType))
            map.put("game_type", gameType);
        sendRequest(fragment, map, callback);
    }

    //客服中心常见问题
    public void commonQuestions(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_changjianwenti");

        sendRequest(fragment, map, callback);
    }

    //客服中心-联系信息-反馈信息
    public void kefuInfo(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_info");

        sendRequest(fragment, map, callback);
    }

    /**
     * Uses the same empty parameter set as kefuInfo but a different endpoint name.
     */
    public void kefuInfoV2(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_infov2");

        sendRequest(fragment, map, callback);
    }

    //APP意见反馈
    public void kefuFankui(final BaseFragment fragment, String username, String token, String content, String qq_number, String cate_id, DataCallback callback) {

        // content, qq_number and cate_id are all put unconditionally, so empty or null values are
        // passed on to the server as given.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_fankui");
        map.put("username", username);
        map.put("token", token);
        map.put("content", content);
        map.put("qq_number", qq_number);
        map.put("cate_id", cate_id);
        sendRequest(fragment, map, callback);
    }

    //修改绑定的手机号
    public void editMobileByCode(final BaseFragment fragment, String username, String token, String code, String newmob, DataCallback callback) {
        // Sends the verification code together with the new number. Nothing here checks that the
        // code was requested for newmob.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "edit_mob_by_code");
        map.put("username", username);
        map.put("token", token);
        map.put("code", code);
        map.put("newmob", newmob);

        sendRequest(fragment, map, callback);
    }

    //获取用户安全信息
    @Deprecated
    public void userInfoSafeSet(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "userinfo_safeset");
        map.put("username", username);
        map.put("token", token);

        sendRequest(fragment, map, callback);
    }

    //补充用户资料
    public void userInfoAdd(final BaseFragment fragment, String username, String token, Map<String, String> map, DataCallback callback) {
        // Adds endpoint, username and token into the caller's map. Any "username" or "token"
        // already in that map is overwritten by the arguments.
        if (null == map)
            map = new TreeMap<>();
        map.put("api", "userinfo_add");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //订单记录
    public void orderRecord(final BaseFragment fragment, String username, String token, String type, int page, int pagecount, DataCallback callback) {
        // type, page and pagecount are all required here. The ints go through String.valueOf.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "order_record");
        map.put("username", username);
        map.put("token", token);
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    //闪屏广告
    public void appShanping(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "app_shanping");
        sendRequest(fragment, map, callback);
    }

    //弹窗广告
    public void appPopup(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "apptanchuang");
        sendRequest(fragment, map, callback);
    }

    //‘提现’图标闪动
    public void shakeAnimation(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "tixiangundong");
        sendRequest(fragment, map, callback);
    }

    //申请返利提示
    public void shenqingFanliTip(final BaseFragment fragment, String username, String token, String game_type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "shenqingfanlitishi");
        map.put("username", username);
        map.put("token", token);
        map.put("game_type", game_type);
        sendRequest(fragment, map, callback);
    }

    //根据游戏ID获取游戏信息
    public void gameIdRandom(final BaseFragment fragment, String gameid, DataCallback callback) {
        // Shares its endpoint with gameIdRandomByType. This one sends no game_type key.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "gamelist_gameidrand");
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    //根据游戏ID获取游戏信息
    public void gameIdRandomByType(final BaseFragment fragment, String gameid, String gameType, DataCallback callback) {
        // Same endpoint as gameIdRandom, but always puts game_type, even when it is null.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "gamelist_gameidrand");
        map.put("gameid", gameid);
        map.put("game_type", gameType);
        sendRequest(fragment, map, callback);
    }

    //首充折扣默认充值档位接口
    public void shouchongGetDefault(final BaseFragment fragment, String username, String token, String gameid, DataCallback callback) {
        // Passes checkShouchong as false, so the request never includes the "checkshouchong" key.
        shouchongGet(fragment, username, token, gameid, false, callback);
    }

    public void shouchongGet(final BaseFragment fragment, String username, String token, String gameid, boolean checkShouchong, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "shouchong_get");
        map.put("username", username);
        map.put("token", token);
        map.put("gameid", gameid);
        // "checkshouchong" is sent only as "1" when the flag is true. A false flag leaves the key
        // out rather than sending "0".
        if (checkShouchong) {
            map.put("checkshouchong", "1");
        }
        sendRequest(fragment, map, callback);
    }

    //首充-充值
    public void shouchongMyList(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "shouchong_mylist");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //CPS交易平台
    public void cpsStatus(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_status");
        sendRequest(fragment, map, callback);
    }

    /**
     * Changes the caller's map in place and may add "is_special" taken from the logged-in user.
     */
    public void cpsGameList(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        if (null == map)
            map = new TreeMap<>();
        map.put("api", "cps_gamelist");
        // Reads the current user at call time. With no user, or a user whose is_special is null or
        // "", the request goes without that key.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getIs_special())) {
            map.put("is_special", userInfoBean.getIs_special());
        }
        sendRequest(fragment, map, callback);
    }

    public void cpsGenreList(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_genre_list");
        sendRequest(fragment, map, callback);
    }

    public void cpsClientsList(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        if (null == map)
            map = new TreeMap<>();
        map.put("api", "get_cps_clients_list");
        sendRequest(fragment, map, callback);
    }

    public void cpsClientsInfo(final BaseFragment fragment, String cid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_cps_clients_info");
        map.put("cid", cid);
        sendRequest(fragment, map, callback);
    }

    /**
     * cid and plat_id are both put unconditionally. Their order in the code has no effect on the
     * sorted map.
     */
    public void cpsGetCard(final BaseFragment fragment, String username, String token, String cardid, String plat_id, String cid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_getcard");
        map.put("username", username);
        map.put("token", token);
        map.put("cardid", cardid);
        map.put("cid", cid);
        map.put("plat_id", plat_id);
        sendRequest(fragment, map, callback);
    }

    public void cpsServerList(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_serverlist");
        sendRequest(fragment, map, callback);
    }

    public void cpsHistoryAccount(final BaseFragment fragment, String username, String token, String cid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_get_history_account");
        map.put("username", username);
        map.put("token", token);
        map.put("cid", cid);
        sendRequest(fragment, map, callback);
    }

    public void cpsDelHistoryAccount(final BaseFragment fragment, String username, String token, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_del_history_account");
        map.put("username", username);
        map.put("token", token);
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    public void cpsUserClientsAdd(final BaseFragment fragment, String username, String token, String cid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_user_clients_add");
        map.put("username", username);
        map.put("token", token);
        map.put("cid", cid);
        sendRequest(fragment, map, callback);
    }

    public void cpsUserClientsDel(final BaseFragment fragment, String username, String token, String cid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_user_clients_del");
        map.put("username", username);
        map.put("token", token);
        map.put("cid", cid);
        sendRequest(fragment, map, callback);
    }

    public void cpsUserClients(final BaseFragment fragment, String username, String token, int pagecount, int page, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_get_user_clients");
        map.put("username", username);
        map.put("token", token);
        map.put("page", String.valueOf(pagecount));
        map.put("pagecount", String.valueOf(page));
        sendRequest(fragment, map, callback);
    }

    /**
     * All payment fields are put as given, with no paytype check and no "spare_wx" key, unlike
     * payOrder.
     */
    public void cpsPay(final BaseFragment fragment, String username, String token, String cid, String paytype, String amount, String plat_username, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_pay");
        map.put("username", username);
        map.put("token", token);
        map.put("cid", cid);
        map.put("paytype", paytype);
        map.put("amount", amount);
        map.put("plat_username", plat_username);
        sendRequest(fragment, map, callback);
    }

    /**
     * Takes the same cid and plat_username that cpsPay sends, so a caller can query the order it
     * just started.
     */
    public void cpsCheckOrder(final BaseFragment fragment, String username, String token, String cid, String plat_username, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_check_order");
        map.put("username", username);
        map.put("token", token);
        map.put("cid", cid);
        map.put("plat_username", plat_username);
        sendRequest(fragment, map, callback);
    }

    public void cpsSearchRecommend(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_search_recommand");
        sendRequest(fragment, map, callback);
    }

    public void cpsUserCard(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_user_card");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    public void cpsUserCardDel(final BaseFragment fragment, String username, String token, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "cps_user_card_del");
        map.put("username", username);
        map.put("token", token);
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    public void cpsPtb(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_cps_ptb");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //roll平台
    //roll余额查询
    public void userRollList(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_roll_list");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //roll余额申请
    public void rollApply(final BaseFragment fragment, String username, String token, String rollout_gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "roll_apply");
        map.put("username", username);
        map.put("token", token);
        map.put("rollout_gameid", rollout_gameid);
        sendRequest(fragment, map, callback);
    }

    public void rollinGameInfo(final BaseFragment fragment, String username, String token, String rollout_gameid, String rollin_gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "rollin_game_info");
        map.put("username", username);
        map.put("token", token);
        map.put("rollout_gameid", rollout_gameid);
        map.put("rollin_gameid", rollin_gameid);
        sendRequest(fragment, map, callback);
    }

    //roll余额领取
    public void rollRewardApply(final BaseFragment fragment, String username, String token, String rollout_gameid, String rollin_gameid,
                                String servername, String role_name, String role_id, String amount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "roll_reward_apply");
        map.put("username", username);
        map.put("token", token);
        map.put("rollout_gameid", rollout_gameid);
        map.put("rollin_gameid", rollin_gameid);
        map.put("servername", servername);
        map.put("role_name", role_name);
        // role_id is left out when null or "". Other roll calls have no such optional field.
        if (!TextUtils.isEmpty(role_id))
            map.put("role_id", role_id);
        map.put("amount", amount);
        sendRequest(fragment, map, callback);
    }

    //获取roll福利
    public void rollBenefit(final BaseFragment fragment, String username, String token, String rollout_gameid, String rollin_gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_roll_benefit");
        map.put("username", username);
        map.put("token", token);
        map.put("rollout_gameid", rollout_gameid);
        map.put("rollin_gameid", rollin_gameid);
        sendRequest(fragment, map, callback);
    }

    //服务器流水记录
    public void serverRecord(final BaseFragment fragment, String username, String token, String rollin_gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_server_record");
        map.put("username", username);
        map.put("token", token);
        map.put("rollin_gameid", rollin_gameid);
        sendRequest(fragment, map, callback);
    }

    //roll余额申请 删除按钮
    public void rollCancel(final BaseFragment fragment, String username, String token, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "roll_cancel");
        map.put("username", username);
        map.put("token", token);
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    //我的roll记录
    public void rollRecord(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "roll_record");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //roll积分明细
    public void rollRewardDetail(final BaseFragment fragment, String username, String token, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "roll_reward_detail");
        map.put("username", username);
        map.put("token", token);
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    /**
     * Sends nothing but the endpoint name. No user data is attached here.
     */
    public void shieldInfo(final BaseFragment fragment, DataCallback callback){
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "get_shield_info");
        sendRequest(fragment,map,callback);
    }

    public void menuInit(final BaseFragment fragment, DataCallback callback){
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "menu_init");
        sendRequest(fragment,map,callback);
    }

    /**
     * app初始化
     * @param fragment
     * @param callback
     */
    public void appInit(final BaseFragment fragment,DataCallback callback){
        // Takes the credentials from the current user in UserManager, not from arguments. When no
        // user is available, only the endpoint name is sent.
        final Map<String, String> map=new TreeMap<>();
        map.put("api","app_init");
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Only a null user info skips the credentials. A user object whose username or token is
        // null still puts those keys, with null values.
        if(null != userInfoBean){
            map.put("username", userInfoBean.getUsername());
            map.put("token", userInfoBean.getToken());
        }
        sendRequest(fragment,map,callback);
    }

    /**
     * 首充礼包游戏列表
     * @param fragment
     * @param username
     * @param token
     * @param pagecount
     * @param callback
     */
    public void shouchongGameList(final BaseFragment fragment, String username, String token, int pagecount, DataCallback callback){
        // username and token are each optional and sent only when non-empty. This lets the list
        // load for someone not logged in.
        final Map<String, String> map = new TreeMap<>();
        map.put("api","get_shouchong_game");
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("pagecount",String.valueOf(pagecount));
        // The page is always "1". Only pagecount comes from the caller, so this call cannot fetch
        // later pages.
        map.put("page","1");
        sendRequest(fragment,map,callback);
    }

    /**
     * 检查是否绑定手机后调用的方法
     * @param fragment
     * @param username
     * @param token
     * @param code
     * @param callback
     */
    public void mobileCheck(final BaseFragment fragment, String username, String token, String code, DataCallback callback){
        // All four values are put unconditionally, including code. A caller that has no code yet
        // sends a null value.
        final Map<String, String> map = new TreeMap<>();
        map.put("api","mobile_check");
        map.put("username", username);
        map.put("token", token);
        map.put("code", code);
        sendRequest(fragment,map,callback);
    }

    /**
     * 绑定手机后修改手机号码或 设置二级密码时绑定手机
     * @param fragment
     * @param username
     * @param token
     * @param code
     * @param mobile
     * @param callback
     */
    public void mobileBound(final BaseFragment fragment,String username,String token,String code,String mobile,DataCallback callback){
        final Map<String, String> map = new TreeMap<>();
        map.put("api","mobile_bound");
        map.put("username",username);
        map.put("token",token);
        map.put("code",code);
        map.put("mobile",mobile);
        sendRequest(fragment,map,callback);
    }

    public void getShouchong(final BaseFragment fragment,String username,String token,String gameid,DataCallback callback){
        final Map<String, String> map = new TreeMap<>();
        map.put("api","get_shouchong");
        map.put("username", username);
        map.put("token", token);
        map.put("gameid", gameid);
        sendRequest(fragment,map,callback);
    }

    public void shouchongRecord(final BaseFragment fragment,String username,String token,DataCallback callback){
        final Map<String, String> map = new TreeMap<>();
        map.put("api","shouchong_record");
        map.put("username",username);
        map.put("token",token);
        sendRequest(fragment,map,callback);
    }

    /**
     * 根据手机号万能验证码
     * @param fragment
     * @param mobile
     * @param callback
     */
    public void getCodeByMobile(final BaseFragment fragment,String mobile,DataCallback callback){
        // Fixes is_check to "0" and forwards to getCode.
        getCode(fragment, mobile, "0", callback);
    }

    /**
     * is_check is sent exactly as given. The only value this class itself supplies is "0", from
     * getCodeByMobile.
     */
    public void getCode(final BaseFragment fragment,String mobile,String is_check,DataCallback callback){
        final Map<String,String> map=new TreeMap<>();
        map.put("api","get_code");
        map.put("mobile", mobile);
        map.put("is_check", is_check);
        sendRequest(fragment,map,callback);
    }

    /**
     * 轮播信息
     * @param fragment
     * @param callback
     */
    public void slider(final BaseFragment fragment,DataCallback callback){
        final Map<String,String> map=new TreeMap<>();
        map.put("api","slider");
        sendRequest(fragment,map,callback);
    }

    public void userDiscountCard(final BaseFragment fragment,String username,String token,DataCallback callback){
        final Map<String,String> map=new TreeMap<>();
        map.put("api","user_discount_card");
        map.put("username",username);
        map.put("token",token);
        sendRequest(fragment,map,callback);
    }

    /**
     * 自动获取验证码注册接口
     * @param fragment
     * @param mobile
     * @param code
     * @param password
     * @param callback
     */
    public void mobileRegister(final BaseFragment fragment,String mobile,String code,String password,DataCallback callback){
        // Uses the mobile number in place of a username. Like login and register, it attaches the
        // stored client_id and the device id.
        final Map<String,String> map=new TreeMap<>();
        map.put("api", "mobile_register");
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);

        PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        String client_id = preferenceStore.getString("client_id");
        map.put("client_id", client_id);

        String deviceId = DeviceUtils.getDeviceId(AppApplication.getContext());
        map.put("device_id", deviceId);

        sendRequest(fragment,map,callback);
    }

    /**
     * 手机上解绑
     * @param fragment
     * @param username
     * @param token
     * @param code
     * @param callback
     */
    public void mobileUnbound(final BaseFragment fragment, String username, String token, String code, DataCallback callback) {
        // Sends the code with the credentials. The caller is expected to have requested that code
        // first.
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "mobile_unbound");
        map.put("username", username);
        map.put("token", token);
        map.put("code", code);
        sendRequest(fragment, map, callback);
    }

    public void tyStatus(final BaseFragment fragment, String username, String token, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "get_ty_status");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    /**
     * 停服游戏
     * @param fragment
     * @param callback
     */
    public void unenableGames(final BaseFragment fragment, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "get_unenable_games");
        sendRequest(fragment, map, callback);
    }

    //提交游戏奖励反馈
    public void jiangliFankuiSubmit(final BaseFragment fragment, String username, String token, String id, String fankui_shuoming, String fankui_email, DataCallback callback){
        // All feedback fields are put as given. An empty email or description is not removed.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "jianglishenqing_fankuitijiao");
        map.put("username", username);
        map.put("token", token);
        map.put("id", id);
        map.put("fankui_shuoming", fankui_shuoming);
        map.put("fankui_email", fankui_email);

        sendRequest(fragment, map, callback);
    }

    //首页-BT
    public void btIndexPage(final BaseFragment fragment, DataCallback callback) {
        // game_type is fixed to "1" here and to "2" in zkIndexPage. The endpoint names also
        // differ.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "bt_index_page_v3");
        map.put("game_type", "1");
        sendRequest(fragment, map, callback);
    }

    //首页-折扣
    public void zkIndexPage(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "zk_index_page_v3");
        map.put("game_type", "2");
        sendRequest(fragment, map, callback);
    }

    //新首充折扣游戏
    public void shouchongGameV2(final BaseFragment fragment, String username, String token, DataCallback callback) {
        // Credentials are optional, as in shouchongGameList, but no paging keys are sent.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_shouchong_game_v2");
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        sendRequest(fragment, map, callback);
    }

    /**
     * inviteGame and addInvite send the same keys to different endpoints. addInviteByType reuses
     * "add_invite" with a type in place of credentials.
     */
    public void inviteGame(final BaseFragment fragment, String username, String token, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "invite_game");
        map.put("username", username);
        map.put("token", token);
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    public void addInvite(final BaseFragment fragment, String username, String token, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "add_invite");
        map.put("username", username);
        map.put("token", token);
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    //查看所有游戏首充福利
    public void shouchongV2(final BaseFragment fragment, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_shouchong_v2");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //优惠券列表
    public void couponList(final BaseFragment fragment, String username, String token, DataCallback callback) {
        // list_type is fixed to "all". couponListByGame uses the same endpoint with gameid and
        // paging and no list_type.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "coupon_list");
        map.put("username", username);
        map.put("token", token);
        map.put("list_type", "all");
        sendRequest(fragment, map, callback);
    }

    /**
     * Sends no credentials, only the game and the page window.
     */
    public void couponListByGame(final BaseFragment fragment, String gameid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "coupon_list");
        map.put("gameid", gameid);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    /**
     * Includes credentials and gameid. getCouponById and getCouponDirect reach the same endpoint
     * with only coupon_id.
     */
    public void getCoupon(final BaseFragment fragment, String username, String token, String gameid, String coupon_id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_coupon");
        map.put("username", username);
        map.put("token", token);
        map.put("gameid", gameid);
        map.put("coupon_id", coupon_id);
        sendRequest(fragment, map, callback);
    }

    /**
     * Builds the same map as getCouponDirect.
     */
    public void getCouponById(final BaseFragment fragment, String coupon_id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_coupon");
        map.put("coupon_id", coupon_id);
        sendRequest(fragment, map, callback);
    }

    //代金券记录
    public void couponRecord(final BaseFragment fragment, String username, String token, DataCallback callback) {
        // list_type is fixed to "all", while couponRecordByType lets the caller pick it and sends
        // no credentials.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "coupon_record");
        map.put("username", username);
        map.put("token", token);
        map.put("list_type", "all");
        sendRequest(fragment, map, callback);
    }

    //公告列表
    public void gonggaoList(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "gonggao_list");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    //客服问题分类
    public void kefuFankuiCate(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_fankui_cate");
        sendRequest(fragment, map, callback);
    }

    //客服问题分类 type=1
    public void kefuFankuiCateType(final BaseFragment fragment, DataCallback callback) {
        // Same endpoint as kefuFankuiCate but adds "type" = "1".
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_fankui_cate");
        map.put("type", "1");
        sendRequest(fragment, map, callback);
    }

    //首页-H5
    public void h5IndexPage(final BaseFragment fragment, String username, String token, DataCallback callback) {
        // Credentials are each sent only when non-empty. The page can therefore load without a
        // login.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "h5_index_page_v3");
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        sendRequest(fragment, map, callback);
    }

    //首页-单机
    public void djIndexPage(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "dj_index_page_v3");
        sendRequest(fragment, map, callback);
    }

    //优惠券-持有
    public void userCardList(final BaseFragment fragment, String username, String token, DataCallback callback) {
        // userCardList sends credentials and no paging. userCardListByPage sends paging and no
        // credentials.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_card_list");
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //优惠券-持有
    public void userCardListByPage(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_card_list");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    //推荐游戏列表
    public void recommendShouchongList(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "recommend_shouchong_list");
        // Like appInit, reads the user at call time and adds credentials only when one exists.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null != userInfoBean) {
            map.put("username", userInfoBean.getUsername());
            map.put("token", userInfoBean.getToken());
        }
        sendRequest(fragment, map, callback);
    }

    public void gameContainer(final BaseFragment fragment, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "game_container");
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    //=============================================== 社区 ===============================================
    public void commentList(final BaseFragment fragment, String gameid, int page, int pagecount, DataCallback callback) {
        // reply_list is always "1". Credentials are taken from the current user when present
        // rather than passed in.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "comment_list");
        map.put("gameid", gameid);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("reply_list", "1");
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null != userInfoBean) {
            map.put("username", userInfoBean.getUsername());
            map.put("token", userInfoBean.getToken());
        }
        sendRequest(fragment, map, callback);
    }

    //修改昵称
    public void userModifyNickname(final BaseFragment fragment, String username, String token, String nickname, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_modify_nickname");
        map.put("nickname", nickname);

        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    /**
     * statistics and reply_list are put as given, without empty checks. The optional current user
     * is added the same way as in commentList.
     */
    public void commentInfo(final BaseFragment fragment, String cid, String statistics, String reply_list, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "comment_info");
        map.put("cid", cid);
        map.put("statitics", statistics);
        map.put("reply_list", reply_list);
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null != userInfoBean) {
            map.put("username", userInfoBean.getUsername());
            map.put("token", userInfoBean.getToken());
        }
        sendRequest(fragment, map, callback);
    }

    /**
     * Paging is converted with String.valueOf, and the user's credentials are added when a user
     * exists.
     */
    public void replyList(final BaseFragment fragment, String cid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "reply_list");
        map.put("cid", cid);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null != userInfoBean) {
            map.put("username", userInfoBean.getUsername());
            map.put("token", userInfoBean.getToken());
        }
        sendRequest(fragment, map, callback);
    }

    /**
     * Reaches the same "comment_info" endpoint as commentInfo but with explicit credentials and
     * "modify" = "1", and without the statistics or reply_list keys.
     */
    public void commentModify(final BaseFragment fragment, String username, String token, String cid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "comment_info");
        map.put("cid", cid);
        map.put("username", username);
        map.put("token", token);
        map.put("modify", "1");
        sendRequest(fragment, map, callback);
    }

    /**
     * content is required. Calling content.getBytes() on null throws NullPointerException before
     * any request is made. rid is optional and left out when empty.
     */
    public void commentReply(final BaseFragment fragment, String cid, String username, String token, String content, String rid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "comment_reply");
        map.put("cid", cid);
        map.put("username", username);
        map.put("token", token);
        // The text is encoded with getBytes() in the platform default charset before being put
        // under "content".
        map.put("content", Base64Codec.encode(content.getBytes()));
        if (!TextUtils.isEmpty(rid))
            map.put("rid", rid);
        sendRequest(fragment, map, callback);
    }

    //贴子点赞
    public void commentLike(final BaseFragment fragment, String cid, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "comment_like");
        map.put("cid", cid);
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //删除帖子图片
    public void delPic(final BaseFragment fragment, String cid, String pic_id, String username, String token, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "del_pic");
        map.put("cid", cid);
        map.put("pic_id", pic_id);
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //获取个人不同状态发布的贴子
    public void commentVerify(final BaseFragment fragment, String username, String token, int cid, int verify_status, DataCallback callback) {
        // cid and verify_status are ints here, unlike the String cid in other comment calls.
        // String.valueOf turns, for example, 0 into "0".
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_comment_verify");
        map.put("cid", String.valueOf(cid));
        map.put("verify_status", String.valueOf(verify_status));
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    //社区互动
    public void userInteraction(final BaseFragment fragment, String username, String token, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_user_interaction");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("username", username);
        map.put("token", token);
        sendRequest(fragment, map, callback);
    }

    public void taoCard(final BaseFragment fragment, String username, String token, String cardid, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "tao_card");
        map.put("username", username);
        map.put("token", token);
        map.put("cardid", cardid);
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    /**
     * 游戏转区
     *
     * @param fragment
     * @param page
     * @param pagecount
     * @param callback
     */
    public void transferGameList(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        // Each transfer call puts "client_type" = "android", as do both points-record calls.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "transfer_gamelist");
        map.put("client_type", "android");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void transferInfo(final BaseFragment fragment, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "transfer_info");
        map.put("client_type", "android");
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    public void applyTransferReward(final BaseFragment fragment, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "apply_transfer_reward");
        map.put("client_type", "android");
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    /**
     * servername, rolename, xh_username and xh_uid are required. role_id is the only optional
     * field, as in rollRewardApply.
     */
    public void applyTransferDo(final BaseFragment fragment, String id, String servername, String rolename,
                                String role_id, String xh_username, String xh_uid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "apply_transfer_do");
        map.put("client_type", "android");
        map.put("id", id);
        map.put("servername", servername);
        map.put("rolename", rolename);
        if (!TextUtils.isEmpty(role_id))
            map.put("role_id", role_id);
        map.put("xh_username", xh_username);
        map.put("xh_uid", xh_uid);

        sendRequest(fragment, map, callback);
    }

    public void applyTransferInfo(final BaseFragment fragment, String id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "apply_transfer_info");
        map.put("client_type", "android");
        map.put("id", id);
        sendRequest(fragment, map, callback);
    }

    /**
     * 积分记录
     *
     * @param fragment
     * @param username
     * @param token
     * @param page
     * @param pagecount
     * @param callback
     */
    public void pointsRecord(final BaseFragment fragment, String username, String token, int page, int pagecount, DataCallback callback) {
        // Sends the credentials with paging. pointsRecordByApply reaches the same endpoint with an
        // apply_id instead of credentials.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "points_record");
        map.put("client_type", "android");
        map.put("username", username);
        map.put("token", token);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));

        sendRequest(fragment, map, callback);
    }

    //用户评论列表
    public void userCommentList(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        // Changes the caller's map in place. Only "api" is added, so all filters must already be
        // in the map.
        if (null == map)
            map = new TreeMap<>();

        map.put("api", "user_comment_list");
        sendRequest(fragment, map, callback);
    }

    public void replyLike(final BaseFragment fragment, String rid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "reply_like");
        map.put("rid", rid);
        sendRequest(fragment, map, callback);
    }

    //社区调用开关
    public void extendsInfo(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_extends_info");
        sendRequest(fragment, map, callback);
    }

    //===== 社区中心 ======//

    public void communityCenter(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_center");
        sendRequest(fragment, map, callback);
    }

    public void communityLabelPage(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_label_page");
        sendRequest(fragment, map, callback);
    }

    /**
     * label_ids is sent as a single string. Whatever joining the server expects must be done by
     * the caller.
     */
    public void communityAddLabel(final BaseFragment fragment, String label_ids, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_add_label");
        map.put("label_ids", label_ids);
        sendRequest(fragment, map, callback);
    }

    public void communityRankingList(final BaseFragment fragment, String type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_ranking_list");
        map.put("type", type);
        sendRequest(fragment, map, callback);
    }

    public void communityHistory(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_history");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void communityOtherHistory(final BaseFragment fragment, String uid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_other_history");
        map.put("uid", uid);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void communityOtherCenter(final BaseFragment fragment, String uid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_other_center");
        map.put("uid", uid);
        sendRequest(fragment, map, callback);
    }

    public void intergralTaskCenter(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_task_center");
        sendRequest(fragment, map, callback);
    }

    public void intergralSignPage(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_sign_page");
        sendRequest(fragment, map, callback);
    }

    public void intergralSign(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_sign");
        sendRequest(fragment, map, callback);
    }

    public void intergralNewTask(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_new_task");
        sendRequest(fragment, map, callback);
    }

    public void intergralDailyTask(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_daily_task");
        sendRequest(fragment, map, callback);
    }

    public void intergralAchieveTask(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_achieve_task");
        sendRequest(fragment, map, callback);
    }

    public void intergralNtSpecified(final BaseFragment fragment, String type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_nt_specified");
        map.put("type", type);
        sendRequest(fragment, map, callback);
    }

    /**
     * Both ids are ints turned into strings. For example, tid 7 and task_info 1 send "7" and "1".
     */
    public void intergralTaskReward(final BaseFragment fragment, int tid, int task_info, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_task_reward");
        map.put("tid", String.valueOf(tid));
        map.put("task_info", String.valueOf(task_info));
        sendRequest(fragment, map, callback);
    }

    public void intergralTimesTask(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_times_task");
        sendRequest(fragment, map, callback);
    }

    public void intergralGetTimesTask(final BaseFragment fragment, int tid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_get_times_task");
        map.put("tid", String.valueOf(tid));
        sendRequest(fragment, map, callback);
    }

    public void intergralFlush(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_flush");
        sendRequest(fragment, map, callback);
    }

    /**
     * content is encoded the same way as in commentReply, and a null content throws before the
     * request.
     */
    public void qasQuestion(final BaseFragment fragment, String gameid, String content, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_question");
        map.put("gameid", gameid);
        map.put("content", Base64Codec.encode(content.getBytes()));
        sendRequest(fragment, map, callback);
    }

    /**
     * 游戏问题列表
     *
     * @param fragment
     * @param gameid
     * @param page
     * @param pagecount
     * @param callback
     */
    public void gameQuestionList(final BaseFragment fragment, String gameid, int page, int pagecount, DataCallback callback) {
        // answer_list is always "1", so answers are asked for together with each question page.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "game_question_list");
        map.put("gameid", gameid);
        map.put("answer_list", "1");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void qasAnswer(final BaseFragment fragment, String qid, String content, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_anwser");
        map.put("qid", qid);
        // The answer text is encoded from content.getBytes(). A null content fails here before
        // sending.
        map.put("content", Base64Codec.encode(content.getBytes()));

        sendRequest(fragment, map, callback);
    }

    public void qasQuestionDetail(final BaseFragment fragment, String qid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_question_detail");
        map.put("qid", qid);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void qasQuestionList(final BaseFragment fragment, String gameid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_question_list");
        map.put("gameid", gameid);

        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("answer_list", "1");
        sendRequest(fragment, map, callback);
    }

    /**
     * Always adds "user_show" = "1" along with paging.
     */
    public void qasAnswerList(final BaseFragment fragment, String qid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_answer_list");
        map.put("qid", qid);

        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("user_show", "1");
        sendRequest(fragment, map, callback);
    }

    public void qasQuestionAnswerCenter(final BaseFragment fragment, String uid, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_question_answer_center");
        map.put("uid", uid);

        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    /**
     * Always adds "game_show" = "1". listType 1 maps to "user_can_answer_list" and 2 to
     * "user_can_answer". Any other value, such as 0 or 3, sends no list_type key at all.
     */
    public void qasQuestionAnswerCenterByType(final BaseFragment fragment, String uid, int page, int pagecount, int listType, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_question_answer_center");
        map.put("uid", uid);

        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("game_show", "1");

        if (listType == 1) {
            map.put("list_type", "user_can_answer_list");
        } else if (listType == 2) {
            map.put("list_type", "user_can_answer");
        }

        sendRequest(fragment, map, callback);
    }

    public void boutiqueXhList(final BaseFragment fragment, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "boutique_xh_list");
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    /**
     * type is an int sent as its decimal string. xh_usernames is a single string, so any joining
     * of several names is the caller's job.
     */
    public void boutiqueXhRecycle(final BaseFragment fragment, String gameid, int type, String xh_usernames, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "boutique_xh_recycle");
        map.put("gameid", gameid);
        map.put("type", String.valueOf(type));
        map.put("xh_usernames", xh_usernames);
        sendRequest(fragment, map, callback);
    }

    /**
     * Every bank field and the code are required. mobile is the only optional one and is dropped
     * when null or "".
     */
    public void intergralAddBank(final BaseFragment fragment, String bank_name, String bank_num, String bank_detail, String real_name, String code, String mobile, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_add_bank");
        map.put("bank_name", bank_name);
        map.put("bank_num", bank_num);
        map.put("bank_detail", bank_detail);
        map.put("real_name", real_name);
        map.put("code", code);
        if (!TextUtils.isEmpty(mobile))
            map.put("mobile", mobile);
        sendRequest(fragment, map, callback);
    }

    public void intergralBankData(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_bank_data");
        sendRequest(fragment, map, callback);
    }

    public void boutiqueGameList(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "boutique_gamelist");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void boutiqueRecycleList(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "boutique_recyclelist");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void intergralMall(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_mall");
        sendRequest(fragment, map, callback);
    }

    public void intergralExchangeGoods(final BaseFragment fragment, String gid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_exchange_goods");
        map.put("gid", gid);
        sendRequest(fragment, map, callback);
    }

    public void intergralCashData(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_cash_data");
        sendRequest(fragment, map, callback);
    }

    /**
     * amount is an int here, so only whole values can be requested, unlike userWithdrawPtb, which
     * takes a float.
     */
    public void intergralGetCash(final BaseFragment fragment, int amount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_get_cash");
        map.put("amount", String.valueOf(amount));
        sendRequest(fragment, map, callback);
    }

    public void intergralDetail(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_detail");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    /**
     * invite_type comes from AppGlobals at call time, as in inviteData.
     */
    public void communityUserJourney(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "community_user_journey");
        map.put("invite_type", AppGlobals.getInviteType());
        sendRequest(fragment, map, callback);
    }

    public void intergralUserBank(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "intergral_user_bank");
        sendRequest(fragment, map, callback);
    }

    public void kefuList(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_list");
        sendRequest(fragment, map, callback);
    }

    /**
     * type is an int turned into a string. remark is sent only when non-empty.
     */
    public void kefuOpinion(final BaseFragment fragment, String kid, int type, String remark, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_opinion");
        map.put("kid", kid);
        map.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }
        sendRequest(fragment, map, callback);
    }

    /**
     * Reuses the "add_invite" endpoint of addInvite, but sends a numeric type instead of
     * credentials and gameid.
     */
    public void addInviteByType(final BaseFragment fragment, int type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "add_invite");
        map.put("type", String.valueOf(type));
        sendRequest(fragment, map, callback);
    }

    // 问答
    public void qasGetCount(final BaseFragment fragment, int request_time, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "qas_get_count");
        map.put("request_time", String.valueOf(request_time));
        sendRequest(fragment, map, callback);
    }

    //交易平台
    //交易平台游戏列表
    public void tradeUserGame(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_user_game");
        sendRequest(fragment, map, callback);
    }

    //交易平台新增第一步选择小号
    public void tradeUserXhList(final BaseFragment fragment, String gameid, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_user_xhlist");
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    public void tradeGetCode(final BaseFragment fragment, String gameId, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_get_code");
        map.put("gameid", gameId);
        sendRequest(fragment, map, callback);
    }

    /**
     * Picks the endpoint from the map's own "gid". If it is missing or empty the endpoint is
     * "trade_goods_add", otherwise "trade_goods_edit". For example, a map holding gid "123"
     * produces an edit, and a null map always produces an add.
     */
    public void tradeGoodsSave(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        if (null == map) {
            map = new TreeMap<>();
        }
        //检测是否包含gid 包含为编辑，否则，为新增
        String gid = map.get("gid");
        // map.get returns null for an absent key, and TextUtils.isEmpty treats null like "", so
        // both cases mean an add.
        if (TextUtils.isEmpty(gid)) {
            //新增
            map.put("api", "trade_goods_add");
        } else {
            //编辑
            map.put("api", "trade_goods_edit");
        }
        sendRequest(fragment, map, callback);
    }

    /**
     * Changes the caller's map in place and adds only the endpoint. Filters and paging must
     * already be in it.
     */
    public void tradeGoodsList(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        if (null == map) {
            map = new TreeMap<>();
        }
        map.put("api", "trade_goods_list");
        sendRequest(fragment, map, callback);
    }

    /**
     * The isuser argument is sent under the key "type", and only when non-empty.
     */
    public void tradeGoodsInfo(final BaseFragment fragment, String gid, String isuser, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_goods_info");
        map.put("gid", gid);
        if (!TextUtils.isEmpty(isuser))
            map.put("type", isuser);
        sendRequest(fragment, map, callback);
    }

    /**
     * Forwards an empty code, so the request still has a "code" key, with the value "".
     */
    public void tradeModifyGoodsPrice(final BaseFragment fragment, String gid, int goods_price, DataCallback callback) {
        tradeModifyGoodsPriceWithCode(fragment, gid, goods_price, "", callback);
    }

    public void tradeModifyGoodsPriceWithCode(final BaseFragment fragment, String gid, int goods_price, String code, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_modify_goods_price");
        map.put("gid", gid);
        map.put("goods_price", String.valueOf(goods_price));
        // code is put without a check. A null passed directly to the WithCode version becomes a
        // null value.
        map.put("code", code);

        sendRequest(fragment, map, callback);
    }

    public void tradeGoodsOff(final BaseFragment fragment, String gid, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_goods_off");
        map.put("gid", gid);
        sendRequest(fragment, map, callback);
    }

    public void tradeGoodsDel(final BaseFragment fragment, String gid, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_goods_del");
        map.put("gid", gid);
        sendRequest(fragment, map, callback);
    }

    public void tradeGoodsPicDel(final BaseFragment fragment, String gid, String pid, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_goods_pic_del");
        map.put("gid", gid);
        map.put("pid", pid);
        sendRequest(fragment, map, callback);
    }

    /**
     * pay_type is the int turned into a string. "spare_wx" is added from AppGlobals the same way
     * as in payOrder.
     */
    public void tradeGoodsOrder(final BaseFragment fragment, String gid, int payType, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_goods_order");
        map.put("gid", gid);
        map.put("pay_type", String.valueOf(payType));
        //微信支付接口切换
        map.put("spare_wx", String.valueOf(AppGlobals.getPayType()));
        sendRequest(fragment, map, callback);
    }

    public void userPtbBalance(final BaseFragment fragment, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "user_ptb_balance");
        sendRequest(fragment, map, callback);
    }

    /**
     * The float is turned into a string with String.valueOf, which always includes a decimal
     * point. For example, 10f is sent as "10.0" and 0.5f as "0.5".
     */
    public void userWithdrawPtb(final BaseFragment fragment, float amount, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "user_withdraw_ptb");
        map.put("amount", String.valueOf(amount));
        sendRequest(fragment, map, callback);
    }

    public void userWithdrawPtbRecord(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "user_withdraw_ptb_record");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void tradePayCancel(final BaseFragment fragment, String orderid, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_pay_cancel");
        map.put("orderid", orderid);
        sendRequest(fragment, map, callback);
    }

    public void tradeGoodsCancel(final BaseFragment fragment, String gid, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_goods_cancel");
        map.put("gid", gid);
        sendRequest(fragment, map, callback);
    }

    public void gameFavoriteAdd(final BaseFragment fragment, String gameid, int type, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "game_favorite_add");
        map.put("gameid", gameid);
        map.put("type", String.valueOf(type));
        sendRequest(fragment, map, callback);
    }

    public void gameFavoriteList(final BaseFragment fragment, int page, int pagecount, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "game_favorite_list");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    public void gameFavoriteCancel(final BaseFragment fragment, String gameid, DataCallback callback) {
        final Map<String, String> map = new TreeMap<>();
        map.put("api", "game_favorite_cancel");
        map.put("gameid", gameid);
        sendRequest(fragment, map, callback);
    }

    /**
     * Builds the same map as getCouponById.
     */
    public void getCouponDirect(final BaseFragment fragment, String coupon_id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "get_coupon");
        map.put("coupon_id", coupon_id);
        sendRequest(fragment, map, callback);
    }

    /**
     * list_type is put as given. Passing null sends a null value instead of the "all" that
     * couponRecord uses.
     */
    public void couponRecordByType(final BaseFragment fragment, String list_type, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "coupon_record");
        map.put("list_type", list_type);
        sendRequest(fragment, map, callback);
    }

    /**
     * The argument is sent under the key "coupon_id", not under a key named after the parameter.
     */
    public void couponXxQuery(final BaseFragment fragment, String xx_export_id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "xx");
        map.put("coupon_id", xx_export_id);
        sendRequest(fragment, map, callback);
    }

    public void activateCouponCode(final BaseFragment fragment, String code, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "coupon_code_activate");
        map.put("code", code);
        sendRequest(fragment, map, callback);
    }

    public void kefuVipPop(final BaseFragment fragment, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "kefu_vip_pop");
        sendRequest(fragment, map, callback);
    }

    /**
     * String.valueOf on a String argument resolves to the Object overload. A null mt_id is
     * therefore sent as the four-character text "null", not as a null value.
     */
    public void vipMaintainReceive(final BaseFragment fragment, String mt_id, DataCallback callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("api", "vip_maintain_receive");
        map.put("mt_id", String.valueOf(mt_id));
        sendRequest(fragment, map, callback);
    }

    //请求vip信息
    public void vipKefuInfo(final BaseFragment fragment, DataCallback callback) {
        // nt_status is always "1" for this call.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "vip_kefu_info");
        map.put("nt_status", "1");
        sendRequest(fragment, map, callback);
    }

    //提交申请接口
    public void vipKefuApply(final BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        // Changes the caller's map in place and adds only the endpoint. All form fields must
        // already be in the map.
        if (null == map)
            map = new TreeMap<>();

        map.put("api", "vip_kefu_apply");
        sendRequest(fragment, map, callback);
    }

    //实名认证 sfzid
    public void userCertification(final BaseFragment fragment, String sfzname, String sfzid, DataCallback callback) {
        // Both identity values are sent as given, with no format check in the client.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_certification");
        map.put("sfzname", sfzname);
        map.put("sfzid", sfzid);
        sendRequest(fragment,map,callback);
    }

    //余额记录
    public void userBalance(final BaseFragment fragment,String type,String type2,int page,int pagecount,DataCallback callback){
        // type and type2 are put without checks. Paging is converted with String.valueOf.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_balance");
        map.put("type", type);
        map.put("type2", type2);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    //交易平台发布商品前组合账号
    public void tradeAddCheck(final BaseFragment fragment,DataCallback callback){
        Map<String, String> map = new TreeMap<>();
        map.put("api", "trade_add_check");
        sendRequest(fragment, map, callback);
    }

    //实名认证支付宝领奖添加
    public void userAlipayAdd(final BaseFragment fragment, String alipay_account, String alipay_name, String code, DataCallback callback){
        // Sends the account, name and verification code together. userAlipayInfo takes no
        // arguments.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_alipay_add");
        map.put("alipay_account", alipay_account);
        map.put("alipay_name", alipay_name);
        map.put("code", code);
        sendRequest(fragment, map, callback);
    }

    //实名认证支付宝领奖信息
    public void userAlipayInfo(final BaseFragment fragment, DataCallback callback){
        Map<String, String> map = new TreeMap<>();
        map.put("api", "user_alipay_info");
        sendRequest(fragment, map, callback);
    }

    //转游点数记录：某一次转游申请的明细
    public void pointsRecordByApply(final BaseFragment fragment, String apply_id, int page, int pagecount, DataCallback callback) {
        // Has the same endpoint and client_type as pointsRecord but selects records by apply_id
        // and sends no credentials.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "points_record");
        map.put("client_type", "android");
        map.put("apply_id", apply_id);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        sendRequest(fragment, map, callback);
    }

    /**
     * The default path for most calls. It fixes userFlag to true and leaves the URI key empty.
     */
    private void sendRequest(BaseFragment fragment, Map<String, String> map, DataCallback callback) {
        sendRequestWithFlag(fragment, map, true, callback);
    }

    /**
     * Sends with userFlag true and a caller-chosen uriKey, instead of the empty key the other two
     * helpers pass.
     */
    private void sendRequestWithKey(BaseFragment fragment, Map<String, String> map, String uriKey, DataCallback callback) {
        sendRequestInternal(fragment, map, true, uriKey, callback);
    }

    /**
     * Forwards the flag and uses "" as the URI key. The public calls that pass false come through
     * here.
     */
    private void sendRequestWithFlag(BaseFragment fragment, Map<String, String> map, boolean userFlag, DataCallback callback) {
        sendRequestInternal(fragment, map, userFlag, "", callback);
    }

    /**
     * Where every request from this class ends up. ApiClient makes the request and returns the
     * Subscription, and this method then gives it to the fragment.
     */
    private void sendRequestInternal(BaseFragment fragment, Map<String, String> map, boolean userFlag, String uriKey, DataCallback callback) {
        Subscription subscription = ApiClient.getInstance().request(fragment, map, userFlag, uriKey, callback);
        // With a null fragment the request is still made, but the returned Subscription is not
        // handed to anything here.
        if(null != fragment){
            fragment.addSubscribe(subscription);
        }
    }


}
