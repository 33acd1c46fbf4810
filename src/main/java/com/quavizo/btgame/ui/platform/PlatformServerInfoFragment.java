/*
 * Lists open-server entries for one game type, passed in as the "game_type" argument, across
 * today, tomorrow and history pages of an inner ViewPager. Each page owns an XRecyclerView and
 * adapter, while page, dt and tabPosition describe the page now shown and are changed by
 * switchTab(), which both tab taps and swipes go through. A refresh or load-more on a list calls
 * getServerInfo(), which asks AccountApi for one page and writes the rows into that list's
 * adapter. bindView must run before fetchData(), because doDefault() selects today through
 * switchTab() and needs the lists and indicator views built there.
 */
package com.quavizo.btgame.ui.platform;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.ViewListPagerAdapter;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.base.LazzBaseFragment;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Open-server list for one game type, split into today, tomorrow and history pages. Each page has
 * its own list, and page, dt and tabPosition hold the current tab's values; tabPages keeps each tab's page.
 */
public class PlatformServerInfoFragment extends LazzBaseFragment implements GameDetailListener, Observer {
    /**
     * Page to request next on the current tab: 1 starts over, and -1 means the tab reached its
     * end, which stops onLoadMore.
     */
    private int page = 1;
    /**
     * Rows asked for per request.
     */
    private int pageCount = 12;

    /**
     * Last page loaded on each tab, indexed by tabPosition, restored to page when that tab is chosen.
     */
    private int[] tabPages = {1, 1, 1};

    /**
     * Set once a tab has received rows. While the flag is false, selecting that tab calls refresh() on
     * its list.
     */
    private boolean isLoadToday = false;
    private boolean isLoadTomorrow = false;
    private boolean isLoadHistory = false;

    /**
     * Date key sent with each request: "today", "tomorrow" or "lishi"; it stays empty until the
     * first switchTab(), and getServerInfo() sends nothing while it is empty.
     */
    private String dt = "";

    /**
     * Selected page: 0 today, 1 tomorrow, 2 history; it indexes tabPages, lRecyclerViews and
     * radioButtonList alike.
     */
    private int tabPosition = 0;

    /**
     * Sent with every request and passed on to the detail page.
     */
    private String game_type;

    /**
     * Set once the today page has received rows; when tomorrow then comes back empty for type "1",
     * it decides whether the whole tab group or only the tomorrow tab is hidden.
     */
    private boolean isTodayList = false;

    @BindView(R.id.rg_server)
    RadioGroup rgServer;
    @BindView(R.id.tab_server_today)
    RadioButton tabServerToday;
    @BindView(R.id.tab_server_tomorrow)
    RadioButton tabServerTomorrow;
    @BindView(R.id.tab_server_history)
    RadioButton tabServerHistory;
    /*添加viewPager*/
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * In each of these lists, index i belongs to page i.
     */
    private List<View> viewPagers;
    private List<XRecyclerView> lRecyclerViews;
    private List<RadioButton> radioButtonList;

