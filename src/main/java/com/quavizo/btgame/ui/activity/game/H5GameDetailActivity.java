/*
 * Shows a detail screen for an H5 game: a header with icon, name, genre, description, discount and
 * coloured tags, three tabs (info, gift, server) with one visible at a time, an activity list that
 * collapses to three entries, a server list and a three-column grid of other games. start and
 * startWithWebFlag put the game id and a web flag in the intent. bindView then looks up views,
 * builds empty adapters and picks the first tab from that flag. gameId and gameInfo are inherited;
 * the bindGameInfo override fills every section, and refreshActivityList and the tag helpers work
 * from the state it sets. onNewIntent reuses the screen for another game id, resetting scroll and
 * tab.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.WelfareAssociationFragment;
import com.quavizo.btgame.ui.fragment.rebate.ApplyNewRewardFragment;
import com.quavizo.btgame.ui.holder.MoreGameHolder;
import com.quavizo.btgame.ui.holder.NewsViewHolder;
import com.quavizo.btgame.ui.holder.ServerViewHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @功能介绍 : H5游戏详情页
 */
public class H5GameDetailActivity extends AbstractGameDownloadActivity {

    /**
     * Opens the detail page with the web flag off, so the info tab is shown first.
     */
    public static void start(Activity activity, String gameid) {
        startWithWebFlag(activity, gameid, false);
    }

    /**
     * With isFromWebH5 true, bindView and onNewIntent open on the gift tab instead of the info
     * tab. The extra keys "gameid" and "isFromWebH5" must match the ones read back there.
     */
    public static void startWithWebFlag(Activity activity, String gameid, boolean isFromWebH5) {
        Intent intent = new Intent(activity, H5GameDetailActivity.class);
        intent.putExtra("gameid", gameid);
        intent.putExtra("isFromWebH5", isFromWebH5);
        activity.startActivity(intent);
    }

    /**
     * Chooses the first tab. It is read from the intent extra and keeps its current value when the
     * extra is absent.
     */
    private boolean fromWebH5;
    /**
     * Palette of colour strings from resources, cycled by tag index when a tag has no usable
     * colour of its own.
     */
    private List<String> colorList;

    private FrameLayout gameInfoLayout;
    private TextView gameInfoTab;
    private View gameInfoLine;
    private FrameLayout giftTabLayout;
    private TextView giftTab;
    private View giftLine;
    private FrameLayout serverTabLayout;
    private TextView serverTab;
    private View serverLine;

    private FrameLayout gameInfoContent;
    private FrameLayout giftContent;
    private FrameLayout serverContent;

    private ImageView gameIcon;
    private TextView gameName;
    private TextView gameType2;
    private TextView gameSize;
    private TextView gameDesc;
    private TextView gameDiscount;
    private TagCloudLayout tagCloud;

    private FrameLayout playH5Layout;

    private LinearLayout activitiesLayout;
    private RecyclerView activityRecycler;
    private RecyclerView serverRecycler;
    private RecyclerView moreGameRecycler;

    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;

    private TextView applyRewardTv;
    private TextView unfurledTv;
    private LinearLayout discountLayout;
    private LinearLayout shouchongLayout;

    private LinearLayout moreGameLayout;
    private TextView freeRechargeTv;

    private FrameLayout discountFrame;

    private ImageView noDataServerIv;

    /**
     * Adapters built once in initRecyclerViews and refilled by bindGameInfo and
     * refreshActivityList; newsAdapter backs the activity list.
     */
    BaseRecyclerAdapter newsAdapter;
    BaseRecyclerAdapter serverAdapter;
    BaseRecyclerAdapter moreGameAdapter;


