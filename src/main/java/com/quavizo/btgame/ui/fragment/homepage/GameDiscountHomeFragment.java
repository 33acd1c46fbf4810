/*
 * Builds a scrolling home screen of discounted games: a header with a looping banner, a notice
 * line, three tabbed game lists, an ad image and a horizontal first-recharge strip, followed by a
 * paged list of game rows. One tab-index request fills the header and the first rows; its raw
 * reply is cached and replayed from the cache when the list is built. Load-more requests append
 * further pages, and the shared page field counts them. The first-recharge strip comes from its
 * own request, and a successful claim reloads everything. The fragment observes the user and menu
 * singletons, which rebind rows and reapply visibility flags, and it unregisters from both in
 * onDestroy.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import yyydjk.com.library.CouponView;

/**
 * Acts as its own GameDetailListener, so the nested holders and the banner all open details
 * through goGameDetail, and as an Observer of UserManager and GameMenuManager, whose notifications
 * arrive in update.
 */
public class GameDiscountHomeFragment extends BaseFragment<BasePresenter<PresenterView>> implements GameDetailListener ,Observer {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private XRecyclerView mXrecyclerViewDiscount;
    private View mHeaderView;
    private ImageView mIvActionTop;
    private ImageView mIvActionSearch;
    private FrameLayout mFlMoreGame;
    private FrameLayout mFlFreeRechargeTips;

    private FrameLayout mFlSearchView;

    private LinearLayout mLlTopGameList;
    /**
     * Adapter for the paged rows; its backing list is created in initList and is cleared and
     * refilled in place by the tab-index and load-more responses.
     */
    GameBTIndexAdapter mAdapter;
    private LinearLayout mLlTab1, mLlTab2, mLlTab3;

    private LinearLayout mLlAppReport;
    private TextView mTvAppReport;

    private LinearLayout mLlWelfareCenter;
    private ImageView mIvAdDiscount;
    private Button mTvFreeRecharge;
    private RadioGroup mRgTabDiscount;
    private RadioButton mRbTabDiscount1;
    private RadioButton mRbTabDiscount2;
    private RadioButton mRbTabDiscount3;
    private LinearLayout mLlFreeRecharge;
    private HorizontalScrollView mHsFreeRechargeList;
    private LinearLayout mLlFreeRechargeList;
    private TextView mTvTagFreeRecharge;

    /**
     * Last tab-index payload that parsed successfully. The radio-group listener re-reads it, so
     * switching tabs redraws the top list without a new request; it stays null until the first
     * successful parse.
     */
    DiscountTabGamesBean discountTabGamesBean;
    private LoopViewPagerLayout mLoopViewPagerLayout;
    /**
     * Guards startLoop so the banner loop starts only once, even though initBanner runs for the
     * cached payload and again for each network reply.
     */
    private boolean isLoopedViewPager = false;

    /**
     * Page size sent as pagecount on each load-more request.
     */
    private int pageCount = 10;
    /**
     * Page state shared by all requests: 1 means a first load or refresh, load-more raises it
     * before asking, a failed request lowers it again, and -1 marks that the server has no more
     * pages, which makes onLoadMore return early until initData resets it to 1.
     */
    private int page = 1;

    /**
     * Fixed tag string that identifies this fragment to BaseFragment.
     */
    @Override
    protected String getBaseFragmentTag() {
        return "手机手游主页";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_discount_home;
    }

    /**
     * No presenter; every request goes straight through AccountApi with callbacks defined in this
     * class.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Registers with both singletons first, then builds the views. initViews must run before
     * initList because initList needs the recycler view. initHeadView must run before initList and
     * setHideInfo because both use mHeaderView and the header fields. initList already shows any
     * cached payload before initData asks the network.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        UserManager.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);
        initViews();
        initHeadView();
        initList();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A swipe gesture runs the same full reload as the recycler view's own pull-to-refresh.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            //刷新数据
            initData();
        });
        initData();
        setHideInfo();
        getTempFreeRechargeList();
    }

    /**
     * Resetting page to 1 before the request matters. getDiscountTabIndexGames then clears the
     * no-more flag and writes the cache, and setTabIndexGameData replaces the rows instead of
     * appending. A refresh after the end of paging (page -1) therefore enables load-more again.
     */
    private void initData() {
        page = 1;
        getDiscountTabIndexGames();
        getTempFreeRechargeList();
    }

