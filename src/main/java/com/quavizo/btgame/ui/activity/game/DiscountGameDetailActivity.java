/*
 * Shows one discounted game: its icon, name, genre, size, intro, discount text and up to two
 * servers, with an info tab and a gift tab. The static launchers put the game id under "gameid",
 * and startFromSdk also adds "isFromSDK" and "SDKPackageName". bindView must run before
 * bindGameInfo, because it looks up the views that bindGameInfo fills. bindView then opens the
 * gift tab when fromSdk is set and the info tab otherwise, and hides the discount buttons when the
 * market is hidden. bindGameInfo keeps those buttons hidden in that mode by leaving their
 * visibility alone.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.holder.GameServerHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscountGameDetailActivity extends AbstractGameDownloadActivity {

    /**
     * Only the game id is sent, with none of the SDK extras that startFromSdk adds.
     */
    public static void startForResult(Activity mActivity, String gameId, int requestCode) {
        Intent intent = new Intent(mActivity, DiscountGameDetailActivity.class);
        intent.putExtra("gameid", gameId);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity mActivity, String gameId) {
        // A normal launch is an SDK launch with isFromSdk false and an empty package name.
        startFromSdk(mActivity, gameId, false, "");
    }

    public static void startFromSdk(Activity mActivity, String gameId, boolean isFromSdk, String SDKPackageName) {
        Intent intent = new Intent(mActivity, DiscountGameDetailActivity.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("isFromSDK", isFromSdk);
        intent.putExtra("SDKPackageName", SDKPackageName);
        mActivity.startActivity(intent);
    }

    @Override
    protected void setupStatusBarLayout() {
        super.setupStatusBarLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // gameType is set only after super.onCreate returns, so it reads "2" only from this point
        // on.
        gameType = "2";
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_discount_game_detail;
    }

    /**
     * The view binding sends clicks on these two ids here. Any other id matches no case and
     * changes nothing.
     */
    @OnClick({R.id.tv_game_info, R.id.tv_game_gift})
    public void switchTab(View v) {
        // For example, tapping tv_game_gift shows line_tab_2 and fl_gift and hides line_tab_1 and
        // fl_bt_info. The two tabs always show opposite states.
        switch (v.getId()) {

            case R.id.tv_game_info:
                infoTabLine.setVisibility(View.VISIBLE);
                giftTabLine.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
                giftContainer.setVisibility(View.GONE);
                break;
            case R.id.tv_game_gift:
                infoTabLine.setVisibility(View.GONE);
                giftTabLine.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
                giftContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.ll_rule)
    public void toDiscountRule() {
    }

    private ImageView gameIconView;
    private TextView gameNameView;
    private TextView gameTypeView;
    private TextView gameSizeView;
    private TextView gameDesView;
    private TextView discountView;
    private RecyclerView serverRecyclerView;
    /**
     * A new adapter is built on each bindGameInfo call that has a server list, and it replaces the
     * old one.
     */
    BaseRecyclerAdapter serverAdapter;

    private TextView infoTab;
    private View infoTabLine;
    private TextView giftTab;
    private View giftTabLine;

    /**
     * discountContainer is the same view as the fl_discount button that
     * hideDiscountButtonsInMarketMode hides.
     */
    private FrameLayout infoContainer, giftContainer, discountContainer;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle bundle) {
        setTitle("");
        initViews();
        // initViews must run first, because switchTab uses the tab lines and containers it
        // looks up. SDK launches open on the gift tab.
        if (fromSdk) {
            switchTab(giftTab);
        } else {
            switchTab(infoTab);
        }

        hideDiscountButtonsInMarketMode();
    }

    private void hideDiscountButtonsInMarketMode() {
        FrameLayout discountBtn = findViewById(R.id.fl_discount);
        // Each view is hidden only when the market is hidden and the layout has that id. The null
        // check covers a layout that lacks one of the two buttons.
        if(AppGlobals.isMarketHidden() && discountBtn != null) {
            discountBtn.setVisibility(View.GONE);
        }

        // fl_discount_2 is looked up as a LinearLayout, unlike fl_discount, which is a
        // FrameLayout.
        LinearLayout discountBtn2 = findViewById(R.id.fl_discount_2);
        if(AppGlobals.isMarketHidden() && discountBtn2 != null) {
            discountBtn2.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        gameIconView = findViewById(R.id.gameIconIV);
        gameNameView = findViewById(R.id.tv_game_name);
        gameTypeView = findViewById(R.id.tv_game_type);
        gameSizeView = findViewById(R.id.tv_game_size);
        gameDesView = findViewById(R.id.tv_game_des);
        discountView = findViewById(R.id.tv_game_discount);

        // The recycler gets its layout manager and adapter only in bindGameInfo, and only when a
        // server list is present.
        serverRecyclerView = findViewById(R.id.recyclerView_server);


        infoTab = findViewById(R.id.tv_game_info);
        infoTabLine = findViewById(R.id.line_tab_1);
        giftTab = findViewById(R.id.tv_game_gift);
        giftTabLine = findViewById(R.id.line_tab_2);

        infoContainer = findViewById(R.id.fl_bt_info);
        giftContainer = findViewById(R.id.fl_gift);
        // This is the same id as discountBtn in hideDiscountButtonsInMarketMode, so hiding that button also hides
        // this container.
        discountContainer = findViewById(R.id.fl_discount);

    }

    @Override
    protected void bindGameInfo(GameInfoBean data) {
        // A null bean returns at once, before super.bindGameInfo, so no view changes at all.
        if (data == null) return;

        super.bindGameInfo(data);

        GlideHelper.getInstance().loadUrlAlt(data.getGameicon(), gameIconView);
        showActionBarTitle(data.getGamename());

        // When the market is hidden, visibility is left alone, so fl_discount stays GONE from
        // hideDiscountButtonsInMarketMode.
        if(!AppGlobals.isMarketHidden()) {
            // A hide_discount_label of 1 hides the discount container, and any other value shows
            // it.
            if (gameInfo.getHide_discount_label() ==  1) {
                discountContainer.setVisibility(View.GONE);
            } else  {
                discountContainer.setVisibility(View.VISIBLE);
            }
        }


        if (data.getServerlist() != null) {
            // show at most the first two servers
            List serverList = new ArrayList<>();
            // For example, 5 servers keep only the first two, 2 servers keep both, and 0 servers
            // give an empty list.
            if (data.getServerlist().size() > 2) {
                serverList.add(data.getServerlist().get(0));
                serverList.add(data.getServerlist().get(1));
            } else {
                serverList.addAll(data.getServerlist());
            }
            // The span count equals the number of servers, so they share one row. Math.max keeps
            // it at least 1, because GridLayoutManager rejects a span count below 1; an empty list
            // gets 1.
            GridLayoutManager layoutManager = new GridLayoutManager(this, Math.max(serverList.size(), 1));
            serverRecyclerView.setLayoutManager(layoutManager);
            serverAdapter = new BaseRecyclerAdapter<>(serverList, R.layout.item_game_server, GameServerHolder.class);
            serverRecyclerView.setAdapter(serverAdapter);
        }


        gameNameView.setText(data.getGamename());
        gameTypeView.setText(data.getGenre_name());
        // The size is shown with "M" appended, so an apksize of 35 displays as "35M".
        gameSizeView.setText(data.getApksize() + "M");
        gameDesView.setText(data.getGame_intro());
        discountView.setText(data.getDiscount());
    }


    public static int magicValue = 1193046;
}
