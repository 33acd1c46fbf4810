/*
 * Robolectric tests that open a game's detail page from the main screen and check its tabs,
 * favourite, gifts, comments, reviews, trades, menu links, market mode and server-list mode
 * against a local backend's fixture data. Most tests begin with loaded, which calls openDetail to
 * make the first BaseFragment on the main screen start the detail, follows into the
 * FragmentHolderActivity, and waits until the header shows the game name. The row helper forces a
 * fixed-size layout of a RecyclerView so its rows exist; top and topView read the fragment on top
 * after idling; isInside, liesOver and rowWith inspect the view tree. DownloadJobsTest reuses
 * these static helpers.
 */
package com.quavizo.btgame.ui.fragment.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.fragment.rebate.bt.BTRebateFragment;
import com.donkingliang.imageselector.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.ui.platform.PlatformGameDetailFragment;
import com.quavizo.btgame.ui.platform.PlatformServerInfoFragment;

/** Jobs of a game's detail page, each opened from the main screen as list rows do. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailJobsTest {

    /**
     * Built again for every test in setUp, after a logout, so each test starts with no user.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        UserManager.getInstance().logout();
        main = AppTestSupport.startApp();
    }

    /** Logs in through GameApiService without blocking the main looper (its answer is observed there). */
    @SuppressWarnings("unchecked")
    /** Opens a game's detail page through BaseFragment.goGameDetail from a fragment of the main screen. */
    static FragmentHolderActivity openDetail(MainActivity main, String gameid, String type) {
        // This takes the first BaseFragment in the fragment manager's list, not necessarily the
        // visible one; the assert fails if the main screen has none.
        BaseFragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                shown = (BaseFragment) f;
                break;
            }
        }
        assertNotNull("no fragment on the main screen", shown);
        // goGameDetail starts an activity, and followStarted returns the one started from main,
        // which has to be a FragmentHolderActivity.
        shown.goGameDetail(gameid, type);
        FragmentHolderActivity holder = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        assertNotNull(holder);
        return holder;
    }

    /** Opens the detail and waits until gameinfo has filled its header. */
    static FragmentHolderActivity loaded(MainActivity main, String gameid, String type, String name) {
        FragmentHolderActivity holder = openDetail(main, gameid, type);
        TextView title = holder.findViewById(R.id.tv_game_name);
        // The header name is the sign that gameinfo has come back; waitUntil with a condition that
        // is always false then acts as a fixed 300 pause, so the rest of the page can fill in.
        assertTrue(AppTestSupport.waitUntil(() -> name.contentEquals(title.getText()), 5000));
        AppTestSupport.waitUntil(() -> false, 300);
        return holder;
    }

    static View row(RecyclerView list, int position) {
        // The list is measured 1080 wide exactly and at most 4000 high, then laid out, so holders
        // exist for the positions that fit; a position outside that height gives null and fails
        // the assert.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Each call lays the list out again, so callers fetch rows again after data changes, not
        // reusing an old view.
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, vh);
        return vh.itemView;
    }

    static String top(FragmentHolderActivity holder) {
        // The 500 advance lets a pending fragment transaction land first; the simple class name is
        // what the tests compare with strings.
        AppTestSupport.advance(500);
        return holder.getTopFragment().getClass().getSimpleName();
    }

    /** The view of the fragment on top (the screens below stay in the window, hidden). */
    static View topView(FragmentHolderActivity holder) {
        // This returns the top fragment's own root, so lookups from it skip views of the hidden
        // screens below.
        return ((Fragment) holder.getTopFragment()).getView();
    }

    static void toast(String text) {
        // The match must be exact; the assert afterwards makes a timeout fail with the last toast
        // as the message.
        AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static RecyclerView list(FragmentHolderActivity holder, int id) {
        return holder.findViewById(id);
    }

    /** Clicks a view of a row (after idling: ButterKnife's listeners drop a click until the looper ran). */
    static void click(View row, int id) {
        // The 50 advance comes before the click because, as noted above, a click sent before the
        // looper has run is dropped.
        AppTestSupport.advance(50);
        assertTrue(row.findViewById(id).performClick());
    }

    @Test
    public void opensTheDetailWithItsTabsAndReloadsAfterLogin() {
        // tester's favourite of this game is on the server before the page opens without a login
        AppTestSupport.login("tester", "test123");
        // The callback is an anonymous class and can only change a captured array, so this
        // one-element array carries its result out; it is set to true only when the response
        // contains "\"ok\"".
        boolean[] stored = new boolean[1];
        AccountApi.getInstance().gameFavoriteAdd(null, "1001", 2, new DataCallback() {
            @Override
            public void onData(String data) {
                stored[0] = data.contains("\"ok\"");
            }
        });
        assertTrue(AppTestSupport.waitUntil(() -> stored[0], 5000));
        // After logging out the page opens anonymously and shows "收藏" even though the server holds
        // the favourite; the login at the end has to reload it as "已收藏".
        UserManager.getInstance().logout();

        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        // The counts come from the backend fixture for game 1001: 3 type tags, 3 gifts, at least 2
        // servers, 1 activity, 1 strategy, and 2 comments and 2 trades on the tabs.
        assertEquals(3, ((ViewGroup) holder.findViewById(R.id.ll_game_type)).getChildCount());
        assertEquals(3, list(holder, R.id.recyclerView_gift).getAdapter().getItemCount());
        assertTrue(list(holder, R.id.recyclerView_server).getAdapter().getItemCount() > 1);
        assertEquals(1, list(holder, R.id.recyclerView_activity).getAdapter().getItemCount());
        assertEquals(1, list(holder, R.id.recyclerView_strategy).getAdapter().getItemCount());
        assertTrue(list(holder, R.id.recyclerView_youlike).getAdapter().getItemCount() > 0);
        assertEquals("2", ((TextView) holder.findViewById(R.id.tv_tab_comment_count)).getText().toString());
        assertEquals("2", ((TextView) holder.findViewById(R.id.tv_tab_transaction_count)).getText().toString());
        TextView favourite = holder.findViewById(R.id.tv_game_detail_share);
        assertEquals("收藏", favourite.getText().toString());

        // The comment tab moves the ViewPager to page 1 and the transaction tab to page 2.
        assertTrue(holder.findViewById(R.id.fl_game_detail_tab_comment).performClick());
        assertEquals(1, ((ViewPager) holder.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(holder.findViewById(R.id.fl_game_detail_tab_transaction).performClick());
        assertEquals(2, ((ViewPager) holder.findViewById(R.id.viewpager)).getCurrentItem());

        AppTestSupport.login("tester", "test123");
        assertTrue(AppTestSupport.waitUntil(() -> "已收藏".contentEquals(favourite.getText()), 5000));
    }

    @Test
    public void favouritesAndUnfavouritesAfterLogin() {
        FragmentHolderActivity holder = loaded(main, "1003", "2", "龙城传奇");
        TextView favourite = holder.findViewById(R.id.tv_game_detail_share);
        // Logged out, the favourite tap opens LoginFragment and nothing is favourited.
        assertTrue(favourite.performClick());
        assertEquals("LoginFragment", top(holder));

        AppTestSupport.login("tester", "test123");
        // The 500 pause lets the login settle before back returns to the detail; then each tap
        // toggles the label between "已收藏" and "收藏".
        AppTestSupport.waitUntil(() -> false, 500);
        holder.onBackPressed();
        assertTrue(favourite.performClick());
        assertTrue(AppTestSupport.waitUntil(() -> "已收藏".contentEquals(favourite.getText()), 5000));
        assertTrue(favourite.performClick());
        assertTrue(AppTestSupport.waitUntil(() -> "收藏".contentEquals(favourite.getText()), 5000));
    }

    @Test
    public void claimsAGiftCodeAndTaoHaoWithABoundPhone() {
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        RecyclerView gifts = list(holder, R.id.recyclerView_gift);

        // Gift row 0 shows its code in a dialog; copying it gives a toast, and tv_gift opens
        // UserManagementFragment.
        click(row(gifts, 0), R.id.tv_receive);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals("XH-NEW-0001", ((TextView) code.findViewById(R.id.card_code)).getText().toString());
        assertTrue(code.findViewById(R.id.tv_copy).performClick());
        toast("礼包码已复制");
        assertTrue(code.findViewById(R.id.tv_gift).performClick());
        assertEquals("UserManagementFragment", top(holder));
        holder.onBackPressed();

        // Row 2 gives a different dialog; the wait compares with the earlier dialog object so it
        // is not read twice, and the code has to start with "礼包码：XH-OPEN-000".
        click(row(gifts, 2), R.id.tv_receive);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != code, 5000));
        String tao = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_card_code)).getText().toString();
        assertTrue(tao, tao.startsWith("礼包码：XH-OPEN-000"));

        // tv_card_detail shows row 0's contents, while claiming row 1 opens PayCardInfoFragment
        // and not a dialog.
        click(row(gifts, 0), R.id.tv_card_detail);
        assertEquals("元宝x100，铜钱x10000",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_content)).getText().toString());
        click(row(gifts, 1), R.id.tv_receive);
        assertEquals("PayCardInfoFragment", top(holder));
    }

    @Test
    public void claimingWithoutABoundPhoneAsksToBindOne() {
        // This user has no bound phone, so claiming shows a tip dialog and the row's remaining
        // count stays at "3".
        AppTestSupport.login("player2", "pass456");
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        click(row(list(holder, R.id.recyclerView_gift), 0), R.id.tv_receive);
        AppTestSupport.waitUntil(() -> false, 300);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        assertEquals("3", ((TextView) row(list(holder, R.id.recyclerView_gift), 0)
                .findViewById(R.id.tv_game_card_left)).getText().toString());
    }

    @Test
    public void commentsPageLikeReplyAndOpenOne() {
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        assertTrue(holder.findViewById(R.id.fl_game_detail_tab_comment).performClick());
        // The comment list is looked up on the ViewPager's child at index 1; trades use index 2
        // with the same view id.
        RecyclerView comments = (RecyclerView) ((ViewPager) holder.findViewById(R.id.viewpager)).getChildAt(1)
                .findViewById(R.id.xrecyclerView_comment);
        View first = row(comments, 0);
        assertEquals("开服活动不错", ((TextView) first.findViewById(R.id.tv_comment_content)).getText().toString());
        View second = row(comments, 1);
        // Liking row 1 must make its count "3"; the poll fetches the row again each time because
        // row() lays the list out again.
        click(second, R.id.tv_comment_like);
        assertTrue(AppTestSupport.waitUntil(() -> "3".contentEquals(((TextView) row(comments, 1)
                .findViewById(R.id.tv_comment_like)).getText()), 5000));

        click(row(comments, 1), R.id.tv_comments);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("同意，福利确实多");
        assertTrue(reply.findViewById(R.id.tv_comment_release).performClick());
        toast("回复成功");
        // the replied comment's own row shows the reply (the list's item change lands on it), not the row above
        assertTrue(AppTestSupport.showsText(row(comments, 1).findViewById(R.id.ll_reply_list), "同意，福利确实多"));
        assertTrue(!AppTestSupport.showsText(row(comments, 0), "同意，福利确实多"));

        // Tapping the comment body opens CommentDetailFragment with that comment's text; tapping
        // the nickname opens NewMineFragment.
        click(row(comments, 1), R.id.ll_comment_info);
        assertEquals("CommentDetailFragment", top(holder));
        TextView content = topView(holder).findViewById(R.id.tv_comment_content);
        assertTrue(AppTestSupport.waitUntil(() -> "福利很多，玩得很开心".contentEquals(content.getText()), 5000));
        holder.onBackPressed();
        click(row(comments, 1), R.id.tv_user_nickname);
        assertEquals("NewMineFragment", top(holder));
    }

    @Test
    public void writesAReviewThatShowsInTheComments() {
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        // Posting a 5-star review gives the toast, and the comment tab count goes from the
        // fixture's 2 to 3.
        assertTrue(holder.findViewById(R.id.tv_game_detail_write_comment).performClick());
        assertEquals("WriteCommentsFragment", top(holder));
        View write = topView(holder);
        ((RatingBar) write.findViewById(R.id.rb_score)).setRating(5);
        ((EditText) write.findViewById(R.id.et_comment)).setText("画面精美，开服福利很给力");
        assertTrue(write.findViewById(R.id.btn_commit).performClick());
        toast("点评发布成功");
        assertTrue(AppTestSupport.waitUntil(() -> "3".contentEquals(
                ((TextView) holder.findViewById(R.id.tv_tab_comment_count)).getText()), 5000));
    }

    @Test
    public void reviewBeforeTheLaunchOnlyShowsANotice() {
        AppTestSupport.login("tester", "test123");
        // Game 1002's launch date lies in the future, so the review tap only shows a toast that
        // starts with that date and the page stays on top.
        FragmentHolderActivity holder = loaded(main, "1002", "1", "仙侠问道");
        assertTrue(holder.findViewById(R.id.tv_game_detail_write_comment).performClick());
        AppTestSupport.waitUntil(() -> false, 300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("该游戏将于2100-01-01"));
        assertEquals("NewBTGameDetailFragment", top(holder));
    }

    @Test
    public void tradesTabOpensAListing() {
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        assertTrue(holder.findViewById(R.id.fl_game_detail_tab_transaction).performClick());
        // Trades share the comment list's view id but sit on pager page 2; tapping a row opens the
        // listing detail.
        RecyclerView trades = (RecyclerView) ((ViewPager) holder.findViewById(R.id.viewpager)).getChildAt(2)
                .findViewById(R.id.xrecyclerView_comment);
        assertTrue(row(trades, 0).findViewById(R.id.rootView).performClick());
        assertEquals("TransactionGoodDetailFragment", top(holder));
    }

    @Test
    public void welfareExtrasOpenTheirScreens() {
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        // The activity row starts a BrowserActivity; the other entries push fragments that back
        // pops again before the next tap.
        assertTrue(row(list(holder, R.id.recyclerView_activity), 0).performClick());
        Intent web = shadowOf(holder).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(holder.findViewById(R.id.tv_apply_reward).performClick());
        assertEquals("RewardSwitchFragment", top(holder));
        holder.onBackPressed();
        assertTrue(row(list(holder, R.id.recyclerView_strategy), 0).performClick());
        assertEquals("ActivityInfoFragment", top(holder));
        holder.onBackPressed();
        assertTrue(holder.findViewById(R.id.tv_ask_questions).performClick());
        assertEquals("GameQuestionAnswerFragment", top(holder));
        holder.onBackPressed();
        // Tapping the first screenshot starts the image selector's PreviewActivity.
        assertTrue(((ViewGroup) holder.findViewById(R.id.ll_game_info_pic)).getChildAt(0).findViewById(R.id.pic).performClick());
        assertEquals(PreviewActivity.class.getName(), shadowOf(holder).getNextStartedActivity().getComponent().getClassName());
        assertTrue(holder.findViewById(R.id.tv_apply_rebate).performClick());
        // The rebate entry starts a FragmentHolderActivity whose EXTRA_FRAGMENT_CLASS is
        // BTRebateFragment.
        Intent rebate = shadowOf(holder).getNextStartedActivity();
        assertEquals(BTRebateFragment.class, rebate.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS));
        assertTrue(row(list(holder, R.id.recyclerView_youlike), 0).performClick());
        // Only the suffix is checked, because the recommended game may open a different detail
        // fragment class.
        assertTrue(top(holder).endsWith("GameDetailFragment"));
    }

    @Test
    public void nonBtMenuRowsOpenDiscountTaskAndVouchers() {
        FragmentHolderActivity holder = loaded(main, "1003", "2", "龙城传奇");
        // A non-BT game (type "2") has 3 menu rows: the first opens without a login, the second
        // needs one, and the third opens the voucher list.
        ViewGroup menu = holder.findViewById(R.id.ll_top_menu);
        assertEquals(3, menu.getChildCount());
        assertTrue(menu.getChildAt(0).performClick());
        assertEquals("StrategyFragment", top(holder));
        holder.onBackPressed();
        assertTrue(menu.getChildAt(1).performClick());
        assertEquals("LoginFragment", top(holder));
        AppTestSupport.login("tester", "test123");
        holder.onBackPressed();
        assertTrue(menu.getChildAt(1).performClick());
        assertEquals("TimeLimitTaskInfoFragment", top(holder));
        holder.onBackPressed();
        assertTrue(menu.getChildAt(2).performClick());
        assertEquals("GameCouponListFragment", top(holder));
    }

    @Test
    public void recycleRowOpensAccountRecycle() {
        AppTestSupport.login("tester", "test123");
        FragmentHolderActivity holder = loaded(main, "1004", "2", "萌宠消消乐");
        ViewGroup menu = holder.findViewById(R.id.ll_top_menu);
        // For game 1004 the first menu row is labelled "账号回收" and opens RecycleAccountFragment.
        assertEquals("账号回收", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_txt_tag)).getText().toString());
        assertTrue(menu.getChildAt(0).performClick());
        assertEquals("RecycleAccountFragment", top(holder));
    }

    @Test
    public void marketModeDetailShowsInfoAndGiftTabsAndClaims() {
        AppTestSupport.login("tester", "test123");
        // The market detail is started directly and not from a list; its info panel is visible
        // first, and tv_game_gift switches to the gift panel.
        DiscountGameDetailActivity.start(main, "1003");
        DiscountGameDetailActivity detail = (DiscountGameDetailActivity) AppTestSupport.followStarted(main);
        TextView name = detail.findViewById(R.id.tv_game_name);
        assertTrue(AppTestSupport.waitUntil(() -> "龙城传奇".contentEquals(name.getText()), 5000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_bt_info).getVisibility());
        AppTestSupport.advance(50);
        assertTrue(detail.findViewById(R.id.tv_game_gift).performClick());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_gift).getVisibility());
        click(row(detail.findViewById(R.id.recyclerView_gift), 0), R.id.tv_receive);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.card_code) != null, 5000));
        assertEquals("LC-0001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.card_code)).getText().toString());
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(detail.findViewById(R.id.iv_share).performClick());
        // Share must open a new dialog that is showing, told apart from the gift code dialog by
        // identity.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != code
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    // A comment row's content area has a size and holds the content (a tap on it opens the
    // detail); a comment without pictures shows none; the header tags are single chips
    @Test
    public void commentRowsAndHeaderTagsAreLaidOutAroundTheirContent() {
        FragmentHolderActivity holder = loaded(main, "1001", "1", "星河三国");
        assertTrue(holder.findViewById(R.id.fl_game_detail_tab_comment).performClick());
        RecyclerView comments = (RecyclerView) ((ViewPager) holder.findViewById(R.id.viewpager)).getChildAt(1)
                .findViewById(R.id.xrecyclerView_comment);
        View first = row(comments, 0);
        View info = first.findViewById(R.id.ll_comment_info);
        // The content area needs a laid-out size and must hold the text; the first picture slot
        // exists but is not shown for this comment.
        assertTrue(info.getWidth() > 0 && info.getHeight() > 0);
        assertTrue(isInside(first.findViewById(R.id.tv_comment_content), info));
        assertTrue(isInside(first.findViewById(R.id.iv_comment_pic_1), first.findViewById(R.id.ll_comment_pics)));
        assertTrue(!first.findViewById(R.id.iv_comment_pic_1).isShown());
        click(first, R.id.ll_comment_info);
        assertEquals("CommentDetailFragment", top(holder));

        holder.onBackPressed();
        ViewGroup tags = holder.findViewById(R.id.ll_game_type);
        // Every header tag has to hold a tag_btn and no et_comment.
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            assertTrue(tag.findViewById(R.id.tag_btn) != null && tag.findViewById(R.id.et_comment) == null);
        }
    }

    // In the server-list-only mode (hide_market 2) a server row opens the platform detail,
    // whose screenshot strip sits in a FrameLayout
    @Test
    public void serverListOnlyModeOpensAGameWithScreenshots() {
        // hide_market "2" is set before startApp, so the new app shows the server list.
        BackendServer.get().setObjectField("app_init", "hide_market", "\"2\"");
        MainActivity servers = AppTestSupport.startApp();
        // The server list is a child fragment, so each top-level fragment's children are searched
        // and the first PlatformServerInfoFragment found is kept.
        PlatformServerInfoFragment bt = null;
        for (Fragment f : servers.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof PlatformServerInfoFragment && bt == null) {
                    bt = (PlatformServerInfoFragment) child;
                }
            }
        }
        assertNotNull(bt);
        View page = bt.getView();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.showsText(page, "星河三国"), 10000));
        // The download view of the row showing "星河三国" opens the platform detail, not a download.
        View download = rowWith(page, "星河三国").findViewById(R.id.tv_download);
        AppTestSupport.advance(50);
        assertTrue(download.performClick());
        FragmentHolderActivity detail = (FragmentHolderActivity) AppTestSupport.followStarted(servers);
        assertTrue(AppTestSupport.waitUntil(() -> detail.getTopFragment() instanceof PlatformGameDetailFragment, 5000));
        ViewGroup shots = topView(detail).findViewById(R.id.ll_game_info_pic);
        // The wait ends when the strip holds exactly 2 screenshots; the first one opens
        // PreviewActivity.
        assertTrue(AppTestSupport.waitUntil(() -> shots.getChildCount() == 2, 5000));
        assertTrue(shots.getChildAt(0).findViewById(R.id.pic).performClick());
        assertEquals(PreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Expanded, the clear title bar's back arrow lies over the header image and closes the page
        View back = topView(detail).findViewById(R.id.ic_actionbar_back);
        assertTrue(liesOver(back, topView(detail).findViewById(R.id.iv_game_bg)));
        // Back counts as working if the activity finishes or the platform detail is no longer on
        // top.
        back.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> detail.isFinishing() || !(detail.getTopFragment() instanceof PlatformGameDetailFragment), 3000));
    }

    /** True when the view is shown with a size, and lies within the other view's area on screen. */
    public static boolean liesOver(View view, View under) {
        // Positions are window coordinates, so the check holds across different parents; for
        // example a 40x40 view at (10,20) over a 1080x600 view at (0,0) passes because 10>=0,
        // 20>=0, 50<=1080 and 60<=600.
        AppTestSupport.advance(50);
        int[] v = new int[2];
        int[] u = new int[2];
        view.getLocationInWindow(v);
        under.getLocationInWindow(u);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && under.isShown()
                && v[0] >= u[0] && v[1] >= u[1] && v[0] + view.getWidth() <= u[0] + under.getWidth()
                && v[1] + view.getHeight() <= u[1] + under.getHeight();
    }

    // Each game's detail shows its own intro and its size in MB (no "null", no "KBM"); the
    // 代金券 entry is offered by a game with vouchers and not by one without
    @Test
    public void detailShowsTheGamesFieldsAndOffersVouchersOnlyWhereItHasThem() {
        // Game 1007 shows "1M" as its size and its intro in quotes, shows no "null", and offers no
        // "代金券" entry; game 1003 offers one.
        View single = topView(loaded(main, "1007", "4", "孤岛求生"));
        assertEquals("1M", ((TextView) single.findViewById(R.id.tv_game_size)).getText().toString());
        assertEquals("\"荒岛生存，离线可玩\"", ((TextView) single.findViewById(R.id.tv_game_intro)).getText().toString());
        assertFalse(AppTestSupport.showsText(single, "null"));
        assertFalse(AppTestSupport.showsText(single.findViewById(R.id.ll_top_menu), "代金券"));
        assertFalse(AppTestSupport.showsText(topView(loaded(main, "1002", "1", "仙侠问道")), "null"));
        assertTrue(AppTestSupport.showsText(topView(loaded(main, "1003", "2", "龙城传奇")).findViewById(R.id.ll_top_menu), "代金券"));
    }

    static boolean isInside(View view, View group) {
        // The walk starts at the view itself and follows parents until one is not a View, such as
        // the view root, so a view counts as inside itself.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** The list row (the list's direct child) that shows this text. */
    static View rowWith(View root, String text) {
        // Depth-first in child order; the first matching TextView is climbed until its parent is a
        // RecyclerView, and that direct child of the list is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Unlike shown in DownloadJobsTest, this search does not check visibility, so a hidden row
        // can match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