    /**
     * Only ever sets views to GONE, each guarded by a null check; a later call with a flag turned
     * off does not make a hidden view visible again. The invite flag hides the third shortcut tab;
     * the market flag hides the search bar, the discount tabs, the free-recharge tips and the
     * free-recharge strip.
     */
    private void setHideInfo() {
        LinearLayout ll_tab_3 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_3);
        if (AppGlobals.isInviteHidden() && ll_tab_3 != null) {
            ll_tab_3.setVisibility(View.GONE);
        }
        FrameLayout fl_search_view = (FrameLayout) mHeaderView.findViewById(R.id.fl_search_view);
        LinearLayout ll_discount_tab = (LinearLayout) mHeaderView.findViewById(R.id.ll_discount_tab);
        FrameLayout fl_free_recharge_tips = (FrameLayout) mHeaderView.findViewById(R.id.fl_free_recharge_tips);
        if (AppGlobals.isMarketHidden() && fl_search_view != null) {
            fl_search_view.setVisibility(View.GONE);
        }
        if (AppGlobals.isMarketHidden() && ll_discount_tab != null) {
            ll_discount_tab.setVisibility(View.GONE);
        }
        if (AppGlobals.isMarketHidden() && fl_free_recharge_tips != null) {
            fl_free_recharge_tips.setVisibility(View.GONE);
        }
        LinearLayout ll_free_recharge = (LinearLayout) mHeaderView.findViewById(R.id.ll_free_recharge);
        if (AppGlobals.isMarketHidden() && ll_free_recharge != null) {
            ll_free_recharge.setVisibility(View.GONE);
        }
    }

    /**
     * Unregistering from the singletons stops them from calling update on this destroyed fragment.
     * The adapter's list is emptied and the recycler view's children removed before the views go
     * away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
        if (mAdapter != null) {
            //清空数据
            mAdapter.clear();
            //通知界面更新
            mAdapter.notifyDataSetChanged();
        }
        if (mXrecyclerViewDiscount != null) {
            mXrecyclerViewDiscount.removeAllViews();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Views from the fragment's own layout; the header views are looked up in initHeadView.
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mXrecyclerViewDiscount = findViewById(R.id.xrecyclerView_discount);
        mIvActionTop = findViewById(R.id.iv_action_top);
        mIvActionSearch = findViewById(R.id.iv_action_search);
        mIvActionSearch.setOnClickListener(v -> {
            search();
        });
    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        // The header is inflated without a parent and later added to the recycler view in
        // initList, so every header view is looked up through mHeaderView rather than
        // findViewById.
        mHeaderView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_discount_home_part_1, null);
        mLoopViewPagerLayout = (LoopViewPagerLayout) mHeaderView.findViewById(R.id.mLoopViewPagerLayout);
        // Fixes the banner at full width and 180 dp high; on a screen with density 3 this gives
        // 540 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(_mActivity, 180));
        mLoopViewPagerLayout.setLayoutParams(layoutParams);
        // Pages advance every 4000 ms, and each scroll animation lasts 1000 ms.
        mLoopViewPagerLayout.setLoop_ms(4000);               //设置循环时长
        mLoopViewPagerLayout.setLoop_duration(1000);         //设置滚动时长
        mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Gallery);           //设置循环模式

        mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);  //指示器位置
        mLoopViewPagerLayout.setNormalBackground(R.drawable.indicator_normal_background); //未选中Indicator颜色
        mLoopViewPagerLayout.setSelectedBackground(R.drawable.indicator_selected_background);//选中Indicator颜色
        mLoopViewPagerLayout.initializeData(_mActivity);

        mLlTab1 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_1);
        mLlTab2 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_2);
        mLlTab3 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_3);

        mLlAppReport = mHeaderView.findViewById(R.id.ll_app_report);
        mTvAppReport = mHeaderView.findViewById(R.id.tv_app_report);

        mFlFreeRechargeTips = mHeaderView.findViewById(R.id.fl_free_recharge_tips);
        mLlWelfareCenter = mHeaderView.findViewById(R.id.ll_welfare_center);

        mTvFreeRecharge = mHeaderView.findViewById(R.id.tv_free_recharge);
        // The button only shows text; with clicks disabled, taps reach whatever contains it.
        mTvFreeRecharge.setClickable(false);

        mRgTabDiscount = mHeaderView.findViewById(R.id.rg_tab_discount);
        mRbTabDiscount1 = mHeaderView.findViewById(R.id.rb_tab_discount_1);
        mRbTabDiscount2 = mHeaderView.findViewById(R.id.rb_tab_discount_2);
        mRbTabDiscount3 = mHeaderView.findViewById(R.id.rb_tab_discount_3);
        mLlTopGameList = mHeaderView.findViewById(R.id.ll_top_game_list);
        mIvAdDiscount = mHeaderView.findViewById(R.id.iv_ad_discount);
        mFlMoreGame = mHeaderView.findViewById(R.id.fl_more_game);

        mLlFreeRecharge = mHeaderView.findViewById(R.id.ll_free_recharge);
        mHsFreeRechargeList = mHeaderView.findViewById(R.id.hs_free_recharge_list);
        mLlFreeRechargeList = mHeaderView.findViewById(R.id.ll_free_recharge_list);
        mTvTagFreeRecharge = mHeaderView.findViewById(R.id.tv_tag_free_recharge);

        mHeaderView.findViewById(R.id.ll_tab_1).setOnClickListener(view -> {
        });
        mHeaderView.findViewById(R.id.ll_tab_2).setOnClickListener(v -> {
        });
        // With the invite type enabled the third tab opens the share dialog directly; otherwise it
        // opens the invite screen, but only when checkLogin returns true.
        mHeaderView.findViewById(R.id.ll_tab_3).setOnClickListener(v -> {
            if (AppGlobals.isInviteTypeEnabled()) {//选中邀请
                justShowShareDialog();
            } else {//选中中心
                if (checkLogin()) {
                    FragmentHolderActivity.startFragment(_mActivity, new InviteFriendsFragment());
                }
            }

        });

        mLlWelfareCenter.setOnClickListener(v -> {
        });

        // Each tab change redraws the top list from the stored payload, so a tap before any data
        // arrives does nothing because setTabIndex returns on null.
        mRgTabDiscount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                setTabIndex(discountTabGamesBean);
            }
        });
        // The listener is attached first, so checking the first tab here already fires
        // setTabIndex; at this point discountTabGamesBean is still null and the call returns
        // early. The first tab stays checked until the user picks another.
        mRbTabDiscount1.setChecked(true);

        mFlMoreGame.setOnClickListener(v -> {
        });

        mFlSearchView = mHeaderView.findViewById(R.id.fl_search_view);
        mFlSearchView.setOnClickListener(v -> search());
    }

    /**
     * A null or empty list returns without touching the banner, so any earlier slides stay in
     * place.
     */
    private void initBanner(final List<SliderInfoBean> sliderInfoBeanList) {
        if (sliderInfoBeanList == null || sliderInfoBeanList.size() == 0) {
            return;
        }
        final ArrayList<com.github.why168.modle.BannerInfo> bannerItems = new ArrayList<>();
        for (SliderInfoBean bean : sliderInfoBeanList) {
            bannerItems.add(new com.github.why168.modle.BannerInfo(bean.getPic(), bean.getTitle()));
        }
        // Only String payloads are loaded, through the placeholder-aware Glide helper; any other
        // payload leaves the page image untouched.
        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.listener.OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView view, Object url) {
                if (url != null && url instanceof String) {
                    String url_ = (String) url;
                    GlideHelper.getInstance().loadHorizontalHalfPlaceholder(url_, view);
                }
            }
        });
        // The clicked position indexes the list captured by this call, and the slide's url value
        // is passed on as the game id for the detail screen.
        mLoopViewPagerLayout.setOnBannerItemClickListener((int position, ArrayList<com.github.why168.modle.BannerInfo> mData) -> {
            SliderInfoBean sliderInfoBean = sliderInfoBeanList.get(position);
            if (sliderInfoBean != null) {
                goGameDetail(sliderInfoBean.getUrl());
            }
        });
        mLoopViewPagerLayout.setLoopData(bannerItems);
        // Keeps every slide's page alive off screen, so looping through, for example, five slides
        // never re-creates a page.
        mLoopViewPagerLayout.getLoopViewPager().setOffscreenPageLimit(sliderInfoBeanList.size());
        if (!isLoopedViewPager) {
            mLoopViewPagerLayout.startLoop();
            isLoopedViewPager = true;
        }
    }

    /**
     * Lays the items out side by side inside the horizontal scroller. The row width is the screen
     * width minus 27 dp, and each item takes one third of it. For a 1080 px screen at density 3,
     * 1080 - 81 = 999 px, so each item is 333 px wide and three items fill the row. A null or
     * empty list hides the scroller instead.
     */
    private void setTemporaryFreeRechargeList(List<TemporaryBean> list) {
        if (list != null && list.size() > 0) {
            mHsFreeRechargeList.setVisibility(View.VISIBLE);
            // Old items are removed first, because every response rebuilds the whole strip.
            mLlFreeRechargeList.removeAllViews();

            DisplayMetrics metric = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）

            int ll_width = (int) (ScreenUtils.getScreenWidth(_mActivity) - 27 * density);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ll_width, ViewGroup.LayoutParams.MATCH_PARENT);
            mLlFreeRechargeList.setLayoutParams(layoutParams);

            for (TemporaryBean bean : list) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ll_width / 3, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                View view = createPlayedH5View(bean);
                mLlFreeRechargeList.addView(view, params);
            }
        } else {
            mHsFreeRechargeList.setVisibility(View.GONE);
        }
    }

    private void setPlayedH5ListParams(int items_len) {

        DisplayMetrics metric = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）

        int ll_width = (int) (ScreenUtils.getScreenWidth(_mActivity) - 27 * density);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ll_width, ViewGroup.LayoutParams.MATCH_PARENT);
        mLlFreeRechargeList.setLayoutParams(layoutParams);
    }

    /**
     * Builds one strip item. A game id of "-1" marks the welfare entry appended by
     * getTempFreeRechargeList: it gets a fixed icon and label, has no discount badge, and its icon
     * and action taps do nothing. Every other id gets its icon, name and discount badge, and its
     * icon tap opens the game detail.
     */
    private View createPlayedH5View(TemporaryBean bean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_palyed_h5_game, null);
        LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        ImageView gameIconIV = (ImageView) view.findViewById(R.id.gameIconIV);
        TextView tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        TextView tv_action_name = (TextView) view.findViewById(R.id.tv_action_name);
        TextView tv_game_discount = (TextView) view.findViewById(R.id.tv_game_discount);

        // Density from DateUtils scales the name width (60 dp) and the badge corner radius.
        float density = DateUtils.getDensity(_mActivity);

        if (bean != null) {

            // Limits the name to 60 dp, or 180 px at density 3.
            tv_game_name.setMaxWidth((int) (60 * density));
            if ("-1".equals(bean.getGameid())) {
                gameIconIV.setImageResource(R.mipmap.ic_logo_free_recharge);
                tv_game_name.setText("福利中心");
                tv_game_discount.setVisibility(View.GONE);
            } else {
                GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIconIV);
                tv_game_name.setText(bean.getGamename());
                tv_game_discount.setVisibility(View.VISIBLE);

                // Radius of 6 dp, so 18 px at density 3.
                float rx = 6 * density;
                float ry = 6 * density;
                int fillColor = Color.parseColor("#FF5400");
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(fillColor);
                // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the two
                // right-hand corners are rounded.
                gd.setCornerRadii(new float[]{0, 0, rx, ry, rx, ry, 0, 0});
                tv_game_discount.setBackgroundDrawable(gd);

                tv_game_discount.setText(bean.getDiscount() + "折");
            }

            // Status 0 shows the red claim label; any other value shows the grey claimed label.
            // The welfare entry never has its status set, so it keeps 0 and shows the red label.
            if (bean.getStatus() == 0) {
                tv_action_name.setText("领首充");
                tv_action_name.setBackgroundResource(R.drawable.shape_red_big_radius_f04319);
            } else {
                tv_action_name.setText("已领取");
                tv_action_name.setBackgroundResource(R.drawable.shape_gray_big_radius_bebebe);
            }

            gameIconIV.setOnClickListener(v -> {
                if (!"-1".equals(bean.getGameid())) {
                    goGameDetail(bean.getGameid());
                }
            });

            // A status of 1 only shows a toast. Any other status asks for login, and when
            // checkLogin returns true it sends a claim request for this game.
            tv_action_name.setOnClickListener(v -> {
                if (!"-1".equals(bean.getGameid())) {
                    if (bean.getStatus() == 1) {
                        ToastHelper.toUserMessage("您已领取过该首充");
                    } else {
                        if (checkLogin()) {
                            getFreeRecharge(bean.getGameid());
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * 领首充
     * @param gameId
     */
    private void getFreeRecharge(String gameId) {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (infoBean != null) {
            AccountApi.getInstance().getShouchong(this, infoBean.getUsername(), infoBean.getToken(), gameId, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    // The reply is read as a BaseBean whose data is a String; only its state and
                    // msg fields are used.
                    BaseBean<String> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("领取成功！");
                        // A successful claim reloads the whole page, which also refetches the
                        // strip so this item switches to the claimed label.
                        initData();
                    } else if ("err".equals(baseBean.getState())) {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    } else if ("mobile_no_bound".equals(baseBean.getState())) {
                        ToastHelper.toUserMessage("请先绑定手机号");
                        FragmentHolderActivity.startFragment(_mActivity, BindPhoneFragment.newInstance(false, ""));
                    }
                }
            });
        }
    }


    /**
     * The adapter keeps the listData list created here, and later clear and addAll calls change
     * that same list. The header is added before setAdapter so it sits above the rows. The cached
     * tab-index reply is replayed at the end, so the screen shows the last stored content before
     * any network reply.
     */
    private void initList() {
        List<DiscountIndexBean> listData = new ArrayList<>();
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewDiscount.setLayoutManager(topLayoutManager);

        mAdapter = new GameBTIndexAdapter(_mActivity, listData);
        mXrecyclerViewDiscount.addHeaderView(mHeaderView);
        mXrecyclerViewDiscount.setAdapter(mAdapter);

        mXrecyclerViewDiscount.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                if (page < 0) {
                    return;
                }
                // Page is raised before the request, so the first load-more asks for page 2. The
                // first page of rows comes from gengduoyouxi in the tab index response. If the
                // request fails, page steps back and the next attempt asks for the same page.
                page++;
                getDiscountIndexMoreGames();
            }
        });
        // On every scroll the layout manager is passed to selectItem for the back-to-top button;
        // the search icon logic also runs unless the market flag is set.
        mXrecyclerViewDiscount.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                selectItem(topLayoutManager, mIvActionTop, 1);
                if (!AppGlobals.isMarketHidden()) {
                    actionSearchView(topLayoutManager, mIvActionSearch);
                }
            }
        });
        // Jumps straight to position 0, which brings the header back into view.
        mIvActionTop.setOnClickListener(v -> {
            mXrecyclerViewDiscount.scrollToPosition(0);
        });

        /**
         * 设置折扣首页数据
         */
        String zkIndexPageData = CacheManager.getInstance().getCachedJson("HOME_TAB_DISCOUNT_INDEX_DATA");
        // Reads the key that getDiscountTabIndexGames writes on page 1. Because page is 1 here,
        // the replay replaces rows rather than appending them.
        setTabIndexGameData(zkIndexPageData);
    }

    @Override
    public void goGameDetail(String gameid) {
        DiscountGameDetailActivity.start(_mActivity, gameid);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean means the user changed. Rows are rebound and the
        // first-recharge row is reloaded, because claim status depends on the user. Only an
        // Integer equal to MENU_CHANGED reapplies the hide rules, and the two cases never both run in one
        // call.
        if (arg == null || arg instanceof UserInfoBean) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getTempFreeRechargeList();
        }
        if (arg instanceof Integer && ((int) arg) == GameMenuManager.MENU_CHANGED) {
            setHideInfo();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the paged rows. Each row's DiscountIndexBean type picks the view: 1 for a game row and
     * 3 for the end-of-list footer.
     */
    class GameBTIndexAdapter extends RecyclerView.Adapter {
        private List<DiscountIndexBean> btIndexBeanList;
        private Activity activity;

        public GameBTIndexAdapter(Activity activity, List<DiscountIndexBean> btIndexBeanList) {
            this.btIndexBeanList = btIndexBeanList;
            this.activity = activity;
        }

        /**
         * Empties the list without notifying; every caller follows up with addAll and
         * notifyDataSetChanged.
         */
        public void clear() {
            btIndexBeanList.clear();
        }

        /**
         * Notifies only the newly added range: with 10 rows present and 10 added, the size becomes
         * 20 and rows 10 to 19 are reported as inserted. An empty list adds nothing and reports a
         * range of zero items.
         */
        public void addAll(List<DiscountIndexBean> list) {
            btIndexBeanList.addAll(list);
            notifyItemRangeInserted(btIndexBeanList.size() - list.size(), list.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Rows are inflated with no parent, so their own layout params are not taken from the
            // recycler view.
            if (viewType == 1) {
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_game_discount_center, null, false);
                holder = new GameItemHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_home_foot_2, null, false);
                holder = new EndItemHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
            DiscountIndexBean bean = btIndexBeanList.get(postion);
            // Type 1 rows carry a GameInfoBean as data, which is cast and bound; type 3 footers
            // have no data and need no binding.
            if (getItemViewType(postion) == 1) {
                ((GameItemHolder) holder).setData((GameInfoBean) bean.getData());
            } else if (getItemViewType(postion) == 3) {

            }
        }

        @Override
        public int getItemCount() {
            return btIndexBeanList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return btIndexBeanList.get(position).getType();
        }
    }

    /**
     * Footer view added when the server reports that no pages remain.
     */
    class EndItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLayoutHotGameMore;

        public EndItemHolder(View itemView) {
            super(itemView);
            // Inflating without a parent leaves the root with no layout params; this sets full
            // width and wrap-content height so the footer spans the list.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLayoutHotGameMore = (LinearLayout) itemView.findViewById(R.id.layout_hot_game_more);

        }
    }

    /**
     * Binds one game row. Recycler rows and the header's tab list (through fillGameList) share
     * this holder, so both look the same.
     */
    class GameItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlRootview;
        private ImageView mGameIconIV;
        private ImageView mIvSpeedTag;
        private RelativeLayout mRlTopTitle;
        private TextView mTvGameName;

        private CouponView mCouponView;
        private TextView mTvGameDiscount;

        private TextView mTvTag;
        private TagCloudLayout mTagCloudLayout;
        private LinearLayout mLlTag;
        private TextView mTvGameSize;
        private TextView mTvGameType;
        private TextView mTvGameStarting;
        private TextView mTvGameDes;

        private FrameLayout mLlDownload;
        private TextView mTvDownload;

        public GameItemHolder(View itemView) {
            super(itemView);
            mLlRootview = itemView.findViewById(R.id.ll_rootview);

            mGameIconIV = itemView.findViewById(R.id.gameIconIV);
            mIvSpeedTag = itemView.findViewById(R.id.iv_speed_tag);
            mRlTopTitle = itemView.findViewById(R.id.rl_top_title);
            mTvGameName = itemView.findViewById(R.id.tv_game_name);

            mCouponView = itemView.findViewById(R.id.couponView);
            mTvGameDiscount = itemView.findViewById(R.id.tv_game_discount);

            mTvTag = itemView.findViewById(R.id.tv_tag);
            mTagCloudLayout = itemView.findViewById(R.id.tag_cloud_layout);
            mLlTag = itemView.findViewById(R.id.ll_tag);
            mTvGameSize = itemView.findViewById(R.id.tv_game_size);
            mTvGameType = itemView.findViewById(R.id.tv_game_type);
            mTvGameStarting = itemView.findViewById(R.id.tv_game_starting);
            mTvGameDes = itemView.findViewById(R.id.tv_game_des);

            mLlDownload = itemView.findViewById(R.id.ll_download);
            mTvDownload = itemView.findViewById(R.id.tv_download);
        }

        /**
         * A null bean returns at once, leaving whatever a recycled row showed before. Each
         * visibility is set on every call, so a recycled row never keeps a previous game's state.
         */
        public void setData(GameInfoBean bean) {
            if (bean == null) {
                return;
            }
            GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), mGameIconIV);
            // Limits the name to 160 dp, or 480 px at density 3.
            mTvGameName.setMaxWidth((int) (160 * density));
            mTvGameName.setText(bean.getGamename());
            mTvGameDiscount.setText(bean.getDiscount());
            // The apk size is shown with an "M" suffix added.
            mTvGameSize.setText(bean.getApksize() + "M");
            mTvGameType.setText(bean.getGenre_name());

            if (AppGlobals.isDownloadHidden()){
                mTvDownload.setText("查看");
            } else {
                mTvDownload.setText("下载");
            }

            // A value of 1 hides the discount coupon. The market check at the end runs last, so
            // with the market flag set the coupon stays hidden whatever this value is.
            if (bean.getHide_discount_label() == 1) {
                mCouponView.setVisibility(View.GONE);
            } else {
                mCouponView.setVisibility(View.VISIBLE);
            }

            // The launch-day label shows only when is_index is not "0" and an online time is
            // present.
            if ("0".equals(bean.getIs_index())) {
                mTvGameStarting.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(bean.getGame_online_time())) {
                    mTvGameStarting.setVisibility(View.GONE);
                } else {
                    mTvGameStarting.setVisibility(View.VISIBLE);
                    try {
                        // The online time is read as seconds and multiplied by 1000 to give
                        // milliseconds for DateUtils, which returns the day of the month. A
                        // non-numeric value throws; the catch below hides the label.
                        String systemTime = DateUtils.formatTime(Long.parseLong(bean.getGame_online_time()) * 1000L, "dd");
                        mTvGameStarting.setText(systemTime + "日首发");
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        mTvGameStarting.setVisibility(View.GONE);
                    }
                }
            }

            mTvGameDes.setText(bean.getGame_intro());
            // Tapping anywhere on the row opens the game detail for this row's id.
            mLlRootview.setOnClickListener(v -> {
                goGameDetail(bean.getGameid());
            });
            if (AppGlobals.isMarketHidden()) {
                mCouponView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders a tab-index reply, from the cache or the network. Empty input returns. A non-OK
     * state shows the server message, and any parse or rendering exception is printed and
     * swallowed, leaving the screen as it was. On success the header parts are filled in order and
     * the gengduoyouxi games become the first page of type 1 rows.
     */
    private void setTabIndexGameData(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Type type = new TypeToken<BaseBean<DiscountTabGamesBean>>() {
            }.getType();
            BaseBean<DiscountTabGamesBean> baseBean = new Gson().fromJson(json, type);
            if (baseBean.isStateOK()) {
                /**
                 * 折扣首页数据
                 */
                discountTabGamesBean = baseBean.getData();
                if (discountTabGamesBean != null) {
                    initBanner(discountTabGamesBean.getLunbotu());

                    if (discountTabGamesBean.getGonggaokuaibao() != null && discountTabGamesBean.getGonggaokuaibao().size() > 0) {
                        mLlAppReport.setVisibility(View.VISIBLE);
                        // Only the first notice item is shown, and tapping it goes through
                        // IndexAdBeanJump.
                        IndexAdBean adBean = discountTabGamesBean.getGonggaokuaibao().get(0);
                        mTvAppReport.setText(adBean.getTitle());
                        mLlAppReport.setOnClickListener(view -> IndexAdBeanJump(adBean));
                    } else {
                        mLlAppReport.setVisibility(View.GONE);
                    }

                    // Redraws the top list for whichever tab is checked, using the payload just
                    // stored.
                    setTabIndex(discountTabGamesBean);

                    if (discountTabGamesBean.getChapingguanggao() != null && discountTabGamesBean.getChapingguanggao().size() > 0) {
                        IndexAdBean adBean = discountTabGamesBean.getChapingguanggao().get(0);
                        GlideHelper.getInstance().loadHorizontalPlaceholder(adBean.getPic(), mIvAdDiscount);
                        mIvAdDiscount.setOnClickListener(view -> IndexAdBeanJump(adBean));
                    } else {
                        // Without an ad the default banner image is shown and the old click target
                        // is removed, so a stale ad cannot be opened.
                        mIvAdDiscount.setImageResource(R.mipmap.bg_banner_3);
                        mIvAdDiscount.setOnClickListener(null);
                    }

                    List<DiscountIndexBean> mList = new ArrayList<>();
                    if (discountTabGamesBean.getGengduoyouxi() != null) {
                        for (final GameInfoBean gameInfoBean : discountTabGamesBean.getGengduoyouxi()) {
                            DiscountIndexBean btIndexBean2 = new DiscountIndexBean(1, gameInfoBean);
                            mList.add(btIndexBean2);
                        }
                    }

                    // Only a first-page render clears the rows; at any other page value the rows
                    // are appended after the existing ones.
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(mList);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Draws the top list for the checked tab: tab 1 uses xinshangjia, tab 2 remen and tab 3
     * paihangbang. The list is cleared first, so a missing list for the chosen tab leaves it
     * empty, and an unknown checked id (such as -1 when nothing is checked) also leaves it empty.
     */
    private void setTabIndex(DiscountTabGamesBean tabGamesBean) {
        if (tabGamesBean == null) {
            return;
        }

        int curIndex = mRgTabDiscount.getCheckedRadioButtonId();

        mLlTopGameList.removeAllViews();
        switch (curIndex) {
            case R.id.rb_tab_discount_1:
                if (tabGamesBean.getXinshangjia() != null) {
                    fillGameList(tabGamesBean.getXinshangjia());
                }
                break;
            case R.id.rb_tab_discount_2:
                if (tabGamesBean.getRemen() != null) {
                    fillGameList(tabGamesBean.getRemen());
                }
                break;
            case R.id.rb_tab_discount_3:
                if (tabGamesBean.getPaihangbang() != null) {
                    fillGameList(tabGamesBean.getPaihangbang());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The top list is a plain LinearLayout, so one row is inflated and bound for each game with no
     * recycling. setTabIndex clears it before each call, which stops rows from piling up.
     */
    private void fillGameList(List<GameInfoBean> list) {
        for (GameInfoBean gameInfoBean : list) {
            View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_game_discount_center, null);
            GameItemHolder holder = new GameItemHolder(view);
            holder.setData(gameInfoBean);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLlTopGameList.addView(view, params);
        }
    }

    /**
     * Asks for one more page of games and appends it. requestPage records the page this request
     * was for, so onAfter can tell whether a refresh or the end marker changed page while the
     * request was running.
     */
    private void getDiscountIndexMoreGames() {
        if (page == 1) {
            mXrecyclerViewDiscount.setNoMore(false);
        }
        // TreeMap keeps the parameters in key order: game_type, order, page, pagecount.
        Map<String, String> mapParams = new TreeMap<>();
        mapParams.put("game_type", "2");
        mapParams.put("order", "hot");
        mapParams.put("page", String.valueOf(page));
        mapParams.put("pagecount", String.valueOf(pageCount));
        final int requestPage = page;
        AccountApi.getInstance().gameListByMap(null, mapParams, new DataCallback() {
            // Set by onData when the reply was handled as data or as the end of the list; stays
            // false for an error state or an exception, which makes onAfter roll the page back.
            private boolean loaded = false;

            @Override
            public void onData(String data) {
                try {
                    Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                    }.getType();
                    final BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        // load-more always asks for page 2 or higher, so this branch runs only if
                        // page is 1 when the reply arrives.
                        if (page == 1) {
                            CacheManager cacheManager = CacheManager.getInstance();
                            cacheManager.cacheJson("HOME_DISCOUNT_INDEX_DATA", data);
                            mAdapter.clear();
                        }

                        List<DiscountIndexBean> btIndexBeans = new ArrayList<>();
                        for (final GameInfoBean gameInfoBean : baseBean.getData()) {
                            DiscountIndexBean btIndexBean = new DiscountIndexBean(1, gameInfoBean);
                            btIndexBeans.add(btIndexBean);
                        }
                        // A non-null but empty list appends nothing but still counts as loaded, so
                        // the page stays advanced and no footer is added.
                        mAdapter.addAll(btIndexBeans);
                        mAdapter.notifyDataSetChanged();
                        loaded = true;
                    } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                        loaded = true;
                        // An OK state with null data marks the end. Page -1 blocks further
                        // onLoadMore calls, the footer row is appended, and the recycler view is
                        // told there is no more data.
                        page = -1;
                        List<DiscountIndexBean> btIndexBeans = new ArrayList<>();
                        DiscountIndexBean btIndexBean = new DiscountIndexBean(3);//尾部
                        btIndexBeans.add(btIndexBean);
                        mAdapter.addAll(btIndexBeans);
                        mAdapter.notifyDataSetChanged();
                        mXrecyclerViewDiscount.setNoMore(true);
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Rolls back only when the request failed and no one changed page since it was
                // sent. For example, a failed request for page 3 sets page back to 2 and the next
                // load-more asks for 3 again; if initData reset page to 1 in the meantime, it is
                // left at 1.
                if (!loaded && page == requestPage) {
                    page--;
                }
                mXrecyclerViewDiscount.loadMoreComplete();
            }
        });
    }

    /**
     * Fetches the whole tab-index payload. On page 1 it clears the no-more flag and caches the raw
     * reply before parsing, so a later launch can replay it through initList.
     */
    private void getDiscountTabIndexGames() {
        if (page == 1) {
            mXrecyclerViewDiscount.setNoMore(false);
        }

        AccountApi.getInstance().zkIndexPage(null, new DataCallback() {
            @Override
            public void onData(String data) {
                if (page == 1) {
                    CacheManager cacheManager = CacheManager.getInstance();
                    // The reply is stored whatever its state, and setTabIndexGameData sorts out
                    // good and bad replies.
                    cacheManager.cacheJson("HOME_TAB_DISCOUNT_INDEX_DATA", data);
                }

                setTabIndexGameData(data);
            }

            @Override
            public void onAfter() {
                // Ends both refresh indicators, the recycler view's pull-to-refresh and the
                // surrounding swipe layout, whichever one started the reload.
                super.onAfter();
                mXrecyclerViewDiscount.refreshComplete();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the first-recharge strip. A non-OK state leaves the current strip unchanged. An OK
     * reply, even with null data, still produces a list holding at least the welfare entry, so the
     * strip is then shown.
     */
    private void getTempFreeRechargeList() {
        AccountApi.getInstance().recommendShouchongList(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<TemporaryBean>>>() {
                }.getType();
                BaseBean<List<TemporaryBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    List<TemporaryBean> tempList = new ArrayList<>();
                    if (baseBean.getData() != null) {
                        tempList.addAll(baseBean.getData());
                    }
                    // 末尾固定追加福利中心入口
                    TemporaryBean welfare = new TemporaryBean();
                    // "-1" is the sentinel that createPlayedH5View checks to draw the welfare
                    // entry and to ignore taps on it.
                    welfare.setGameid("-1");
                    tempList.add(welfare);

                    setTemporaryFreeRechargeList(tempList);
                }
            }
        });
    }

    /**
     * One recycler row: type 1 carries a GameInfoBean to bind, and type 3 is the data-less end
     * footer created through the one-argument constructor.
     */
    class DiscountIndexBean {
        private int type;
        private Object data;

        public DiscountIndexBean(int type) {
            this.type = type;
        }

        public DiscountIndexBean(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Gson fills this tab-index payload by matching JSON keys to the field names. lunbotu feeds
     * the banner, gonggaokuaibao the notice line, chapingguanggao the ad image, xinshangjia, remen
     * and paihangbang the three tabs, and gengduoyouxi the first page of rows.
     */
    class DiscountTabGamesBean {

        private List<IndexAdBean> chapingguanggao;
        private List<GameInfoBean> gengduoyouxi;
        private List<SliderInfoBean> lunbotu;
        private List<GameInfoBean> paihangbang;
        private List<GameInfoBean> rementuijian;
        private List<GameInfoBean> remen;
        private List<GameInfoBean> xinshangjia;
        private List<GameInfoBean> xinyoushangjia;
        private List<IndexAdBean> gonggaokuaibao;

        public List<IndexAdBean> getGonggaokuaibao() {
            return gonggaokuaibao;
        }

        public void setGonggaokuaibao(List<IndexAdBean> gonggaokuaibao) {
            this.gonggaokuaibao = gonggaokuaibao;
        }

        public List<IndexAdBean> getChapingguanggao() {
            return chapingguanggao;
        }

        public void setChapingguanggao(List<IndexAdBean> chapingguanggao) {
            this.chapingguanggao = chapingguanggao;
        }

        public List<GameInfoBean> getGengduoyouxi() {
            return gengduoyouxi;
        }

        public void setGengduoyouxi(List<GameInfoBean> gengduoyouxi) {
            this.gengduoyouxi = gengduoyouxi;
        }

        public List<SliderInfoBean> getLunbotu() {
            return lunbotu;
        }

        public void setLunbotu(List<SliderInfoBean> lunbotu) {
            this.lunbotu = lunbotu;
        }

        public List<GameInfoBean> getPaihangbang() {
            return paihangbang;
        }

        public void setPaihangbang(List<GameInfoBean> paihangbang) {
            this.paihangbang = paihangbang;
        }

        public List<GameInfoBean> getRementuijian() {
            return rementuijian;
        }

        public void setRementuijian(List<GameInfoBean> rementuijian) {
            this.rementuijian = rementuijian;
        }

        public List<GameInfoBean> getRemen() {
            return remen;
        }

        public void setRemen(List<GameInfoBean> remen) {
            this.remen = remen;
        }

        public List<GameInfoBean> getXinshangjia() {
            return xinshangjia;
        }

        public void setXinshangjia(List<GameInfoBean> xinshangjia) {
            this.xinshangjia = xinshangjia;
        }

        public List<GameInfoBean> getXinyoushangjia() {
            return xinyoushangjia;
        }

        public void setXinyoushangjia(List<GameInfoBean> xinyoushangjia) {
            this.xinyoushangjia = xinyoushangjia;
        }
    }

    /**
     * One first-recharge strip entry parsed from the recommendation list. status 0 means the claim
     * is still open and 1 means it was already taken; a gameid of "-1" is the welfare sentinel
     * added on the client.
     */
    class TemporaryBean {

        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        private int status;
        private String discount;

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public void setGameicon(String gameicon) {
            this.gameicon = gameicon;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
