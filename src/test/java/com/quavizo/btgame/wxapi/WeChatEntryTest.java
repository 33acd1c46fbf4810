package com.quavizo.btgame.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Issue 26: WeChat's share answer, handed to the app's wxapi entry activity as WeChat sends it. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Test
    public void shareAnswerReachesTheInviteScreenAndIsReported() throws Exception {
        AppTestSupport.startBackend();
        MainActivity main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity invite = AppTestSupport.openFragment(main, new InviteFriendsFragment());

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(invite, cancelled, "WXEntryActivity").isFinishing());
        assertTrue(AppTestSupport.waitUntil(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()), 5000));

        answer(invite, new SendMessageToWX.Resp(), "WXEntryActivity");
        assertTrue(AppTestSupport.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppTestSupport.waitUntil(() -> standInRows("invites").size() == 1, 5000));
        assertEquals("tester", standInRows("invites").get(0).getAsJsonObject().get("username").getAsString());
        assertEquals("1", standInRows("invites").get(0).getAsJsonObject().get("type").getAsString());
    }

    /**
     * Hands the app's entry activity the intent WeChat sends with an answer (the SDK's own channel writes
     * it, with the token WeChat adds) and returns that activity once it has run.
     */
    public static Activity answer(Activity from, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = from.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(from, args));
        return AppTestSupport.followStarted(from);
    }

    /** A collection of the stand-in's state (it has no read action for what is checked here). */
    public static JsonArray standInRows(String collection) {
        try {
            Method rows = BackendServer.class.getDeclaredMethod("rows", String.class);
            rows.setAccessible(true);
            synchronized (BackendServer.get()) {
                return ((JsonArray) rows.invoke(BackendServer.get(), collection)).deepCopy();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
