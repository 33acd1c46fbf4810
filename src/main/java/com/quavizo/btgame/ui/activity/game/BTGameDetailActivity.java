/*
 * Shows the detail page for one game, whose id arrives in the "gameid" extra set by start or
 * startWithOptions. bindView finds every view, sets up the list adapters and the toolbar style
 * listener, picks the starting tab and requests the more-games grid; the bindGameInfo override
 * later fills the header, tags, server and news lists and the welfare sections from a
 * GameInfoBean. The download hooks read two flags: speedEnabled, which says whether a speed
 * download URL exists, and the inherited speedVersion, which says which build the user picked. The
 * first-charge flow runs applyFirstCharge, then requestFirstCharge, then showFirstChargeDialogFor,
 * and hasFirstChargeRecord decides which of two dialogs opens. onNewIntent reloads the screen in
 * place for another game id.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.NewActivityInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.rebate.ApplyNewRewardFragment;
import com.quavizo.btgame.ui.holder.GameServerHolder;
import com.quavizo.btgame.ui.holder.MoreGameHolder;
import com.quavizo.btgame.ui.holder.NewsViewHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.MoreTextView;
import com.quavizo.btgame.widget.imageview.BaseImageView;
import com.quavizo.btgame.widget.tag.TagLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * Download screen that supplies its layout, no presenter, and the URL and label used for the
 * download button. All AccountApi calls are made directly from its own methods.
 */
public class BTGameDetailActivity extends AbstractGameDownloadActivity {

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_new_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Set in initViews. appBarLayout must be non-null before addAppBarStateListener runs and
     * before onNewIntent expands it.
     */
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Plain entry point: same as startWithOptions with fromSDK false and an empty package name.
     */
    public static void start(Activity activity, String gameId) {
        startWithOptions(activity, gameId, false, "");
    }

