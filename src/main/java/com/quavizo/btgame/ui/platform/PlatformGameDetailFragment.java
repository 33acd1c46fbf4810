/*
 * Shows the detail screen for one game, identified by the "gameid" argument. bindView reads that
 * argument and wires the views, then requests the game info; a pull-to-refresh repeats the same
 * request. The JSON reply is parsed with Gson into BaseBean<GameInfoBean> and handed to
 * setGameDetailViews, which fills the header, size, intro, screenshot strip and collapsible
 * description. An AppBarLayout listener fades the title bar from transparent to white as the
 * header collapses. It also swaps the back icon and title between the expanded and collapsed
 * states, and allows refresh only at the top. gameInfoBean and game_type keep the last loaded
 * result.
 */
package com.quavizo.btgame.ui.platform;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.MoreTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 新版游戏详情
 */

public class PlatformGameDetailFragment extends BaseFragment {

    /**
     * Read from the arguments in bindView; when empty, getGameInfo stops with a toast and makes no
     * request.
     */
    private String gameid;

    /**
     * Taken from the loaded game info in setGameDetailViews, not from the "game_type" argument.
     */
    protected String game_type;

    private FrameLayout mFlStatusBar;
    private ImageView mIcActionbarBack;
    private TextView mIcActionbarTitle;
    private LinearLayout mLlNewGameDetailGameInfo;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private LinearLayout mLlGameTitle;
    private LinearLayout mLlGameInfoPic;
    private MoreTextView mMtvGameInfo;
    private LinearLayout mLlGameInfoMore;
    private TextView mTvGameInfoMoreTextAction;
    private ImageView mIvGameInfoMoreTextAction;
    private ImageView mIvGameBg;
    private ImageView mGameIconIV;
    private TextView mTvGameName;
    private TextView mTvGameSize;
    private View mViewMidLine;
    private TextView mTvGameIntro;

    protected GameInfoBean gameInfoBean;

    /**
     * Both values go into the argument bundle, but bindView reads back only "gameid".
     */
    public static PlatformGameDetailFragment newInstance(String gameId, String game_type) {

        Bundle args = new Bundle();
        args.putString("gameid", gameId);
        args.putString("game_type", game_type);
        PlatformGameDetailFragment fragment = new PlatformGameDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Title starts empty; setCollapsedTitleView puts the game name in once info has loaded.
        initActionBackBarAndTitle("");
        Bundle bundle = this.getArguments();
        gameid = bundle.getString("gameid");

        // Views must be looked up before the refresh layout is configured and before the request,
        // since both use these fields.
        initViews();
        initData();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //设置手动刷新的样式，颜色；
        //设置刷新指示器的起始与结束位置
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);

