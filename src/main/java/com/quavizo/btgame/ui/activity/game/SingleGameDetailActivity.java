/*
 * Shows one game's details on a screen with two tabs. bindView loads the tag palette, finds the
 * views, sets up an empty activity list and opens the info tab. bindGameInfo later fills the
 * header, the discount label, the tag cloud, the activity list and two flag-driven containers from
 * a GameInfoBean. newsList and unfurled are shared by bindGameInfo, onClick and
 * refreshActivityList: the list shows at most three activities until the toggle button expands it.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.holder.NewsViewHolder;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleGameDetailActivity extends AbstractGameDownloadActivity {

    private FrameLayout gameInfoLayout;//游戏信息
    private TextView gameInfoTab;
    private View gameInfoLine;
    private FrameLayout giftTabLayout;//礼包
    private TextView giftTab;
    private View giftLine;
    private FrameLayout btInfoLayout;
    private FrameLayout giftLayout;

    private ImageView gameIcon;
    private TextView gameName;
    private TextView gameType3;
    private TextView gameSize;

    private TextView gameDesc;
    private TagCloudLayout tagCloud;
    private TextView gameDiscount;

    private FrameLayout discountLayout;

    private TextView unfurledButton;
    private LinearLayout activitiesLayout;
    private LinearLayout discountContainer, firstChargeContainer;

    /**
     * False means the list is collapsed to its first three entries; true shows every entry.
     */
    private boolean unfurled = false;
    com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter adapter;
    private RecyclerView activityList;
    /**
     * Stays null until bindGameInfo receives a non-empty activity list, and refreshActivityList
     * does nothing while it is null.
     */
    List<GameInfoBean.NewslistBean> newsList;

    /**
     * Fallback tag background colours, indexed cyclically by getTagColor.
     */
    private List<String> colorList;

    public static void start(Activity activity, String gameId) {
        Intent intent = new Intent(activity, SingleGameDetailActivity.class);
        // The game id travels to the new screen as the "gameid" Intent extra.
        intent.putExtra("gameid", gameId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Loaded first because createTagView falls back to getTagColor, which reads this list.
        colorList = Arrays.asList(getResources().getStringArray(R.array.color_list));
        this.showActionBarTitle("");
        // initViews must run before the next two calls, which use activityList and the tab views
        // it looks up.
        initViews();
        initActivityList();
        // Passing the info tab's own view makes the info tab the one shown when the screen opens.
        switchTab(gameInfoTab);
    }

    private void initViews() {
        //游戏信息
        gameIcon = (ImageView) findViewById(R.id.gameIconIV);
        gameName = (TextView) findViewById(R.id.tv_game_name);
        gameType3 = (TextView) findViewById(R.id.tv_game_type);
        gameSize = (TextView) findViewById(R.id.tv_game_size);
        gameDesc = (TextView) findViewById(R.id.tv_game_des);
        gameDiscount = (TextView) findViewById(R.id.tv_game_discount);
        tagCloud = (TagCloudLayout) findViewById(R.id.tag_cloud_layout);

        gameInfoLayout = (FrameLayout) findViewById(R.id.fl_game_info);
        gameInfoTab = (TextView) findViewById(R.id.tv_game_info);
        gameInfoLine = findViewById(R.id.line_tab_1);

        giftTabLayout = (FrameLayout) findViewById(R.id.fl_game_gift);
        giftTab = (TextView) findViewById(R.id.tv_game_gift);
        giftLine = findViewById(R.id.line_tab_2);

        btInfoLayout = (FrameLayout) findViewById(R.id.fl_bt_info);
        giftLayout = (FrameLayout) findViewById(R.id.fl_gift);

        activityList = (RecyclerView) findViewById(R.id.recyclerView_activity);

        discountLayout = (FrameLayout) findViewById(R.id.fl_discount);

        unfurledButton = (TextView) findViewById(R.id.tv_unfurled);
        activitiesLayout = (LinearLayout) findViewById(R.id.ll_activities);
        discountContainer = (LinearLayout) findViewById(R.id.ll_discount_layout);
        firstChargeContainer = (LinearLayout) findViewById(R.id.ll_shouchong_layout);

        // Clicks on the toggle button reach onClick below, which flips unfurled.
        unfurledButton.setOnClickListener(this);
    }

    /**
     * The list starts empty and gets its rows later from refreshActivityList, once bindGameInfo has set
     * newsList.
     */
    private void initActivityList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        activityList.setLayoutManager(linearLayoutManager);
        List<GameInfoBean.NewslistBean> list = new ArrayList<>();
        // Starts with an empty list, so no rows appear until refreshActivityList adds newsList
        // entries.
        adapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(list, R.layout.item_game_news, NewsViewHolder.class);
        activityList.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, data) -> {
            // The instanceof check guards the cast, so a click whose data is null or of another
            // type does nothing.
            if (data != null && data instanceof GameInfoBean.NewslistBean) {
                FragmentHolderActivity.startFragment(SingleGameDetailActivity.this, ActivityInfoFragment.newInstance(((GameInfoBean.NewslistBean) data).getId(), "4"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first; this override only adds the toggle
        // button.
        super.onClick(v);
        //部分控件的监听
        int i = v.getId();
        if (i == R.id.tv_unfurled) {
            // Flip the state, then rebuild the rows and the button label and arrow to match.
            unfurled = !unfurled;
            refreshActivityList();

        }
    }

    @OnClick({R.id.tv_game_info, R.id.tv_game_gift})
    public void switchTab(View view) {
        // Hiding both tabs first leaves only the chosen tab's line and layout visible; a view with
        // any other id leaves both hidden.
        hideAllTabs();
        int i = view.getId();
        if (i == R.id.tv_game_info) {
            gameInfoLine.setVisibility(View.VISIBLE);
            btInfoLayout.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_game_gift) {
            giftLine.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllTabs() {
        gameInfoLine.setVisibility(View.GONE);
        giftLine.setVisibility(View.GONE);
        btInfoLayout.setVisibility(View.GONE);
        giftLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the adapter's rows from newsList. With 5 entries, the collapsed state shows entries
     * 0 to 2 and the label "展开" with a down arrow; the expanded state shows all 5 and "收起" with an
     * up arrow.
     */
    private void refreshActivityList() {
        if (newsList == null) {
            return;
        }
        List<GameInfoBean.NewslistBean> gameViewpointBeanList = new ArrayList<>();
        // Clearing first stops rows from piling up across repeated toggles.
        adapter.clear();
        if (!unfurled) {
            unfurledButton.setText("展开");
            unfurledButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.ic_game_detail_arrow_down), null);
            // Lists of three or fewer are copied whole, which avoids a subList call past the end.
            if (newsList.size() > 3) {
                gameViewpointBeanList.addAll(newsList.subList(0, 3));
            } else {
                gameViewpointBeanList.addAll(newsList);
            }
        } else {
            unfurledButton.setText("收起");
            unfurledButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.ic_game_detail_arrow_up), null);
            gameViewpointBeanList.addAll(newsList);
        }
        adapter.addAll(gameViewpointBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindGameInfo(GameInfoBean gameInfo) {
        super.bindGameInfo(gameInfo);
        // Replaces the empty title that bindView set.
        this.showActionBarTitle(gameInfo.getGamename());
        //顶部信息
        GlideHelper.getInstance().loadUrlAlt(gameInfo.getGameicon(), gameIcon);
        gameName.setText(gameInfo.getGamename());
        gameType3.setText(gameInfo.getGenre_name());
        gameDesc.setText(gameInfo.getGame_intro());

        gameDiscount.setText(gameInfo.getDiscount());
        // Only the value 1 hides the discount label; any other value shows it.
        if (gameInfo.getHide_discount_label() == 1) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
        }

        List<View> tagList = new ArrayList<>();
        if (null != gameInfo.getBiaoqianarr() && gameInfo.getBiaoqianarr().size() > 0) {
            for (int i = 0; i < gameInfo.getBiaoqianarr().size(); i++) {
                // The index lets tags without their own colour cycle through the palette.
                tagList.add(createTagView(gameInfo.getBiaoqianarr().get(i), i));
            }
        }
        tagCloud.setTagViews(tagList);

        if (gameInfo.getYouxihuodong() != null && gameInfo.getYouxihuodong().size()>0) {
            activitiesLayout.setVisibility(View.VISIBLE);
            newsList = gameInfo.getYouxihuodong();
            // Resetting to collapsed makes fresh data always start with at most three rows, even
            // if the user had expanded the old list.
            unfurled = false;
            refreshActivityList();
            // With three or fewer entries the collapsed and expanded views are identical, so the
            // toggle is hidden.
            if (newsList.size() <= 3) {
                unfurledButton.setVisibility(View.GONE);
            } else {
                unfurledButton.setVisibility(View.VISIBLE);
            }
        } else {
            activitiesLayout.setVisibility(View.GONE);
        }

        // Each container is shown only when its flag equals 1.
        discountContainer.setVisibility(gameInfo.getHas_discount() == 1 ? View.VISIBLE : View.GONE);
        firstChargeContainer.setVisibility(gameInfo.getHas_shouchong() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one rounded tag chip. A non-empty bgcolor is parsed with Color.parseColor, and if
     * parsing throws, the palette colour for this index is used. An empty or null bgcolor goes
     * straight to the palette.
     */
    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean, int index) {
        View view = LayoutInflaterHelper.from(this).inflate(R.layout.layout_tagview, null);
        TextView tagBtn = (TextView) view.findViewById(R.id.tag_btn);
        tagBtn.setText(biaoqianBean.getBiaoqian());

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            gradientDrawable.setColor(Color.parseColor(getTagColor(index)));
        } else {
            try {
                gradientDrawable.setColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                gradientDrawable.setColor(Color.parseColor(getTagColor(index)));
            }
        }
        // The radius is in pixels, so the corners look smaller on denser screens.
        gradientDrawable.setCornerRadius(4.0F);
        tagBtn.setBackgroundDrawable(gradientDrawable);

        return view;
    }

    /**
     * Wraps the index around the palette. With 5 colours, index 2 gives entry 2 and index 7 gives
     * 7 % 5 = 2. The first branch gives the same result as the modulo.
     */
    public String getTagColor(int index) {
        if (index < colorList.size()) {
            return colorList.get(index);
        } else {
            return colorList.get(index % colorList.size());
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_single_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }
}