    /**
     * The three extra keys must match what the download base class and onNewIntent read back.
     * onNewIntent re-reads "gameid" only.
     */
    public static void startWithOptions(Activity activity, String gameId, boolean fromSDK, String sdkPackageName) {
        Intent intent = new Intent(activity, BTGameDetailActivity.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("isFromSDK", fromSDK);
        intent.putExtra("SDKPackageName", sdkPackageName);
        activity.startActivity(intent);
    }

    @OnClick({R.id.tv_game_info, R.id.tv_game_gift, R.id.tv_game_activity})
    public void switchTab(View view) {
        resetTabs();
        switch (view.getId()) {
            case R.id.tv_game_info: {
                gameInfoTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tabLine1.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.tv_game_activity: {
                gameActivityTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tabLine2.setVisibility(View.VISIBLE);
                activityContainer.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.tv_game_gift: {
                gameGiftTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tabLine3.setVisibility(View.VISIBLE);
                giftContainer.setVisibility(View.VISIBLE);
            }
            break;
            default: {
            }
        }
    }

    private void resetTabs() {
        // Clears every tab to the unselected look before switchTab marks one of them.
        gameInfoTab.setTextColor(Color.parseColor("#1B1B1B"));
        gameActivityTab.setTextColor(Color.parseColor("#1B1B1B"));
        gameGiftTab.setTextColor(Color.parseColor("#1B1B1B"));
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        // A hidden gift tab also hides its underline with GONE, so it takes no space. A visible
        // gift tab gets INVISIBLE, which keeps its slot. For example, if the gift tab is GONE,
        // tabLine3 becomes GONE rather than INVISIBLE.
        tabLine3.setVisibility(gameGiftTab.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.GONE);
        infoContainer.setVisibility(View.GONE);
        activityContainer.setVisibility(View.GONE);
        giftContainer.setVisibility(View.GONE);
    }

    /**
     * Replaced by a new adapter on each bindGameInfo call that has a server list. newsAdapter and
     * moreGameAdapter are built once in initRecyclerViews and only refilled after that.
     */
    BaseRecyclerAdapter serverAdapter;

    BaseRecyclerAdapter newsAdapter;
    BaseRecyclerAdapter moreGameAdapter;

    @OnClick(R.id.tv_apply_reward)
    public void applyRward() {
        if (ensureLoggedIn()) {
            FragmentHolderActivity.startFragment(this, ApplyNewRewardFragment.newInstance("1"));
        }
    }

    @OnClick(R.id.tv_download_more)
    public void downloadMore() {
        if (ensureLoggedIn()) {
            if (speedEnabled) {
                showDownloadMoreDialog();
            } else {
                ToastHelper.show("暂无加速版");
            }
        }
    }

    @OnClick(R.id.tv_apply_first_charge)
    public void applyFirstCharge() {
        if (ensureLoggedIn()) {
            if (null == gameInfo) return;

            if (gameInfo.getShouchong_amount() == 0) {
                ToastHelper.show("该游戏暂无首冲");
                return;
            }
            requestFirstCharge();
        }
    }

    @OnCheckedChanged(R.id.cb_attention)
    public void gameCollection(CompoundButton button, boolean isChecked) {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // getTagColor indexes colorList, so it has to be loaded before any tag views are built in
        // bindGameInfo.
        super.onCreate(savedInstanceState);
        colorList = Arrays.asList(getResources().getStringArray(R.array.color_list));
        gameType = "1";
    }

    /**
     * Each dialog is built on its first show and then reused, with its text refreshed on every
     * show.
     */
    CenterDialog downloadMoreDialog;

    CenterDialog firstChargeDialog;
    CenterDialog firstChargeConfirmDialog;

    private TagLinearLayout tagCloudLayout;
    private ImageView gameIconView;
    private TextView gameTypeText;
    private TextView gameSizeText;
    private MoreTextView welfareText1;

    private ImageView toolbarBackIcon;
    private TextView toolbarTitleText;
    private ImageView shareIcon2;
    private ImageView toolbarDownloadIcon;
    private View downloadTipView;

    private TextView newActivityTitleText;
    private TextView vipActivityTitleText;

    private TextView applyRewardText;

    private MoreTextView welfareText2;
    private TextView lookMoreText1;

    private TextView gameInfoTab;
    private TextView gameActivityTab;
    private TextView gameGiftTab;
    private View tabLine1;
    private View tabLine2;
    private View tabLine3;

    private FrameLayout infoContainer;

    private RecyclerView newsRecycler;
    private BaseImageView desImage1;
    private BaseImageView desImage2;
    private BaseImageView desImage3;
    private TextView desText;
    private RecyclerView moreGameRecycler;

    private FrameLayout activityContainer;

    private RecyclerView serverRecycler;
    private ImageView noActivityIcon;

    private FrameLayout giftContainer;
    private RecyclerView giftRecycler;
    private ImageView noGiftIcon;

    private FrameLayout downloadContainer;
    private ProgressBar downloadProgress2;
    private ImageView downloadIcon2;
    private TextView downloadText2;

    private LinearLayout newActivityLayout;
    private LinearLayout vipActivityLayout;

    private TextView gameNameText;

    private NestedScrollView scrollView;

    private TextView welfareTagText;
    private LinearLayout welfareLayout;
    private LinearLayout topIndexLayout;
    private LinearLayout btTagLayout;
    private List<String> colorList;

    private LinearLayout welfareRebateLayout;
    private TextView gameWelfareTagText;
    private TextView applyFirstChargeText;
    private MoreTextView welfareText3;
    private TextView lookMoreText2;
    private TextView downloadMoreText;

    private CheckBox attentionCheckBox;
    private ImageView speedTagIcon;

    /**
     * True only when the loaded game has a non-empty game_download_jiasu. It gates the
     * download-more dialog and the label returned by getDownloadLabel.
     */
    private boolean speedEnabled = false;
    /**
     * These dialog views stay null until showDownloadMoreDialog builds downloadMoreDialog for the
     * first time.
     */
    private LinearLayout speedLayout;
    private CheckBox speedCheckBox;
    private LinearLayout ordinaryLayout;
    private CheckBox ordinaryCheckBox;
    private TextView dialogCancelText;
    private TextView speedGameNameText;
    private TextView ordinaryGameNameText;

    @Override
    public void bindView(Bundle savedInstanceState) {

        new UltimateBar(this)
                .setColorBar(ContextCompat.getColor(this, R.color.colorPrimary));
        showActionBarTitle("游戏详情页");


        initViews();
        initRecyclerViews();
        addAppBarStateListener();
        if (fromSdk) {
            switchTab(gameGiftTab);
        } else {
            switchTab(gameInfoTab);
        }
        // Sets the starting expanded look before the first offset callback arrives.
        applyExpandedToolbarStyle();
        loadMoreGames();

        setupEmptyState();
    }

    private void addAppBarStateListener() {
        // Only the EXPANDED and COLLAPSED states swap icons. Any other state hides the title but
        // keeps whichever icon set was applied last.
        appBarLayout.addOnOffsetChangedListener(new com.jcodecraeer.xrecyclerview.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    applyExpandedToolbarStyle();
                } else if (state == State.COLLAPSED) {
                    applyCollapsedToolbarStyle();
                } else {
                    setActionBarTitleVisible(false);
                }
            }
        });
    }

    /**
     * Mirrors applyCollapsedToolbarStyle, which uses white icons where this one uses black. Any
     * new toolbar icon needs an entry in both methods.
     */
    private void applyExpandedToolbarStyle() {
        setActionBarTitleVisible(false);
        setActionBarBackIcon(R.mipmap.ic_actionbar_back_black);
        shareIcon2.setImageResource(R.mipmap.ic_game_share_black);
        toolbarDownloadIcon.setImageResource(R.mipmap.ic_game_download_black);
        attentionCheckBox.setBackgroundResource(R.drawable.drawable_selector_checkbox_game_info_collection_2);
    }

