package com.quavizo.btgame.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's share answer, handed to the app's wxapi entry activity as WeChat sends it. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Test
    public void shareAnswerReachesTheInviteScreenAndIsReported() throws Exception {
        AppTestSupport.startBackend();
        MainActivity main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity invite = AppTestSupport.openFragment(main, new InviteFriendsFragment());
        TextView none = invite.findViewById(R.id.tv_count_people);
        assertTrue(AppTestSupport.waitUntil(() -> "0".contentEquals(none.getText()), 5000));

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(invite, cancelled, "WXEntryActivity").isFinishing());
        assertTrue(AppTestSupport.waitUntil(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()), 5000));

        answer(invite, new SendMessageToWX.Resp(), "WXEntryActivity");
        assertTrue(AppTestSupport.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // the reported share counts on the invite page once it reloads (reopened)
        FragmentHolderActivity again = AppTestSupport.openFragment(main, new InviteFriendsFragment());
        TextView count = again.findViewById(R.id.tv_count_people);
        assertTrue(AppTestSupport.waitUntil(() -> "1".contentEquals(count.getText()), 5000));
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
}
