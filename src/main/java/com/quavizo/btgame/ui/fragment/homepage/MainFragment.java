/*
 * Drives the home screen's top tab bar and the ViewPager of game pages beneath it. Pages are built
 * from GameMenuManager's menu: BT and discount pages appear only when their flags equal 1, while
 * H5 and single pages are always added. Each tab FrameLayout stores its page index, or -1, under
 * R.id.tag_first, and tabViews is kept in page order so a page position maps back to its tab. Tab
 * clicks, page swipes, external game-type requests and menu-change notifications all funnel into
 * onClick, which restyles the tabs and moves the pager, while banner loops run only on the visible
 * page. On creation it fetches a popup ad and the genre list together, shows the ad dialog when
 * flagged, and reads a cached header config that can switch the tab bar to a custom background and
 * colors.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.FragmentListPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.FileCache;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.bean.HomeAdBean;
import com.quavizo.btgame.model.bean.HomeNewADBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewBTHomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewDiscountHomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewH5HomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewSingleHomeFragment;
import com.quavizo.btgame.ui.listener.AppBarController;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @describe 首页
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, AppBarController, Observer {
    /**
     * Each tab is a FrameLayout holding a TextView label and a small indicator view; the
     * FrameLayout carries the page index tag and receives the clicks.
     */
    private FrameLayout mFlTabBt;//BT
    private View mTagTabBt;
    private TextView mTvTabBt;

    private FrameLayout mFlTabDiscount;//折扣
    private View mTagTabDiscount;
    private TextView mTvTabDiscount;

    private FrameLayout mFlTabH5;//h5小游戏
    private View mTagTabH5;
    private TextView mTvTabH5;

    /**
     * The boutique tab is looked up but always hidden and tagged -1, so it never maps to a page,
     * though restoreTabs still resets its look.
     */
    private FrameLayout mFlTabBoutique;//精品
    private View mTagTabBoutique;
    private TextView mTvTabBoutique;

    private FrameLayout mFlTabSingle;//单机
    private View mTagTabSingle;
    private TextView mTvTabSingle;

    private ViewPager mViewpager;

    private LinearLayout mLlTab;

    /**
     * Label colors used by restoreTabs and onClick. They are set in bindView and may be
     * overwritten by setDefaultStyle or setCustomStyle, so a change only shows on the next tab
     * selection.
     */
    private int TopDefaultColor;
    private int TopSelectedColor;

    private ImageView mIvTopBg;
    private View mViewTopLine;

    private ImageView mIvActionTop;//右侧动画图标
    private View mIvCenterButton;
    /**
     * Parsed header config from the cache, set by setCustomStyleOrNot and read by setCustomStyle
     * for its colors.
     */
    private HomePageInfoBean pageInfoBean;
    /**
     * Null until onClick first accepts a tab, so getMainTabType must not run before then.
     */
    View targetView;//收集选中的 tab

    /**
     * Built on the first showHomeAdDialog call and reused afterwards; dismissed in onDestroy if
     * still showing.
     */
    CenterDialog homeAdDialog;

    /**
     * Chooses the ceshi entry of the ad response instead of zhengshi; false here, so the zhengshi
     * entry is shown.
     */
    private boolean isDebugHomeAD = false;

    /**
     * Index of the page last reported by onPageSelected; used to restore banner loops, to
     * reposition after a menu rebuild and to target backToRecyclerTop.
     */
    private int lastCurrentPosition = 0;

    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;

    /**
     * Tabs in page order: tabViews.get(i) is the tab whose tag is i, which is what onPageSelected
     * relies on.
     */
    private List<View> tabViews;

    /**
     * Unselected and selected label sizes, in sp.
     */
    private int mTabTextSize = 16;
    private int mTabSelectedTextSize = 18;

    /**
     * Null until the zipped request in initData or getGameGenreData stores a successful response.
     */
    private List<GameGenreBean> gameGenreBeanList;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; requests go through GameApiService and AccountApi directly.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network requests start in onCreate, before any view exists; of their results only the ad
        // dialog touches the UI, and it is built from the activity.
        initData();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Default colors are set first; setCustomStyleOrNot may replace them before switchGameTab
        // makes the first tab selection, so the initial tab already uses the final colors.
        TopDefaultColor = ContextCompat.getColor(_mActivity, R.color.color_666666);
        TopSelectedColor = ContextCompat.getColor(_mActivity, R.color.colorPrimary);
        setImmersiveStatusBar(true);
        // Registered here and removed in onDestroy; menu changes arrive through update.
        GameMenuManager.getInstance().addObserver(this);
        // initViews must run before initViewPager, which reads the tab views and the tabViews list
        // that initViews creates.
        initViews();
        initViewPager();

        setCustomStyleOrNot();
        switchGameTab();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be MainActivity, or this cast throws ClassCastException.
        mIvCenterButton = ((MainActivity) _mActivity).getCenterButton();
    }

    private void initViewPager() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        fragmentList.clear();
        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();

        // Every page tab is reset to -1 first so a tab whose page is not created stays unreachable
        // from onClick.
        mFlTabBt.setTag(R.id.tag_first, -1);
        mFlTabDiscount.setTag(R.id.tag_first, -1);
        mFlTabH5.setTag(R.id.tag_first, -1);
        mFlTabSingle.setTag(R.id.tag_first, -1);

        tabViews.clear();

        // Example: show_bt 0 and show_normal 1 give discount page 0, H5 page 1 and single page 2,
        // while BT keeps -1. A null menu gives only H5 at 0 and single at 1.
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1) {
                fragmentList.add(new GameNewBTHomeFragment());
                mFlTabBt.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mFlTabBt);
            }

            if (menuBean.getShow_normal() == 1) {
                fragmentList.add(new GameNewDiscountHomeFragment());
                mFlTabDiscount.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mFlTabDiscount);
            }
        }

        fragmentList.add(new GameNewH5HomeFragment());
        mFlTabH5.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mFlTabH5);

        fragmentList.add(new GameNewSingleHomeFragment());
        mFlTabSingle.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mFlTabSingle);

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        // A limit equal to the page count keeps every page retained, so swiping away never
        // destroys a page and its state.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.setAdapter(pagerAdapter);

        // The listener is added only here; showGameTab reuses it and the adapter rather than
        // adding another.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MainFragment.this.lastCurrentPosition = position;
                // Restyles the matching tab through onClick; its setCurrentItem targets the page
                // already shown, so the pager reports no new selection and the call does not
                // recurse.
                View view = tabViews.get(position);
                onClick(view);

                // Only the newly selected page keeps its banner auto-scrolling.
                selectHomePageBannerLoop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // -1 matches no index, so every page's banner loop stops while this fragment is
            // hidden.
            selectHomePageBannerLoop(-1);
        } else {
            selectHomePageBannerLoop(lastCurrentPosition);
        }
    }

    /**
     * Starts the banner loop for the page at position and stops it on all others. Every page must
     * be an AbstractGameHomeFragment, otherwise the cast throws ClassCastException.
     */
    private void selectHomePageBannerLoop(int position) {
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (position == i) {
                ((AbstractGameHomeFragment) fragment).startBannerLoop();
            } else {
                ((AbstractGameHomeFragment) fragment).stopBannerLoop();
            }
        }
    }

    //刷新首页页面
    private void showGameTab() {
        // Repeats the page building of initViewPager with the same tagging rules, but keeps the
        // existing adapter and page listener and only notifies the adapter of the changed list.
        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();

        mFlTabBt.setTag(R.id.tag_first, -1);
        mFlTabDiscount.setTag(R.id.tag_first, -1);
        mFlTabH5.setTag(R.id.tag_first, -1);
        mFlTabSingle.setTag(R.id.tag_first, -1);

        tabViews.clear();
        fragmentList.clear();
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1) {
                fragmentList.add(new GameNewBTHomeFragment());
                mFlTabBt.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mFlTabBt);
            }

            if (menuBean.getShow_normal() == 1) {
                fragmentList.add(new GameNewDiscountHomeFragment());
                mFlTabDiscount.setTag(R.id.tag_first, fragmentList.size() - 1);
                tabViews.add(mFlTabDiscount);
            }
        }

        fragmentList.add(new GameNewH5HomeFragment());
        mFlTabH5.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mFlTabH5);

        fragmentList.add(new GameNewSingleHomeFragment());
        mFlTabSingle.setTag(R.id.tag_first, fragmentList.size() - 1);
        tabViews.add(mFlTabSingle);

        pagerAdapter.notifyDataSetChanged();
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        // Returns to the last selected position with a smooth scroll; onPageSelected restyles the
        // tab only if the page actually changes, which is why doShowGameTab runs switchGameTab
        // afterwards.
        mViewpager.setCurrentItem(lastCurrentPosition, true);
        // Debug logging of each rebuilt page's string form and hash code.
        for (Fragment fragment : fragmentList) {
            Logger.log("MainFragmentPagerAdapter=====String:", fragment.toString());
            Logger.log("MainFragmentPagerAdapter=====hashCode:", String.valueOf(fragment.hashCode()));
        }
        Logger.log("MainFragmentPagerAdapter", "---------------------------------------------------------------------------------");
    }

    private void initViews() {
        mLlTab = (LinearLayout) findViewById(R.id.ll_tab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        mLlTab = (LinearLayout) findViewById(R.id.ll_tab);

        mTvTabBt = (TextView) findViewById(R.id.tv_tab_bt);
        mTagTabBt = (View) findViewById(R.id.tag_tab_bt);

        mTvTabDiscount = (TextView) findViewById(R.id.tv_tab_discount);
        mTagTabDiscount = (View) findViewById(R.id.tag_tab_discount);

        mTvTabH5 = (TextView) findViewById(R.id.tv_tab_h5);
        mTagTabH5 = (View) findViewById(R.id.tag_tab_h5);

        mTvTabSingle = (TextView) findViewById(R.id.tv_tab_single);
        mTagTabSingle = (View) findViewById(R.id.tag_tab_single);

        mFlTabBt = (FrameLayout) findViewById(R.id.fl_tab_bt);
        mFlTabDiscount = (FrameLayout) findViewById(R.id.fl_tab_discount);
        mFlTabH5 = (FrameLayout) findViewById(R.id.fl_tab_h5);
        mFlTabSingle = (FrameLayout) findViewById(R.id.fl_tab_single);

        mIvTopBg = (ImageView) findViewById(R.id.iv_top_bg);
        mViewTopLine = (View) findViewById(R.id.view_top_line);

        //精品游戏
        mFlTabBoutique = (FrameLayout) findViewById(R.id.fl_tab_boutique);
        mTvTabBoutique = (TextView) findViewById(R.id.tv_tab_boutique);
        mTagTabBoutique = (View) findViewById(R.id.tag_tab_boutique);

        mFlTabBoutique.setVisibility(View.GONE);
        // The tag must be set because onClick unboxes it, and unboxing a null tag would throw
        // NullPointerException.
        mFlTabBoutique.setTag(R.id.tag_first, -1);

        // This initial list is replaced by initViewPager, which clears it and keeps only the tabs
        // that have a page.
        tabViews = new ArrayList<>();
        tabViews.add(mFlTabBt);
        tabViews.add(mFlTabDiscount);
        tabViews.add(mFlTabH5);
        tabViews.add(mFlTabSingle);

        mFlTabBt.setOnClickListener(this);
        mFlTabDiscount.setOnClickListener(this);
        mFlTabH5.setOnClickListener(this);//h5小游戏
        mFlTabSingle.setOnClickListener(this);

        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);
        // The top icon hides MainActivity's toolbar and switches to its server schedule tab; the
        // icon itself starts GONE.
        mIvActionTop.setOnClickListener(v -> {
            ((MainActivity) _mActivity).hideToolbar();
            ((MainActivity) _mActivity).selectServerScheduleTab();
        });
        mIvActionTop.setVisibility(View.GONE);
    }

    /**
     * Selects the tab for one of three menu ids, then moves the pager to that tab's tagged page;
     * any other id does nothing.
     */
    public void switchGameTab(int viewId) {
        switch (viewId) {
            //bt游戏
            case R.id.main_tab_bt_game:
                onClick(mFlTabBt);
                mViewpager.setCurrentItem((int) mFlTabBt.getTag(R.id.tag_first), true);
                break;
            //折扣游戏
            case R.id.main_tab_mobile_game:
                onClick(mFlTabDiscount);
                mViewpager.setCurrentItem((int) mFlTabDiscount.getTag(R.id.tag_first), true);
                break;
            //h5游戏
            case R.id.main_tab_H5_game:
                onClick(mFlTabH5);
                mViewpager.setCurrentItem((int) mFlTabH5.getTag(R.id.tag_first), true);
                break;
        }
    }

    public void switchGameTab() {
        // Returns without changes when no menu has loaded.
        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();
        if (menuBean == null) {
            return;
        }
        // Only BT and discount visibility follows the menu flags; H5 and single visibility is left
        // untouched.
        mFlTabBt.setVisibility(menuBean.getShow_bt() == 1 ? View.VISIBLE : View.GONE);
        mFlTabDiscount.setVisibility(menuBean.getShow_normal() == 1 ? View.VISIBLE : View.GONE);


        // The start page from index_page is applied only when BT or discount is enabled; values
        // other than bt, normal and H5 select nothing. index_page must not be null here, since
        // switching on a null String throws NullPointerException.
        if (menuBean.getShow_bt() == 1 || menuBean.getShow_normal() == 1) {
            switch (menuBean.getIndex_page()) {
                //显示bt
                case "bt":
                    switchGameTab(R.id.main_tab_bt_game);
                    break;
                //显示折扣
                case "normal":
                    switchGameTab(R.id.main_tab_mobile_game);
                    break;
                case "H5":
                    switchGameTab(R.id.main_tab_H5_game);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in bindView so the shared manager stops holding and notifying
        // this fragment.
        GameMenuManager.getInstance().deleteObserver(this);
        // A showing ad dialog is dismissed so it does not outlive the fragment.
        if (homeAdDialog != null && homeAdDialog.isShowing()) {
            homeAdDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Every tab's tag is set (the hidden boutique tab always holds -1). A tab holding -1 has
        // no page and is ignored.
        int index = (int) view.getTag(R.id.tag_first);
        if (index == -1) {
            return;
        }

        // Remembered for getMainTabType.
        targetView = view;
        // All labels and indicators are reset before the chosen one is highlighted, so at most one
        // tab looks selected.
        restoreTabs();
        // Each case moves the pager, then styles its tab with the selected color, a visible
        // indicator with a rounded background, bold text and the selected size.
        switch (view.getId()) {
            case R.id.fl_tab_discount:
                mViewpager.setCurrentItem(index, true);
                mTvTabDiscount.setTextColor(TopSelectedColor);
                mTagTabDiscount.setVisibility(View.VISIBLE);
                setTopMenuLineColor(mTagTabDiscount);
                mTvTabDiscount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTabDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedTextSize);
                break;

            case R.id.fl_tab_bt:
                mViewpager.setCurrentItem(index, true);
                mTvTabBt.setTextColor(TopSelectedColor);
                mTagTabBt.setVisibility(View.VISIBLE);
                setTopMenuLineColor(mTagTabBt);
                mTvTabBt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTabBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedTextSize);
                break;
            case R.id.fl_tab_boutique:
                mViewpager.setCurrentItem(index, true);
                mTvTabBoutique.setTextColor(TopSelectedColor);
                mTagTabBoutique.setVisibility(View.VISIBLE);
                setTopMenuLineColor(mTagTabBoutique);
                mTvTabBoutique.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTabBoutique.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedTextSize);
                break;
            case R.id.fl_tab_h5:
                mViewpager.setCurrentItem(index, true);
                mTvTabH5.setTextColor(TopSelectedColor);
                mTagTabH5.setVisibility(View.VISIBLE);
                setTopMenuLineColor(mTagTabH5);
                mTvTabH5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTabH5.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedTextSize);
                break;
            case R.id.fl_tab_single:
                mViewpager.setCurrentItem(index, true);
                mTvTabSingle.setTextColor(TopSelectedColor);
                mTagTabSingle.setVisibility(View.VISIBLE);
                setTopMenuLineColor(mTagTabSingle);
                mTvTabSingle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTabSingle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedTextSize);
                break;
        }
    }

    /**
     * Gives the indicator a rounded rectangle filled with the current selected color and a corner
     * radius of 2 times density, so it follows custom header colors.
     */
    private void setTopMenuLineColor(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(TopSelectedColor);
        gradientDrawable.setCornerRadius(2 * density);
        view.setBackground(gradientDrawable);
    }

    /**
     * Maps the selected tab to 1 BT, 2 discount, 3 H5 or 4 single, the same numbering
     * selectGameType uses; any other tab gives 0. Throws NullPointerException if called before any
     * tab was selected.
     */
    public int getMainTabType() {
        int mainTabType = 0;
        switch (targetView.getId()) {
            case R.id.fl_tab_discount:
                mainTabType = 2;
                break;
            case R.id.fl_tab_bt:
                mainTabType = 1;
                break;
            case R.id.fl_tab_h5:
                mainTabType = 3;
                break;
            case R.id.fl_tab_single:
                mainTabType = 4;
                break;
        }
        return mainTabType;
    }

    /**
     * This is the inverse of getMainTabType. Type 0 names the hidden boutique tab, whose tag is -1,
     * so like values outside 0 to 4 it does nothing.
     */
    public void setMainTabType(int type) {
        switch (type) {
            case 0:
                onClick(mFlTabBoutique);
                break;
            case 1:
                onClick(mFlTabBt);
                break;
            case 2:
                onClick(mFlTabDiscount);
                break;
            case 3:
                onClick(mFlTabH5);
                break;
            case 4:
                onClick(mFlTabSingle);
                break;
        }
    }

    /**
     * Resets all five tabs, the hidden boutique one included, to the default color, unselected
     * size, normal typeface and hidden indicator.
     */
    private void restoreTabs() {
        mTvTabBt.setTextColor(TopDefaultColor);
        mTvTabDiscount.setTextColor(TopDefaultColor);
        mTvTabH5.setTextColor(TopDefaultColor);
        mTvTabSingle.setTextColor(TopDefaultColor);
        mTvTabBoutique.setTextColor(TopDefaultColor);
        mTvTabBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        mTvTabDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        mTvTabH5.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        mTvTabSingle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        mTvTabBoutique.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);

        mTvTabBt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvTabDiscount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvTabH5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvTabSingle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvTabBoutique.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        mTagTabBt.setVisibility(View.GONE);
        mTagTabDiscount.setVisibility(View.GONE);
        mTagTabH5.setVisibility(View.GONE);
        mTagTabSingle.setVisibility(View.GONE);
        mTagTabBoutique.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only an Integer value of MENU_CHANGED acts. It rebuilds the pages and tab tags from the current
        // menu, then reapplies tab visibility and the initial tab; all other notifications are
        // ignored.
        if (o instanceof Integer) {
            switch ((Integer) o) {
                //刷新页面
                case GameMenuManager.MENU_CHANGED:
                    doShowGameTab();
                    break;
            }
        }
    }


    /**
     * showGameTab must run first because switchGameTab reads the tags it rewrites.
     */
    private void doShowGameTab() {
        showGameTab();
        switchGameTab();
    }



    /**
     * 首页弹窗公告
     */
    private void getHomeAD() {
        // Parses the raw response with Gson into a BaseBean of HomeNewADBean and applies the same
        // rules as headerHomeAD: a non-OK status shows its message, null data shows nothing,
        // otherwise the ceshi or zhengshi ad goes to doShowAdDialog.
        AccountApi.getInstance().appPopup(null, new DataCallback() {
            @Override
            public void onData(String data) {

                Type temp = new TypeToken<BaseBean<HomeNewADBean>>() {
                }.getType();
                BaseBean<HomeNewADBean> baseBean = new Gson().fromJson(data, temp);
                if (baseBean.isStateOK()) {
                    if (baseBean.getData() == null) {
                        return;
                    }
                    if (isDebugHomeAD) {
                        doShowAdDialog(baseBean.getData().getCeshi());
                    } else {
                        doShowAdDialog(baseBean.getData().getZhengshi());
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Shows the dialog only when the ad is present and its ishow flag equals 1.
     */
    public void doShowAdDialog(HomeAdBean bean) {
        if (bean == null) {
            return;
        }
        if (1 == bean.getIshow()) {
            showHomeAdDialog(bean);
        }
    }

    public void showHomeAdDialog(HomeAdBean bean) {
        // The dialog and its content are built only on the first call; later calls show the
        // existing dialog again with the content bound then, ignoring the new bean.
        if (homeAdDialog == null) {
            View view = LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.layout_dialog_home_ad, null);
            // Sized to the full screen and not closed by touches outside its content.
            homeAdDialog = new CenterDialog(_mActivity, view
                    , ScreenUtils.getScreenWidth(_mActivity), ScreenUtils.getScreenHeight(_mActivity), Gravity.CENTER);
            homeAdDialog.setCanceledOnTouchOutside(false);

            homeAdDialog.findViewById(R.id.iv_closed).setOnClickListener(v -> {
                if (homeAdDialog != null && homeAdDialog.isShowing()) {
                    homeAdDialog.dismiss();
                }
            });

            ((TextView) homeAdDialog.findViewById(R.id.tv_title)).setText(bean.getTitle());
            ((TextView) homeAdDialog.findViewById(R.id.tv_ad_name)).setText(Html.fromHtml(bean.getDes()));

            ((TextView) homeAdDialog.findViewById(R.id.tv_button)).setText(bean.getButton());

            ((BaseImageView) homeAdDialog.findViewById(R.id.iv_game_image)).loadImage(bean.getImgurl());

            // The button dismisses the dialog, then opens the ad's game through goGameDetail.
            homeAdDialog.findViewById(R.id.tv_button).setOnClickListener(v -> {
                if (homeAdDialog != null && homeAdDialog.isShowing()) {
                    homeAdDialog.dismiss();
                }
                goGameDetail(bean.getGameid(), "1");
            });
        }
        homeAdDialog.show();
    }

    private void setCustomStyleOrNot() {
        // The header config is read from a cache under the app's external files menu directory,
        // which is created if missing.
        File menuCacheDir = _mActivity.getExternalFilesDir("menu");
        if (!menuCacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            menuCacheDir.mkdirs();
        }
        FileCache fileCache = FileCache.getInstance(menuCacheDir);
        String json = fileCache.getAsString("HomePageIconsConfigs_Key");
        Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
        }.getType();

        // A missing cache entry, a non-OK status or null data changes nothing, leaving the colors
        // set in bindView.
        BaseBean<HomePageInfoBean> baseBean = new Gson().fromJson(json, type);
        if (baseBean != null && baseBean.isStateOK() && baseBean.getData() != null) {
            pageInfoBean = baseBean.getData();
            // A switch value of 1 enables the custom header; any other value applies the default
            // style.
            if (pageInfoBean.getApp_header_info_switch() == 1) {
                //开启
                setCustomStyle();
            } else {
                //禁用
                setDefaultStyle();
            }
        }
    }

    /**
     * Restores the plain header: immersive status bar, no background image, visible divider line
     * and the resource colors. Tabs keep their current look until restoreTabs or onClick runs
     * again.
     */
    public void setDefaultStyle() {
        setImmersiveStatusBar(true);
        if (null != mIvTopBg) {
            mIvTopBg.setImageBitmap(null);
            mIvTopBg.setVisibility(View.GONE);
        }
        mViewTopLine.setVisibility(View.VISIBLE);
        TopDefaultColor = ContextCompat.getColor(_mActivity, R.color.color_666666);
        TopSelectedColor = ContextCompat.getColor(_mActivity, R.color.colorPrimary);
    }

    public void setCustomStyle() {
        try {
            setStatusBarNoLimit(0xCCCCCC);
            mIvTopBg.setVisibility(View.VISIBLE);
            mViewTopLine.setVisibility(View.GONE);
            // decodeFile returns null when the image is missing or unreadable; the resulting
            // NullPointerException on getWidth falls to the outer catch, which applies the default
            // style.
            Bitmap bitmap = BitmapFactory.decodeFile(getMenuCachePath(_mActivity, "img_top_bg.png"));
            int bitmapRealWidth = bitmap.getWidth();
            int bitmapRealHeight = bitmap.getHeight();
            // Height is scaled to keep the image's aspect ratio at full screen width: a 750 by 200
            // image on a 1080 px wide screen gets 200 / 750 * 1080 = 288 px.
            int bitmapRealHeightNew = (int) (bitmapRealHeight * 1.0f / bitmapRealWidth * ScreenUtils.getScreenWidth(_mActivity));
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bitmapRealHeightNew);
            mIvTopBg.setLayoutParams(params);

            mIvTopBg.setImageBitmap(bitmap);
            // Unparsable color strings or a missing header info block fall back to the resource
            // colors while keeping the background image.
            try {
                TopDefaultColor = Color.parseColor(pageInfoBean.getApp_header_info().getDefault_color());
                TopSelectedColor = Color.parseColor(pageInfoBean.getApp_header_info().getSelected_color());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                TopDefaultColor = ContextCompat.getColor(_mActivity, R.color.color_666666);
                TopSelectedColor = ContextCompat.getColor(_mActivity, R.color.colorPrimary);
            }

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            setDefaultStyle();
        }
    }


    /**
     * Returns the path of imgName inside the menu directory, creating the directory if needed; the
     * file itself need not exist.
     */
    public String getMenuCachePath(Context context, String imgName) {
        File file = context.getExternalFilesDir("menu");
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        File imgFile = new File(file, imgName);
        return imgFile.getPath();
    }

    /**
     * Null or any value other than the four listed is ignored, and a tab whose page is absent is
     * then ignored by onClick.
     */
    public void selectGameType(String game_type) {
        if (game_type == null) {
            return;
        }
        //        1.BT游戏    2.折扣游戏  3.H5游戏   4.单机游戏
        switch (game_type) {
            case "1":
                onClick(mFlTabBt);
                break;
            case "2":
                onClick(mFlTabDiscount);
                break;
            case "3":
                onClick(mFlTabH5);
                break;
            case "4":
                onClick(mFlTabSingle);
                break;
            default:
                break;
        }
    }

    /**
     * 返回RecyclerView顶部
     */
    public void backToRecyclerTop() {
        ((AbstractGameHomeFragment) fragmentList.get(lastCurrentPosition)).backTop();
    }


    //##########################  AppBarController start  #########################

    @Override
    public void expandAppBarLayout(String property, float... values) {
        // Expanding and collapsing both delegate to the same animator; the caller supplies the
        // property name and values.
        actionTopViewAnimator(property, values);
    }

    @Override
    public void collapsingAppBarLayout(String property, float... values) {
        actionTopViewAnimator(property, values);
    }

    private void actionTopViewAnimator(String property, float[] values) {
        // The early return skips any animation while the icon is VISIBLE, so it only runs when the
        // icon is hidden.
        if (mIvActionTop != null && mIvActionTop.getVisibility() == View.VISIBLE) {
            return;
        }
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mIvActionTop, property, values);
        // The duration comes from the shared toolbar animation resource.
        animator.setDuration(getResources().getInteger(R.integer.duration_main_toolbar));
        animator.start();
    }
    //##########################  AppBarController end  ###########################


    public List<GameGenreBean> getGameGenreList() {
        // May return null before the genre list has loaded.
        return gameGenreBeanList;
    }


    private void initData() {
        // zip waits for both the popup ad and the genre list; if either request fails, the
        // combiner never runs, neither result is applied, and the error goes to ErrorConsumer.
        addDisposable(io.reactivex.Observable.zip(
                GameApiService.getInstance().getPopupAd(),
                GameApiService.getInstance().getGenreList(),
                (baseBean, baseBean2) -> {
                    // The combiner does all the work; the subscriber ignores the 1 it returns.
                    headerHomeAD(baseBean);


                    // Genres are stored only on a non-null OK response; otherwise any earlier list
                    // is kept.
                    if (baseBean2 != null && baseBean2.isStateOK()) {
                        gameGenreBeanList=baseBean2.getData();
                    }
                    return 1;
                }).subscribe(integer -> {

        }, new ErrorConsumer()));
    }

    private void headerHomeAD(BaseBean<HomeNewADBean> baseBean) {
        // Null does nothing, a non-OK status shows its message, and null data shows nothing.
        if (null == baseBean) {
            return;
        }
        if (baseBean.isStateOK()) {
            if (baseBean.getData() == null) {
                return;
            }
            if (isDebugHomeAD) {
                doShowAdDialog(baseBean.getData().getCeshi());
            } else {
                doShowAdDialog(baseBean.getData().getZhengshi());
            }
        } else {
            ToastHelper.toUserMessage(baseBean.getMsg());
        }
    }


    public void getGameGenreData(GameGenreCallback callback) {
        // Fetches the genre list on its own, caches it as initData does and hands the data to the
        // callback; on failure or a non-OK status the callback is not called.
        addDisposable(GameApiService.getInstance().getGenreList().subscribe((io.reactivex.functions.Consumer<BaseBean<List<GameGenreBean>>>) baseBean -> {
            if (baseBean != null && baseBean.isStateOK()) {
                gameGenreBeanList=baseBean.getData();
                if(callback!=null){
                    callback.onGameGenresLoaded(baseBean.getData());
                }
            }
        }, new ErrorConsumer()));
    }


    /**
     * Receives the list straight from the response, which may be null if the response carried no
     * data.
     */
    public  interface GameGenreCallback{
        void onGameGenresLoaded(List<GameGenreBean> gameGenreBeanList);
    }
}
