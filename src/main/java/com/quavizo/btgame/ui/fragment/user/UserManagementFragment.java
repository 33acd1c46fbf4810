/*
 * Shows a signed-in user's three personal lists in a tabbed pager: favourited games, claimed gift
 * cards and coupons. Each tab page is an XRecyclerView stored in viewMap under its type constant
 * (1, 2 or 3). The same constant is used as the adapter view type for that tab's rows. Selecting a
 * tab sets MANAGEMENT_TYPE_CURRENT, and a one-time flag per tab triggers the first load. initData,
 * loadMoreData and pull-to-refresh all read MANAGEMENT_TYPE_CURRENT to decide which request to
 * send. Each response callback finds its list through getTabAdapter, replaces or appends rows, and
 * then ends the list's refresh or load-more state through xRecyclerViewLoadComplete.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.ViewListPagerAdapter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.innerbean.coupon.CouponListBean;
import com.quavizo.btgame.model.bean.user.UserCardInfoBean;
import com.quavizo.btgame.model.bean.user.UserGameInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.holder.ContainerViewHolder;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import yyydjk.com.library.CouponView;

public class UserManagementFragment extends BaseFragment {

    /**
     * Builds the fragment with the starting tab stored under "type". Pass 1, 2 or 3 to match the
     * MANAGEMENT_TYPE_* constants. defaultTabSelect replaces any other value with the game tab.
     */
    public static UserManagementFragment newInstance(int type) {

        Bundle args = new Bundle();

        args.putInt("type", type);

        UserManagementFragment fragment = new UserManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The three TabItem fields are only looked up. The tabs shown at runtime are created by
     * setupWithViewPager from the pager titles.
     */
    private TabLayout mTabLayout;
    private TabItem mTabItem1;
    private TabItem mTabItem3;
    private TabItem mTabItem4;
    private ViewPager mViewPager;
    private SuperButton mBtnDownloadGame;

    /**
     * These values serve three purposes: keys in viewMap, view types returned by
     * ManagementAdapter.getItemViewType for real rows, and the type passed to ItemListBean. They
     * must stay distinct from 0 (empty placeholder) and -1000 (footer).
     */
    private final int MANAGEMENT_TYPE_MY_GAME = 1;
    private final int MANAGEMENT_TYPE_MY_CARD_GIFT = 2;
    private final int MANAGEMENT_TYPE_MY_COUPON = 3;

    /**
     * Names the tab that initData, loadMoreData and the onRefresh listener act on. bindView sets
     * it from the arguments, and each tab selection sets it again.
     */
    private int MANAGEMENT_TYPE_CURRENT = MANAGEMENT_TYPE_MY_GAME;

    /**
     * Per-tab guards so that each tab loads only on its first selection. Later loads come only
     * from pull-to-refresh, load-more, coupon sub-tab clicks or a successful unfavourite.
     */
    private boolean MANAGEMENT_TAB_MY_GAME_SELECT = false;
    private boolean MANAGEMENT_TAB_MY_CARD_GIFT_SELECT = false;
    private boolean MANAGEMENT_TAB_MY_COUPON_SELECT = false;

    /**
     * Next page number for each list. initData resets it to 1. A value of -1 marks that the server
     * returned no data on a later page, and loadMoreData then refuses to go further.
     */
    private int PAGE_MY_GAME = 1;
    private int PAGE_MY_CARD_GIFT = 1;
    private int PAGE_MY_COUPON = 1;

    /**
     * Page size sent with the game and gift requests. The coupon request sends no page or size.
     */
    private int pageCount = 12;

    /**
     * Coupon filter sent to the server and used to set each coupon's status and empty-list icon.
     * It holds "unused", "used" or "expired", as set by the first three header buttons.
     */
    private String couponListType = "unused";

    /**
     * Maps a type constant to its XRecyclerView. createListView creates the map lazily. When the
     * map is null, every lookup helper returns null or does nothing.
     */
    private Map<Integer, View> viewMap;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_management;
    }


    /**
     * The requested type must be read before initViews. initViewPager ends in defaultTabSelect,
     * which uses MANAGEMENT_TYPE_CURRENT to choose the tab to open and the list to load.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            MANAGEMENT_TYPE_CURRENT = getArguments().getInt("type", MANAGEMENT_TYPE_MY_GAME);
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我的游戏");
        initViews();
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    /**
     * Binds the pager, tab strip and download button. The button opens DownloadManagerFragment
     * through start. Building the pager here also triggers the first data load.
     */
    private void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabItem1 = (TabItem) findViewById(R.id.tab_item_1);
        mTabItem3 = (TabItem) findViewById(R.id.tab_item_3);
        mTabItem4 = (TabItem) findViewById(R.id.tab_item_4);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        mBtnDownloadGame = (SuperButton) findViewById(R.id.btn_download_game);
        mBtnDownloadGame.setOnClickListener(v -> start(new DownloadManagerFragment()));

        initViewPager();
    }


    /**
     * Creates the three list pages in tab order (game, gift, coupon). The order of these add calls
     * fixes the mapping from tab position to type used by onTabSelected and defaultTabSelect.
     */
    private void initViewPager() {
        final List<View> viewList = new ArrayList<>();

        viewList.add(createListView(MANAGEMENT_TYPE_MY_GAME));
        viewList.add(createListView(MANAGEMENT_TYPE_MY_CARD_GIFT));
        viewList.add(createListView(MANAGEMENT_TYPE_MY_COUPON));
        // Each page's tag holds its tab title. TabPagerAdapter.getPageTitle returns it, and
        // setupWithViewPager uses it for the tab labels.
        viewList.get(0).setTag("我的游戏");
        viewList.get(1).setTag("我的礼包");
        viewList.get(2).setTag("我的礼券");
        final TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(viewList);
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count, so all three lists stay attached. Their adapters
        // therefore remain reachable through viewMap while another tab is showing.
        mViewPager.setOffscreenPageLimit(viewList.size());

        // The try block covers the tab text styling, the selection listener and defaultTabSelect.
        // If any cast on TabLayout's inner views fails, the later steps are skipped and no initial
        // load happens.
        try {
            // Reaches into TabLayout's own view tree: child 0 holds one LinearLayout per tab, and
            // that layout's child 1 is taken as the label TextView. Every label starts at 12sp.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                final LinearLayout ll = (LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(i);
                TextView textView = (TextView) ll.getChildAt(1);
                textView.setTextSize(12f);
            }

            // The listener must be registered before defaultTabSelect runs, so that selecting a
            // tab other than 0 updates MANAGEMENT_TYPE_CURRENT and the label size. The selected
            // label grows to 14sp, and onTabUnselected returns it to 12sp.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    LinearLayout layoutTwo = (LinearLayout) mTabLayout.getChildAt(0);
                    TextView textTwo = (TextView) ((LinearLayout) layoutTwo.getChildAt(tab.getPosition())).getChildAt(1);
                    textTwo.setTextSize(14f);

                    // Tab positions 0, 1 and 2 map to types 1, 2 and 3. Any other position falls
                    // back to the game type without loading anything.
                    switch (tab.getPosition()) {
                        case 0:
                            MANAGEMENT_TYPE_CURRENT = MANAGEMENT_TYPE_MY_GAME;
                            tabGameSelect();
                            break;
                        case 1:
                            MANAGEMENT_TYPE_CURRENT = MANAGEMENT_TYPE_MY_CARD_GIFT;
                            tabCardGiftSelect();
                            break;
                        case 2:
                            MANAGEMENT_TYPE_CURRENT = MANAGEMENT_TYPE_MY_COUPON;
                            tabCouponSelect();
                            break;
                        default:
                            MANAGEMENT_TYPE_CURRENT = MANAGEMENT_TYPE_MY_GAME;
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    LinearLayout layoutTwo = (LinearLayout) mTabLayout.getChildAt(0);
                    TextView textTwo = (TextView) ((LinearLayout) layoutTwo.getChildAt(tab.getPosition())).getChildAt(1);
                    textTwo.setTextSize(12f);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            defaultTabSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns MANAGEMENT_TYPE_CURRENT into a tab position and loads that tab's data first.
     * tab.select() follows. If it fires onTabSelected, that listener calls the same tabXSelect
     * method again, and the flag that was just set stops a second request.
     */
    private void defaultTabSelect() {
        int selectPosition = 0;

        switch (MANAGEMENT_TYPE_CURRENT) {
            case MANAGEMENT_TYPE_MY_GAME:
                selectPosition = 0;

                tabGameSelect();
                break;
            case MANAGEMENT_TYPE_MY_CARD_GIFT:
                selectPosition = 1;

                tabCardGiftSelect();

                break;
            case MANAGEMENT_TYPE_MY_COUPON:
                selectPosition = 2;

                tabCouponSelect();
                break;
            // Any type other than 1, 2 or 3 is reset to the game tab. Otherwise initData would
            // match no case and nothing would load.
            default:
                selectPosition = 0;
                MANAGEMENT_TYPE_CURRENT = MANAGEMENT_TYPE_MY_GAME;

                tabGameSelect();
                break;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(selectPosition);
        tab.select();
    }

    /**
     * Loads only on the first visit. Example: open games, switch to coupons, return to games; the
     * game list is not fetched again on return.
     */
    private void tabGameSelect() {
        if (!MANAGEMENT_TAB_MY_GAME_SELECT) {
            initData();
            MANAGEMENT_TAB_MY_GAME_SELECT = true;
        }
    }

    private void tabCardGiftSelect() {
        if (!MANAGEMENT_TAB_MY_CARD_GIFT_SELECT) {
            initData();
            MANAGEMENT_TAB_MY_CARD_GIFT_SELECT = true;
        }
    }

    private void tabCouponSelect() {
        if (!MANAGEMENT_TAB_MY_COUPON_SELECT) {
            initData();
            MANAGEMENT_TAB_MY_COUPON_SELECT = true;
        }
    }

    /**
     * Restarts the list for MANAGEMENT_TYPE_CURRENT. The page resets to 1, so the callback clears
     * the adapter before adding rows. The call also clears any -1 end marker from an earlier
     * load-more.
     */
    private void initData() {
        switch (MANAGEMENT_TYPE_CURRENT) {
            case MANAGEMENT_TYPE_MY_GAME:
                PAGE_MY_GAME = 1;
                getMyGameList(MANAGEMENT_TYPE_MY_GAME);
                break;
            case MANAGEMENT_TYPE_MY_CARD_GIFT:
                PAGE_MY_CARD_GIFT = 1;
                getMyCardGiftList(MANAGEMENT_TYPE_MY_CARD_GIFT);
                break;
            case MANAGEMENT_TYPE_MY_COUPON:
                PAGE_MY_COUPON = 1;
                getMyCouponList(MANAGEMENT_TYPE_MY_COUPON, couponListType);
                break;
        }
    }


    /**
     * Moves to the next page of the current list, for example from page 2 to page 3, and requests
     * it. A negative page means the list has ended, so the call returns without a request.
     */
    private void loadMoreData() {
        switch (MANAGEMENT_TYPE_CURRENT) {
            case MANAGEMENT_TYPE_MY_GAME:
                if (PAGE_MY_GAME < 0) {
                    return;
                }
                PAGE_MY_GAME = PAGE_MY_GAME + 1;
                getMyGameList(MANAGEMENT_TYPE_MY_GAME);
                break;
            case MANAGEMENT_TYPE_MY_CARD_GIFT:
                if (PAGE_MY_CARD_GIFT < 0) {
                    return;
                }
                PAGE_MY_CARD_GIFT = PAGE_MY_CARD_GIFT + 1;
                getMyCardGiftList(MANAGEMENT_TYPE_MY_CARD_GIFT);
                break;
            case MANAGEMENT_TYPE_MY_COUPON:
                if (PAGE_MY_COUPON < 0) {
                    return;
                }
                PAGE_MY_COUPON = PAGE_MY_COUPON + 1;
                getMyCouponList(MANAGEMENT_TYPE_MY_COUPON, couponListType);
                break;
        }
    }


    /*************************************我的游戏*******************************************/
    private void getMyGameList(final int type) {

        // Records the page number at send time. onAfter uses it to undo the increment when a
        // load-more fails, but only if no other request has changed PAGE_MY_GAME since.
        final int requestPage = PAGE_MY_GAME;
        AccountApi.getInstance().gameFavoriteList(UserManagementFragment.this, PAGE_MY_GAME, pageCount, new DataCallback() {
            // Set only when the server answered with an OK state. onAfter reads it to decide
            // whether to roll the page back.
            private boolean loaded;

            @Override
            public void onData(String data) {
                // The generic type token lets Gson build the List of GameInfoBean inside BaseBean.
                // A raw class would not carry the element type.
                Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, listType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        loaded = true;
                        // A missing adapter ends onData without adding rows. onAfter still runs
                        // afterwards.
                        ManagementAdapter adapter = getTabAdapter(type);
                        if (adapter == null) {
                            return;
                        }
                        // Page 1 replaces the list and later pages append to it. Rows are wrapped
                        // as ItemListBean with the game type, which makes them GameViewHolder
                        // rows. A non-null but empty list adds no rows and does not mark the end.
                        if (baseBean.getData() != null) {
                            if (PAGE_MY_GAME == 1) {
                                adapter.clear();
                            }
                            List<ItemListBean> list = new ArrayList<>();
                            for (GameInfoBean itemBean : baseBean.getData()) {
                                list.add(new ItemListBean(type, itemBean));
                            }
                            adapter.addItems(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null data field on page 1 shows a single empty placeholder (view
                            // type 0). On a later page it sets the page to -1 so that loadMoreData
                            // stops. In both cases the list is marked as having no more pages.
                            if (PAGE_MY_GAME == 1) {
                                adapter.clear();
                                adapter.addItem(new ItemListBean(0));
                                adapter.notifyDataSetChanged();
                            } else {
                                PAGE_MY_GAME = -1;
                            }
                            XRecyclerView xRecyclerView = getTabRecyclerView(type);
                            if (xRecyclerView != null) {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Passes the current page to xRecyclerViewLoadComplete. A value of 1 ends the
                // refresh spinner. Any other value, including -1 after the last page, ends the
                // load-more footer.
                xRecyclerViewLoadComplete(type, PAGE_MY_GAME);
                // A load-more that got no OK answer steps back, so the same page is asked again.
                if (!loaded && requestPage > 1 && PAGE_MY_GAME == requestPage) {
                    PAGE_MY_GAME = requestPage - 1;
                }
            }
        });
    }

    /**
     * Follows the same flow as getMyGameList. The difference is that each delivered page is
     * followed by a -1000 footer row, which showFooterTip fills with a note for gift rows.
     * Load-more is disabled for this list in createListView, so normally only page 1 is requested.
     */
    private void getMyCardGiftList(final int type) {
        AccountApi.getInstance().userCardListByPage(UserManagementFragment.this, PAGE_MY_CARD_GIFT, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                Type listType = new TypeToken<BaseBean<List<UserCardInfoBean>>>() {
                }.getType();
                BaseBean<List<UserCardInfoBean>> baseBean = new Gson().fromJson(data, listType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ManagementAdapter adapter = getTabAdapter(type);
                        if (adapter == null) {
                            return;
                        }
                        if (baseBean.getData() != null) {
                            if (PAGE_MY_CARD_GIFT == 1) {
                                adapter.clear();
                            }
                            List<ItemListBean> list = new ArrayList<>();
                            for (UserCardInfoBean itemBean : baseBean.getData()) {
                                list.add(new ItemListBean(type, itemBean));
                            }
                            adapter.addItems(list);
                            // The footer is added after each page of data. It therefore stays
                            // below the rows just added.
                            adapter.addItem(new ItemListBean(-1000));
                            adapter.notifyDataSetChanged();
                        } else {
                            if (PAGE_MY_CARD_GIFT == 1) {
                                adapter.clear();
                                adapter.addItem(new ItemListBean(0));
                                adapter.notifyDataSetChanged();
                            } else {
                                // A later page with null data ends paging with -1 and still
                                // appends the footer row.
                                PAGE_MY_CARD_GIFT = -1;
                                adapter.addItem(new ItemListBean(-1000));
                                adapter.notifyDataSetChanged();
                            }
                            XRecyclerView xRecyclerView = getTabRecyclerView(type);
                            if (xRecyclerView != null) {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                xRecyclerViewLoadComplete(type, PAGE_MY_CARD_GIFT);
            }
        });
    }

    /**
     * The coupon request sends only the filter and no page number. The list is therefore rebuilt
     * in one response, and load-more is disabled for it in createListView.
     */
    private void getMyCouponList(final int type, String couponListType) {
        AccountApi.getInstance().couponRecordByType(UserManagementFragment.this, couponListType, new DataCallback() {
            @Override
            public void onData(String data) {
                Type listType = new TypeToken<BaseBean<List<CouponListBean>>>() {
                }.getType();
                // The couponListType used below is this method's parameter, which shadows the
                // field. Statuses therefore follow the filter that was sent, even if the field
                // changes before the reply arrives.
                BaseBean<List<CouponListBean>> baseBean = new Gson().fromJson(data, listType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ManagementAdapter adapter = getTabAdapter(type);
                        if (adapter == null) {
                            return;
                        }
                        if (baseBean.getData() != null) {
                            if (PAGE_MY_COUPON == 1) {
                                adapter.clear();
                            }
                            List<ItemListBean> list = new ArrayList<>();
                            for (CouponListBean itemBean : baseBean.getData()) {
                                // Stores the status that CouponViewHolder.bindData reads: "unused"
                                // gives 0 (normal colours), "used" gives 1 and "expired" gives 2
                                // (greyed with a stamp). Any other filter string leaves the parsed
                                // status as it was.
                                switch (couponListType) {
                                    case "unused":
                                        itemBean.setStatus(0);
                                        break;
                                    case "used":
                                        itemBean.setStatus(1);
                                        break;
                                    case "expired":
                                        itemBean.setStatus(2);
                                        break;
                                }
                                list.add(new ItemListBean(type, itemBean));
                            }
                            adapter.addItems(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (PAGE_MY_COUPON == 1) {
                                adapter.clear();
                                adapter.addItem(new ItemListBean(0));
                                adapter.notifyDataSetChanged();
                            } else {
                                PAGE_MY_COUPON = -1;
                            }
                            XRecyclerView xRecyclerView = getTabRecyclerView(type);
                            if (xRecyclerView != null) {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                xRecyclerViewLoadComplete(type, PAGE_MY_COUPON);
            }
        });
    }
    /*************************************我的游戏*******************************************/


    private void xRecyclerViewLoadComplete(int type, int page) {
        if (viewMap == null) {
            return;
        }
        XRecyclerView xRecyclerView = (XRecyclerView) viewMap.get(type);
        if (xRecyclerView != null) {
            if (page == 1) {
                xRecyclerView.refreshComplete();
            } else {
                xRecyclerView.loadMoreComplete();
            }
        }
    }


    /**
     * A single adapter class serves all three lists. Row types come from each ItemListBean's view
     * type. managementType records which list the adapter belongs to and is used only to choose
     * the empty icon and the footer text.
     */
    class ManagementAdapter extends BaseRecyclerAdapter {
        private int managementType;

        public ManagementAdapter(Context context, List<ItemListBean> list) {
            super(context, list);
        }

        /**
         * Inflates the row layout for the three content types. The coupon row gets explicit
         * match-parent width because it is inflated without a parent. Any other view type returns
         * null here, including the 0 and -1000 rows that onBindViewHolder casts to
         * NoDataViewHolder and ContainerViewHolder.
         */
        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == MANAGEMENT_TYPE_MY_GAME) {
                View footView = LayoutInflaterHelper.from(context).inflate(R.layout.item_management_game, null, false);

                return new GameViewHolder(footView);
            } else if (viewType == MANAGEMENT_TYPE_MY_CARD_GIFT) {
                View footView = LayoutInflaterHelper.from(context).inflate(R.layout.item_management_card_gift, null, false);

                return new CardGiftViewHolder(footView);
            } else if (viewType == MANAGEMENT_TYPE_MY_COUPON) {
                View footView = LayoutInflaterHelper.from(context).inflate(R.layout.item_management_coupon, null, false);
                footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new CouponViewHolder(footView);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The empty row first gets the generic no-record icon with zero padding. showEmptyView
            // then replaces the icon with one for this list when the list type matches.
            if (getItemViewType(position) == 0) {
                ((NoDataViewHolder) holder).setIconResource(R.mipmap.ic_no_record);
                ((NoDataViewHolder) holder).iconView.setPadding(0, 0, 0, 0);
                showEmptyView((NoDataViewHolder) holder);
            } else if (getItemViewType(position) == -1000) {
                showFooterTip((ContainerViewHolder) holder);
            } else if (getItemViewType(position) == MANAGEMENT_TYPE_MY_GAME) {
                ((GameViewHolder) holder).bindData((GameInfoBean) list.get(position).getData());
            } else if (getItemViewType(position) == MANAGEMENT_TYPE_MY_CARD_GIFT) {
                ((CardGiftViewHolder) holder).bindData((UserCardInfoBean) list.get(position).getData());
            } else if (getItemViewType(position) == MANAGEMENT_TYPE_MY_COUPON) {
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;

                // Coupon rows use 12-unit outer edges and 6-unit inner edges scaled by density.
                // Two neighbouring cards are therefore 6 + 6 = 12 apart, the same as the list
                // edges. A single coupon matches the first case and gets 12 on top and 6 below.
                int padding_12 = (int) (12 * density);
                int padding_6 = (int) (6 * density);


                if (position == 0) {//first one
                    couponViewHolder.rootLayout.setPadding(padding_12, padding_12, padding_12, padding_6);
                } else if (position == list.size() - 1) {//last one
                    couponViewHolder.rootLayout.setPadding(padding_12, padding_6, padding_12, padding_12);
                } else {
                    couponViewHolder.rootLayout.setPadding(padding_12, padding_6, padding_12, padding_6);
                }

                couponViewHolder.bindData((CouponListBean) list.get(position).getData());
            }
        }

        /**
         * Each row's own view type drives both holder creation and binding. The base type is used
         * only when the list is null.
         */
        @Override
        public int getItemViewType(int position) {
            if (list == null) {
                return super.getItemViewType(position);
            } else {
                return list.get(position).getViewType();
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public void setManagementType(int type) {
            this.managementType = type;
        }


        /**
         * Chooses the empty-list icon for this adapter's list. For coupons the icon also depends
         * on the current couponListType field. An unknown filter leaves the no-record icon set in
         * onBindViewHolder.
         */
        private void showEmptyView(NoDataViewHolder holder) {
            switch (managementType) {
                case MANAGEMENT_TYPE_MY_GAME:
                    holder.setIconResource(R.mipmap.ic_no_game_favorite);
                    break;
                case MANAGEMENT_TYPE_MY_CARD_GIFT:
                    holder.setIconResource(R.mipmap.ic_no_my_gift);
                    break;
                case MANAGEMENT_TYPE_MY_COUPON:
                    switch (couponListType) {
                        case "unused":
                            holder.setIconResource(R.mipmap.ic_no_coupon_unused);
                            break;
                        case "used":
                            holder.setIconResource(R.mipmap.ic_no_coupon_used);
                            break;
                        case "expired":
                            holder.setIconResource(R.mipmap.ic_no_coupon_past_due);
                            break;
                    }
                    break;
            }
        }


        /**
         * Only the gift list shows a footer text: a centred 12sp grey note, as wide as the screen,
         * added to the container holder. Footer rows in other lists bind with nothing added.
         */
        private void showFooterTip(ContainerViewHolder holder) {
            if (managementType == MANAGEMENT_TYPE_MY_CARD_GIFT) {
                TextView textView = new TextView(_mActivity);
                textView.setPadding((int) (12 * density), (int) (12 * density), (int) (12 * density), (int) (16 * density));
                textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.screenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText("保留近期30日内的礼包领取记录哦~");
                holder.addItemView(textView);
            }
        }


        /**
         * Binds one favourited game. It shows the icon and name, one discount or recyclable badge,
         * tag chips, a fixed comment line and a detail button. A tap opens the game, and a long
         * press offers to remove the favourite.
         */
        class GameViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout llRootview;
            private ImageView gameIconView;
            private ImageView speedTagView;
            private RelativeLayout rlTopTitle;
            private TextView tvGameName;
            private TextView tvTag;
            /**
             * Maximum width of the game name in density-independent units before the badge is
             * subtracted. bindData multiplies the result by density.
             */
            protected int baseTitleWidth = 194;
            private TextView tvGameSize;
            private TextView tvGameType;
            private LinearLayout tagContainer;
            private TextView tvGameIntro;
            private TextView tvGameComment;
            private FrameLayout flGameDetail;
            private TextView tvGameDetail;
            private LinearLayout discountLayout;
            private View viewMidLine;

            private String gameType;


            public GameViewHolder(View itemView) {
                super(itemView);

                llRootview = itemView.findViewById(R.id.ll_rootview);
                gameIconView = (ImageView) itemView.findViewById(R.id.gameIconIV);
                speedTagView = (ImageView) itemView.findViewById(R.id.iv_speed_tag);
                rlTopTitle = (RelativeLayout) itemView.findViewById(R.id.rl_top_title);
                tvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
                tvTag = (TextView) itemView.findViewById(R.id.tv_tag);//游戏折扣或折扣券
                tvGameSize = (TextView) itemView.findViewById(R.id.tv_game_size);
                tvGameType = (TextView) itemView.findViewById(R.id.tv_game_type);
                tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_game_tag_container);
                tvGameIntro = (TextView) itemView.findViewById(R.id.tv_game_intro);
                tvGameComment = (TextView) itemView.findViewById(R.id.tv_game_comment);
                flGameDetail = itemView.findViewById(R.id.fl_game_detail);
                tvGameDetail = (TextView) itemView.findViewById(R.id.tv_game_detail);
                discountLayout = itemView.findViewById(R.id.ll_game_discount);
                viewMidLine = itemView.findViewById(R.id.view_mid_line);
            }


            /**
             * A null bean leaves the reused row showing whatever it last displayed.
             */
            public void bindData(GameInfoBean itemBean) {
                if (itemBean != null) {
                    gameType = itemBean.getGame_type();

                    this.llRootview.setVisibility(View.VISIBLE);
                    //游戏icon
                    GlideHelper.getInstance().loadUrlSized(itemBean.getGameicon(), gameIconView);
                    String gamename = itemBean.getGamename();
                    tvGameName.setText(gamename);
                    // 游戏折扣或折扣券
                    int tvTagWidth = 0;
                    discountLayout.setVisibility(View.VISIBLE);
                    this.tvGameSize.setVisibility(View.VISIBLE);
                    this.tvGameSize.setText(itemBean.getGame_type_name());
                    tvGameType.setText(itemBean.getGenre_name_str());
                    // Badge priority: a positive recycle discount shows the blue recyclable badge.
                    // Otherwise game_type "1" or hide_discount_label == 1 hides the badge.
                    // Otherwise a non-null discount shows a rounded badge. Only the discount badge
                    // reserves 40 units of title width.
                    if (itemBean.getRecycle_discount() > 0) {
                        tvTag.setVisibility(View.VISIBLE);
                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(Color.parseColor("#11A8FF"));
                        gd.setCornerRadius(24 * density);
                        tvTag.setBackground(gd);
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
                        tvTag.setTextColor(Color.parseColor("#FFFFFF"));
                        tvTag.setText("可回收");

                        tvTagWidth = 0;
                    } else if ("1".equals(gameType)) {
                        tvTag.setVisibility(View.GONE);
                        tvTagWidth = 0;
                    } else if (itemBean.getHide_discount_label() == 1) {
                        tvTag.setVisibility(View.GONE);
                        tvTagWidth = 0;
                    } else {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
                        tvTag.setTextColor(Color.parseColor("#FFFFFF"));
                        if (itemBean.getDiscount() != null) {

                            GradientDrawable gd = new GradientDrawable();
                            gd.setCornerRadius(24 * density);
                            // A positive dis_discount takes precedence over discount. It shows its
                            // own value on a left-to-right gradient, while discount alone uses a
                            // solid red background.
                            if (itemBean.getDis_discount() > 0) {
                                tvTag.setText(itemBean.getDis_discount() + "折");
                                gd.setColors(new int[]{
                                        Color.parseColor("#C000FF"), Color.parseColor("#F126D7")
                                });
                                gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            } else {
                                tvTag.setText(itemBean.getDiscount() + "折");
                                gd.setColor(Color.parseColor("#FF3600"));//设置背景色
                            }
                            tvTag.setBackground(gd);
                            tvTagWidth = 40;
                        } else {
                            tvTag.setVisibility(View.GONE);
                            tvTagWidth = 0;
                        }
                    }

                    //动态构建标签
                    tagContainer.removeAllViews();
                    viewMidLine.setVisibility(View.VISIBLE);
                    tvGameType.setVisibility(View.VISIBLE);
                    if (itemBean.getBiaoqianarr() != null && itemBean.getBiaoqianarr().size() > 0) {
                        if (itemBean.getBiaoqianarr().size() >= 3) {
                            viewMidLine.setVisibility(View.GONE);
                            tvGameType.setVisibility(View.GONE);
                        }
                        for (GameInfoBean.BiaoqianBean tag : itemBean.getBiaoqianarr()) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, (int) (4 * density), 0);
                            tagContainer.addView(createTagView(tag), layoutParams);
                        }
                    }

                    tvGameIntro.setVisibility(View.GONE);
                    tvGameComment.setVisibility(View.VISIBLE);
                    String num = String.valueOf(itemBean.getPlay_user_count());
                    SpannableString style = new SpannableString("有" + num + "人玩过该游戏");
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff8f19)), 1, num.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvGameComment.setMovementMethod(LinkMovementMethod.getInstance());
                    tvGameComment.setText("多人推荐");
                    tvGameComment.setCompoundDrawablesWithIntrinsicBounds(_mActivity.getResources().getDrawable(R.mipmap.ic_game_play_count), null, null, null);
                    //详情按钮
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setCornerRadius(250 * density); // 设置圆角大小
                    drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
                    int strokeWidth = (int) (1 * density);//外边框宽度
                    drawable.setStroke(strokeWidth, ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
                    tvGameDetail.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
                    tvGameDetail.setText("详情");
                    tvGameDetail.setBackground(drawable);

                    // Both listeners capture this bean. Rebinding a reused holder replaces them,
                    // so each tap acts on the game currently shown.
                    llRootview.setOnClickListener(v -> goGameDetail(itemBean.getGameid(), itemBean.getGame_type()));

                    // Returning true consumes the long press, so the click listener does not also
                    // open the game. Confirming calls setGameUnFavorite, which reloads the current
                    // tab on success.
                    llRootview.setOnLongClickListener(v -> {
                        new AlertDialog.Builder(_mActivity)
                                .setTitle("提示")
                                .setMessage("是否取消收藏该游戏？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        setGameUnFavorite(itemBean);
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        return true;
                    });

                    //游戏名称最大宽度
                    int titleWidth = baseTitleWidth - (tvTag.getVisibility() != View.VISIBLE ? 0 : tvTagWidth);
                    tvGameName.setMaxWidth((int) (titleWidth * density));
                }
            }


            /**
             * Builds one chip with a white fill and a 1-unit outline. The outline and text use the
             * tag's bgcolor when it parses. An empty or unparsable colour falls back to the
             * default orange, and in that case the text colour stays orange to match the outline.
             */
            private View createTagView(GameInfoBean.BiaoqianBean tag) {
                View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_tagview, null);
                TextView tagBtn = (TextView) view.findViewById(R.id.tag_btn);
                tagBtn.setText(tag.getBiaoqian());
                //设置标签样式
                GradientDrawable drawable1 = new GradientDrawable();
                int strokeWidth = (int) (1 * density);//内边框宽度
                int tagColor = ContextCompat.getColor(_mActivity, R.color.color_ff8f19);

                if (TextUtils.isEmpty(tag.getBgcolor())) {
                    int color1 = ContextCompat.getColor(_mActivity, R.color.color_ff8f19);
                    drawable1.setStroke(strokeWidth, color1);
                } else {
                    try {
                        int color1 = Color.parseColor(tag.getBgcolor());
                        drawable1.setStroke(strokeWidth, color1);
                        tagColor = color1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        int color1 = ContextCompat.getColor(_mActivity, R.color.color_ff8f19);
                        drawable1.setStroke(strokeWidth, color1);
                    }
                }
                drawable1.setColor(Color.parseColor("#FFFFFF"));

                drawable1.setCornerRadius(2 * density);
                tagBtn.setBackgroundDrawable(drawable1);
                tagBtn.setTextColor(tagColor);
                return view;
            }

        }


        class CardGiftViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivGameImage;
            private TextView tvGameName;
            private TextView tvTime;
            private TextView tvGiftCode;
            private TextView tvCopy;

            public CardGiftViewHolder(View itemView) {
                super(itemView);

                ivGameImage = (ImageView) itemView.findViewById(R.id.iv_game_image);
                tvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvGiftCode = (TextView) itemView.findViewById(R.id.tv_gift_code);
                tvCopy = (TextView) itemView.findViewById(R.id.tv_copy);

            }

            /**
             * Shows the game icon, the game name joined directly to the card name, the claim date
             * and the code. Tapping the name opens the game, and the copy button copies the code
             * text currently shown.
             */
            private void bindData(UserCardInfoBean itemBean) {
                if (itemBean != null) {
                    GlideHelper.getInstance().loadUrlSized(itemBean.getGameicon(),ivGameImage);
                    tvGameName.setText(itemBean.getGamename()+itemBean.getCardname());

                    tvGameName.setOnClickListener(v -> goGameDetail(itemBean.getGameid(), itemBean.getGame_type()));


                    String gettime = itemBean.getGettime();
                    try {
                        // gettime is in seconds and is scaled to milliseconds for formatting, so
                        // "1600000000" becomes 1600000000000. A null or non-numeric value is
                        // caught and clears tvTime.
                        long timeStamp = Long.parseLong(gettime);
                        timeStamp = timeStamp * 1000;
                        tvTime.setText(DateUtils.formatTime(timeStamp, "yyyy-MM-dd"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvTime.setText("");
                    }

                    tvGiftCode.setText(itemBean.getCard());
                    tvCopy.setOnClickListener(v -> {
                        String cardcode = tvGiftCode.getText().toString();
                        // The success toast appears only when copyText reports true.
                        if (DateUtils.copyText(context, cardcode)) {
                            ToastHelper.toUserMessage("礼包码已复制");
                        }
                    });
                }
            }
        }


        /**
         * Draws one coupon card in normal colours when its status is 0 and greyed out otherwise. A
         * stamp image marks status 1 or 2. Tapping the card opens the usage dialog for that
         * coupon.
         */
        class CouponViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout rootLayout;
            private CouponView couponViewLeft;
            private ImageView ivFunnyCouponStatus;
            private ImageView ivFunnyCoupon;
            private LinearLayout priceLayout;
            private TextView tvPrice;
            private TextView tvPriceDes;
            private CouponView couponViewRight;
            private TextView tvCouponTitle;
            private View viewDot1;
            private TextView tvValidityPeriod;
            private TextView tvValidityPeriodDate;
            private View viewDot2;
            private TextView tvCouponDes;
            private TextView tvCouponUsage;

            public CouponViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.ll_rootview);
                couponViewLeft = itemView.findViewById(R.id.couponViewLeft);
                priceLayout = itemView.findViewById(R.id.ll_price);
                tvPrice = itemView.findViewById(R.id.tv_price);
                tvPriceDes = itemView.findViewById(R.id.tv_price_des);

                couponViewRight = itemView.findViewById(R.id.couponViewRight);
                tvCouponTitle = itemView.findViewById(R.id.tv_coupon_title);
                viewDot1 = itemView.findViewById(R.id.view_dot_1);
                tvValidityPeriod = itemView.findViewById(R.id.tv_validity_period);
                tvValidityPeriodDate = itemView.findViewById(R.id.tv_validity_period_date);
                viewDot2 = itemView.findViewById(R.id.view_dot_2);
                tvCouponDes = itemView.findViewById(R.id.tv_coupon_des);
                tvCouponUsage = itemView.findViewById(R.id.tv_coupon_usage);

                ivFunnyCoupon = itemView.findViewById(R.id.iv_funny_coupon);
                ivFunnyCouponStatus = itemView.findViewById(R.id.iv_funny_coupon_status);
            }


            public void bindData(CouponListBean itemBean) {
                // Status comes from getMyCouponList, so the unused filter always gives normal
                // colours. Every branch sets all colours and images explicitly, so a reused holder
                // keeps nothing from its previous coupon.
                if (itemBean.getStatus() == 0) {
                    tvCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));

                    tvValidityPeriod.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    tvValidityPeriodDate.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    tvCouponDes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    tvCouponUsage.setTextColor(ContextCompat.getColor(context, R.color.color_28b9fe));

                    viewDot1.setBackgroundResource(R.drawable.dot_gray_999999);
                    viewDot2.setBackgroundResource(R.drawable.dot_gray_999999);
                    ivFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_yellow);
                    couponViewLeft.setBackgroundResource(R.drawable.shape_coupons_yellow_radius_right);

                    ivFunnyCouponStatus.setVisibility(View.GONE);
                } else {
                    couponViewLeft.setBackgroundResource(R.drawable.shape_coupons_gary_radius_right);

                    tvCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));

                    tvValidityPeriod.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
                    tvValidityPeriodDate.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
                    tvCouponDes.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
                    tvCouponUsage.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));

                    viewDot1.setBackgroundResource(R.drawable.dot_gray_dcdcdc);
                    viewDot2.setBackgroundResource(R.drawable.dot_gray_dcdcdc);
                    ivFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_gray_2);

                    ivFunnyCouponStatus.setVisibility(View.VISIBLE);
                    if (itemBean.getStatus() == 1) {
                        ivFunnyCouponStatus.setImageResource(R.mipmap.ic_funny_coupon_used);
                    } else if (itemBean.getStatus() == 2) {
                        ivFunnyCouponStatus.setImageResource(R.mipmap.ic_funny_coupon_past_due);
                    } else {
                        ivFunnyCouponStatus.setVisibility(View.GONE);
                    }
                }
                tvCouponTitle.setText(itemBean.getCoupon_name());//优惠券名称


                tvPrice.setText(itemBean.getAmount());
                tvValidityPeriodDate.setText(itemBean.getExpiry());
                tvPriceDes.setText(itemBean.getUse_cdt());
                tvCouponDes.setText(itemBean.getRange());
                /**
                 * 优惠券说明
                 * */
                itemView.setOnClickListener(v -> showCouponsDialog(itemBean));
            }
        }
    }

    /**
     * Dialog views shared by every coupon. showCouponsDialog creates them once and fills them
     * again for each coupon.
     */
    private com.quavizo.btgame.widget.CenterDialog couponsDialog;
    private TextView mTvDialogTitle;
    private TextView mTvAvailableRange;
    private TextView mTvValidityPeriod;
    private TextView mTvGetIt;
    private TextView mTvGoDownload;
    private LinearLayout mLlUnEnableGames;
    private TextView mTvUnEnableGames;
    private View mViewMidLine;
    private TextView mTvUsage;

    /**
     * Creates the dialog on first use only, and binds the close button once because it does not
     * depend on the coupon. The download button's listener is replaced on every call because it
     * captures the coupon passed in.
     */
    private void showCouponsDialog(CouponListBean couponListBean) {
        if (couponsDialog == null) {
            couponsDialog = new com.quavizo.btgame.widget.CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_coupon_usage, null)
                    , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mTvDialogTitle = couponsDialog.findViewById(R.id.tv_dialog_title);
            mTvAvailableRange = couponsDialog.findViewById(R.id.tv_available_range);
            mTvValidityPeriod = couponsDialog.findViewById(R.id.tv_validity_period);
            mTvGetIt = couponsDialog.findViewById(R.id.tv_get_it);
            mTvGoDownload = couponsDialog.findViewById(R.id.tv_go_download);
            mLlUnEnableGames = couponsDialog.findViewById(R.id.ll_un_enable_games);
            mTvUnEnableGames = couponsDialog.findViewById(R.id.tv_un_enable_games);
            mViewMidLine = couponsDialog.findViewById(R.id.view_mid_line);
            mTvUsage = couponsDialog.findViewById(R.id.tv_usage);

            mTvGetIt.setOnClickListener(v -> {
                if (couponsDialog != null && couponsDialog.isShowing()) {
                    couponsDialog.dismiss();
                }
            });
        }

        mTvDialogTitle.setText("使用方法");
        mTvValidityPeriod.setText(couponListBean.getExpiry());
        mTvUsage.setText(couponListBean.getUse_cdt());
        mTvGoDownload.setOnClickListener(v -> {
            if (couponsDialog != null && couponsDialog.isShowing()) {
                couponsDialog.dismiss();
            }
            goGameDetail(couponListBean.getGameid(), String.valueOf(couponListBean.getGame_type()));
        });

        // A gameid of "0" hides the download button and appends a note in parentheses to the
        // range. The text between the parentheses becomes a red link that calls getUnEnableGames.
        if ("0".equals(couponListBean.getGameid())) {
            mTvGoDownload.setVisibility(View.GONE);
            mViewMidLine.setVisibility(View.GONE);

            String range = couponListBean.getRange();
            final String rangeText = range + "（限制游戏除外）";

            SpannableString ss = new SpannableString(rangeText);
            // The span skips both parentheses. Example: range "abc" (length 3) gives rangeText
            // length 11, so start = 4 and end = 10, which covers the six characters between them.
            final int start = range.length() + 1;
            final int end = rangeText.length() - 1;
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                    super.updateDrawState(ds);
                }

                @Override
                public void onClick(View widget) {
                    getUnEnableGames();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff0000)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps to the ClickableSpan. Without it the text
            // would be red but not clickable.
            mTvAvailableRange.setMovementMethod(LinkMovementMethod.getInstance());
            mTvAvailableRange.setText(ss);
        } else {
            // Coupons with a specific game show the plain range and the download button. The
            // button leads to goGameDetail with that game's id and type.
            mTvGoDownload.setVisibility(View.VISIBLE);
            mViewMidLine.setVisibility(View.VISIBLE);
            mTvAvailableRange.setText(couponListBean.getRange());
        }
        couponsDialog.show();
    }


    /**
     * Page titles come from each view's tag, as set in initViewPager. A missing or non-string tag
     * falls back to the base adapter's title.
     */
    class TabPagerAdapter extends ViewListPagerAdapter {

        public TabPagerAdapter(List<View> views) {
            super(views);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return (String) views.get(position).getTag();
            } catch (Exception e) {
                e.printStackTrace();
                return super.getPageTitle(position);
            }
        }
    }


    /*************************************设置游戏收藏状态*******************************************/
    private void setGameFavorite(final UserGameInfoBean userGameInfoBean) {
        // Sends the add-favourite request with a fixed second argument of 2. The result is
        // reported only by a toast, and no list is refreshed.
        AccountApi.getInstance().gameFavoriteAdd(UserManagementFragment.this, userGameInfoBean.getGameid(), 2, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.postResource(R.string.string_game_favorite_success);
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * On success, reloads through initData. The reload uses MANAGEMENT_TYPE_CURRENT, which is the
     * game tab whenever the long press came from a visible game row.
     */
    private void setGameUnFavorite(final GameInfoBean userGameInfoBean) {
        AccountApi.getInstance().gameFavoriteCancel(UserManagementFragment.this, userGameInfoBean.getGameid(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.postResource(R.string.string_game_cancel_favorite_success);
                        initData();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }
    /*************************************设置游戏收藏状态*******************************************/


    /*************************************通过兑换码兑换优惠券*******************************************/
    private void exchangeCouponByCode(EditText editText, String activationCode) {
        // A successful exchange shows a toast and clears the code field. A rejected code shows the
        // server message, and the coupon list is not reloaded here.
        AccountApi.getInstance().activateCouponCode(UserManagementFragment.this, activationCode, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.postResource(R.string.string_exchange_coupon_by_code);
                        editText.getText().clear();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }


    /*************************************优惠券列表*******************************************/

    private View createCouponHeaderView() {
        // Builds the coupon tab header: three filter buttons, an exchange button and the hidden
        // code-entry row. Every button first resets all four styles and then highlights itself, so
        // exactly one appears selected after each click.
        View headView = LayoutInflater.from(_mActivity).inflate(R.layout.item_management_coupon_headview, null);
        SuperButton tabCoupon1 = (SuperButton) headView.findViewById(R.id.tab_coupon_1);
        SuperButton tabCoupon2 = (SuperButton) headView.findViewById(R.id.tab_coupon_2);
        SuperButton tabCoupon3 = (SuperButton) headView.findViewById(R.id.tab_coupon_3);
        SuperButton tabCoupon4 = (SuperButton) headView.findViewById(R.id.tab_coupon_4);

        LinearLayout llExchange = (LinearLayout) headView.findViewById(R.id.ll_exchange);
        AppCompatEditText etExchange = headView.findViewById(R.id.et_exchange);
        SuperButton btnExchange = headView.findViewById(R.id.btn_exchange);


        List<SuperButton> superButtonList = new ArrayList<>();
        superButtonList.add(tabCoupon1);
        superButtonList.add(tabCoupon2);
        superButtonList.add(tabCoupon3);
        superButtonList.add(tabCoupon4);

        // 可使用
        tabCoupon1.setOnClickListener(v -> {
            restoreCouponTab(superButtonList);
            showOrHideView(llExchange, false);
            selectCouponTab(tabCoupon1);


            PAGE_MY_COUPON = 1;
            couponListType = "unused";
            initData();
        });

        // 已使用
        tabCoupon2.setOnClickListener(v -> {
            restoreCouponTab(superButtonList);
            showOrHideView(llExchange, false);
            selectCouponTab(tabCoupon2);

            PAGE_MY_COUPON = 1;
            couponListType = "used";
            initData();
        });
        // 已过期
        tabCoupon3.setOnClickListener(v -> {
            restoreCouponTab(superButtonList);
            showOrHideView(llExchange, false);
            selectCouponTab(tabCoupon3);

            PAGE_MY_COUPON = 1;
            couponListType = "expired";
            initData();
        });

        // 兑换券
        tabCoupon4.setOnClickListener(v -> {
            restoreCouponTab(superButtonList);
            showOrHideView(llExchange, true);
            selectCouponTab(tabCoupon4);

            //清空数据
            ManagementAdapter tabAdapter = getTabAdapter(MANAGEMENT_TYPE_MY_COUPON);
            if (tabAdapter != null) {
                tabAdapter.clear();
                tabAdapter.notifyDataSetChanged();
            }
        });

        // 兑换
        btnExchange.setOnClickListener(v -> {
            String activationCode = etExchange.getText().toString().trim();
            if (TextUtils.isEmpty(activationCode)) {
                ToastHelper.toUserMessage("请输入礼券码");
                return;
            }
            if (checkUserBindPhoneTips1()) {
                exchangeCouponByCode(etExchange, activationCode);
            }
        });
        return headView;
    }


    /**
     * Resets every button to grey text with a white fill and a 1-wide grey outline.
     * selectCouponTab must run after this, or the highlight would be overwritten.
     */
    private void restoreCouponTab(List<SuperButton> superButtonList) {
        //默认
        for (SuperButton superButton : superButtonList) {
            superButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_808080));
            superButton.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.white))
                    .setShapeStrokeColor(ContextCompat.getColor(_mActivity, R.color.color_808080))
                    .setShapeStrokeWidth(1).setUseShape();
        }
    }

    private void showOrHideView(View targetView, boolean isShow) {
        targetView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights one button with white text on an orange fill and removes the outline by setting
     * its width to 0.
     */
    private void selectCouponTab(SuperButton superButton) {
        superButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        superButton.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19))
                .setShapeStrokeWidth(0).setUseShape();
    }
    /*************************************优惠券列表*******************************************/


    private void logDataList(int type) {
        ManagementAdapter adapter = getTabAdapter(type);
        if (adapter != null) {
            List<ItemListBean> list = adapter.getItems();
            StringBuilder stringBuilder = new StringBuilder();
            for (ItemListBean itemListBean : list) {
                stringBuilder.append(itemListBean.getData().toString()).append("\n");
            }
            Logger.debug("logDataList", stringBuilder.toString());
        }
    }


    /**
     * Returns the page registered under the type only when it is an XRecyclerView. An unknown type
     * or a missing map yields null.
     */
    private XRecyclerView getTabRecyclerView(int type) {
        if (viewMap == null) {
            return null;
        }
        View view = viewMap.get(type);
        if (view instanceof XRecyclerView) {
            return (XRecyclerView) view;
        }
        return null;
    }

    /**
     * Returns null when the page is missing, or when its adapter cannot be cast to
     * ManagementAdapter. Every response callback depends on this null check.
     */
    private ManagementAdapter getTabAdapter(int type) {
        XRecyclerView recyclerView = getTabRecyclerView(type);
        if (recyclerView != null) {

            try {
                return (ManagementAdapter) recyclerView.getAdapter();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void refreshRecyclerView(int type) {
        ManagementAdapter adapter = getTabAdapter(type);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Creates one tab page with an empty ManagementAdapter tagged with its type. The pull and
     * load-more listeners call initData and loadMoreData, which act on MANAGEMENT_TYPE_CURRENT
     * rather than on this page's type. The page is registered in viewMap for the later lookups.
     */
    private View createListView(final int type) {
        XRecyclerView recyclerView = new XRecyclerView(_mActivity);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));


        List<ItemListBean> list = new ArrayList<>();
        ManagementAdapter adapter = new ManagementAdapter(_mActivity, list);
        adapter.setManagementType(type);
        recyclerView.setAdapter(adapter);
        recyclerView.setTag(R.id.tag_first, type);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // The coupon page gets the filter and exchange header, a grey background and no load-more.
        // The game page gets a hint header about long-pressing to remove a favourite. The gift
        // page keeps load-more off as well, so only the game list pages forward.
        if (type == MANAGEMENT_TYPE_MY_COUPON) {
            recyclerView.addHeaderView(createCouponHeaderView());
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f6f6f6));
            recyclerView.setLoadingMoreEnabled(false);
        } else if (type == MANAGEMENT_TYPE_MY_GAME) {
            TextView headerView = new TextView(_mActivity);
            headerView.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
            headerView.setBackgroundColor(Color.parseColor("#FFF3E6"));
            headerView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            headerView.setGravity(Gravity.CENTER);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.screenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setText("长按可取消收藏");
            recyclerView.addHeaderView(headerView);
        } else if (type == MANAGEMENT_TYPE_MY_CARD_GIFT) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        // TreeMap keys the pages by type. A later put with the same type would replace the earlier
        // page.
        if (viewMap == null) {
            viewMap = new TreeMap<>();
        }
        viewMap.put(type, recyclerView);

        return recyclerView;
    }
}
