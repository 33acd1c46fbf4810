/*
 * Turns a jump into a screen launch. handle turns a bean into JSON with Gson and passes it to
 * handleJson, which parses the text, takes page_type and the param object, and lets open choose
 * the screen. Fragment screens go through start, which hands them to FragmentHolderActivity with
 * the stored activity. startLoggedIn swaps in LoginFragment when UserManager reports no login, and
 * web pages go to BrowserActivity instead. Every member read goes through text, so a missing, null
 * or non-primitive value counts as empty.
 */
package com.quavizo.btgame.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.AppJumpInfoBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivitiesCenterFragment;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.CouponsFragment;
import com.quavizo.btgame.ui.fragment.GameGiftFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.ui.fragment.RechargeFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.CollectionListFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameCenterFragment;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;
import com.quavizo.btgame.ui.fragment.rebate.RewardSwitchFragment;
import com.quavizo.btgame.ui.fragment.task.TaskCenterFragment;
import com.quavizo.btgame.util.log.Logger;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Opens the screen a server-sent jump names (banners, interstitials, collection cards, splash ad).
 * A jump is {"page_type": "...", "param": {...}}; page_type picks the screen, param fills it:
 * <pre>
 *  1 game detail          gameid, game_type ("1" BT, "2" discount, "3" H5, "4" single-player)
 *  2 news / event detail  newsid
 *  3 web page             target_url
 *  4 game collection      id, game_type
 *  5 game list of a type  game_type
 *  6 events centre
 *  7 task centre          (login)
 *  8 invite friends       (login)
 *  9 customer service
 * 10 platform-coin top-up (login)
 * 11 rebate application   (login)
 * 12 my coupons           (login)
 * 13 a game's gifts       gameid
 * </pre>
 * An unknown page_type or a missing parameter opens nothing. Screens that need a user open the
 * login screen instead when nobody is logged in.
 */
public class AppJumpAction {

    /**
     * Launching context for every screen this object opens; it is fixed at construction.
     */
    private final Activity activity;

    public AppJumpAction(Activity activity) {
        this.activity = activity;
    }

    public void handle(AppJumpInfoBean bean) {
        if (bean != null) {
            // A null bean is ignored; otherwise the bean is turned into JSON, so beans and raw
            // strings share one parsing path.
            handleJson(new Gson().toJson(bean));
        }
    }

    public void handleJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject jump;
        try {
            // Text that is not JSON, or JSON that is not an object (an array or the literal null),
            // throws a RuntimeException subclass and is logged and dropped here.
            jump = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            Logger.log("AppJumpAction: not a jump: " + json);
            return;
        }
        // A param that is absent or not an object becomes an empty object, so open can read
        // members without null checks; pages that need a value then open nothing.
        JsonObject param = jump.has("param") && jump.get("param").isJsonObject()
                ? jump.getAsJsonObject("param") : new JsonObject();
        // A missing page_type reads as "", which falls to the default branch and is only logged.
        open(text(jump, "page_type"), param);
    }

    private void open(String pageType, JsonObject param) {
        // Read once because several branches share them; each is "" when absent, and a numeric
        // gameid such as 123 reads as "123".
        String gameId = text(param, "gameid");
        String gameType = text(param, "game_type");
        switch (pageType) {
            case "1":
                if (gameId.isEmpty()) {
                    return;
                }
                // Only game_type 1 to 4 open a detail; {gameid:"88", game_type:"5"} or an empty
                // game_type opens nothing.
                if ("1".equals(gameType)) {
                    start(NewBTGameDetailFragment.newInstance(gameId));
                } else if ("2".equals(gameType) || "3".equals(gameType) || "4".equals(gameType)) {
                    start(NewGameDetailFragment.newInstance(gameId, gameType));
                }
                break;
            case "2":
                String newsId = text(param, "newsid");
                if (!newsId.isEmpty()) {
                    start(ActivityInfoFragment.newInstance(newsId));
                }
                break;
            case "3":
                String url = text(param, "target_url");
                if (!url.isEmpty()) {
                    BrowserActivity.startBrowser(activity, url);
                }
                break;
            case "4":
                String id = text(param, "id");
                if (!id.isEmpty()) {
                    // Unlike case 1, game_type is not checked here; an empty one is passed on as
                    // "".
                    start(CollectionListFragment.newInstance(gameType, id));
                }
                break;
            case "5":
                if (!gameType.isEmpty()) {
                    start(GameCenterFragment.newInstance(gameType));
                }
                break;
            case "6":
                start(ActivitiesCenterFragment.newInstance(0));
                break;
            case "7":
                startLoggedIn(new TaskCenterFragment());
                break;
            case "8":
                startLoggedIn(new InviteFriendsFragment());
                break;
            case "9":
                start(new NewKefuFragment());
                break;
            case "10":
                startLoggedIn(new RechargeFragment());
                break;
            case "11":
                startLoggedIn(new RewardSwitchFragment());
                break;
            case "12":
                startLoggedIn(new CouponsFragment());
                break;
            case "13":
                if (!gameId.isEmpty()) {
                    start(GameGiftFragment.newInstance(gameId));
                }
                break;
            default:
                Logger.log("AppJumpAction: unknown page_type " + pageType);
                break;
        }
    }

    private void start(SupportFragment fragment) {
        FragmentHolderActivity.startFragment(activity, fragment);
    }

    private void startLoggedIn(SupportFragment fragment) {
        // Login state is read when the jump is handled; the requested fragment is discarded when
        // nobody is logged in.
        start(UserManager.getInstance().isLoggedIn() ? fragment : new LoginFragment());
    }

    /** A member as text ("" when absent or null); numbers are accepted too. */
    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        // Primitives of any kind (string, number, boolean) become trimmed text, so " 12 " and 12
        // both give "12"; objects, arrays, JSON null and absent members give "".
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }
}
