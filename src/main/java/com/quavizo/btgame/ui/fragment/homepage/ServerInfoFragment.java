/*
 * Shows the servers of one game type on three pages, each in a ViewPager kept in step with a
 * RadioGroup. switchTab is the single path between pages. It saves the outgoing tab's page
 * counter, restores the incoming one, sets dt, and fires a refresh the first time a tab is shown.
 * Both refresh and load-more call getServerInfo, which requests dt, page and pageCount through
 * AccountApi and writes the parsed GameInfoBean list into the adapter that asked. For game type 1,
 * an empty first page hides tabs and moves on to the next date. User and menu notifications only
 * redraw the existing lists.
 */
package com.quavizo.btgame.ui.fragment.homepage;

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
import com.quavizo.btgame.ui.holder.ServerHolder;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Server list for one game type, split into today, tomorrow and history pages, each an
 * XRecyclerView. Each page keeps its own paging counter; all three share one date key.
 */
public class ServerInfoFragment extends LazzBaseFragment implements GameDetailListener,Observer {

    @BindView(R.id.rg_server)
    RadioGroup rgServer;
    @BindView(R.id.tab_server_today)
    RadioButton tabServerToday;
    @BindView(R.id.tab_server_tomorrow)
    RadioButton tabServerTomorrow;
    @BindView(R.id.tab_server_history)
    RadioButton tabServerHistory;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Game type string from newInstance. It is sent with every request and set on each adapter as
     * tag_second.
     */
    private String game_type;

    /**
     * Parallel lists indexed by tab position: 0 today, 1 tomorrow, 2 history.
     */
    private List<RadioButton> radioButtonList;
    private List<View> viewPagers;
    private List<XRecyclerView> lRecyclerViews;

    /**
     * Page of the current list; the other tabs' values are kept in tabPages. -1 means the current
     * list has no more pages and blocks onLoadMore until a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Number of items requested per page.
     */
    private int pageCount = 12;
    /**
     * Saved counters per tab. The slot at pageTab is stale while that tab is current, because its
     * live value sits in page.
     */
    private final int[] tabPages = {1, 1, 1};
    /**
     * Index of the tab whose counter is currently held in page.
     */
    private int pageTab = 0;

    /**
     * Set once a tab's request returns an OK answer with data. After that, switchTab no longer
     * refreshes the tab when it is shown again.
     */
    private boolean isLoadToday = false;
    private boolean isLoadTomorrow = false;
    private boolean isLoadHistory = false;

    /**
     * Date key sent with the request. It is empty until the first switchTab, and getServerInfo
     * sends nothing while it is empty.
     */
    private String dt = "";

    private int tabPosition = 0;
    /**
     * True once a today request has returned data. It decides whether an empty tomorrow hides the
     * whole group or only the tomorrow tab.
     */
    private boolean isTodayList = false;

    public static ServerInfoFragment newInstance(String game_type) {
        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        ServerInfoFragment fragment = new ServerInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_server_info;
    }

    /**
     * Reached from clicks, page swipes and the fallback after an empty first page. Restores the
     * new tab's page and refreshes its list only if that tab has not loaded yet.
     */
    @OnClick({R.id.tab_server_today, R.id.tab_server_tomorrow, R.id.tab_server_history})
    public void switchTab(View view) {
        switch (view.getId()) {
            case R.id.tab_server_today:
                tabPosition = 0;
                // Counters are swapped before the refresh, so onRefresh's page = 1 lands on the
                // new tab's counter.
                restorePage(0);
                dt = "today";
                if (!isLoadToday) {
                    lRecyclerViews.get(tabPosition).refresh();
                }
                break;
            case R.id.tab_server_tomorrow:
                tabPosition = 1;
                restorePage(1);
                dt = "tomorrow";
                if (!isLoadTomorrow) {
                    lRecyclerViews.get(tabPosition).refresh();
                }
                break;
            case R.id.tab_server_history:
                tabPosition = 2;
                restorePage(2);
                dt = "lishi";
                if (!isLoadHistory) {
                    lRecyclerViews.get(tabPosition).refresh();
                }
                break;
            default:
                break;
        }
        // Syncs the pager when the tab change came from a click rather than a swipe.
        mViewPager.setCurrentItem(tabPosition);
        loadLineStatus();
    }

    /**
     * Example: on today at page 3, moving to history stores 3 in tabPages[0] and loads
     * tabPages[2]. Coming back restores 3, so the next load-more asks for page 4. A saved -1 keeps
     * that tab's load-more blocked.
     */
    private void restorePage(int tab) {
        tabPages[pageTab] = page;
        pageTab = tab;
        page = tabPages[tab];
    }

    private View mEntryToday;
    private View mEntryTomorrow;
    private View mEntryHistory;