    /**
     * The type is kept in the arguments bundle and read back in bindView.
     */
    public static PlatformServerInfoFragment newInstance(String game_type) {

        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        PlatformServerInfoFragment fragment = new PlatformServerInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Indicator views, one per tab; loadLineStatus shows only the one for tabPosition.
     */
    private View mEntryToday;
    private View mEntryTomorrow;
    private View mEntryHistory;

    @OnClick({R.id.tab_server_today, R.id.tab_server_tomorrow, R.id.tab_server_history})
    public void switchTab(View view) {
        switch (view.getId()) {
            case R.id.tab_server_today:
                tabPosition = 0;
                // Example: after today loaded pages 1 and 2, tabPages[0] is 2, so returning to
                // today resumes load-more at page 3.
                page = tabPages[tabPosition];
                dt = "today";
                // dt, page and tabPosition are set before refresh(), so a request started from the
                // list carries this tab's values.
                if (!isLoadToday) {
                    lRecyclerViews.get(tabPosition).refresh();
                }
                break;
            case R.id.tab_server_tomorrow:
                tabPosition = 1;
                page = tabPages[tabPosition];
                dt = "tomorrow";
                if (!isLoadTomorrow) {
                    lRecyclerViews.get(tabPosition).refresh();
                }
                break;
            case R.id.tab_server_history:
                tabPosition = 2;
                page = tabPages[tabPosition];
                dt = "lishi";
                if (!isLoadHistory) {
                    lRecyclerViews.get(tabPosition).refresh();
                }
                break;
        }

        // When reached from onPageSelected the pager is already on this page; from a tap or from
        // doDefault() this moves it.
        mViewPager.setCurrentItem(tabPosition);

        loadLineStatus();
    }

    private void loadLineStatus() {
        // All three are hidden first, so exactly one stays visible for positions 0 to 2.
        mEntryToday.setVisibility(View.INVISIBLE);
        mEntryTomorrow.setVisibility(View.INVISIBLE);
        mEntryHistory.setVisibility(View.INVISIBLE);

        switch (tabPosition) {
            case 0:
                mEntryToday.setVisibility(View.VISIBLE);
                break;
            case 1:
                mEntryTomorrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                mEntryHistory.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);
    }

    @Override
    public void fetchData() {
        doDefault();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in onCreate, so the singletons stop calling update() on
        // a destroyed fragment.
        UserManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean comes from user changes, and MENU_CHANGED from the menu. In
        // every case the existing rows are only redrawn; nothing is reloaded.
        if (arg == null || arg instanceof UserInfoBean) {
            refreshAdapters();
        }
        if (arg instanceof Integer) {
            int tag = (int) arg;
            if (tag == GameMenuManager.MENU_CHANGED) {
                refreshAdapters();
            }
        }
    }

    private void refreshAdapters() {
        // Observers are added in onCreate, before bindView builds the lists, so update() can
        // arrive while lRecyclerViews is still null.
        if (lRecyclerViews == null) {
            return;
        }
        for (
                XRecyclerView view : lRecyclerViews) {
            // An adapter that fails here is logged, and the loop moves on to the next list.
            try {
                ((BaseRecyclerAdapter) view.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Read before initViewPager(), because initRecycleView tags each adapter with game_type.
        game_type = getArguments().getString("game_type");
        initViews();
        initViewPager();
        setListeners();
    }

    private void initViews() {
        mEntryToday = findViewById(R.id.entry_today);
        mEntryTomorrow = findViewById(R.id.entry_tomorrow);
        mEntryHistory = findViewById(R.id.entry_history);
    }

    private void initViewPager() {
        viewPagers = new ArrayList<>();
        lRecyclerViews = new ArrayList<>();
        radioButtonList = new ArrayList<>();

        radioButtonList.add(tabServerToday);
        radioButtonList.add(tabServerTomorrow);
        radioButtonList.add(tabServerHistory);

        // One page per tab button, so three lists in tab order.
        for (int i = 0; i < radioButtonList.size(); i++) {
            View view =
                    LayoutInflaterHelper.from(_mActivity)
                            .inflate(R.layout.layout_list, null);
            XRecyclerView lRecyclerView = (XRecyclerView)
                    view.findViewById(R.id.lRecyclerView);
            ImageView back_top = (ImageView) view.findViewById(R.id.back_top);
            viewPagers.add(view);
            lRecyclerViews.add(lRecyclerView);
            initRecycleView(lRecyclerView, back_top);
        }
        /*ViewPager 适配器*/
        ViewListPagerAdapter viewListPagerAdapter = new
                ViewListPagerAdapter(viewPagers);
        /*设置适配器*/
        mViewPager.setAdapter(viewListPagerAdapter);
        //缓存页面
        mViewPager.setOffscreenPageLimit(radioButtonList.size());

        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swiping checks the matching button and reuses switchTab, so swipes and
                        // taps update page, dt and loading the same way.
                        tabPosition = position;
                        rgServer.check(radioButtonList.get(position).getId());
                        switchTab(radioButtonList.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // Page 0 shows first; nothing is requested until fetchData() calls doDefault().
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected String getBaseFragmentTag() {
        return "开服表";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_server_info;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void setListeners() {

    }

    private void doDefault() {
        // check() only moves the radio state and does not fire the click handler, so switchTab is
        // called as well to set dt and start today's first load.
        rgServer.check(R.id.tab_server_today);
        switchTab(tabServerToday);
    }


    private void initRecycleView(XRecyclerView lRecyclerView, ImageView back_top) {
        final LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        lRecyclerView.setLayoutManager(manager);
        // Each list has its own row list and adapter, while the loading callbacks below share the
        // fragment-wide page, which follows the selected tab.
        final List<GameInfoBean> list = new ArrayList<>();
        // The adapter carries this fragment under R.id.tag_first and game_type under
        // R.id.tag_second.
        final BaseRecyclerAdapter adapter = new
                BaseRecyclerAdapter<>(list, R.layout.item_gameinfo_server,
                ServerInfoItem.class).setTag(R.id.tag_first, this)
                .setTag(R.id.tag_second, game_type);
        lRecyclerView.setAdapter(adapter);
        lRecyclerView.setRefreshProgressStyle(3);
        lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lRecyclerView.setLoadingListener(new
                                                 XRecyclerView.LoadingListener() {
                                                     @Override
                                                     public void onRefresh() {
                                                         // A refresh always restarts at page 1, so
                                                         // pull-to-refresh still works after the end marker
                                                         // -1 was set.
                                                         page = 1;
                                                         getServerInfo(lRecyclerView, adapter);
                                                     }

                                                     @Override
                                                     public void onLoadMore() {
                                                         // -1 means this tab reached its end, so nothing is
                                                         // requested and page stays -1.
                                                         if (page < 0) {
                                                             return;
                                                         }
                                                         // Incremented before the call, so the request
                                                         // carries the next page; onAfter steps it back if
                                                         // that request fails.
                                                         page++;
                                                         getServerInfo(lRecyclerView, adapter);
                                                     }
                                                 });
        lRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                selectItem(manager, back_top);
            }
        });
        back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lRecyclerView.scrollToPosition(0);
            }
        });
    }


    @Override
    public void goGameDetail(String game_id) {
        // The detail page needs a game type; an empty one shows a toast and opens nothing.
        if (TextUtils.isEmpty(game_type)) {
            ToastHelper.toUserMessage("未知游戏类型");
            return;
        }
        PlatformGameDetailFragment fragment = PlatformGameDetailFragment.newInstance(game_id, game_type);
        FragmentHolderActivity.startFragment(_mActivity, fragment);
    }

    public void getServerInfo(final XRecyclerView lRecyclerView,
                              final BaseRecyclerAdapter adapter) {
        // dt is empty only before the first switchTab().
        if (TextUtils.isEmpty(dt)) {
            return;
        }
        // Copies taken now, because by the time the response arrives the user may have moved to
        // another tab and the shared fields may hold that tab's values.
        final String reqDt = dt;
        final int reqPage = page;
        final int reqTab = tabPosition;
        AccountApi.getInstance().serverListByDate(this, game_type, dt, page, pageCount, new
                DataCallback() {
                    private boolean loaded;

                    @Override
                    public void onData(String data) {
                        Type type = new
                                TypeToken<
                                        BaseBean<List<GameInfoBean>>>() {
                                }.getType();
                        BaseBean<List<GameInfoBean>> baseBean = new
                                Gson().fromJson(data, type);
                        if (baseBean.isStateOK()) {
                            // Set for any OK state, even when the data is null, so onAfter does
                            // not step page back for an answered request.
                            loaded = true;
                            if (baseBean.getData() != null) {
                                // Marks the requested tab as loaded, so later visits to it skip refresh().
                                switch (reqDt) {
                                    case "today":
                                        isLoadToday = true;
                                        break;
                                    case "tomorrow":
                                        isLoadTomorrow = true;
                                        break;
                                    case "lishi":
                                        isLoadHistory = true;
                                        break;
                                }
                                // Page 1 (a first load or a refresh) calls clear() before the new rows
                                // are added. Later pages go straight to adding.
                                if (reqPage == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(baseBean.getData());
                                adapter.notifyDataSetChanged();
                                // Only a page that arrived is saved, so returning to the tab
                                // resumes after the last page actually loaded.
                                tabPages[reqTab] = reqPage;

                                if ("today".equals(reqDt)) {
                                    isTodayList = true;
                                }
                            } else {
                                // A null data field on page 1 means the tab has no rows at all.
                                if (reqPage == 1) {
                                    adapter.clear();

                                    // Only game type "1" redirects: an empty today hides its tab,
                                    // gives tomorrow the tab_button_left_bg_selector background
                                    // and moves there; an empty tomorrow moves to history and
                                    // hides the whole group if today also had no rows, otherwise
                                    // only the tomorrow tab.
                                    if ("1".equals(game_type)) {
                                        switch (reqDt) {
                                            case "today":
                                                tabServerToday.setVisibility(View.GONE);
                                                tabServerTomorrow.setBackgroundResource(R.drawable.tab_button_left_bg_selector);
                                                rgServer.check(R.id.tab_server_tomorrow);
                                                // switchTab refreshes tomorrow while isLoadTomorrow
                                                // is false, so an empty today chains straight into
                                                // tomorrow's request.
                                                switchTab(tabServerTomorrow);
                                                break;
                                            case "tomorrow":
                                                rgServer.check(R.id.tab_server_history);
                                                switchTab(tabServerHistory);

                                                if (!isTodayList) {
                                                    rgServer.setVisibility(View.GONE);
                                                } else {
                                                    tabServerTomorrow.setVisibility(View.GONE);
                                                }
                                                break;
                                        }
                                    }
                                } else {
                                    // A null data field after page 1 ends the list: for example,
                                    // if page 3 comes back null, tabPages for that tab becomes -1
                                    // and its onLoadMore stops.
                                    ToastHelper.toUserMessage("没有更多记录了");
                                    tabPages[reqTab] = -1;
                                    // page belongs to whichever tab is shown now, so it is marked
                                    // only when the response is still for that tab.
                                    if (reqTab == tabPosition) {
                                        page = -1;
                                    }
                                    lRecyclerView.setNoMore(true);
                                }
                            }
                        } else {
                            // A failed state only shows the server's message; loaded stays false,
                            // so onAfter can step a load-more back.
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Only a page-1 request ends a refresh; later pages, including the end of the list,
                        // take the loadMoreComplete() branch.
                        if (reqPage == 1) {
                            lRecyclerView.refreshComplete();
                        } else {
                            lRecyclerView.loadMoreComplete();
                        }
                        // A failed load-more on the tab still shown steps back, so the same page
                        // is asked again.
                        if (!loaded && reqPage > 1 && reqTab == tabPosition && page == reqPage) {
                            // The page == reqPage test leaves page alone if something already
                            // changed it, such as a refresh setting it to 1. Example: load-more
                            // asked for page 3 and failed, so page returns to 2 and the next
                            // load-more asks for 3 again.
                            page = reqPage - 1;
                        }
                    }
                });
    }

}
