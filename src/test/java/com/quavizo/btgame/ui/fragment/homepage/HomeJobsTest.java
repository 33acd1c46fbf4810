/*
 * Drives the app's home screens end to end under Robolectric. Each test starts the backend, logs
 * any user out, launches MainActivity, taps views and polls until the expected text appears.
 * Navigation is checked by popping the next started Intent from the activity's shadow and
 * comparing the fragment class and bundle arguments handed to FragmentHolderActivity. The static
 * helpers walk view trees and fragment managers depth-first, poll with a 10-second limit and
 * scroll lists in steps. The menu tests change menu_data on BackendServer before calling start().
 */
package com.quavizo.btgame.ui.fragment.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.why168.LoopViewPagerLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.backend.BackendServer;

import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.db.SearchHistoryDb;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewGameDetailFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewBTHomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewDiscountHomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewH5HomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewSingleHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The home pages, one test per feature, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The activity under test. It stays null until start() runs, so fragment() and page() can only
     * be used after a test has called start().
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The backend must be running before the app launches. The logout leaves every test signed
        // out, and the tests that need a user call AppTestSupport.login themselves.
        AppTestSupport.startBackend();
        UserManager.getInstance().logout();
    }

    /**
     * This is kept out of setUp so that a test can first change backend fields such as menu_data
     * and then launch the app.
     */
    private void start() {
        main = AppTestSupport.startApp();
    }

    // Home tabs over the menu flags, each type's page with its lists; a row opens the game
    @Test
    public void homeTabsShowEachTypesGamesAndARowOpensTheGame() {
        start();
        AbstractGameHomeFragment bt = page(GameNewBTHomeFragment.class);
        // The test waits for two known BT names so that the page's lists are filled before any
        // visibility is checked.
        await(() -> shows(bt.getView(), "星河三国") && shows(bt.getView(), "战神纪元"));
        // With the default menu, index_page is bt, so the BT tab's tag is the one marked visible.
        assertEquals("BT first (index_page bt)", View.VISIBLE, main.findViewById(R.id.tag_tab_bt).getVisibility());
        assertEquals(View.VISIBLE, bt.getView().findViewById(R.id.view_red_dot).getVisibility());
        assertEquals(View.VISIBLE, bt.getView().findViewById(R.id.layout_bt_boutique_list).getVisibility());

        // Each tab switch is followed by page(), which advances 300 before looking the fragment up
        // so the ViewPager has attached it.
        main.findViewById(R.id.fl_tab_discount).performClick();
        AbstractGameHomeFragment zk = page(GameNewDiscountHomeFragment.class);
        await(() -> shows(zk.getView(), "龙城传奇") && shows(zk.getView(), "福利中心"));
        main.findViewById(R.id.fl_tab_h5).performClick();
        AbstractGameHomeFragment h5 = page(GameNewH5HomeFragment.class);
        await(() -> shows(h5.getView(), "H5 决战沙城"));
        main.findViewById(R.id.fl_tab_single).performClick();
        AbstractGameHomeFragment single = page(GameNewSingleHomeFragment.class);
        await(() -> shows(single.getView(), "孤岛求生"));
        // Each type's page lists only its own games, so a BT title must not appear on the single
        // page.
        assertTrue(!shows(single.getView(), "星河三国"));
        // No hot/new tab strip without its rows on the single page
        assertTrue(!AppTestSupport.showsText(single.getView(), "最新上架")
                || ((ViewGroup) single.getView().findViewById(R.id.ll_top_game_list)).getChildCount() > 0);

        ((View) find(zk.getView(), "萌宠消消乐").getParent()).performClick();
        // The test clicks the parent of the name text, and the detail screen is identified by the
        // fragment class carried in the started Intent.
        assertEquals(NewGameDetailFragment.class, nextFragment(main));
        // rowOf climbs from the text to the first ancestor with a click listener, which is the row
        // that reacts to taps.
        rowOf(find(zk.getView(), "福利中心")).performClick();
        assertEquals(IntegralMallFragment.class, nextFragment(main));
        main.findViewById(R.id.fl_tab_bt).performClick();
        // The search is limited to ll_top_game_list so that the match is the top-list entry and
        // not another list showing the same name.
        View row = find(bt.getView().findViewById(R.id.ll_top_game_list), "仙侠问道");
        // The loop climbs to the container with id ll_rootview so that the click lands on that
        // exact view rather than the first clickable ancestor.
        while (row.getId() != R.id.ll_rootview) {
            row = (View) row.getParent();
        }
        row.performClick();
        // getNextStartedActivity consumes the Intent it returns, so each call sees only starts
        // made after the previous one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBTGameDetailFragment.class, next.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS));
        Bundle args = next.getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_EXTRA);
        // The game id travels in the bundle as a string.
        assertEquals("1002", args.getString("gameid"));
    }


    // Banner (game, news), interstitial (web page) and collection card (news) through AppJumpAction
    @Test
    public void bannerInterstitialAndCollectionCardJumpToTheirScreens() {
        start();
        AbstractGameHomeFragment bt = page(GameNewBTHomeFragment.class);
        await(() -> shows(bt.getView(), "星河三国"));
        // LoopViewPagerLayout wraps a ViewPager. Its children 0 and 1 are expected to be a game
        // banner and a news banner.
        ViewPager banners = ((LoopViewPagerLayout) bt.getView().findViewById(R.id.mLoopViewPagerLayout)).getLoopViewPager();
        banners.getChildAt(0).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBTGameDetailFragment.class, game.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("1001", game.getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_EXTRA).getString("gameid"));
        banners.getChildAt(1).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityInfoFragment.class, news.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("301", news.getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_EXTRA).getString("id"));

        // The interstitial image starts BrowserActivity directly rather than
        // FragmentHolderActivity, so its component name is checked instead.
        bt.getView().findViewById(R.id.iv_news_banner).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // Only the URL's path suffix is compared, and the host part is left unchecked.
        assertTrue(web.getStringExtra(BrowserActivity.EXTRA_URL).endsWith("/files/news303.html"));

        RecyclerView list = bt.getView().findViewById(R.id.xrecyclerView);
        // Scrolling also loads further pages, so the collection card can show up after several
        // steps.
        scrollUntil(list, () -> shows(list, "开服福利合集"));
        // The card's width equals the list's width, which shows that it spans the whole row.
        assertEquals("the collection card takes the list's width", list.getWidth(), itemIn(list, "开服福利合集").getWidth());
        rowOf(find(list, "开服福利合集")).performClick();
        assertEquals(ActivityInfoFragment.class, nextFragment(main));
    }

    // Genre grid after the last page -> game hall; genre, channel, type and classification filters
    @Test
    public void genreGridOpensTheGameHallWhoseTabsAndDialogFilter() {
        start();
        AbstractGameHomeFragment bt = page(GameNewBTHomeFragment.class);
        RecyclerView list = bt.getView().findViewById(R.id.xrecyclerView);
        await(() -> shows(list, "星河三国"));
        // The genre grid sits after the list's last page, so the list is scrolled until its header
        // text appears.
        scrollUntil(list, () -> shows(list, "全部分类"));
        // The test looks for the genre cell only inside that grid item, so that no other matching
        // text is tapped.
        find(itemIn(list, "全部分类"), "策略").performClick();
        FragmentHolderActivity hall = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        RecyclerView games = hall.findViewById(R.id.xrecyclerView_game_center);
        await(() -> shows(games, "铁血征途"));
        // The strategy genre includes the first game but excludes the second one.
        assertTrue(shows(games, "星河三国") && !shows(games, "仙侠问道"));

        // tab() matches tabs by the text in their custom views, not by position.
        tab(hall, "GM").select();
        await(() -> shows(games, "仙侠问道") && !shows(games, "星河三国"));
        hall.findViewById(R.id.fl_game_center_discount).performClick();
        // The discount channel replaces the GM games with the discount games.
        await(() -> shows(games, "萌宠消消乐") && shows(games, "龙城传奇"));
        assertTrue(!shows(games, "仙侠问道"));

        hall.findViewById(R.id.ll_game_center_classification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the dialog, the single-player type is picked first and then the newest order. The
        // list must then show only single games.
        dialog.findViewById(R.id.rb_tab_single).performClick();
        dialog.findViewById(R.id.rb_second_tab_new).performClick();
        await(() -> shows(games, "像素赛车") && !shows(games, "龙城传奇"));
        // nameAt(0) reads the first visible row, so this checks the new ordering and not only
        // membership.
        assertEquals("像素赛车", nameAt(games, 0));
    }

    // Search by name from the home search bar; history save, delete one, clear; empty and no-hit checks
    @Test
    public void searchFromHomeFindsGamesAndKeepsHistory() {
        start();
        AbstractGameHomeFragment bt = page(GameNewBTHomeFragment.class);
        await(() -> shows(bt.getView(), "星河三国"));
        bt.getView().findViewById(R.id.fl_search_view).performClick();
        FragmentHolderActivity hall = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        // The search dialog appears only after the hall has opened, so the test advances 300
        // before reading the latest dialog.
        AppTestSupport.advance(300);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = search.findViewById(R.id.et_search);
        // Searching with empty input shows a toast whose text equals the input's hint.
        search.findViewById(R.id.tv_search).performClick();
        await(() -> input.getHint().toString().equals(ShadowToast.getTextOfLatestToast()));

        input.setText("不存在的游戏");
        search.findViewById(R.id.tv_search).performClick();
        await(() -> "没有搜索到您想要的游戏".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView results = search.findViewById(R.id.lRecyclerView);
        // The order matters: the second search, "三国", is the most recent one, so its game later
        // heads the history list.
        for (String kw : new String[]{"仙侠", "三国"}) {
            // Going back from the detail screen can leave the dialog closed, so the test reopens
            // it from the hall's search bar before typing.
            if (!search.isShowing()) {
                hall.findViewById(R.id.fl_search_view).performClick();
                AppTestSupport.advance(300);
            }
            input.setText(kw);
            search.findViewById(R.id.tv_search).performClick();
            await(() -> find(results, kw.equals("三国") ? "星河三国" : "仙侠问道") != null);
            rowOf(find(results, kw.equals("三国") ? "星河三国" : "仙侠问道")).performClick();
            await(() -> hall.getTopFragment() instanceof NewBTGameDetailFragment);
            // This pops the detail fragment and returns to the hall, and the advance of 500 lets
            // that transition finish.
            hall.onBackPressedSupport();
            AppTestSupport.advance(500);
        }
        hall.findViewById(R.id.fl_search_view).performClick();
        AppTestSupport.advance(300);
        RecyclerView history = search.findViewById(R.id.recyclerView_history);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
        // The most recent search is listed first in the history.
        assertEquals("星河三国", ((TextView) history.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        // Deleting the first entry leaves only the older search in SearchHistoryDb.
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppTestSupport.advance(100);
        assertEquals(1, SearchHistoryDb.getRecentHistory().size());
        assertEquals("仙侠问道", SearchHistoryDb.getRecentHistory().get(0).getGameName());
        // Clearing empties the database, and the history section is then hidden.
        search.findViewById(R.id.tv_clear_search_history).performClick();
        assertTrue(SearchHistoryDb.getRecentHistory().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
    }

    // Ranking from the single-player page: top three in the header, the rest ranked below
    @Test
    public void rankingFromSinglePageShowsTopThreeAndTheList() {
        start();
        main.findViewById(R.id.fl_tab_single).performClick();
        AbstractGameHomeFragment single = page(GameNewSingleHomeFragment.class);
        await(() -> shows(single.getView(), "孤岛求生"));
        // The play-collection link on the single page is the way into the ranking screen.
        single.getView().findViewById(R.id.tv_collection_play).performClick();
        FragmentHolderActivity ranking = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        await(() -> shows(ranking.findViewById(R.id.mViewPager), "像素赛车"));

        ((TabLayout) ranking.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ViewPager pager = ranking.findViewById(R.id.mViewPager);
        RecyclerView bt = null;
        // The loop picks the pager child whose tag_first tag equals 1, which is the list checked
        // below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(1).equals(pager.getChildAt(i).getTag(R.id.tag_first))) {
                bt = (RecyclerView) pager.getChildAt(i);
            }
        }
        // This effectively final copy lets the lambdas below use the list.
        RecyclerView btList = bt;
        // Worked example: five ranked games, three of them in the header, so the adapter holds 2
        // rows, "铁血征途" and "魔域迷城".
        await(() -> btList.getAdapter().getItemCount() == 2);
        scrollUntil(btList, () -> shows(btList, "魔域迷城"));
        // The header view is stored on the list under tag_second rather than being a row of it.
        View header = (View) bt.getTag(R.id.tag_second);
        assertEquals("星河三国", ((TextView) header.findViewById(R.id.tv_game_name_rank_1)).getText().toString());
        assertEquals("仙侠问道", ((TextView) header.findViewById(R.id.tv_game_name_rank_2)).getText().toString());
        assertEquals("战神纪元", ((TextView) header.findViewById(R.id.tv_game_name_rank_3)).getText().toString());
        // The rows below the header show their ranks, 4 and 5, as text.
        assertTrue(shows(bt, "铁血征途") && shows(bt, "4") && shows(bt, "5"));
        for (String name : new String[]{"铁血征途", "魔域迷城"}) {
            TextView shown = find(bt, name);
            // The TextView's width must reach the measured text width, which shows the name is not
            // cut off.
            assertTrue(name + " has room in its row", shown.getWidth() >= shown.getPaint().measureText(name));
        }
        header.findViewById(R.id.ll_game_rank_1).performClick();
        await(() -> ranking.getTopFragment() instanceof NewBTGameDetailFragment);
    }

    // Open-server schedule: today / tomorrow / earlier per type, paged; a row opens the game
    @Test
    public void serverScheduleShowsEachDayPagedAndOpensTheGame() {
        start();
        // The message tab hosts ServerFragment, and its BT child page is found by searching its
        // child fragment manager.
        main.findViewById(R.id.ll_tab_message).performClick();
        AppTestSupport.advance(300);
        ServerFragment servers = fragment(ServerFragment.class);
        AppTestSupport.advance(300);
        ServerInfoFragment bt = find(servers.getChildFragmentManager(), ServerInfoFragment.class);
        View page = bt.getView();
        await(() -> shows(page, "双线13服") && shows(page, "仙缘3区"));
        // Today's view must not list tomorrow's server.
        assertTrue(!shows(page, "双线14服"));
        page.findViewById(R.id.tab_server_tomorrow).performClick();
        await(() -> shows(page, "双线14服"));
        page.findViewById(R.id.tab_server_history).performClick();
        // The history list lives on the pager's third page, at index 2.
        RecyclerView history = (RecyclerView) ((ViewPager) page.findViewById(R.id.viewpager)).getChildAt(2).findViewById(R.id.lRecyclerView);
        // The first page holds 12 items. Scrolling to the end fetches the rest until the
        // end-of-records toast appears, which gives 14 items, so the second page added 2.
        await(() -> history.getAdapter().getItemCount() == 12);
        scrollUntil(history, () -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, history.getAdapter().getItemCount());
        scrollUntil(history, () -> shows(history, "双线1服"));

        // The row's download button, not the row itself, opens the game with id 1001.
        itemIn(history, "双线1服").findViewById(R.id.tv_download).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals("1001", game.getBundleExtra(FragmentHolderActivity.EXTRA_FRAGMENT_EXTRA).getString("gameid"));

        servers.getView().findViewById(R.id.main_tab_mobile_game).performClick();
        AppTestSupport.advance(300);
        await(() -> shows(servers.getView(), "龙城2区"));
    }

    // A menu change that adds the BT tab selects the index page at its new position
    @Test
    public void serverTabsFollowAMenuChange() {
        // The menu is set with BT hidden before launch, so the app starts without the BT tab.
        BackendServer.get().setObjectField("app_init", "menu_data", "{\"index_page\":\"normal\",\"show_bt\":0,\"show_normal\":1}");
        start();
        main.findViewById(R.id.ll_tab_message).performClick();
        AppTestSupport.advance(300);
        ServerFragment servers = fragment(ServerFragment.class);
        // A new menu bean is pushed while the server page is open, and the page has to rebuild its
        // tabs.
        GameMenuManager.getInstance().update(new GameMenuBean("normal", 1, 1));
        AppTestSupport.advance(300);
        // After the change, the normal page sits at index 1 behind the added BT page, and the
        // matching radio button is checked.
        assertEquals(1, ((ViewPager) servers.getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(R.id.main_tab_mobile_game,
                ((RadioGroup) servers.getView().findViewById(R.id.server_page_tab_group)).getCheckedRadioButtonId());
    }

    // The single-game home opens with its banner header and search bar
    @Test
    public void singleGameHomeOpensWithItsSearchBar() {
        start();
        // openFragment hosts the fragment directly, without navigating from the home screen.
        FragmentHolderActivity h = AppTestSupport.openFragment(main, new GameSingleHomeFragment());
        AppTestSupport.tap(h.findViewById(R.id.fl_search_view), "搜索游戏");
    }

    // H5 home: recently played after login; "开始玩" asks for login, then opens the game in the browser
    @Test
    public void h5HomeShowsRecentlyPlayedAndStartsGamesAfterLogin() {
        start();
        main.findViewById(R.id.fl_tab_h5).performClick();
        AbstractGameHomeFragment h5 = page(GameNewH5HomeFragment.class);
        await(() -> shows(h5.getView(), "H5 决战沙城"));
        // The recently-played header stays hidden while no user is signed in.
        assertEquals(View.GONE, h5.getView().findViewById(R.id.ll_main_header_h5_play_new).getVisibility());
        View boutique = h5.getView().findViewById(R.id.ll_boutique_list);
        // Starting a game while signed out opens LoginFragment instead of the game.
        find(boutique, "开始玩").performClick();
        assertEquals(LoginFragment.class, nextFragment(main));

        AppTestSupport.login("tester", "test123");
        View played = h5.getView().findViewById(R.id.ll_h5_play_new_list);
        // After login, the recently-played list fills from the user's history.
        await(() -> shows(played, "H5 江湖小镇"));
        // The card is found first so that the tap hits that card's own start button and not the
        // first one in the list.
        View card = rowOf(find(boutique, "H5 决战沙城"));
        find(card, "开始玩").performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra(BrowserActivity.EXTRA_URL).endsWith("/files/h5game1005.html"));
    }

    // The tabs follow the menu flags, the first page follows index_page
    @Test
    public void homeTabsFollowTheMenuFlagsAndIndexPage() {
        BackendServer.get().setObjectField("app_init", "menu_data", "{\"index_page\":\"normal\",\"show_bt\":0,\"show_normal\":1}");
        start();
        // With show_bt set to 0, the BT tab is gone. The pager then holds three pages, and the
        // discount page, following index_page normal, sits at index 0.
        assertEquals(View.GONE, main.findViewById(R.id.fl_tab_bt).getVisibility());
        AbstractGameHomeFragment zk = page(GameNewDiscountHomeFragment.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tag_tab_discount).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tag_tab_h5).getVisibility());
        await(() -> shows(zk.getView(), "龙城传奇"));
        // No BT home fragment exists anywhere in the fragment tree.
        assertEquals(null, find(main.getSupportFragmentManager(), GameNewBTHomeFragment.class));
    }

    // Hot / newest switch; the new-games dot shows once per newer top gameid
    @Test
    public void hotNewSwitchAndNewGamesDotShownOnce() {
        start();
        AbstractGameHomeFragment bt = page(GameNewBTHomeFragment.class);
        LinearLayout top = bt.getView().findViewById(R.id.ll_top_game_list);
        // The top list is filled once it holds all five entries.
        await(() -> top.getChildCount() == 5);
        View dot = bt.getView().findViewById(R.id.view_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("星河三国", ((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        // The second button switches to the newest order. This changes the first entry and hides
        // the new-games dot.
        bt.getView().findViewById(R.id.rb_tab_discount_2).performClick();
        assertEquals("魔域迷城", ((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals(View.GONE, dot.getVisibility());

        ((XRecyclerView) bt.getView().findViewById(R.id.xrecyclerView)).refresh();
        // A refresh keeps the newest order. The dot stays hidden because the top game id matches
        // the one already seen.
        await(() -> "魔域迷城".equals(((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString()));
        assertEquals("no newer game since the last load", View.GONE, dot.getVisibility());
    }

    // The home page's task-centre entry shows and answers a tap; the game hall's
    // classification dialog labels its types and orders, and a labelled order filters the list
    @Test
    public void taskCentreEntryAndHallDialogLabels() {
        start();
        AbstractGameHomeFragment bt = page(GameNewBTHomeFragment.class);
        await(() -> shows(bt.getView(), "星河三国"));
        ImageView entry = bt.getView().findViewById(R.id.iv_action_top);
        // The entry must be visible, have a drawable and be laid out with a nonzero width.
        assertTrue(entry.isShown() && entry.getDrawable() != null && entry.getWidth() > 0);
        entry.performClick();
        assertEquals(LoginFragment.class, nextFragment(main));

        bt.getView().findViewById(R.id.fl_search_view).performClick();
        FragmentHolderActivity hall = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        AppTestSupport.advance(300);
        // The search dialog opens by itself on arrival, so it is dismissed to reach the hall's
        // list.
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView games = hall.findViewById(R.id.xrecyclerView_game_center);
        await(() -> shows(games, "星河三国"));
        hall.findViewById(R.id.ll_game_center_classification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ids and labels arrays are parallel: each id's TextView must show the label at the
        // same index.
        int[] ids = {R.id.rb_tab_bt, R.id.rb_tab_discount, R.id.rb_tab_h5, R.id.rb_tab_single, R.id.rb_second_tab_hot,
                R.id.rb_second_tab_new, R.id.rb_second_tab_discount, R.id.rb_second_tab_vip, R.id.rb_second_tab_gm,
                R.id.rb_second_tab_activity};
        String[] labels = {"BT游戏", "折扣游戏", "H5游戏", "单机游戏", "热门", "新游", "折扣(低)", "满V", "GM", "有活动"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        // The order option is found by its text inside the dialog's decor view, not by its id.
        find(dialog.getWindow().getDecorView(), "GM").performClick();
        await(() -> shows(games, "仙侠问道") && !shows(games, "星河三国"));
    }

    // ------------------------------------------------------------------ helpers

    /** Scrolls the list down (which also pages it) until the condition holds. */
    static void scrollUntil(RecyclerView list, BooleanSupplier condition) {
        // The loop runs at most 40 steps of 300 pixels, 12000 in total, and waits up to 300 with
        // waitUntil after each step.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            list.scrollBy(0, 300);
            AppTestSupport.waitUntil(condition, 300);
        }
        // The final assert makes the failure surface here when the condition never holds.
        assertTrue(condition.getAsBoolean());
    }

    /** The list row (or card) holding this view: its ancestor with a click listener. */
    static View rowOf(View view) {
        View v = view;
        // Precondition: some ancestor must have a click listener, because the climb stops only
        // when it meets one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list item (a direct child of the list) showing this text. */
    static View itemIn(RecyclerView list, String text) {
        // Precondition: the text must be on screen under the list, because find returns null
        // otherwise.
        View v = find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The helper searches the tab_channel tabs by their custom views' tab_text. It throws
     * AssertionError when no tab matches.
     */
    static TabLayout.Tab tab(Activity activity, String name) {
        TabLayout tabs = activity.findViewById(R.id.tab_channel);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            if (name.equals(text.getText().toString())) {
                return tabs.getTabAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The game name shown by the list's row at this adapter position (after the list's refresh header). */
    static String nameAt(RecyclerView list, int position) {
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        // Only laid-out children are examined, and children without a visible name, such as the
        // refresh header, are skipped. Position 0 therefore returns the first shown name, and a
        // position past the screen gives null.
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            TextView name = child.findViewById(R.id.tv_game_name);
            if (name != null && name.isShown()) {
                if (position-- == 0) {
                    return name.getText().toString();
                }
            }
        }
        return null;
    }

    /**
     * The helper asserts that the fragment exists, so callers can use the result without checking
     * for null.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        T found = find(main.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private <T extends AbstractGameHomeFragment> T page(Class<T> type) {
        // The wait of 300 lets the pager attach the page's fragment before it is looked up.
        AppTestSupport.advance(300);
        return fragment(type);
    }

    /**
     * The search is depth-first over each fragment and then its child fragments, and it returns
     * the first instance of the type, or null.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static void await(BooleanSupplier condition) {
        // The wait is limited to 10000 with waitUntil, and the test fails if the condition is
        // still false at the end.
        assertTrue(AppTestSupport.waitUntil(condition, 10000));
    }

    /** The TextView under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        // Matching uses exact equality. The search is depth-first in child order, so the first
        // matching view wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        // A null root counts as showing nothing, which makes it safe to call on a fragment whose
        // view is not created yet.
        return root != null && find(root, text) != null;
    }

    static Class<?> nextFragment(Activity from) {
        // The helper advances 100 so that the click's start is recorded. It then pops that Intent
        // and returns the fragment class carried in it.
        AppTestSupport.advance(100);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return (Class<?>) next.getSerializableExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS);
    }
}
