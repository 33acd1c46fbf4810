/*
 * Builds one ServerInfoFragment page per game type the current GameMenuBean allows, and keeps
 * three radio tabs in step with that pager. Each tab button stores its page index under the tag
 * R.id.tag_first, or -1 when it has no page. Tab clicks read that tag to move the pager, and
 * swipes map the page position back through tabViews to check the matching tab. The page list is
 * built in initViewPager and rebuilt in place by switchGameTab, which also runs on a MENU_CHANGED
 * notification. initViews has to run before switchGameTab, because the rebuild uses the buttons,
 * lists and adapter that initViews creates.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.FragmentListPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.bean.GameMenuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Hosts one ServerInfoFragment page per visible game tab and keeps the radio tabs and the pager in
 * step. It rebuilds its pages when GameMenuManager notifies with the Integer MENU_CHANGED.
 */
public class ServerFragment extends BaseFragment implements View.OnClickListener ,Observer{

    /**
     * Tab buttons for game types 1, 2 and 3. The third one always gets a page; the first two get
     * one only when their menu flag is 1.
     */
    private RadioButton mHomePageTabBtn1;
    private RadioButton mHomePageTabBtn2;
    private RadioButton mMainTabH5Game;
    private RadioGroup mServerPageTabGroup;
    private ViewPager mViewpager;

    /**
     * switchGameTab clears and refills this same list and then notifies the adapter built from it,
     * instead of creating a new adapter.
     */
    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    /**
     * Holds the tab buttons that have pages, in page order, so tabViews.get(position) is the tab
     * for pager position.
     */
    private List<View> tabViews;

    /**
     * Requested start tab: 1 leaves the choice to the menu's index_page, 2 selects the mobile-game
     * tab and 3 the H5 tab.
     */
    private int game_type = 1;

    /**
     * Uses game type 1, so the menu decides the opening tab.
     */
    public static ServerFragment newInstance() {
        return newInstance(1);
    }

