/*
 * Exercises recharging and the money records from the centre menu: gold amount checks, the
 * real-name step, Alipay results forced through PayTask's test status, WeChat answers fed to the
 * entry activity, the order record and the currency details. setUp starts the backend and
 * MainActivity, and each test signs in with its own account. The recorder observer puts what
 * EventBusManager or PayManager sends into events; tests attach it only where they read those
 * notifications. tearDown detaches it from both and clears the forced Alipay status, so later
 * tests start from the defaults.
 */
package com.quavizo.btgame.ui.fragment;

import static com.quavizo.btgame.ui.fragment.AccountJobsTest.click;
import static com.quavizo.btgame.ui.fragment.AccountJobsTest.text;
import static com.quavizo.btgame.ui.fragment.AccountJobsTest.toast;
import static com.quavizo.btgame.ui.fragment.AccountJobsTest.top;
import static com.quavizo.btgame.ui.fragment.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.PayManager;
import com.quavizo.btgame.pay.wechat.PayCredentials;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.kefu.CertificationFragment;
import com.quavizo.btgame.ui.fragment.user.UserCurrencyDetailFragment;
import com.quavizo.btgame.wxapi.WeChatEntryTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** Recharge and money records, from the main menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    private MainActivity main;
    /**
     * Filled by recorder in notification order; JUnit builds a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Stores only the notification argument and drops the sender.
     */
    private final Observer recorder = (o, arg) -> events.add(arg);

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        main = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        // The status is set through a static call, so clearing it here keeps one test's forced
        // result out of later tests.
        PayTask.setTestResultStatus(null);
        // Both removals run in every test, whether or not that test attached recorder.
        EventBusManager.getInstance().deleteObserver(recorder);
        PayManager.getInstance().deleteObserver(recorder);
    }

    /** "金币": amount checks, the real-name gate, Alipay unpaid -> failure; paid only when the test says so. */
    @Test
    public void rechargeGoldWithAlipay() {
        AccountJobsTest.signIn("player2", "pass456");
        FragmentHolderActivity h = open(R.id.fl_user_gold);
        assertEquals("player2", text(h, R.id.tv_account));
        // The amount checks run in this order: 5 is below the minimum of 10, 0 is refused as
        // invalid, and an empty field asks for an amount; 100 then passes.
        type(h, R.id.et_ptb_count, "5");
        click(h, R.id.btn_recharge);
        assertTrue(toast("金币数量10个起充！"));
        type(h, R.id.et_ptb_count, "0");
        click(h, R.id.btn_recharge);
        assertTrue(toast("请输入正确的金币数量！"));
        type(h, R.id.et_ptb_count, "");
        click(h, R.id.btn_recharge);
        assertTrue(toast("请输入充值金币数量"));
        type(h, R.id.et_ptb_count, "100");
        click(h, R.id.tab_alipay_recharge);
        click(h, R.id.btn_recharge);
        // The first recharge with a valid amount shows CertificationFragment on top of the holder.
        top(h, CertificationFragment.class);
        type(h, R.id.edit_real_name, "李四");
        click(h, R.id.btn_commit);
        // Committing with only a name is refused until the ID number is filled in.
        assertTrue(toast("请输入身份证号码"));
        type(h, R.id.edit_id_card_number, "110101199001012222");
        click(h, R.id.btn_commit);
        assertTrue(toast("实名认证成功"));
        top(h, RechargeFragment.class);

        click(h, R.id.btn_recharge);
        assertTrue(toast("支付失败"));
        // recorder is attached only now, so events.get(0) is the first notification after the
        // successful payment.
        EventBusManager.getInstance().addObserver(recorder);
        PayTask.setTestResultStatus("9000");
        click(h, R.id.btn_recharge);
        assertTrue(toast("支付成功"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("充值成功", ((android.widget.TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the look button on the success dialog finishes the recharge holder.
        done.findViewById(R.id.tv_look).performClick();
        assertTrue(h.isFinishing());
        assertTrue(events.get(0) instanceof EventBusManager.RechargeFinishedEvent);
    }

    /**
     * WeChat: the SDK route ends at the missing WeChat app; WeChat's answer (as it sends it to
     * WXPayEntryActivity) reaches the cashier through the result broadcast; the order stays unpaid; the plugin route.
     */
    @Test
    public void wechatRoutesAndResultBroadcast() {
        AccountJobsTest.signIn("tester", "test123");
        FragmentHolderActivity h = open(R.id.fl_user_gold);
        click(h, R.id.btn_recharge);
        android.content.SharedPreferences prefs = h.getSharedPreferences("BTGame_GeneralSettings", Context.MODE_PRIVATE);
        // The recharge stores its order number under out_trade_no in BTGame_GeneralSettings; the
        // test polls for a non-empty value, by which time the dialog must be closed.
        assertTrue(AppTestSupport.waitUntil(() -> !prefs.getString("out_trade_no", "").isEmpty(), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Taken before the answer, because a failed answer empties the stored value.
        String order = prefs.getString("out_trade_no", "");
        PayManager.getInstance().addObserver(recorder);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.errStr = "用户取消";
        // answer hands the PayResp to the named entry activity, which must finish at once; the
        // cancel text is appended to the failure toast.
        assertTrue(WeChatEntryTest.answer(h, cancelled, "WXPayEntryActivity").isFinishing());
        assertTrue(toast("支付失败\n用户取消"));
        // PayManager sends a PayCredentials whose key is the saved order number, and the stored
        // value is then empty.
        assertEquals(order, ((PayCredentials) events.get(0)).getKey());
        assertEquals("", prefs.getString("out_trade_no", ""));

        click(h, R.id.btn_recharge);
        assertTrue(AppTestSupport.waitUntil(() -> !prefs.getString("out_trade_no", "").isEmpty(), 5000));
        // A fresh PayResp is taken as success here and brings up the recharge-success dialog.
        WeChatEntryTest.answer(h, new PayResp(), "WXPayEntryActivity");
        assertTrue(toast("支付成功"));
        assertEquals("充值成功", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // both orders stay unpaid in the order record (货币明细's recharge tab, as the mine page opens it)
        FragmentHolderActivity record = AppTestSupport.openFragment(main, new OrderRecordFragment());
        RecyclerView rows = record.findViewById(R.id.lRecyclerView);
        // The record lists the orders from both attempts, so it polls for exactly 2 rows.
        assertTrue(AppTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2, 5000));
        // Measuring 1080 px wide and up to 4000 px tall, then calling layout, makes the list bind
        // its rows into children that getChildAt can reach.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        int unpaid = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView status = rows.getChildAt(i).findViewById(R.id.tv_tab_4);
            // A row adds 1 only when it has a status cell reading 未支付; rows without the cell add
            // 0.
            unpaid += status != null && "未支付".contentEquals(status.getText()) ? 1 : 0;
            if (status != null) {
                // the status cell comes after the time, as the header orders them
                android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(i);
                assertTrue(row.indexOfChild(row.findViewById(R.id.fl_tab)) > row.indexOfChild(row.findViewById(R.id.tv_tab_1)));
            }
        }
        assertEquals(2, unpaid);
        // the tabs in the code's order: 充值 hidden, 金币 leftmost, then 消费
        View gold = record.findViewById(R.id.tab_gold_record);
        // getLeft is only meaningful after the layout above.
        assertTrue(gold.getLeft() < record.findViewById(R.id.tab_expense_record).getLeft());
        AppTestSupport.tap(gold, "金币");
        assertEquals("金币", text(record, R.id.tv_tab_2));

        // pay_type 1 is set on the shared hideInfo, then the old holder is finished and a fresh
        // one opened after the change.
        AppGlobals.hideInfo.setPay_type(1);
        h.finish();
        h = open(R.id.fl_user_gold);
        click(h, R.id.btn_recharge);
        // Without a package named com.tencent.mm this route stops at the install-WeChat toast.
        assertTrue(toast("您还未安装微信，请先安装微信"));
        // with WeChat there, the cashier APK goes to the installer from the app's own files
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Registering that package with the shadow package manager lets the same holder pass the
        // check on the next click.
        shadowOf(main.getPackageManager()).installPackage(wechat);
        // An effectively final copy of h, since the lambda below cannot use h after its
        // reassignment.
        FragmentHolderActivity pay = h;
        click(pay, R.id.btn_recharge);
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000));
        String apk = shadowOf(pay).getNextStartedActivity().getData().getPath();
        // The APK path passes with either a /files/ prefix or the app's files directory, and is
        // the failure message otherwise.
        assertTrue(apk, apk.startsWith("/files/") || apk.startsWith(main.getFilesDir().getPath()));
    }

    /** "货币明细": gold income paged by 12 up to the end note, spending, then points. */
    @Test
    public void currencyDetails() {
        AccountJobsTest.signIn("tester", "test123");
        FragmentHolderActivity h = open(R.id.tag_main_menu_3);
        top(h, UserCurrencyDetailFragment.class);
        RecyclerView list = h.findViewById(R.id.xrecyclerView);
        // The first page holds 12 rows; each scroll to the bottom then adds one, the 13th and then
        // the 14th, the end note.
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
        list.scrollBy(0, 100000);
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 13, 5000));
        list.scrollBy(0, 100000);
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 14, 5000));
        click(h, R.id.tv_currency_out);
        // Switching to spending replaces the list with a single row.
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        click(h, R.id.currency_tab_integral);
        // The points tab also holds one row, whose amount view must exist and read -50.
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1
                && h.findViewById(R.id.tv_currency_amount) != null && "-50".equals(text(h, R.id.tv_currency_amount)), 5000));
    }

    /**
     * Opens the centre menu, clicks the entry with this id in the newest dialog and returns the
     * holder main started; the cast fails if another activity started, and the two clock advances
     * let the dialog and then the holder settle.
     */
    private FragmentHolderActivity open(int entry) {
        main.findViewById(R.id.iv_center_button).performClick();
        AppTestSupport.advance(100);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        FragmentHolderActivity h = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        AppTestSupport.advance(300);
        return h;
    }
}
