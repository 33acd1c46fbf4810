/*
 * Robolectric tests for account trading, game transfer and account recycling, each started from
 * the app's screens or opened with openFragment. Each test starts a backend and the app; most then
 * log in, as tester or as player2. The file also provides public static helpers that
 * MessageJobsTest imports: text and waitText find shown text, row finds a clickable ancestor,
 * shown waits for a fragment, tap clicks only shown views with a size, and waitToast, pick and
 * press handle toasts and AlertDialogs.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.ui.fragment.recycle.GameRecycleRecordFragment;
import com.quavizo.btgame.ui.fragment.recycle.RecycleAccountFragment;
import com.quavizo.btgame.ui.fragment.recycle.RecycleSuccessFragment;
import com.quavizo.btgame.ui.fragment.recycle.SelectRecycleAccountFragment;
import com.quavizo.btgame.ui.fragment.transaction.buy.TransactionBuyFragment;
import com.quavizo.btgame.ui.fragment.transaction.sell.TransactionSellFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferActionFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferGameFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferHomePageFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account trading, game transfer and account recycling, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TradingJobsTest {

    /**
     * Main activity, new for each test.
     */
    private MainActivity main;

    /**
     * No login here: the notice test runs signed out, and the others choose tester or player2.
     */
    @Before
    public void start() {
        AppTestSupport.startBackend();
        main = AppTestSupport.startApp();
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
        // Depth-first search in child order, returning the first match. Hidden views never match,
        // so a label on a hidden tab gives null. contentEquals compares characters, so styled text
        // still matches.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View root) {
        // Joins every shown TextView's text with a trailing bar, for failure messages. Hidden text
        // views add an empty string.
        if (root instanceof TextView && root.isShown()) {
            return ((TextView) root).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static TextView waitText(Activity activity, String text) {
        TextView[] found = new TextView[1];
        // Same wait as PointsJobsTest.waitText but returns a TextView. On failure it lists all
        // shown texts in the window.
        AppTestSupport.waitUntil(() -> (found[0] = text(activity.getWindow().getDecorView(), text)) != null, 8000);
        assertNotNull("not shown: " + text + " in " + texts(activity.getWindow().getDecorView()), found[0]);
        return found[0];
    }

    /** The view that holds the given TextView as a list row (the clickable parent). */
    public static View row(View child) {
        View v = child;
        // Stops at the first view, the start view included, that has a click listener or is a
        // direct RecyclerView child. It can therefore return a clickable container outside any
        // list.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits for a fragment of the class to be added to the activity and returns the last one added. */
    public static <T> T shown(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        AppTestSupport.waitUntil(() -> {
            // getFragments lists the fragments added to the support manager. The loop keeps
            // overwriting, so the last added instance of the type is returned.
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 5000);
        assertNotNull("no " + type.getSimpleName() + " in " + activity, found[0]);
        return type.cast(found[0]);
    }

    /**
     * Logs in as the app does (AppTestSupport.login blocks the main thread the answer is observed on,
     * so this one idles the looper until the answer arrives).
     */
    @SuppressWarnings("unchecked")
    @Test
    public void tradingHomeListsGoodsOnSaleAndOpensDetailAndMyTrades() {
        // tab_server_page shows the trading home. A listing under review must be absent there
        // while one on sale is shown.
        AppTestSupport.login("tester", "test123");
        main.findViewById(R.id.tab_server_page).performClick();
        TextView good = waitText(main, "星河三国 VIP8 满级号");
        assertNull("a listing under review is not on sale", text(main.getWindow().getDecorView(), "仙侠问道 新手号"));

        row(good).performClick();
        Activity detail = AppTestSupport.followStarted(main);
        shown(detail, TransactionGoodDetailFragment.class);
        waitText(detail, "立即购买");

        // My trades opens from main in a new activity, and it shows the rejected listing as 审核未通过.
        main.findViewById(R.id.tv_transaction_record).performClick();
        Activity record = AppTestSupport.followStarted(main);
        shown(record, TransactionRecordFragment.class);
        waitText(record, "审核未通过");
    }

    /** Taps the view as a user can: it must be shown and have a size. */
    public static void tap(View view) {
        // The 100 ms advance lets layout run, so the size check sees real dimensions instead of
        // zeros.
        AppTestSupport.advance(100);
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    public static String toast() {
        // Only the latest toast, or null if none has been shown.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    public static void waitToast(String expected) {
        // Unlike toastIs, only the latest toast counts, so an earlier toast with the same text
        // does not satisfy it. The assert reports both strings on failure.
        AppTestSupport.waitUntil(() -> expected.equals(toast()), 8000);
        assertEquals(expected, toast());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks an item of the list dialog shown last (the app's pickers). */
    public static void pick(int index) {
        // The first advance lets the list lay out its rows, since getChildAt returns null before
        // that. The index serves as position and as id.
        AppTestSupport.advance(100);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        AppTestSupport.advance(100);
    }

    public static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void sellAnAccountFromTheTradingHome() {
        AppTestSupport.login("tester", "test123");
        main.findViewById(R.id.tab_server_page).performClick();
        waitText(main, "我要卖号 >").performClick();
        Activity sell = AppTestSupport.followStarted(main);
        shown(sell, TransactionSellFragment.class);
        sell.findViewById(R.id.tv_choose_game).performClick();
        // The game picker opens only after its data arrives, so the test waits for an AlertDialog
        // before picking.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000);
        pick(0);
        sell.findViewById(R.id.tv_choose_xh).performClick();
        // The alt-account picker loads for the chosen game. Waiting for 小号一 as item 0 avoids
        // picking from a stale or empty list.
        AppTestSupport.waitUntil(() -> "小号一".equals(String.valueOf(((AlertDialog) ShadowDialog.getLatestDialog())
                .getListView().getAdapter().getItem(0))), 8000);
        pick(0);
        assertEquals("小号一", ((TextView) sell.findViewById(R.id.tv_choose_xh)).getText().toString());
        type(sell, R.id.et_server_info, "双线2服");
        type(sell, R.id.et_goods_title, "星河三国 百级号");
        // 5 is under the 6 minimum. At 100 the expected payout reads 95.00, and in the price
        // dialog below 60 reads 55.00.
        type(sell, R.id.et_goods_price, "5");
        sell.findViewById(R.id.btn_submit).performClick();
        waitToast("出售价不低于6元");
        type(sell, R.id.et_goods_price, "100");
        assertEquals("预计到账：95.00元", ((TextView) sell.findViewById(R.id.tv_get_price)).getText().toString());
        sell.findViewById(R.id.btn_submit).performClick();
        waitToast("提交成功，请等待审核");

        main.findViewById(R.id.tv_transaction_record).performClick();
        Activity record = AppTestSupport.followStarted(main);
        waitText(record, "星河三国 百级号");
    }

    @Test
    public void buyingStaysUnpaidAndTheListingGoesBackOnSale() {
        AppTestSupport.login("tester", "test123");
        main.findViewById(R.id.tab_server_page).performClick();
        row(waitText(main, "星河三国 VIP8 满级号")).performClick();
        Activity detail = AppTestSupport.followStarted(main);
        waitText(detail, "立即购买").performClick();
        shown(detail, TransactionBuyFragment.class);
        // The amount due is ￥128 for this listing.
        waitText(detail, "应付金额：￥128");
        detail.findViewById(R.id.btn_pay).performClick();
        waitToast("支付失败");

        row(waitText(main, "星河三国 VIP8 满级号")).performClick();
        waitText(AppTestSupport.followStarted(main), "立即购买");
    }

    @Test
    public void myTradesChangePriceWithCodeTakeDownAndDelete() {
        AppTestSupport.login("tester", "test123");
        main.findViewById(R.id.tab_server_page).performClick();
        waitText(main, "星河三国 VIP8 满级号");
        main.findViewById(R.id.tv_transaction_record).performClick();
        Activity record = AppTestSupport.followStarted(main);
        // The sold tab lists 龙城传奇 战士号, and the selling tab holds the listing whose price is
        // changed.
        record.findViewById(R.id.fl_tab_transaction_sold).performClick();
        waitText(record, "龙城传奇 战士号");
        record.findViewById(R.id.fl_tab_transaction_selling).performClick();
        waitText(record, "出售中");
        waitText(record, "改价").performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_change_price)).setText("60");
        assertEquals("55.00", ((TextView) price.findViewById(R.id.tv_get_price)).getText().toString());
        price.findViewById(R.id.tv_send_code).performClick();
        // Here the code is looked up by username, not by phone number.
        AppTestSupport.waitUntil(() -> BackendServer.get().lastCode("tester") != null, 8000);
        ((EditText) price.findViewById(R.id.et_verification_code)).setText(BackendServer.get().lastCode("tester"));
        ((EditText) price.findViewById(R.id.et_change_price)).setText("5");
        price.findViewById(R.id.btn_dialog_confirm).performClick();
        waitToast("出售价不低于6元");
        ((EditText) price.findViewById(R.id.et_change_price)).setText("60");
        price.findViewById(R.id.btn_dialog_confirm).performClick();
        waitToast("修改成功");
        waitText(record, "60");

        waitText(record, "下架").performClick();
        // Taking down is confirmed with the dialog's negative button; deleting uses the positive
        // one.
        press(DialogInterface.BUTTON_NEGATIVE);
        waitToast("下架成功");
        waitText(record, "已下架");
        waitText(record, "删除").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitToast("删除成功");
        // The deleted listing may leave the list after the toast, so the test waits before
        // asserting it is gone.
        AppTestSupport.waitUntil(() -> text(record.getWindow().getDecorView(), "星河三国 主城战力号") == null, 8000);
        assertNull(text(record.getWindow().getDecorView(), "星河三国 主城战力号"));
    }

    @Test
    public void withdrawGoldWithTheFeeDialogToTheSuccessScreen() {
        // player2 has an 88.0 gold balance on the withdrawal tab.
        AppTestSupport.login("player2", "pass456");
        main.findViewById(R.id.tab_server_page).performClick();
        waitText(main, "星河三国 主城战力号");
        main.findViewById(R.id.tv_transaction_record).performClick();
        Activity record = AppTestSupport.followStarted(main);
        record.findViewById(R.id.fl_tab_transaction_withdrawal).performClick();
        waitText(record, "88.0");
        // Withdrawing is disabled until the agreement box is checked.
        assertTrue(!record.findViewById(R.id.btn_cash_withdrawal).isEnabled());
        ((CheckBox) record.findViewById(R.id.cb_agreement)).setChecked(true);
        record.findViewById(R.id.btn_cash_withdrawal).performClick();
        shown(record, TransactionWithdrawalFragment.class);
        assertTrue(bankText(record).contains("招商银行"));
        // 10 is under the 20 minimum. 50 opens a fee dialog whose message mentions 18％ with a
        // full-width percent sign, and confirming it shows the success screen.
        type(record, R.id.et_withdrawal_amount, "10");
        record.findViewById(R.id.btn_confirm_withdrawal).performClick();
        waitToast("单次提现金币不低于20");
        type(record, R.id.et_withdrawal_amount, "50");
        record.findViewById(R.id.btn_confirm_withdrawal).performClick();
        AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) fee.findViewById(android.R.id.message)).getText().toString().contains("18％"));
        press(DialogInterface.BUTTON_POSITIVE);
        shown(record, TransactionWithdrawalSuccessFragment.class);
    }

    /** The bank row's text once intergral_user_bank has answered. */
    static String bankText(Activity activity) {
        // Waits up to 8000 ms for the card number, then returns whatever text is there; the
        // caller's contains check decides.
        TextView bank = activity.findViewById(R.id.tv_bank_infos);
        AppTestSupport.waitUntil(() -> bank.getText().toString().contains("6225880000000001"), 8000);
        return bank.getText().toString();
    }

    @Test
    public void gameTransferFromTheCentreMenu() {
        AppTestSupport.login("tester", "test123");
        main.findViewById(R.id.iv_center_button).performClick();
        View[] entry = new View[1];
        // The centre menu's welfare grid entry starts the transfer activity.
        AppTestSupport.waitUntil(() -> (entry[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tag_main_menu_grid_welfare)) != null, 8000);
        entry[0].performClick();
        Activity transfer = AppTestSupport.followStarted(main);
        shown(transfer, TransferHomePageFragment.class);
        row(waitText(transfer, "仙侠问道")).performClick();
        shown(transfer, TransferGameFragment.class);
        waitText(transfer, "转游送648元宝礼包");
        row(waitText(transfer, "转游送648元宝礼包")).findViewById(R.id.btn_action).performClick();
        shown(transfer, TransferActionFragment.class);
        // Waits for submit to be enabled, which shows the action screen has loaded, before picking
        // an account.
        AppTestSupport.waitUntil(() -> transfer.findViewById(R.id.btn_submit).isEnabled(), 8000);
        transfer.findViewById(R.id.tv_choose_xh).performClick();
        pick(0);
        type(transfer, R.id.et_server_name, "双线1服");
        transfer.findViewById(R.id.btn_submit).performClick();
        // After 双线1服 is typed, the missing role name is the next thing reported.
        waitToast("请填写角色名");
        type(transfer, R.id.et_role_name, "赵云");
        transfer.findViewById(R.id.btn_submit).performClick();
        waitToast("申请成功");

        // Two back presses unwind the action and game screens pushed above the transfer home,
        // where ll_my_transfers lives. The record must then show +100.
        transfer.onBackPressed();
        transfer.onBackPressed();
        transfer.findViewById(R.id.ll_my_transfers).performClick();
        row(waitText(transfer, "仙侠问道")).performClick();
        shown(transfer, TransferRecordFragment.class);
        waitText(transfer, "+100");
    }

    @Test
    public void recycleAltAccountsForGoldAndSeeTheRecord() {
        AppTestSupport.login("tester", "test123");
        Activity recycle = AppTestSupport.openFragment(main, RecycleAccountFragment.newInstance("1001", "星河三国", 30));
        shown(recycle, RecycleAccountFragment.class);
        // Lets the screen settle before the first confirm, which must complain that no alt account
        // is chosen.
        AppTestSupport.advance(500);
        recycle.findViewById(R.id.btn_confirm_recycle).performClick();
        waitToast("请选择小号");
        recycle.findViewById(R.id.ll_recycle_account).performClick();
        shown(recycle, SelectRecycleAccountFragment.class);
        row(waitText(recycle, "小号一")).performClick();
        recycle.findViewById(R.id.btn_confirm).performClick();
        // Choosing 小号一 shows a 150.00元 value on the recycle screen.
        waitText(recycle, "150.00元");
        recycle.findViewById(R.id.btn_confirm_recycle).performClick();
        // Recycling needs a second confirm in a dialog. Back from the success screen reaches the
        // recycle screen's record link, and the record lists 金币 and 星河三国.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitToast("回收成功");
        shown(recycle, RecycleSuccessFragment.class);
        recycle.onBackPressed();
        recycle.findViewById(R.id.tv_recycle_record).performClick();
        shown(recycle, GameRecycleRecordFragment.class);
        waitText(recycle, "金币");
        waitText(recycle, "星河三国");
    }

    @Test
    public void tradeRecordTabsAreLabelledAndOnlyTheCashTabShowsTheBalance() {
        AppTestSupport.login("player2", "pass456");
        main.findViewById(R.id.tab_server_page).performClick();
        tap(waitText(main, "我的交易 >"));
        Activity record = AppTestSupport.followStarted(main);
        shown(record, TransactionRecordFragment.class);
        waitText(record, "星河三国 VIP8 满级号");
        for (String tab : new String[]{"全部", "购买", "出售中", "已出售"}) {
            waitText(record, tab);
        }
        // Before the cash tab is chosen, its heading and withdraw button are hidden.
        assertNull(text(record.getWindow().getDecorView(), "提现记录"));
        assertTrue(!record.findViewById(R.id.btn_cash_withdrawal).isShown());

        // The 提现 tab shows the 88.0 balance and hides the trade list. 全部 hides the total again.
        tap(row(waitText(record, "提现")));
        waitText(record, "88.0");
        waitText(record, "提现记录");
        assertTrue(!record.findViewById(R.id.xrecyclerView).isShown());
        tap(row(waitText(record, "全部")));
        assertTrue(!record.findViewById(R.id.tv_total_withdrawal).isShown());
    }

    @Test
    public void tradingNoticeShowsTheRules() {
        // Runs signed out. The notice screen must show the 6-yuan minimum rule.
        main.findViewById(R.id.tab_server_page).performClick();
        tap(waitText(main, "交易须知 >"));
        Activity notice = AppTestSupport.followStarted(main);
        shown(notice, TransactionNoticeFragment.class);
        AppTestSupport.advance(100);
        assertTrue(AppTestSupport.showsText(notice.getWindow().getDecorView(), "出售价不低于6元"));
    }

    @Test
    public void recycleChooseAccountRowIsTappableAndTheWaysAreNamed() {
        AppTestSupport.login("tester", "test123");
        Activity recycle = AppTestSupport.openFragment(main, RecycleAccountFragment.newInstance("1001", "星河三国", 30));
        shown(recycle, RecycleAccountFragment.class);
        waitText(recycle, "回收为金币");
        waitText(recycle, "提现到银行卡");
        tap(row(waitText(recycle, "选择小号")));
        shown(recycle, SelectRecycleAccountFragment.class);
        waitText(recycle, "小号一");
    }
}
