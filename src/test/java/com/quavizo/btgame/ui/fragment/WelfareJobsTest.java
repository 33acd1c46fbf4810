package com.quavizo.btgame.ui.fragment;

import static com.quavizo.btgame.ui.fragment.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.H5GameDetailActivity;
import com.quavizo.btgame.wxapi.WeChatEntryTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The welfare page (领取充值 of a game's detail): the share task, then the first charges and vouchers it unlocks. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {

    @Test
    public void shareUnlocksFirstChargesAndVouchers() {
        AppTestSupport.startBackend();
        MainActivity main = AppTestSupport.startApp();
        AppTestSupport.login("tester", "test123");
        H5GameDetailActivity.start(main, "1005");
        Activity detail = AppTestSupport.followStarted(main);
        detail.findViewById(R.id.tv_get_free_recharge).performClick();
        FragmentHolderActivity h = (FragmentHolderActivity) AppTestSupport.followStarted(detail);
        RecyclerView list = h.findViewById(R.id.lRecyclerView);
        // the three games with a first charge, then the two vouchers; locked until the share task is done
        assertTrue(AppTestSupport.waitUntil(() -> buttons(list).size() == 5 && AppTestSupport.showsText(list, "立即分享"), 5000));
        assertTrue(AppTestSupport.showsText(list, "首充抵用券") && AppTestSupport.showsText(list, "代金券"));
        assertFalse(buttons(list).get(0).isEnabled());

        // invite_type 1 shares from a dialog whose answers the stand-ins can't give: share through the invite page
        AppGlobals.hideInfo.setInvite_type("0");
        h.findViewById(R.id.fl_button_header).performClick();
        AccountJobsTest.top(h, InviteFriendsFragment.class);
        WeChatEntryTest.answer(h, new SendMessageToWX.Resp(), "WXEntryActivity");
        AccountJobsTest.top(h, WelfareAssociationFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.showsText(list, "已完成") && buttons(list).get(0).isEnabled(), 5000));

        buttons(list).get(0).performClick();
        assertTrue(toast("领取成功！"));
        buttons(list).get(3).performClick();
        assertTrue(toast("领取成功！"));
        assertTrue(AppTestSupport.waitUntil(() -> "已领取".equals(buttons(list).get(3).getText().toString()), 5000));
        assertEquals("已领取", buttons(list).get(0).getText().toString());
        assertEquals("立即领取", buttons(list).get(1).getText().toString());
        buttons(list).get(0).performClick();
        assertTrue(toast("已领取"));
    }

    /** The rows' buttons, in list order (the list laid out tall enough to hold every row). */
    private static List<TextView> buttons(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = list.getChildAt(i).findViewById(R.id.btn_action);
            if (button != null) {
                out.add(button);
            }
        }
        return out;
    }
}