    @Override
    public int getContentLayout() {
        return R.layout.activity_h5_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // On first creation the field is false, so a missing extra means the info tab.
        fromWebH5 = getIntent().getBooleanExtra("isFromWebH5", fromWebH5);

        colorList = Arrays.asList(getResources().getStringArray(R.array.color_list));

        showActionBarTitle("");
        // Views are looked up before initRecyclerViews and switchTab touch them.
        initViews();
        // Adapters are created here and must exist before bindGameInfo or refreshActivityList use
        // newsAdapter and serverAdapter.
        initRecyclerViews();
        checkGameIdEmpty();
        // Web launches land on the gift tab. switchTab is called directly here, not only from tab
        // clicks.
        if (fromWebH5) {
            switchTab(giftTab);
        } else {
            switchTab(gameInfoTab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Drops Glide's in-memory image cache before the screen switches to another game.
        Glide.get(this).clearMemory();
        super.onNewIntent(intent);
        // The new intent replaces the game id; fromWebH5 keeps its old value if the new intent
        // lacks the extra.
        gameId = intent.getStringExtra("gameid");
        fromWebH5 = intent.getBooleanExtra("isFromWebH5", fromWebH5);
        loadInitialInfo();

        checkGameIdEmpty();
        // Expands the collapsed header and, after the pending layout pass, scrolls the content
        // back to the top so the new game is seen from the start.
        appBarLayout.setExpanded(true, true);
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));

        if (fromWebH5) {
            switchTab(giftTab);
        } else {
            switchTab(gameInfoTab);
        }
    }