    public static ServerFragment newInstance(int game_type) {

        Bundle args = new Bundle();
        args.putInt("game_type", game_type);

        ServerFragment fragment = new ServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameMenuManager.getInstance().deleteObserver(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_server;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // If the arguments are missing, or lack the key, the field keeps its default of 1.
        if (getArguments() != null) {
            game_type = getArguments().getInt("game_type", game_type);
        }
        setImmersiveStatusBar(true);
        // Removed again in onDestroy, so menu changes reach this fragment only while it exists.
        GameMenuManager.getInstance().addObserver(this);
        initActionBackBarAndTitle("", !(_mActivity instanceof MainActivity));
        initViews();
        // Rebuilds the pages and tags against the current menu; the explicit selections below
        // therefore read fresh tags.
        switchGameTab();

        // Types 2 and 3 override any tab that index_page picked just above.
        if (game_type != 1 && game_type == 2) {
            switchGameTab(R.id.main_tab_mobile_game);
        }

        if (game_type != 1) {
            if (game_type == 3) {
                switchGameTab(R.id.main_tab_H5_game);
            }
        }
    }

    private void initViews() {
        mServerPageTabGroup = (RadioGroup) findViewById(R.id.server_page_tab_group);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        mHomePageTabBtn1 = (RadioButton) findViewById(R.id.main_tab_bt_game);
        mHomePageTabBtn2 = (RadioButton) findViewById(R.id.main_tab_mobile_game);
        mMainTabH5Game = (RadioButton) findViewById(R.id.main_tab_H5_game);

        tabViews = new ArrayList<>();

        mHomePageTabBtn1.setOnClickListener(this);
        mHomePageTabBtn2.setOnClickListener(this);
        mMainTabH5Game.setOnClickListener(this);

        initViewPager();
    }

    /**
     * Builds pages in the order bt, normal, H5. For example, show_bt 0 and show_normal 1 gives
     * normal at 0, H5 at 1 and bt tagged -1. A null menu leaves only the H5 page, at index 0.
     */
    private void initViewPager() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        fragmentList.clear();

        GameMenuBean menuBean = GameMenuManager.getInstance().getGameMenu();
        // Reset to -1 first, so a tab whose page is dropped is ignored by onClick.
        mHomePageTabBtn1.setTag(R.id.tag_first, -1);
        mHomePageTabBtn2.setTag(R.id.tag_first, -1);
        mMainTabH5Game.setTag(R.id.tag_first, -1);

        tabViews.clear();
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1) {
                fragmentList.add(ServerInfoFragment.newInstance("1"));
                mHomePageTabBtn1.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn1);
            }
            if (menuBean.getShow_normal() == 1) {
                fragmentList.add(ServerInfoFragment.newInstance("2"));
                mHomePageTabBtn2.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn2);
            }
        }
        fragmentList.add(ServerInfoFragment.newInstance("3"));
        mMainTabH5Game.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mMainTabH5Game);

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewpager.setAdapter(pagerAdapter);

        // A limit equal to the page count keeps every child page alive across tab switches.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions follow tabViews order, so the swipe checks the tab for that page.
                // onClick then sets the same item again.
                View v = tabViews.get(position);
                mServerPageTabGroup.check(v.getId());
                onClick(v);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Applies the menu to tab visibility, rebuilds the page list the same way initViewPager does,
     * then jumps to the menu's index page when both bt and normal tabs show.
     */
    public void switchGameTab() {
        GameMenuBean menuBean = GameMenuManager.getInstance().getGameMenu();
        // Visibility changes only when a menu is present; with a null menu the buttons keep
        // whatever state they had.
        if (menuBean != null) {
            setTitle("");
            mServerPageTabGroup.setVisibility(View.VISIBLE);
            if (menuBean.getShow_bt() == 1) {
                mHomePageTabBtn1.setVisibility(View.VISIBLE);
            } else {
                mHomePageTabBtn1.setVisibility(View.GONE);
            }
            if (menuBean.getShow_normal() == 1) {
                mHomePageTabBtn2.setVisibility(View.VISIBLE);
            } else {
                mHomePageTabBtn2.setVisibility(View.GONE);
            }
        }

        fragmentList.clear();
        mHomePageTabBtn1.setTag(R.id.tag_first, -1);
        mHomePageTabBtn2.setTag(R.id.tag_first, -1);
        mMainTabH5Game.setTag(R.id.tag_first, -1);

        tabViews.clear();
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1) {
                fragmentList.add(ServerInfoFragment.newInstance("1"));
                mHomePageTabBtn1.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn1);
            }
            if (menuBean.getShow_normal() == 1) {
                fragmentList.add(ServerInfoFragment.newInstance("2"));
                mHomePageTabBtn2.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn2);
            }
        }

        fragmentList.add(ServerInfoFragment.newInstance("3"));
        mMainTabH5Game.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mMainTabH5Game);

        // Only notifies. The page-change listener from initViewPager stays attached and reads the
        // refilled tabViews.
        pagerAdapter.notifyDataSetChanged();

        // index_page matters only when both optional tabs exist. Values other than bt and normal
        // leave the current page as it is.
        if (menuBean != null && menuBean.getShow_bt() == 1 && menuBean.getShow_normal() == 1) {
            String index_page = menuBean.getIndex_page();
            // The tags read by this selection come from the rebuild above.
            switch (index_page) {
                case "bt":
                    switchGameTab(R.id.main_tab_bt_game);
                    break;
                case "normal":
                    switchGameTab(R.id.main_tab_mobile_game);
                    break;
            }

        }
    }

    /**
     * tabId must be one of the three buttons inside mServerPageTabGroup, since the tag is read
     * straight from the found view.
     */
    public void switchGameTab(int tabId) {
        mServerPageTabGroup.check(tabId);
        View tab = mServerPageTabGroup.findViewById(tabId);
        int first = (int) tab.getTag(R.id.tag_first);
        mViewpager.setCurrentItem(first, true);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any other notification from the manager is ignored.
        if (arg instanceof Integer && ((int) arg) == GameMenuManager.MENU_CHANGED) {
            switchGameTab();
        }
    }

    @Override
    public void onClick(View v) {
        // -1 marks a tab with no page, so the click leaves the pager alone.
        int first = (int) v.getTag(R.id.tag_first);
        if (first == -1)
            return;
        // All three cases make the same move; the switch only limits it to the three known
        // buttons.
        switch (v.getId()) {
            case R.id.main_tab_bt_game:
                mViewpager.setCurrentItem(first, true);
                break;
            case R.id.main_tab_mobile_game:
                mViewpager.setCurrentItem(first, true);
                break;
            case R.id.main_tab_H5_game:
                mViewpager.setCurrentItem(first, true);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter; the menu is read straight from GameMenuManager.
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        // Same fixed tag string that ServerInfoFragment returns.
        return "开服表";
    }
}