        // A pull reruns the full load, including the loading indicator, because initData always
        // passes true.
        mSwipeRefreshLayout.setOnRefreshListener(() -> initData());
    }

    private void initData() {
        getGameInfo(true);
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_platform_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIvGameBg = (ImageView) findViewById(R.id.iv_game_bg);
        mGameIconIV = (ImageView) findViewById(R.id.gameIconIV);
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvGameSize = (TextView) findViewById(R.id.tv_game_size);
        mViewMidLine = (View) findViewById(R.id.view_mid_line);
        mTvGameIntro = (TextView) findViewById(R.id.tv_game_intro);

        mLlGameTitle = (LinearLayout) findViewById(R.id.ll_game_title);

        mFlStatusBar = (FrameLayout) findViewById(R.id.fl_status_bar);
        mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);
        mIcActionbarTitle = (TextView) findViewById(R.id.ic_actionbar_title);
        mLlNewGameDetailGameInfo = (LinearLayout) findViewById(R.id.ll_new_game_detail_game_info);
        mLlGameInfoPic = (LinearLayout) findViewById(R.id.ll_game_info_pic);
        mMtvGameInfo = (MoreTextView) findViewById(R.id.mtv_game_info);
        mLlGameInfoMore = (LinearLayout) findViewById(R.id.ll_game_info_more);
        mTvGameInfoMoreTextAction = (TextView) findViewById(R.id.tv_game_info_more_text_action);
        mIvGameInfoMoreTextAction = (ImageView) findViewById(R.id.iv_game_info_more_text_action);

        // The null checks let the layout leave out the description block, in which case the toggle
        // wiring is skipped.
        if (mLlGameInfoMore != null && mMtvGameInfo != null) {
            mLlGameInfoMore.setOnClickListener(v -> {
                mMtvGameInfo.toggle();
            });

            // The text itself is disabled and its arrow hidden, so only the "more" row toggles it,
            // and the expand listener keeps that row's label and icon in step.
            mMtvGameInfo.setEnabled(false);
            mMtvGameInfo.setArrowVisible(false);

            mMtvGameInfo.setOnExpandListener(isExpand -> expandLlGameInfoMore(isExpand));

        }

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The offset is 0 when the bar is fully expanded and negative while collapsing, so
                // pull-to-refresh works only at the very top and does not compete with dragging
                // the header.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                // Alpha grows with the scrolled fraction, e.g. range 300 and offset -150 give
                // 150/300*255 = 127.5, rounded to 128, hex "80", color "#80FFFFFF"
                // (half-transparent white).
                float max = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(verticalOffset);
                float ov = (abs / max) * 255;

                String tempOV = Integer.toHexString(Math.round(ov));
                tempOV = tempOV.toUpperCase();
                // Pads single-digit hex so the color string keeps two alpha digits, e.g. 10 gives
                // "A" and then "0A".
                if (tempOV.length() == 1) {
                    tempOV = "0" + tempOV;
                }

                String colorStr = "#" + tempOV + "FFFFFF";

                // Color.parseColor throws on a malformed string; the catch keeps a bad value from
                // ending the scroll callback.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(colorStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onOffsetChanged(appBarLayout, verticalOffset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Expanded restores the transparent bar and light back icon; collapsed switches to
                // a white bar, dark icon and the game name; IDLE only clears the title and leaves
                // the fade color set in onOffsetChanged.
                switch (state) {
                    case EXPANDED:
                        //展开状态
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        //折叠状态
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        setTitle("");
                        //中间状态
                        break;
                    default:
                        break;
                }

            }

        });

        // Applies the expanded look before any scroll event arrives, so the bar starts
        // transparent.
        setExpandedTitleView();
    }

    private void setExpandedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        // Differs from the collapsed call only in the top byte: 0x00 here, 0xff there.
        setStatusBar(0xcccccc);
    }

    private void setCollapsedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xffcccccc);

        // Before any info has loaded there is no name, so collapsing leaves the title unchanged.
        if (gameInfoBean != null) {
            setTitleColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));
            setTitle(gameInfoBean.getGamename());
        }
    }

    /**
     * 获取游戏信息
     */
    protected void getGameInfo(boolean isLoadData) {
        if (TextUtils.isEmpty(gameid)) {
            ToastHelper.toUserMessage("未知gameid");
            return;
        }

        // The flag only controls the loading indicator; the request is sent either way.
        if (isLoadData) {
            loading();
        }

        Map<String, String> params = new TreeMap<>();
        params.put("gameid", gameid);

        AccountApi.getInstance().gameInfoByMap(null, params, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GameInfoBean>>() {
                }.getType();
                BaseBean<GameInfoBean> bean = new Gson().fromJson(data, type);
                // Success needs both an OK state and non-null data; anything else shows the
                // server's message instead.
                if (bean.isStateOK() && bean.getData() != null) {

                    setGameDetailViews(bean.getData());

                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                // Stops the spinner if a pull started this request, then ends the loading state
                // begun by loading().
                super.onAfter();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                loadingComplete();
            }
        });
    }

    /**
     * 设置 游戏详情
     */
    private void setGameDetailViews(GameInfoBean bean) {
        // Kept so that setCollapsedTitleView can show the name on every later collapse.
        this.gameInfoBean = bean;

        game_type = gameInfoBean.getGame_type();

        if (gameInfoBean == null) {
            return;
        }

        // The separator is made visible first and hidden further down when the size or intro is
        // hidden, so a reload starts from a visible line.
        if (mViewMidLine != null) {
            mViewMidLine.setVisibility(View.VISIBLE);
        }

        if (mGameIconIV != null) {
            GlideHelper.getInstance().loadUrlSized(gameInfoBean.getGameicon(), mGameIconIV);
        }
        if (mIvGameBg != null) {
            // The icon is fetched a second time as a Bitmap so it can be blurred into the header
            // background.
            Glide.with(this).load(gameInfoBean.getGameicon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        setBlurImage(_mActivity, mIvGameBg, resource);
                    }
                }
            });
        }
        if (mTvGameName != null) {
            mTvGameName.setText(gameInfoBean.getGamename());
        }
        if (mTvGameSize != null) {
            // A size of "35" shows as "35M"; for type "3" or an empty size, both the size and the
            // separator are hidden.
            mTvGameSize.setText(gameInfoBean.getApksize() + "M");

            if ("3".equals(game_type) || TextUtils.isEmpty(gameInfoBean.getApksize())) {//H5游戏或游戏尺寸为空
                if (mViewMidLine != null) {
                    mViewMidLine.setVisibility(View.GONE);
                }
                mTvGameSize.setVisibility(View.GONE);
            }
        }



        if (mTvGameIntro != null) {
            // The intro is wrapped in quotes. When it is empty the intro and the separator are hidden.
            mTvGameIntro.setText("\"" + gameInfoBean.getGame_intro() + "\"");

            if (TextUtils.isEmpty(gameInfoBean.getGame_intro())) {
                mViewMidLine.setVisibility(View.GONE);
                mTvGameIntro.setVisibility(View.GONE);
            } else {
                mTvGameIntro.setVisibility(View.VISIBLE);
            }
        }

        // Screenshots are rebuilt only when the list is non-empty; otherwise the previous strip
        // stays.
        if (mLlGameInfoPic != null) {
            setGameInfoPics(gameInfoBean.getGame_shoot_list());
        }
        // Each load resets the "more" row to its collapsed label and shows the row only when
        // getMoreTextLineCount reaches getMaxLine, e.g. 3 lines against a max of 4 hides it.
        if (mMtvGameInfo != null && mLlGameInfoMore != null) {
            mMtvGameInfo.setText(gameInfoBean.getGamedes());

            expandLlGameInfoMore(false);

            if (mMtvGameInfo.getMoreTextLineCount() < mMtvGameInfo.getMaxLine()) {
                mLlGameInfoMore.setVisibility(View.GONE);
            } else {
                mLlGameInfoMore.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 设置游戏详情截图
     */
    private void setGameInfoPics(List<String> data) {

        // A null or empty list leaves the existing children and container width untouched.
        if (data != null && data.size() > 0) {
            // Old thumbnails are removed so a refresh does not append duplicates.
            mLlGameInfoPic.removeAllViews();

            DisplayMetrics d = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(d);

            float scale = d.density;

            // The container is sized to fit every thumbnail plus a quarter tile of slack, e.g. 3
            // images at density 2 give 3*152*2 = 912 px plus 76, so 988 px wide, each child 304 px
            // wide.
            int width = (int) (data.size() * 152 * scale);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width + (int) (152 * scale / 4), FrameLayout.LayoutParams.MATCH_PARENT);
            mLlGameInfoPic.setLayoutParams(layoutParams);

            for (int i = 0; i < data.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (152 * scale), LinearLayout.LayoutParams.MATCH_PARENT);
                mLlGameInfoPic.addView(createGameInfoPicView(data, i), params);
            }
        }
    }

    /**
     * 创建图片view
     */
    private View createGameInfoPicView(List<String> data, int position) {

        // Inflated without a parent; its width and height come from the params passed to addView.
        View picView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_game_info_pic, null);

        String picPath = data.get(position);

        ImageView picIV = (ImageView) picView.findViewById(R.id.pic);

        GlideHelper.getInstance().loadBitmapWithPlaceholder(picPath, picIV, R.mipmap.ic_placeholder_vertical);

        // Each tap wraps the whole list into preview items, so the preview opens at the tapped
        // position and can page through every screenshot.
        picIV.setOnClickListener(v -> {

            if (data == null) {
                return;
            }
            ArrayList<Image> images = new ArrayList<>();
            for (String datum : data) {
                Image image = new Image();
                image.setType(1);
                image.setPath(datum);
                images.add(image);
            }

            PreviewActivity.openActivity(_mActivity, images, true, position, true);
        });

        return picView;
    }

    /**
     * Keeps the "more" row's label and arrow matched to the text state: collapsed shows the "view
     * all" text with a down arrow, expanded shows the "collapse" text with an up arrow.
     */
    private void expandLlGameInfoMore(boolean isExpand) {
        if (mTvGameInfoMoreTextAction == null || mTvGameInfoMoreTextAction == null) {
            return;
        }

        if (!isExpand) {
            mTvGameInfoMoreTextAction.setText("查看全部简介");
            mIvGameInfoMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
        } else {
            mTvGameInfoMoreTextAction.setText("收起");
            mIvGameInfoMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
        }
    }
}