    /**
     * Looks up every view once. Later methods assume these fields are non-null, so this must run
     * before initRecyclerViews, switchTab and bindGameInfo. Four views send clicks to onClick; the
     * tab views are wired separately by the generated binding.
     */
    private void initViews() {
        gameIcon = (ImageView) findViewById(R.id.gameIconIV);
        gameName = (TextView) findViewById(R.id.tv_game_name);
        gameType2 = (TextView) findViewById(R.id.tv_game_type);
        gameSize = (TextView) findViewById(R.id.tv_game_size);
        gameDesc = (TextView) findViewById(R.id.tv_game_des);
        gameDiscount = (TextView) findViewById(R.id.tv_game_discount);
        tagCloud = (TagCloudLayout) findViewById(R.id.tag_cloud_layout);

        gameInfoLayout = (FrameLayout) findViewById(R.id.fl_game_info);
        gameInfoTab = (TextView) findViewById(R.id.tv_game_info);
        gameInfoLine = (View) findViewById(R.id.line_tab_1);
        giftTabLayout = (FrameLayout) findViewById(R.id.fl_game_gift);
        giftTab = (TextView) findViewById(R.id.tv_game_gift);
        giftLine = (View) findViewById(R.id.line_tab_2);
        serverTabLayout = (FrameLayout) findViewById(R.id.fl_game_server);
        serverTab = (TextView) findViewById(R.id.tv_game_server);
        serverLine = (View) findViewById(R.id.line_tab_3);

        gameInfoContent = (FrameLayout) findViewById(R.id.fl_bt_info);
        giftContent = (FrameLayout) findViewById(R.id.fl_gift);
        serverContent = (FrameLayout) findViewById(R.id.fl_server);

        playH5Layout = (FrameLayout) findViewById(R.id.fl_play_h5);

        activitiesLayout = (LinearLayout) findViewById(R.id.ll_activities);

        activityRecycler = (RecyclerView) findViewById(R.id.recyclerView_activity);
        serverRecycler = (RecyclerView) findViewById(R.id.recyclerView_server);
        moreGameRecycler = (RecyclerView) findViewById(R.id.recyclerView_more_game);


        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        scrollView = (NestedScrollView) findViewById(R.id.nestScrollView);

        applyRewardTv = (TextView) findViewById(R.id.tv_h5_apply_reward);
        unfurledTv = (TextView) findViewById(R.id.tv_unfurled);
        discountLayout = (LinearLayout) findViewById(R.id.ll_discount_layout);
        shouchongLayout = (LinearLayout) findViewById(R.id.ll_shouchong_layout);

        moreGameLayout = (LinearLayout) findViewById(R.id.ll_more_game);
        freeRechargeTv = (TextView) findViewById(R.id.tv_get_free_recharge);

        discountFrame = (FrameLayout) findViewById(R.id.fl_discount);

        noDataServerIv = (ImageView) findViewById(R.id.iv_no_data_server);

        applyRewardTv.setOnClickListener(this);
        unfurledTv.setOnClickListener(this);
        playH5Layout.setOnClickListener(this);
        freeRechargeTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Lets the parent handle its own clicks first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_play_h5://打开游戏
                // Opening the game needs login and loaded game info; the game_download field is
                // passed as the page to open in BrowserActivity.
                if (ensureLoggedIn()) {
                    if (gameInfo != null) {
                        BrowserActivity.start(this, gameInfo.getGame_download(), true, gameInfo.getGamename(), gameId);
                    }
                }
                break;
            case R.id.tv_h5_apply_reward://申请返利
                if (ensureLoggedIn()) {
                    // The literal "3" is passed to the fragment as given; the activity-detail and
                    // more-game items pass the same value.
                    FragmentHolderActivity.startFragment(this, ApplyNewRewardFragment.newInstance("3"));
                }
                break;
            case R.id.tv_unfurled://展开&&收起
                // Flips between showing all activities and only the first three, then rebuilds the
                // list.
                unfurled = !unfurled;
                refreshActivityList();
                break;
            case R.id.tv_get_free_recharge://领取充值
                FragmentHolderActivity.startFragment(this, new WelfareAssociationFragment());
                break;
        }
    }

    /**
     * Activities of the current game, as last set by bindGameInfo; refreshActivityList shows a
     * slice of it.
     */
    List<GameInfoBean.NewslistBean> activityList;
    /**
     * When true, all activities are shown. It is reset to false on every bindGameInfo, so each
     * game opens collapsed.
     */
    private boolean unfurled = false;

    /**
     * Rebuilds newsAdapter from activityList according to the unfurled flag and updates the
     * toggle's text and arrow. Collapsed with 5 activities, subList(0, 3) gives entries 0 to 2;
     * with 2 activities, both are shown. Does nothing before bindGameInfo has stored a list.
     */
    private void refreshActivityList() {
        if (activityList == null) {
            return;
        }
        List<GameInfoBean.NewslistBean> newslistBeans = new ArrayList<>();
        // Clearing first keeps entries from being added twice across toggles.
        newsAdapter.clear();
        if (unfurled) {
            unfurledTv.setText("收起");
            unfurledTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_game_detail_arrow_up), null);
            newslistBeans.addAll(activityList);
        } else {
            unfurledTv.setText("展开");
            unfurledTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_game_detail_arrow_down), null);
            // Guards subList, which would throw if asked for 3 entries from a shorter list.
            if (activityList.size() > 3) {
                newslistBeans.addAll(activityList.subList(0, 3));
            } else {
                newslistBeans.addAll(activityList);
            }
        }
        newsAdapter.addAll(newslistBeans);
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the three adapters over empty lists and attaches them; bindGameInfo and
     * refreshActivityList fill them later.
     */
    private void initRecyclerViews() {

        /**
         * 活动
         */
        LinearLayoutManager llm = new LinearLayoutManager(this);
        activityRecycler.setLayoutManager(llm);
        List<GameInfoBean.NewslistBean> newslistBeans = new ArrayList<>();
        newsAdapter = new BaseRecyclerAdapter<>(newslistBeans, R.layout.item_game_news, NewsViewHolder.class);
        activityRecycler.setAdapter(newsAdapter);
        // Item clicks open the activity detail for the clicked entry's id; the instanceof test
        // also rules out null.
        newsAdapter.setOnItemClickListener((view, i, o) -> {
            if (o != null && o instanceof GameInfoBean.NewslistBean) {
                FragmentHolderActivity.startFragment(H5GameDetailActivity.this,
                        ActivityInfoFragment.newInstance(((GameInfoBean.NewslistBean) o).getId(),"3"));
            }
        });


        /**
         * 游戏开服
         */
        LinearLayoutManager serverLayoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the list take its full content height, and nested scrolling is off, so
        // the outer NestedScrollView does the scrolling.
        serverLayoutManager.setSmoothScrollbarEnabled(true);
        serverLayoutManager.setAutoMeasureEnabled(true);

        serverRecycler.setLayoutManager(serverLayoutManager);
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setNestedScrollingEnabled(false);

        List<GameInfoBean.ServerlistBean> serverlistBeanList = new ArrayList<>();
        serverAdapter = new BaseRecyclerAdapter<>(serverlistBeanList, R.layout.item_h5_server, ServerViewHolder.class);
        serverRecycler.setAdapter(serverAdapter);

        /**
         * 玩家都在玩
         */
        LinearLayoutManager playerLayoutManager = new GridLayoutManager(this, 3);
        // The grid has three columns. It is held as its superclass LinearLayoutManager and gets
        // the same auto-measure and no-nested-scroll setup as the server list.
        playerLayoutManager.setSmoothScrollbarEnabled(true);
        playerLayoutManager.setAutoMeasureEnabled(true);
        moreGameRecycler.setLayoutManager(playerLayoutManager);
        moreGameRecycler.setHasFixedSize(true);
        moreGameRecycler.setNestedScrollingEnabled(false);
        List<GameInfoBean> gameInfoBeanList = new ArrayList<>();
        moreGameAdapter = new BaseRecyclerAdapter<>(gameInfoBeanList, R.layout.item_more_game, MoreGameHolder.class).setTag(R.id.tag_first, "3");
        moreGameRecycler.setAdapter(moreGameAdapter);
        // Tapping a game starts this same screen for that game id; if the launch reuses the
        // running instance, onNewIntent reloads it.
        moreGameAdapter.setOnItemClickListener((view, i, o) -> {
            if (o != null && o instanceof GameInfoBean) {
                this.start(this, ((GameInfoBean) o).getGameid());
            }
        });
    }

    /**
     * Shows one tab: it hides every tab's underline and content, then shows the pair matching the
     * view id. An id other than the three tabs leaves all of them hidden. Called by the generated
     * binding on tab clicks and directly on launch.
     */
    @OnClick({R.id.tv_game_info, R.id.tv_game_gift, R.id.tv_game_server})
    public void switchTab(View view) {
        hideAllTabs();
        switch (view.getId()) {
            case R.id.tv_game_info:
                gameInfoLine.setVisibility(View.VISIBLE);
                gameInfoContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_game_gift:
                giftLine.setVisibility(View.VISIBLE);
                giftContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_game_server:
                serverLine.setVisibility(View.VISIBLE);
                serverContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideAllTabs() {
        gameInfoLine.setVisibility(View.GONE);
        giftLine.setVisibility(View.GONE);
        serverLine.setVisibility(View.GONE);

        gameInfoContent.setVisibility(View.GONE);
        giftContent.setVisibility(View.GONE);
        serverContent.setVisibility(View.GONE);
    }

    /**
     * Fills the page from the loaded game after the parent's own binding. Each section is shown or
     * hidden from its data, so values from a game shown earlier do not linger.
     */
    @Override
    protected void bindGameInfo(GameInfoBean gameInfoBean) {
        super.bindGameInfo(gameInfoBean);
        showActionBarTitle(gameInfoBean.getGamename());
        GlideHelper.getInstance().loadUrlAlt(gameInfoBean.getGameicon(), gameIcon);
        gameName.setText(gameInfoBean.getGamename());
        gameType2.setText(gameInfoBean.getGenre_name());
        gameDesc.setText(gameInfoBean.getGame_intro());
        gameDiscount.setText(gameInfoBean.getDiscount());
        // A hide_discount_label of 1 hides the discount badge; any other value shows it.
        if (gameInfoBean.getHide_discount_label() == 1) {
            discountFrame.setVisibility(View.GONE);
        } else {
            discountFrame.setVisibility(View.VISIBLE);
        }

        // The tag list is built even when empty, so setTagViews replaces any tags left from an
        // earlier game.
        List<View> tagViewList = new ArrayList<>();
        if (gameInfoBean.getBiaoqianarr() != null && gameInfoBean.getBiaoqianarr().size() > 0) {
            tagCloud.setVisibility(View.VISIBLE);
            for (int i = 0; i < gameInfoBean.getBiaoqianarr().size(); i++) {
                tagViewList.add(createTagView(gameInfoBean.getBiaoqianarr().get(i), i));
            }

        } else {
            tagCloud.setVisibility(View.GONE);
        }
        tagCloud.setTagViews(tagViewList);

        if (gameInfoBean.getYouxihuodong() != null && gameInfoBean.getYouxihuodong().size() > 0) {
            activitiesLayout.setVisibility(View.VISIBLE);
            activityList = gameInfoBean.getYouxihuodong();
            unfurled = false;
            refreshActivityList();
            // With three or fewer activities the collapsed view already shows them all, so the
            // toggle is hidden.
            if (activityList.size() <= 3) {
                unfurledTv.setVisibility(View.GONE);
            } else {
                unfurledTv.setVisibility(View.VISIBLE);
            }
        } else {
            activitiesLayout.setVisibility(View.GONE);
        }

        // Flags equal to 1 show the discount and first-charge sections; the reward button appears
        // only when fl_shenqingtianshu is above 0.
        discountLayout.setVisibility(gameInfoBean.getHas_discount() == 1 ? View.VISIBLE : View.GONE);
        shouchongLayout.setVisibility(gameInfoBean.getHas_shouchong() == 1 ? View.VISIBLE : View.GONE);
        applyRewardTv.setVisibility(gameInfoBean.getFl_shenqingtianshu() > 0 ? View.VISIBLE : View.GONE);

        // Both branches clear the server list first; with no servers, the placeholder image is
        // shown instead.
        if (gameInfoBean.getServerlist() != null && gameInfoBean.getServerlist().size() > 0) {
            serverAdapter.clear();
            serverAdapter.addAll(gameInfoBean.getServerlist());
            serverAdapter.notifyDataSetChanged();
            noDataServerIv.setVisibility(View.GONE);
        } else {
            serverAdapter.clear();
            serverAdapter.notifyDataSetChanged();
            noDataServerIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one tag and styles it. Text colour and a 2-pixel border come from the tag's own
     * bgcolor, or from the palette by index when bgcolor is empty or fails to parse. The fill is
     * white with 4-pixel rounded corners.
     */
    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean, int index) {
        View tagView = LayoutInflaterHelper.from(this).inflate(R.layout.layout_tagview, null);

        TextView tagBtn = (TextView) tagView.findViewById(R.id.tag_btn);
        tagBtn.setText(biaoqianBean.getBiaoqian());

        GradientDrawable bg = new GradientDrawable();
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            bg.setStroke(2, Color.parseColor(getColorForIndex(index)));
            tagBtn.setTextColor(Color.parseColor(getColorForIndex(index)));
        } else {
            // Color.parseColor throws IllegalArgumentException for unknown colour strings; the
            // catch falls back to the palette colour.
            try {
                bg.setStroke(2, Color.parseColor(biaoqianBean.getBgcolor()));
                tagBtn.setTextColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                bg.setStroke(2, Color.parseColor(getColorForIndex(index)));
                tagBtn.setTextColor(Color.parseColor(getColorForIndex(index)));
            }
        }

        bg.setColor(Color.parseColor("#FFFFFF"));
        bg.setCornerRadius(4);
        tagBtn.setBackgroundDrawable(bg);
        return tagView;
    }

    /**
     * Maps a tag index onto the palette, wrapping around. With 5 colours, index 2 returns entry 2
     * and index 7 returns entry 7 % 5 = 2.
     */
    public String getColorForIndex(int index) {
        if (index < colorList.size()) {
            return colorList.get(index);
        } else {
            index = index % colorList.size();
            return colorList.get(index);
        }
    }

    private void checkGameIdEmpty() {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
    }

}
