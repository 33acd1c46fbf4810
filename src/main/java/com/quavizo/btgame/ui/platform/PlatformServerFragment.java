/*
 * Shows one PlatformServerInfoFragment page per game type, "1", "2" and "3", in a ViewPager kept
 * in step with a RadioGroup of three tab buttons. The menu flags from the GameMenuManager
 * singleton decide which pages exist: "1" and "2" are added only when show_bt or show_normal
 * equals 1, and "3" is always added last. Each tab button stores its page position under the
 * R.id.tag_first view tag, or -1 when it has no page, and tabViews maps positions back to buttons.
 * bindView registers for menu notifications, builds the pager, then calls switchGameTab(), which
 * is called again to rebuild the pages on every menu change.
 */
package com.quavizo.btgame.ui.platform;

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

public class PlatformServerFragment extends BaseFragment implements View.OnClickListener, Observer {

    private RadioGroup mServerPageTabGroup;
    private ViewPager mViewpager;
    private RadioButton mHomePageTabBtn1;
    private RadioButton mHomePageTabBtn2;
    private RadioButton mMainTabH5Game;


    /**
     * Pages in the order "1", "2", "3" as enabled; this list is handed to the adapter at
     * construction, and switchGameTab() clears and refills it before calling
     * notifyDataSetChanged().
     */
    private List<Fragment> fragmentList;
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Index i holds the tab button for pager position i, so onPageSelected can find the button to
     * check; with only bt and H5 enabled it is [bt button, H5 button].
     */
    private List<View> tabViews; //当前支持的页面

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in bindView, so the singleton stops calling update() on a
        // destroyed fragment.
        GameMenuManager.getInstance().deleteObserver(this);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        GameMenuManager.getInstance().addObserver(this);
        // The second argument is true only when the host activity is not MainActivity.
        initActionBackBarAndTitle("", !(_mActivity instanceof MainActivity));
        initViews();
        // Must run after initViews(), because it refills fragmentList and calls
        // notifyDataSetChanged() on pagerAdapter, both created in initViewPager().
        switchGameTab();
    }

    private void initViews() {
        mServerPageTabGroup = (RadioGroup) findViewById(R.id.server_page_tab_group);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        mHomePageTabBtn1 = (RadioButton) findViewById(R.id.main_tab_bt_game);
        mHomePageTabBtn2 = (RadioButton) findViewById(R.id.main_tab_mobile_game);
        mMainTabH5Game = (RadioButton) findViewById(R.id.main_tab_H5_game);

        // Starts empty and is filled by initViewPager(); onPageSelected reads it by page position.
        tabViews = new ArrayList<>();

        mHomePageTabBtn1.setOnClickListener(this);
        mHomePageTabBtn2.setOnClickListener(this);
        mMainTabH5Game.setOnClickListener(this);

        initViewPager();
    }

    private void initViewPager() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        fragmentList.clear();

        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();
        // Every tab starts at -1, so a tab left out by the flags is ignored by onClick.
        mHomePageTabBtn1.setTag(R.id.tag_first, -1);
        mHomePageTabBtn2.setTag(R.id.tag_first, -1);
        mMainTabH5Game.setTag(R.id.tag_first, -1);
        tabViews.clear();
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1) {
                fragmentList.add(PlatformServerInfoFragment.newInstance("1"));
                // Example: show_bt=1 and show_normal=0 give pages ["1","3"], so bt gets 0, the
                // mobile-game tab keeps -1 and H5 gets 1.
                mHomePageTabBtn1.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn1);
            }
            if (menuBean.getShow_normal() == 1) {
                fragmentList.add(PlatformServerInfoFragment.newInstance("2"));
                mHomePageTabBtn2.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn2);
            }
        }
        // Added even when menuBean is null, so the pager always has at least one page.
        fragmentList.add(PlatformServerInfoFragment.newInstance("3"));
        mMainTabH5Game.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mMainTabH5Game);

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewpager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page's fragment alive while swiping.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                View tabView = tabViews.get(position);
                mServerPageTabGroup.check(tabView.getId());
                // Going through onClick moves the pager to the tab's stored position, which here
                // is the page just selected.
                onClick(tabView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 切换tab
     */
    public void switchGameTab() {
        // Rebuilds the tabs from the current menu flags. This runs at bind time and again on every
        // MENU_CHANGED notification.
        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();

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
                fragmentList.add(PlatformServerInfoFragment.newInstance("1"));
                mHomePageTabBtn1.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn1);
            }
            if (menuBean.getShow_normal() == 1) {
                fragmentList.add(PlatformServerInfoFragment.newInstance("2"));
                mHomePageTabBtn2.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mHomePageTabBtn2);
            }
        }
        fragmentList.add(PlatformServerInfoFragment.newInstance("3"));
        mMainTabH5Game.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mMainTabH5Game);

        pagerAdapter.notifyDataSetChanged();

        // A start page is chosen only when both bt and normal are shown, from the positions just
        // rebuilt. Any other index_page value keeps the current page.
        if (menuBean != null && menuBean.getShow_bt() == 1 && menuBean.getShow_normal() == 1) {
            // With both tabs shown, bt sits at position 0 and the mobile-game tab at 1; "normal"
            // selects the mobile-game tab and "bt" the bt tab.
            switch (menuBean.getIndex_page()) {
                case "normal":
                    switchGameTab(R.id.main_tab_mobile_game);
                    break;
                case "bt":
                    switchGameTab(R.id.main_tab_bt_game);
                    break;
            }
        }
    }

    public void switchGameTab(int tabId) {
        mServerPageTabGroup.check(tabId);
        View tabView = mServerPageTabGroup.findViewById(tabId);
        // The no-argument switchGameTab() calls this only when both bt and normal have pages, so
        // the tag it reads then is 0 or 1.
        int position = (int) tabView.getTag(R.id.tag_first);
        mViewpager.setCurrentItem(position, true);
    }


    @Override
    public void update(Observable o, Object arg) {
        // Non-Integer arguments and other Integer values leave the tabs unchanged.
        if (arg instanceof Integer) {
            int tag = (int) arg;
            if (tag == GameMenuManager.MENU_CHANGED) {
                switchGameTab();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // -1 marks a tab with no page under the current menu flags, so clicking it leaves the
        // pager where it is.
        int position = (int) v.getTag(R.id.tag_first);
        if (position == -1) {
            return;
        }
        // Each of the three tab ids moves to its stored position; any other id does nothing.
        switch (v.getId()) {
            case R.id.main_tab_bt_game:
                mViewpager.setCurrentItem(position, true);
                break;
            case R.id.main_tab_mobile_game:
                mViewpager.setCurrentItem(position, true);
                break;
            case R.id.main_tab_H5_game:
                mViewpager.setCurrentItem(position, true);
                break;
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "开服表";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_server;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter; menu data is read from GameMenuManager directly.
        return null;
    }
}