    private void applyCollapsedToolbarStyle() {
        setActionBarTitleVisible(true);
        setActionBarBackIcon(R.mipmap.ic_actionbar_back);
        shareIcon2.setImageResource(R.mipmap.ic_game_share_white);
        toolbarDownloadIcon.setImageResource(R.mipmap.ic_game_download_white);
        attentionCheckBox.setBackgroundResource(R.drawable.drawable_selector_checkbox_game_info_collection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initRecyclerViews() {
        // Nested scrolling is turned off on both lists so that they scroll with the outer
        // NestedScrollView instead of on their own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        newsRecycler.setLayoutManager(linearLayoutManager);
        newsRecycler.setNestedScrollingEnabled(false);
        List<GameInfoBean.NewslistBean> newsList = new ArrayList<>();
        // Starts empty; bindGameInfo replaces the contents when the game has a news list.
        newsAdapter = new BaseRecyclerAdapter<>(newsList, R.layout.item_game_news, NewsViewHolder.class);
        newsRecycler.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener((itemView, position, itemData) -> {
            // The instanceof check skips clicks whose item data is null or of another type.
            if (null != itemData && itemData instanceof GameInfoBean.NewslistBean) {
                FragmentHolderActivity.startFragment(this,
                        ActivityInfoFragment.newInstance(((GameInfoBean.NewslistBean) itemData).getId()));
            }
        });


        // The more-games grid has three columns. Clicking a cell opens this same detail screen for
        // that game id through start.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        moreGameRecycler.setLayoutManager(gridLayoutManager);
        moreGameRecycler.setNestedScrollingEnabled(false);
        List<GameInfoBean> moreGameList = new ArrayList<>();
        moreGameAdapter = new BaseRecyclerAdapter<>(moreGameList, R.layout.item_more_game, MoreGameHolder.class);
        moreGameRecycler.setAdapter(moreGameAdapter);
        moreGameAdapter.setOnItemClickListener((itemView, position, itemData) -> {
            if (null != itemData && itemData instanceof GameInfoBean) {
                start(this, ((GameInfoBean) itemData).getGameid());
            }
        });
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // appBarLayout and collapsingToolbar have to be found before the style listener and the
        // title colors use them.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        // Black expanded title and white collapsed title, matching the icon sets swapped in
        // applyExpandedToolbarStyle and applyCollapsedToolbarStyle.
        collapsingToolbar.setExpandedTitleColor(0xFF000000);
        collapsingToolbar.setCollapsedTitleTextColor(0xFFFFFFFF);

        // Runs after the toolbar lookup so that the action bar helpers act on this toolbar.
        setSupportActionBar(toolbar);

        tagCloudLayout = (TagLinearLayout) findViewById(R.id.tag_cloud_layout);
        gameIconView = (ImageView) findViewById(R.id.gameIconIV);
        gameTypeText = (TextView) findViewById(R.id.tv_game_type);
        gameSizeText = (TextView) findViewById(R.id.tv_game_size);
        welfareText1 = (MoreTextView) findViewById(R.id.mtv_welfare_1);

        toolbarBackIcon = (ImageView) findViewById(R.id.ic_actionbar_back);
        toolbarTitleText = (TextView) findViewById(R.id.ic_actionbar_title);
        shareIcon2 = (ImageView) findViewById(R.id.iv_share);
        toolbarDownloadIcon = (ImageView) findViewById(R.id.iv_download_manager);
        downloadTipView = findViewById(R.id.view_download_tip);

        newActivityTitleText = (TextView) findViewById(R.id.tv_new_activity);
        vipActivityTitleText = (TextView) findViewById(R.id.tv_vip_activity);

        applyRewardText = (TextView) findViewById(R.id.tv_apply_reward);

        welfareText2 = (MoreTextView) findViewById(R.id.mtv_welfare_2);
        lookMoreText1 = (TextView) findViewById(R.id.tv_look_more);

        gameInfoTab = (TextView) findViewById(R.id.tv_game_info);
        gameActivityTab = (TextView) findViewById(R.id.tv_game_activity);
        gameGiftTab = (TextView) findViewById(R.id.tv_game_gift);
        tabLine1 = findViewById(R.id.line_tab_1);
        tabLine2 = findViewById(R.id.line_tab_2);
        tabLine3 = findViewById(R.id.line_tab_3);

        infoContainer = (FrameLayout) findViewById(R.id.fl_bt_info);

        newsRecycler = (RecyclerView) findViewById(R.id.recyclerView_activity);
        desImage1 = (BaseImageView) findViewById(R.id.iv_des_1);
        desImage2 = (BaseImageView) findViewById(R.id.iv_des_2);
        desImage3 = (BaseImageView) findViewById(R.id.iv_des_3);
        desText = (TextView) findViewById(R.id.tv_des);
        moreGameRecycler = (RecyclerView) findViewById(R.id.recyclerView_more_game);

        activityContainer = (FrameLayout) findViewById(R.id.fl_top_up_activities);

        serverRecycler = (RecyclerView) findViewById(R.id.recyclerView_server);
        noActivityIcon = (ImageView) findViewById(R.id.iv_no_data_activity);

        giftContainer = (FrameLayout) findViewById(R.id.fl_gift);
        giftRecycler = (RecyclerView) findViewById(R.id.recyclerView_gift);
        noGiftIcon = (ImageView) findViewById(R.id.iv_no_data_gift);

        downloadContainer = (FrameLayout) findViewById(R.id.fl_download);
        downloadProgress2 = (ProgressBar) findViewById(R.id.download_progress);
        downloadIcon2 = (ImageView) findViewById(R.id.iv_download);
        downloadText2 = (TextView) findViewById(R.id.tv_download);

        newActivityLayout = (LinearLayout) findViewById(R.id.ll_new_activity);
        vipActivityLayout = (LinearLayout) findViewById(R.id.ll_vip_activity);

        gameNameText = (TextView) findViewById(R.id.tv_game_name);

        scrollView = (NestedScrollView) findViewById(R.id.nestScrollView);

        welfareTagText = (TextView) findViewById(R.id.tv_welfare_tag);

        welfareLayout = (LinearLayout) findViewById(R.id.ll_welfare);
        topIndexLayout = (LinearLayout) findViewById(R.id.ll_top_index);

        btTagLayout = (LinearLayout) findViewById(R.id.ll_bt_tag);

        welfareRebateLayout = (LinearLayout) findViewById(R.id.ll_welfare_rebate);
        gameWelfareTagText = (TextView) findViewById(R.id.tv_game_welfare_tag);
        applyFirstChargeText = (TextView) findViewById(R.id.tv_apply_first_charge);
        welfareText3 = (MoreTextView) findViewById(R.id.mtv_welfare_3);
        lookMoreText2 = (TextView) findViewById(R.id.tv_look_more_2);
        downloadMoreText = (TextView) findViewById(R.id.tv_download_more);

        attentionCheckBox = (CheckBox) findViewById(R.id.cb_attention);
        speedTagIcon = (ImageView) findViewById(R.id.iv_speed_tag);

        // Both welfare texts drop their own arrow and click handling. Only the separate look-more
        // text toggles them, and its label follows the expand state.
        welfareText2.setArrowVisible(false);
        welfareText2.setOnClickListener(null);
        lookMoreText1.setOnClickListener(view -> welfareText2.toggle());
        welfareText2.setOnExpandListener(isExpand -> updateNewsExpandArrow(isExpand));

        welfareText3.setArrowVisible(false);
        welfareText3.setOnClickListener(null);
        lookMoreText2.setOnClickListener(view -> welfareText3.toggle());
        welfareText3.setOnExpandListener(isExpand -> updateWelfareExpandArrow(isExpand));

    }

    /**
     * Despite the "News" in its name, this updates lookMoreText1, which belongs to welfareText2.
     * updateWelfareExpandArrow does the same job for lookMoreText2.
     */
    private void updateNewsExpandArrow(boolean isExpand) {
        if (isExpand) {
            lookMoreText1.setText("收起");
            Drawable drawableUp = getResources().getDrawable(R.mipmap.ic_game_detail_arrow_up);
            lookMoreText1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
        } else {
            lookMoreText1.setText("展开");
            Drawable drawableDown = getResources().getDrawable(R.mipmap.ic_game_detail_arrow_down);
            lookMoreText1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
        }
    }

    private void updateWelfareExpandArrow(boolean isExpand) {
        if (isExpand) {
            lookMoreText2.setText("收起");
            Drawable drawableUp = getResources().getDrawable(R.mipmap.ic_game_detail_arrow_up);
            lookMoreText2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
        } else {
            lookMoreText2.setText("展开");
            Drawable drawableDown = getResources().getDrawable(R.mipmap.ic_game_detail_arrow_down);
            lookMoreText2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
        }
    }

    private View createTagView(GameInfoBean.BiaoqianBean bean, int index) {
        // The tag is inflated with no parent, so tagCloudLayout is responsible for its layout
        // params.
        View view = LayoutInflaterHelper.getInflater(this).inflate(R.layout.layout_tagview, null);
        TextView textView = (TextView) view.findViewById(R.id.tag_btn);
        textView.setText(bean.getBiaoqian());

        GradientDrawable drawable = new GradientDrawable();

        // An empty bgcolor uses the palette color for this index. A value Color.parseColor
        // rejects, such as "xyz", throws and falls back to the same palette color. "#FF0000" is
        // used as given.
        if (TextUtils.isEmpty(bean.getBgcolor())) {
            drawable.setColor(Color.parseColor(getTagColor(index)));
        } else {
            try {
                drawable.setColor(Color.parseColor(bean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                drawable.setColor(Color.parseColor(getTagColor(index)));
            }
        }

        // GradientDrawable takes this radius in pixels, so it is not scaled for screen density.
        drawable.setCornerRadius(4);

        textView.setBackgroundDrawable(drawable);

        return view;
    }

    protected ArrayList<String> tagNames;

    /**
     * Wraps around the palette. With 5 colors, index 2 returns entry 2 and index 7 returns entry 7
     * % 5 = 2. The first branch gives the same result as the modulo for indexes below the size.
     */
    public String getTagColor(int i) {
        if (i < this.colorList.size()) {
            return this.colorList.get(i);
        }
        return this.colorList.get(i % this.colorList.size());
    }


    /**
     * Filled when showFirstChargeDialog builds its dialog. The confirm fields are filled the same
     * way by showFirstChargeConfirmDialog.
     */
    private TextView chargeText1;
    private TextView chargeText2;
    private TextView chargeButton1;
    private TextView chargeButton2;
    private TextView confirmText1;
    private TextView confirmText2;
    private TextView confirmButton1;
    private TextView confirmButton2;

    @Override
    protected void bindGameInfo(GameInfoBean bean) {
        // A null bean returns before super.bindGameInfo, so neither the base class nor any view is
        // updated.
        if (null == bean) {
            return;
        }
        super.bindGameInfo(bean);
        setActionBarTitle(bean.getGamename());


        gameNameText.setText(bean.getGamename());
        GlideHelper.getInstance().loadUrlSized(bean.getGameicon(), gameIconView);
        gameTypeText.setText(bean.getGenre_name());
        gameSizeText.setText(bean.getApksize() + "M");

        List<View> tagList = new ArrayList<>();
        if (null != bean.getBiaoqianarr()) {
            // Tags are built in list order, so each tag's index chooses its fallback palette
            // color.
            for (int i = 0; i < bean.getBiaoqianarr().size(); i++) {
                tagList.add(createTagView(bean.getBiaoqianarr().get(i), i));
            }
            tagCloudLayout.setTagViews(tagList);
        }

        if (null != bean.getServerlist()) {
            List serverList = new ArrayList<>();
            // Only the first two servers are shown. The grid gets one column per shown server, at
            // least one, so they share a single row: 5 servers give 2 items in 2 columns, and an
            // empty list gives 1 column.
            if (bean.getServerlist().size() > 2) {
                serverList.add(bean.getServerlist().get(0));
                serverList.add(bean.getServerlist().get(1));
            } else {
                serverList.addAll(bean.getServerlist());
            }

            GridLayoutManager serverLayoutManager = new GridLayoutManager(this, Math.max(1, serverList.size()));
            serverRecycler.setLayoutManager(serverLayoutManager);

            serverAdapter = new BaseRecyclerAdapter<>(serverList, R.layout.item_game_server, GameServerHolder.class);
            serverRecycler.setAdapter(serverAdapter);
        }


        // A null news list leaves the previous items in place. Only a non-null list replaces them.
        if (null != bean.getNewslist()) {
            newsAdapter.clear();
            newsAdapter.addAll(bean.getNewslist());
            newsAdapter.notifyDataSetChanged();
        }

        // Read after the refill, so it reflects the current news count, including items left over
        // when newslist was null.
        noActivityIcon.setVisibility(newsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        // count and count2 only record whether each section is present. topIndexLayout is hidden
        // only when both sections are absent.
        int count = 0;
        NewActivityInfoBean zuixinhuodong = bean.getZuixinhuodong();
        if (null != zuixinhuodong) {
            newActivityLayout.setVisibility(View.VISIBLE);
            newActivityTitleText.setText(zuixinhuodong.getTitle());
            newActivityLayout.setOnClickListener(view -> {
                FragmentHolderActivity.startFragment(this,
                        ActivityInfoFragment.newInstance(zuixinhuodong.getId()));
            });
            count = 1;
        } else {
            newActivityLayout.setVisibility(View.GONE);
        }

        int count2 = 0;
        NewActivityInfoBean vipjieshao = bean.getVipjieshao();
        if (null != vipjieshao) {
            vipActivityLayout.setVisibility(View.VISIBLE);
            vipActivityTitleText.setText(vipjieshao.getTitle());
            vipActivityLayout.setOnClickListener(view -> {
                FragmentHolderActivity.startFragment(this,
                        ActivityInfoFragment.newInstance(vipjieshao.getId()));
            });
            count2 = 1;
        } else {
            vipActivityLayout.setVisibility(View.GONE);
        }

        topIndexLayout.setVisibility((count == 0 && count2 == 0) ? View.GONE : View.VISIBLE);

        // A null or non-numeric value throws and is caught, leaving fl at 0, so the game-welfare
        // label is shown without the apply-reward button.
        int fl = 0;
        try {
            fl = Integer.parseInt(bean.getFl_zuigaobili());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "15" gives 15, which shows the rebate label and the apply-reward button.
        // "0", null or text all give the welfare label with no button.
        if (fl > 0) {
            welfareTagText.setText("专属充值返利");
            applyRewardText.setVisibility(View.VISIBLE);
        } else {
            welfareTagText.setText("专属游戏福利");
            applyRewardText.setVisibility(View.GONE);
        }

        // Uses the same zero test as applyFirstCharge, so the button is visible exactly when a
        // click would go on to the request.
        if (gameInfo.getShouchong_amount() != 0) {
            applyFirstChargeText.setVisibility(View.VISIBLE);
        } else {
            applyFirstChargeText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.getZhuanshuchongzhifanli())) {
            welfareRebateLayout.setVisibility(View.GONE);
        } else {
            welfareRebateLayout.setVisibility(View.VISIBLE);
            welfareText2.setText(Html.fromHtml(bean.getZhuanshuchongzhifanli()));
            // The look-more text is only ever hidden here, never shown again. For example, a text
            // that renders 2 lines with a maximum of 3 hides it. onNewIntent sets it back to
            // VISIBLE for the next game.
            if (welfareText2.getMoreTextLineCount() < welfareText2.getMaxLine()) {
                lookMoreText1.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(bean.getZhuanshuyouxifuli())) {
            welfareLayout.setVisibility(View.GONE);
        } else {
            welfareLayout.setVisibility(View.VISIBLE);
            welfareText3.setText(Html.fromHtml(bean.getZhuanshuyouxifuli()));
            if (welfareText3.getMoreTextLineCount() < welfareText3.getMaxLine()) {
                lookMoreText2.setVisibility(View.GONE);
            }
        }

        // Both flags change together, so when a speed URL exists the default choice is the speed
        // build. The user can change speedVersion later through the dialog.
        if (TextUtils.isEmpty(bean.getGame_download_jiasu())) {
            speedVersion = false;
            speedEnabled = false;
        } else {
            speedVersion = true;
            speedEnabled = true;
        }

        downloadMoreText.setVisibility(speedEnabled ? View.VISIBLE : View.GONE);
        speedTagIcon.setVisibility(speedEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getDownloadUrl() {
        // With speedVersion true this returns game_download_jiasu, or "" if that is empty. With
        // speedVersion false it returns game_download.
        return speedVersion ? TextUtils.isEmpty(gameInfo.getGame_download_jiasu()) ? "" : gameInfo.getGame_download_jiasu() : gameInfo.getGame_download();
    }

    @Override
    protected String getDownloadLabel() {
        // Returns "" when no speed build exists. Otherwise it returns the speed label or the plain
        // label, according to the user's choice.
        return speedEnabled ? speedVersion ? "BT加速版" : "BT版" : "";
    }


    @Override
    protected void setDownloadMoreEnabled(boolean enabled) {
        // The background is swapped along with the enabled state so that a disabled button looks
        // gray.
        downloadMoreText.setEnabled(enabled);
        if (enabled) {
            downloadMoreText.setBackgroundResource(R.drawable.bg_gradient_radius);
        } else {
            downloadMoreText.setBackgroundResource(R.drawable.shape_gray_radius_2);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Only an Integer notification equal to MENU_CHANGED refreshes the more-games grid. Every
        // notification is still passed to the superclass first.
        if (data instanceof Integer && (int) data == GameMenuManager.MENU_CHANGED) {
            if (moreGameAdapter != null) {
                moreGameAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadMoreGames() {
        // An empty gameId skips the request, so the grid keeps its current contents.
        if (TextUtils.isEmpty(gameId)) return;

        AccountApi.getInstance().gameIdRandom(null, gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                // Parses the whole reply into a list of GameInfoBean.
                BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // A successful reply replaces the grid contents. A successful reply with null
                    // data leaves the grid empty, and a failed reply shows the server's message
                    // and leaves the grid as it was.
                    moreGameAdapter.clear();
                    if (null != baseBean.getData()) {
                        moreGameAdapter.addAll(baseBean.getData());
                    }
                    moreGameAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.show(baseBean.getMsg());
                }
            }
        });
    }


    /**
     * Decides which dialog showFirstChargeDialogFor opens. It is set by the two first-charge requests and
     * stays true once one of them has reported a record.
     */
    private boolean hasFirstChargeRecord = false;

    /**
     * Reached from the first-charge dialog's second button. Only a successful state sets
     * hasFirstChargeRecord and opens the confirm dialog. Any other state leaves the flag and
     * screen unchanged, and a null data body gives an empty password.
     */
    private void checkFirstChargeStatus() {
        if (TextUtils.isEmpty(gameId)) return;
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) return;

        // Sends the same username, token and gameId as requestFirstCharge. Unlike that method, it
        // shows no loading indicator and has no onError override.
        AccountApi.getInstance().shouchongGetDefault(null, userInfoBean.getUsername(), userInfoBean.getToken(), gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<TokenHolder>>() {
                }.getType();
                BaseBean<TokenHolder> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    hasFirstChargeRecord = true;
                    String password = "";
                    if (null != baseBean.getData()) {
                        TokenHolder holder = baseBean.getData();
                        password = holder.getToken();
                    }
                    showFirstChargeDialogFor(password);
                }
            }
        });
    }

    /**
     * Flow: a successful reply with data means a record exists, so the confirm dialog shows with
     * its password. A successful reply with null data shows the first-charge dialog instead. A failed
     * state shows nothing. The loading indicator is dismissed on both the data path and the error
     * path.
     */
    private void requestFirstCharge() {
        if (TextUtils.isEmpty(gameId)) return;
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) return;

        // Every showDefaultLoading here is paired with a dismissLoading in both onData and
        // onError.
        showDefaultLoading();
        AccountApi.getInstance().shouchongGet(null, userInfoBean.getUsername(), userInfoBean.getToken(), gameId, true, new DataCallback() {
            @Override
            public void onData(String data) {
                dismissLoading();
                Type type = new TypeToken<BaseBean<TokenHolder>>() {
                }.getType();
                BaseBean<TokenHolder> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    String password = "";
                    // Besides checkFirstChargeStatus, this is the only place that writes the flag,
                    // and the only one that sets it back to false. A later request with no data
                    // therefore opens the first dialog again.
                    if (null == baseBean.getData()) {
                        hasFirstChargeRecord = false;
                    } else {
                        hasFirstChargeRecord = true;
                        TokenHolder holder = baseBean.getData();
                        password = holder.getToken();
                    }
                    showFirstChargeDialogFor(password);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoading();
            }
        });

    }

    /**
     * Built when the activity is created, but it reads speedVersion and gameInfo at click time. A
     * click on either row records the choice, closes the dialog and redraws the download button
     * through refreshDownloadButton.
     */
    View.OnClickListener speedModeClickListener = view -> {
        switch (view.getId()) {
            case R.id.ll_bt_game_speed: {
                speedVersion = true;
                break;
            }
            case R.id.ll_bt_game_ordinary: {
                speedVersion = false;
                break;
            }
            default: {

            }
        }
        if (null != downloadMoreDialog && downloadMoreDialog.isShowing()) {
            downloadMoreDialog.dismiss();
        }

        refreshDownloadButton(gameInfo);
    };

    public void showDownloadMoreDialog() {
        // Returns without showing anything until gameInfo has loaded.
        if (null == gameInfo) return;

        if (null == downloadMoreDialog) {
            View dialogView = LayoutInflaterHelper.getInflater(BTGameDetailActivity.this).inflate(
                    R.layout.layout_dialog_game_download_more, null);
            // The dialog is full screen width and sits at the bottom edge, unlike the two
            // first-charge dialogs, which are centered.
            downloadMoreDialog = new CenterDialog(BTGameDetailActivity.this, dialogView,
                    ScreenUtils.getScreenWidth(BTGameDetailActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            speedLayout = (LinearLayout) downloadMoreDialog.findViewById(R.id.ll_bt_game_speed);
            speedCheckBox = (CheckBox) downloadMoreDialog.findViewById(R.id.cb_speed);
            ordinaryLayout = (LinearLayout) downloadMoreDialog.findViewById(R.id.ll_bt_game_ordinary);
            ordinaryCheckBox = (CheckBox) downloadMoreDialog.findViewById(R.id.cb_ordinary);
            dialogCancelText = (TextView) downloadMoreDialog.findViewById(R.id.tv_cancel);
            speedGameNameText = (TextView) downloadMoreDialog.findViewById(R.id.tv_game_name_speed);
            ordinaryGameNameText = (TextView) downloadMoreDialog.findViewById(R.id.tv_game_name_ordinary);

            dialogCancelText.setOnClickListener(view -> {
                if (null != downloadMoreDialog && downloadMoreDialog.isShowing()) {
                    downloadMoreDialog.dismiss();
                }
            });
        }

        // The checkboxes are set again from speedVersion on every show, so they match the current
        // choice even after the dialog was dismissed by cancel.
        speedCheckBox.setChecked(speedVersion);
        ordinaryCheckBox.setChecked(!speedVersion);
        speedLayout.setOnClickListener(speedModeClickListener);
        ordinaryLayout.setOnClickListener(speedModeClickListener);

        speedGameNameText.setText(gameInfo.getGamename());
        ordinaryGameNameText.setText(gameInfo.getGamename());

        downloadMoreDialog.show();
    }


    private void showFirstChargeDialogFor(String password) {
        // Assumes gameInfo and the user info are non-null. Both callers check the user info before
        // sending their request, and only a successful reply reaches this method.
        String gameName = gameInfo.getGamename();
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        String userNmae = userInfo.getUsername();
        String amount = String.valueOf(gameInfo.getShouchong_amount());
        // For example, with no record and amount 30, the first dialog shows the game name, the
        // user name and "30". With a record, the confirm dialog shows the amount and the password.
        if (!hasFirstChargeRecord) {
            showFirstChargeDialog(gameName, userNmae, amount);
        } else {
            showFirstChargeConfirmDialog(gameName, amount, password);
        }
    }


    private void showFirstChargeDialog(String gameName, String userName, String amount) {
        // The button handlers are attached only on the first build. The two texts are formatted
        // again on every call.
        if (null == firstChargeDialog) {

            View dialogview = LayoutInflaterHelper.getInflater(this)
                    .inflate(R.layout.layout_dialog_game_first_charge_1, null);
            firstChargeDialog = new CenterDialog(this, dialogview,
                    ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            chargeText1 = (TextView) firstChargeDialog.findViewById(R.id.tv_text_1);
            chargeText2 = (TextView) firstChargeDialog.findViewById(R.id.tv_text_2);
            chargeButton1 = (TextView) firstChargeDialog.findViewById(R.id.tv_button_1);
            chargeButton2 = (TextView) firstChargeDialog.findViewById(R.id.tv_button_2);

            chargeButton1.setOnClickListener(v -> {
                if (null != firstChargeDialog && firstChargeDialog.isShowing()) {
                    firstChargeDialog.dismiss();
                }
            });

            // The second button dismisses the dialog and then asks the server again through
            // checkFirstChargeStatus. A successful reply there opens the confirm dialog.
            chargeButton2.setOnClickListener(v -> {
                if (null != firstChargeDialog && firstChargeDialog.isShowing()) {
                    firstChargeDialog.dismiss();
                }
                checkFirstChargeStatus();
            });
        }
        // The format arguments must follow the placeholder order in each string resource.
        String text1 = getResources().getString(R.string.string_first_charge_1, userName, gameName, amount);
        String text2 = getResources().getString(R.string.string_first_charge_2, userName, amount);
        chargeText1.setText(text1);
        chargeText2.setText(text2);
        firstChargeDialog.show();
    }

    private void showFirstChargeConfirmDialog(String gameName, String amount, String password) {
        if (null == firstChargeConfirmDialog) {

            View dialogview = LayoutInflaterHelper.getInflater(this)
                    .inflate(R.layout.layout_dialog_game_first_charge_2, null);
            firstChargeConfirmDialog = new CenterDialog(this, dialogview,
                    ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            confirmText1 = (TextView) firstChargeConfirmDialog.findViewById(R.id.tv_text_1);
            confirmText2 = (TextView) firstChargeConfirmDialog.findViewById(R.id.tv_text_2);
            confirmButton1 = (TextView) firstChargeConfirmDialog.findViewById(R.id.tv_button2_1);
            confirmButton2 = (TextView) firstChargeConfirmDialog.findViewById(R.id.tv_button2_2);

            // Both buttons only dismiss the dialog; neither starts another request.
            confirmButton1.setOnClickListener(v -> {
                if (null != firstChargeConfirmDialog && firstChargeConfirmDialog.isShowing()) {
                    firstChargeConfirmDialog.dismiss();
                }
            });

            confirmButton2.setOnClickListener(v -> {
                if (null != firstChargeConfirmDialog && firstChargeConfirmDialog.isShowing()) {
                    firstChargeConfirmDialog.dismiss();
                }
            });
        }

        String text1 = getResources().getString(R.string.string_first_charge_3, gameName, amount);
        // TextUtils.isEmpty is also true for null, so a missing token is formatted as "" rather
        // than as the text "null".
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        String text2 = getResources().getString(R.string.string_first_charge_4, password, gameName);
        confirmText1.setText(text1);
        confirmText2.setText(text2);
        firstChargeConfirmDialog.show();
    }

    /**
     * Gson reads the reply's data object into this class. getToken and setToken give access to the
     * single field.
     */
    class TokenHolder {
        // Gson fills this field by its name, so it must stay "b"
        private String b;

        public String getToken() {
            return b;
        }

        public void setToken(String token) {
            this.b = token;
        }
    }


    protected void onLoadEmpty() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Cached images are cleared from memory before the screen is reused for another game.
        Glide.get(this).clearMemory();
        super.onNewIntent(intent);

        // The activity can be reused for another game (the more-games grid calls start on this
        // same class), so gameId is replaced here before anything that reads it. Only "gameid" is
        // re-read; isFromSDK and SDKPackageName from the new intent are ignored.
        gameId = intent.getStringExtra("gameid");


        // Called after gameId has been replaced, so the reload is for the new game.
        loadInitialInfo();

        loadMoreGames();

        // Scrolls the page back to the top for the new game. The scroll is posted so that it runs
        // after the pending layout pass.
        appBarLayout.setExpanded(true, true);
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));

        // Both look-more texts are set back to VISIBLE because bindGameInfo can only hide them.
        // Any welfare text that is still expanded is collapsed, which also resets its arrow
        // through the expand listener.
        lookMoreText1.setVisibility(View.VISIBLE);
        if (welfareText2.isExpanded()) {
            welfareText2.toggle();
        }

        lookMoreText2.setVisibility(View.VISIBLE);
        if (welfareText3.isExpanded()) {
            welfareText3.toggle();
        }
    }

    private void setupEmptyState() {
    }


}