    /**
     * Only the indicator under the current tab shows; INVISIBLE keeps the layout space of the
     * others.
     */
    private void loadLineStatus() {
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
            default:
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before bindView builds the lists, so early notifications can arrive;
        // refreshAdapters returns when lRecyclerViews is still null.
        UserManager.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);
    }

    @Override
    public void fetchData() {
        // Selecting today goes through switchTab, which refreshes the today list while it has not
        // loaded.
        doDefault();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean redraws the lists, as does the Integer MENU_CHANGED from the
        // menu manager.
        if (arg == null || arg instanceof UserInfoBean) {
            refreshAdapters();
        }

        if (arg instanceof Integer && ((int) arg) == GameMenuManager.MENU_CHANGED) {
            refreshAdapters();
        }
    }

    /**
     * Redraws each list with the items it already holds, without a new request.
     */
    private void refreshAdapters() {
        if (lRecyclerViews == null) {
            return;
        }
        for (XRecyclerView xRecyclerView : lRecyclerViews) {
            // A failure on one list is printed, and the loop goes on to the others.
            try {
                com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter adapter = (com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter) xRecyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // game_type must be read before initViewPager, because initRecycleView tags each adapter
        // with it.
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

        radioButtonList=new ArrayList<>();
        radioButtonList.add(tabServerToday);
        radioButtonList.add(tabServerTomorrow);
        radioButtonList.add(tabServerHistory);

        // One page view per radio button, so button, page and list indexes line up.
        for (int i = 0; i < radioButtonList.size(); i++) {
            View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_list, null);
            XRecyclerView lRecyclerView = (XRecyclerView) view.findViewById(R.id.lRecyclerView);
            ImageView backTop = (ImageView) view.findViewById(R.id.back_top);
            viewPagers.add(view);
            lRecyclerViews.add(lRecyclerView);
            initRecycleView(lRecyclerView, backTop);
        }

        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewPagers);
        mViewPager.setAdapter(pagerAdapter);
        // Three is the page count, so all lists stay alive and keep their loaded items.
        mViewPager.setOffscreenPageLimit(radioButtonList.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through switchTab like a click, so dt and the page counters follow the
                // visible page.
                tabPosition = position;
                rgServer.check(radioButtonList.get(position).getId());
                switchTab(radioButtonList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    private void doDefault() {
        rgServer.check(R.id.tab_server_today);
        switchTab(tabServerToday);
    }

    private void initRecycleView(XRecyclerView recyclerView, ImageView backTop) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);

        //默认初始化游戏列表
        List<GameInfoBean> gameInfoBeans = new ArrayList<>();
        // Each list starts empty; this fragment and game_type ride along on the adapter as tags.
        final com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter adapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(gameInfoBeans, R.layout.item_gameinfo_server, ServerHolder.class)
                .setTag(R.id.tag_first, this)
                .setTag(R.id.tag_second, game_type);
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshProgressStyle(3);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // Both callbacks use the shared page field; restorePage makes it belong to the visible
        // tab.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getServerInfo(recyclerView, adapter);
            }

            @Override
            public void onLoadMore() {
                if (page < 0) {
                    return;
                }
                page++;
                getServerInfo(recyclerView, adapter);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                selectItem(layoutManager, backTop);
            }
        });

        // Jumps the list straight to its first item.
        backTop.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    @Override
    public void goGameDetail(String gameid) {
        // Adds this fragment's game type to the detail request.
        goGameDetail(gameid, game_type);
    }

    public void getServerInfo(XRecyclerView xRecyclerView, com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter adapter) {
        if (TextUtils.isEmpty(dt)) return;
        // The request's date, page and tab are captured here, so the answer is handled for the tab
        // that asked even if the user switches tabs meanwhile.
        final String reqDt = dt;
        final int reqPage = page;
        final int reqTab = pageTab;
        AccountApi.getInstance().serverListByDate(this,game_type, dt, page, pageCount, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type resultType1 = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, resultType1);
                // loaded records an OK answer; onAfter uses it to decide whether a load-more steps
                // back.
                if (baseBean.isStateOK()) {
                    loaded = true;
                    if (baseBean.getData() != null) {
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
                            default:
                                break;
                        }
                        // A first page replaces the list; later pages append to it.
                        if (reqPage == 1) {
                            adapter.clear();
                        }
                        adapter.addAll(baseBean.getData());
                        adapter.notifyDataSetChanged();

                        if ("today".equals(reqDt)) {
                            isTodayList = true;
                        }

                    } else {
                        // Empty first page. For game type 1, an empty today hides its tab and
                        // moves to tomorrow, and an empty tomorrow moves to history. Example: with
                        // no today and no tomorrow servers, isTodayList stays false and the whole
                        // radio group is hidden.
                        if (reqPage == 1) {
                            adapter.clear();
                            if ("1".equals(game_type)) {
                                switch (reqDt) {
                                    case "today":
                                        tabServerToday.setVisibility(View.GONE);
                                        // Tomorrow becomes the leftmost visible tab, so it takes
                                        // the left-edge background.
                                        tabServerTomorrow.setBackgroundResource(R.drawable.tab_button_left_bg_selector);
                                        rgServer.check(R.id.tab_server_tomorrow);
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
                                    default:
                                        break;
                                }
                            }

                        } else {
                            // A later page came back empty. The asking tab is marked -1, in page
                            // if it is current, otherwise in its saved slot.
                            ToastHelper.toUserMessage("没有更多记录了");
                            if (reqTab == pageTab) {
                                page = -1;
                            } else {
                                tabPages[reqTab] = -1;
                            }
                            // Sets no-more on the list that asked, not on the current one.
                            xRecyclerView.setNoMore(true);
                        }
                    }
                } else {
                    //请求失败
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // No handling beyond the callback's default; the counter step-back happens in
                // onAfter.
                super.onError(e);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the indicator that matches the requested page.
                if (reqPage == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                // A load-more with no OK answer steps back, so the same page is asked for again.
                if (!loaded && reqPage > 1 && reqTab == pageTab && page == reqPage) {
                    page = reqPage - 1;
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter; requests go straight through AccountApi.
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        // Same fixed tag string that ServerFragment returns.
        return "开服表";
    }

    private void setListeners() {
    }
}
