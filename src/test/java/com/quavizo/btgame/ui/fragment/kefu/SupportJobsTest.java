/*
 * Exercises the customer-service screens reached from the main screen's centre button: FAQ,
 * feedback forms, human agent and VIP upgrade. The screen size is fixed by the @Config qualifiers.
 * start() launches the backend and the app. openKefu taps the centre button, then the dialog's
 * second bottom button, and follows the started activity. The row, text, toast and typing helpers
 * are shared with TradingJobsTest, and chooseType retries until the type list has loaded.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import static com.quavizo.btgame.AppTestSupport.login;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.row;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.shown;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.tap;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.type;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.waitText;
import static com.quavizo.btgame.ui.fragment.transaction.TradingJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Customer service (FAQ, feedback, human agent, VIP service) from the centre menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SupportJobsTest {

    /**
     * The activity set up by start() before each test.
     */
    private MainActivity main;

    @Before
    public void start() {
        // The backend is started before the app, which loads its data from it at launch.
        AppTestSupport.startBackend();
        main = AppTestSupport.startApp();
    }

    /** The centre menu's customer-service button opens the FAQ centre. */
    private Activity openKefu() {
        main.findViewById(R.id.iv_center_button).performClick();
        // The centre button opens a dialog, and its second bottom button starts the FAQ activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_bottom_btn_2).performClick();
        Activity kefu = AppTestSupport.followStarted(main);
        shown(kefu, NewKefuFragment.class);
        return kefu;
    }

    /** Opens the type picker once the types have arrived, and picks one. */
    private static void chooseType(Activity form, int index) {
        // A one-element array lets the lambda hand the picker back out.
        AlertDialog[] picker = new AlertDialog[1];
        // The test taps again on each try because the types may not have arrived yet. The wait
        // succeeds once the latest dialog is an AlertDialog with more entries than index; for
        // example, index 1 needs at least two.
        AppTestSupport.waitUntil(() -> {
            form.findViewById(R.id.tv_feedback_theme).performClick();
            AppTestSupport.advance(100);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && (picker[0] = (AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount() > index;
        }, 8000);
        picker[0].getListView().performItemClick(null, index, index);
    }

    @Test
    public void faqTopicsOpenTheirAnswers() {
        Activity kefu = openKefu();
        row(waitText(kefu, "充值问题")).performClick();
        shown(kefu, KefuItemFragment.class);
        waitText(kefu, "充值未到账？");
    }

    @Test
    public void feedbackChecksTheFormAndSubmits() {
        login("tester", "test123");
        Activity kefu = openKefu();
        kefu.findViewById(R.id.tv_kefu_feedback).performClick();
        shown(kefu, NewFeedbackFragment.class);
        // An empty form fails first on the missing type, and after a type is chosen a short text
        // fails the length rule.
        kefu.findViewById(R.id.btn_commit).performClick();
        waitToast("请选择反馈类型");
        chooseType(kefu, 1);
        type(kefu, R.id.et_feedback, "充值没到账");
        kefu.findViewById(R.id.btn_commit).performClick();
        waitToast("请详细描述您的问题，至少15字");
        // This text is longer than the 15-character minimum named in the toast.
        type(kefu, R.id.et_feedback, "昨天晚上充值了一百元，到现在还没有到账，请帮忙查一下");
        type(kefu, R.id.et_user_qq_number, "123456");
        kefu.findViewById(R.id.btn_commit).performClick();
        waitToast("您的反馈已提交");
    }

    @Test
    public void humanAgentStartsQqChatAndVipUpgradeNeedsTheTasks() {
        login("tester", "test123");
        Activity kefu = openKefu();
        kefu.findViewById(R.id.tv_kefu_customer_service).performClick();
        shown(kefu, KefuCenterFragment.class);
        waitText(kefu, "免排队VIP服务，邀您升级开通");
        waitText(kefu, "800000000(QQ公众号)");
        kefu.findViewById(R.id.btn_fanli_qq).performClick();
        // the main screen's own pop-ups may arrive later on a busy machine: take the QQ dialog itself
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_contact) != null)
                .reduce((first, last) -> last).get().findViewById(R.id.tv_contact).performClick();
        // Tapping the contact view starts an activity whose data string holds the agent's number.
        Intent chat = shadowOf(kefu).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(true, chat.getDataString().contains("800000000"));

        kefu.findViewById(R.id.btn_kefu_vip).performClick();
        shown(kefu, VipUpgradeServiceFragment.class);
        AppTestSupport.advance(500);
        // Submitting before the upgrade tasks are done shows the incomplete-information toast.
        kefu.findViewById(R.id.btn_submit).performClick();
        waitToast("以上信息未完成，请完成后提交哦！");
    }

    @Test
    public void oldFeedbackFormSendsTheFeedbackRequest() {
        login("tester", "test123");
        Activity form = AppTestSupport.openFragment(main, new FeedbackFragment());
        shown(form, FeedbackFragment.class);
        chooseType(form, 0);
        type(form, R.id.et_feedback, "游戏闪退了好几次，希望能够尽快修复这个问题");
        type(form, R.id.et_user_qq_number, "123456");
        form.findViewById(R.id.btn_commit).performClick();
        waitToast("您的反馈已提交");
    }

    @Test
    public void kefuButtonsAreLabelledAndOpenTheirScreens() throws Exception {
        login("tester", "test123");
        Activity kefu = openKefu();
        // A height above 0 shows that the FAQ entry is actually laid out.
        assertTrue(waitText(kefu, "如何绑定手机？").getHeight() > 0);
        tap(waitText(kefu, "人工客服"));
        shown(kefu, KefuCenterFragment.class);
        // the VIP button's text is cleared: its image (升级 here, VIP at level 2) is its label
        waitText(kefu, "免排队VIP服务，邀您升级开通");
        android.widget.Button vip = kefu.findViewById(R.id.btn_kefu_vip);
        assertEquals("", vip.getText().toString());
        // Both button images are checked, the one shown here and the one used at level 2.
        assertTrue(carriesText(kefu, R.mipmap.btn_kefu_upgrade) && carriesText(kefu, R.mipmap.btn_kefu_vip));
        tap(vip);
        shown(kefu, VipUpgradeServiceFragment.class);
        // The two back presses return from the VIP and agent screens to the FAQ screen, where the
        // feedback entry is.
        kefu.onBackPressed();
        kefu.onBackPressed();
        tap(waitText(kefu, "意见反馈"));
        shown(kefu, NewFeedbackFragment.class);
    }

    /** True when the image is a solid shape with white text on it, not a bare shape. */
    static boolean carriesText(Activity activity, int image) throws java.io.IOException {
        // ImageIO decodes the PNG straight from the raw resource stream.
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(activity.getResources().openRawResource(image));
        int text = 0;
        int fill = 0;
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                int argb = png.getRGB(x, y);
                // Opaque white pixels count as text, other opaque pixels count as fill, and partly
                // transparent pixels are ignored.
                if (argb == 0xffffffff) {
                    text++;
                } else if (argb >>> 24 == 0xff) {
                    fill++;
                }
            }
        }
        // Example: 100 white and 900 coloured pixels give true, while a shape with no white pixels
        // gives false.
        return text > 0 && fill > text;
    }
}
