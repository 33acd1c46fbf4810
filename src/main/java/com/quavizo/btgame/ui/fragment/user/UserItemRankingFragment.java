/*
 * Shows one leaderboard, chosen by a "type" argument, inside a collapsing app-bar page nested in a
 * parent ranking fragment. bindView reads the type, wires the views, builds an empty list adapter
 * and then requests the ranking; the callback parses the JSON and fills the list, the cover header
 * from the first entry, and the "my ranking" footer. An app-bar offset listener fades the title
 * bar in as the header collapses, and state changes switch the title bar and the parent's top
 * view. The shared type field picks the request, the adapter tag, the title, the overlay image and
 * the footer's detail panel.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.RankingBean;
import com.quavizo.btgame.model.bean.RankingBean.RankingInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.holder.RankingViewHolder;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserItemRankingFragment extends BaseFragment {


    /**
     * Meant to hold one of the four TYPE_ constants; any other value makes the title, overlay and
     * detail switches do nothing.
     */
    private String type;

    /**
     * The type travels in the arguments bundle, so it is kept if the fragment is recreated;
     * bindView reads it back from there.
     */
    public static UserItemRankingFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);

        UserItemRankingFragment fragment = new UserItemRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindView(Bundle bundle) {
        // getArguments() is only non-null when the fragment was built by newInstance. The type is
        // read first because initList and initData both use it.
        type = getArguments().getString("type");

        // Order matters: initList needs the recycler view found by initViews, and initData's
        // callback fills the adapter created by initList.
        initViews();
        initList();
        initData();
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_item_ranking;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }


    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView mIvGameBg;
    private CircleImageView mProfileImage;
    private TextView mTvRankingTitle;
    private XRecyclerView mXrecyclerViewRanking;

    private TextView mIcActionbarTitle;
    private ImageView mIcActionbarBack;
    private LinearLayout mFlGameTitle;

    private FrameLayout mFlMyRanking;

    private LinearLayout mLlRankingDetail;

    private TextView mTvRankingDetailTitle;

    private TextView mTvRankingDetailTotal;

    private CircleImageView mProfileImageMine;

    private TextView mTvMyRanking;

    private TextView mTvMyRankingInstructions;

    private ImageView mIvRankingTips;

    /**
     * Its image is set per ranking type in setViewDate, once data arrives.
     */
    private ImageView mIvMongoliaLayer;

    private void initViews() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIvGameBg = (ImageView) findViewById(R.id.iv_game_bg);
        mProfileImage = (CircleImageView) findViewById(R.id.profile_image);
        mTvRankingTitle = (TextView) findViewById(R.id.tv_ranking_title);
        mXrecyclerViewRanking = (XRecyclerView) findViewById(R.id.xrecyclerView_ranking);

        mIcActionbarTitle = (TextView) findViewById(R.id.ic_actionbar_title);
        mFlGameTitle = (LinearLayout) findViewById(R.id.fl_game_title);
        mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);

        mIvMongoliaLayer = (ImageView) findViewById(R.id.iv_mongolia_layer);

        //我的排名
        mFlMyRanking = (FrameLayout) findViewById(R.id.fl_my_ranking);
        mFlMyRanking.setEnabled(false);
        mFlMyRanking.setOnClickListener(v -> {
        });

        mProfileImageMine = (CircleImageView) findViewById(R.id.profile_image_mine);
        mLlRankingDetail = (LinearLayout) findViewById(R.id.ll_ranking_detail);
        mTvRankingDetailTitle = (TextView) findViewById(R.id.tv_ranking_detail_title);
        mTvRankingDetailTotal = (TextView) findViewById(R.id.tv_ranking_detail_total);
        mTvMyRanking = (TextView) findViewById(R.id.tv_my_ranking);
        mTvMyRankingInstructions = (TextView) findViewById(R.id.tv_my_ranking_instructions);
        mIvRankingTips = (ImageView) findViewById(R.id.iv_ranking_tips);

        // Requires the parent fragment to be a BaseFragment; the back button pops through it
        // rather than through this fragment.
        mIcActionbarBack.setOnClickListener(v -> {
            ((BaseFragment) getParentFragment()).pop();
        });

        mIcActionbarTitle.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);

        setCollapsingListener();

        // Sizes are multiplied by density, so with density 3 the corner radius is 36 px and the
        // border 3 px.
        GradientDrawable mGradientDrawable = new GradientDrawable();
        //设置圆角的半径，数值越大，角越圆
        mGradientDrawable.setCornerRadius(12 * density);
        //设置边线的宽度以及颜色
        mGradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_ff8507));

        mTvRankingDetailTotal.setBackground(mGradientDrawable);

        mIvRankingTips.setOnClickListener(v -> {
            showRankingRuleDialog();
        });

    }

    private void setCollapsingListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                //计算透明度
                float total = appBarLayout.getTotalScrollRange();
                float current = Math.abs(offset);
                int alpha = Math.round(current / total * 255);
                String hexString = Integer.toHexString(alpha).toUpperCase();
                // Pads single-digit values so the colour string always has eight hex digits; alpha
                // 10 gives "A", padded to "0A".
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                String hexColor = "#" + hexString + "FFFFFF";
                // Color.parseColor throws on a malformed string; catching it keeps a scroll event
                // from crashing the page.
                try {
                    mFlGameTitle.setBackgroundColor(Color.parseColor(hexColor));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // Passes the offset on to the base listener after the fade has been applied.
                super.onOffsetChanged(appBarLayout, offset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        //展开状态
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        //折叠状态
                        setCollapsedTitleView();
                        break;
                    // Between the two end states the title bar is shown, the parent's top view is
                    // hidden and the title is set from the type.
                    case IDLE:
                        //中间状态

                        mFlGameTitle.setVisibility(View.VISIBLE);
                        parentTopHide();

                        setSubTitle();

                        break;
                    default:
                        break;
                }
            }

        });

        // Applies the expanded look at once, before any scroll event has reached the listener.
        setExpandedTitleView();
    }

    public void setExpandedTitleView() {
        // Skipped when the fragment has no activity, since the colour lookup needs a context.
        if (_mActivity != null) {
            mFlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
            setStatusBar(0xCCCCCC);

            mFlGameTitle.setVisibility(View.GONE);
            parentTopShow();
        }
    }


    /**
     * Null checks let this be called before bindView has found the views; it expands the header,
     * restores the parent's top view and scrolls the list back to the first row.
     */
    public void forceToExpanded() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
            parentTopShow();
        }

        if (mXrecyclerViewRanking != null){
            mXrecyclerViewRanking.smoothScrollToPosition(0);
        }

    }


    /**
     * Makes the title bar fully opaque white, matching the alpha of 255 that the offset listener
     * reaches at full collapse.
     */
    public void setCollapsedTitleView() {
        mFlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));

        mIcActionbarTitle.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));

        setStatusBar(0xFFCCCCCC);

    }


    /**
     * 土豪榜(总)
     */
    private final static String TYPE_PAY = "pay";
    /**
     * 土豪榜(周)
     */
    private final static String TYPE_PAY_WEEK = "pay_week";
    /**
     * 积分榜
     */
    private final static String TYPE_INTERGRAL = "intergral";
    /**
     * 签到榜
     */
    private final static String TYPE_SIGN = "sign";

    /**
     * 更改标题
     */
    private void setSubTitle() {
        // Called only from the IDLE state; a type outside the four constants leaves the title
        // unchanged.
        switch (type) {
            case TYPE_PAY:
                //土豪榜(总)
                setTitle("土豪榜(总)");
                break;
            case TYPE_PAY_WEEK:
                //土豪榜(周)
                setTitle("土豪榜(周)");
                break;
            case TYPE_INTERGRAL:
                //积分

                setTitle("积分榜");
                break;
            case TYPE_SIGN:
                //签到

                setTitle("签到榜");
                break;
        }
    }

    /**
     * Raw adapter shared by initList, which creates it, and setViewDate, which replaces its
     * contents.
     */
    com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mRankingAdapter;

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewRanking.setLayoutManager(linearLayoutManager);


        List<RankingInfoBean> rankingInfoBeanList = new ArrayList<>();

        // The list starts empty. The fragment and the type are stored on the adapter under tag ids
        // for the row holder to read.
        mRankingAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(rankingInfoBeanList, R.layout.item_user_ranking, RankingViewHolder.class)
                .setTag(R.id.tag_first, this)
                .setTag(R.id.tag_second, type);

        mXrecyclerViewRanking.setAdapter(mRankingAdapter);

        mRankingAdapter.setOnItemClickListener(new com.jcodecraeer.xrecyclerview.adapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                // The instanceof test already rejects null; rows whose item is not a
                // RankingInfoBean ignore clicks.
                if (item != null && item instanceof RankingInfoBean) {
                    RankingInfoBean infoBean = (RankingInfoBean) item;
                    userClick(infoBean.getUid());
                }
            }
        });


        // Paging is off, so onLoadMore stays empty; a pull-to-refresh reloads the whole list
        // through initData.
        mXrecyclerViewRanking.setLoadingMoreEnabled(false);
        //设置下拉刷新监听
        mXrecyclerViewRanking.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });


    }

    /**
     * Opens the tapped user's profile on the parent's stack, so the parent must be a BaseFragment.
     */
    public void userClick(String uid){
        NewMineFragment mineFragment = NewMineFragment.newInstance(uid);
        ((BaseFragment)getParentFragment()).start(mineFragment);
    }

    /**
     * A null bean changes nothing. The footer is updated before the list, and a null list leaves
     * the old rows, cover and overlay in place.
     */
    private void setViewDate(RankingBean rankingBean) {
        if (rankingBean != null) {

            setMyRankingData(rankingBean);

            if (rankingBean.getList() != null) {

                // Clearing before adding makes a refresh replace the rows instead of appending a
                // second copy.
                mRankingAdapter.clear();
                mRankingAdapter.addAll(rankingBean.getList());
                mRankingAdapter.notifyDataSetChanged();

                // The top entry takes the cover. An empty list blanks the cover text but keeps
                // whatever image was loaded before.
                if (rankingBean.getList().size() > 0) {
                    RankingInfoBean infoBean = rankingBean.getList().get(0);

                    mTvRankingTitle.setText("恭喜“" + infoBean.getUser_nickname() + "”占领了封面");

                    // The avatar is loaded once as a bitmap, and the same bitmap fills both the
                    // round profile image and the background.
                    Glide.with(_mActivity)
                            .load(infoBean.getUser_icon())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                    if (resource != null) {
                                        mProfileImage.setImageBitmap(resource);
                                        mIvGameBg.setImageBitmap(resource);
                                    }
                                }
                            });

                } else {
                    mTvRankingTitle.setText("");
                }

                // The overlay image depends only on the type and is set only when the response has
                // a list.
                switch (type) {
                    case TYPE_PAY:
                        //土豪榜(总)
                        mIvMongoliaLayer.setImageResource(R.mipmap.img_mongolia_layer_3);
                        break;
                    case TYPE_PAY_WEEK:
                        //土豪榜(周)
                        mIvMongoliaLayer.setImageResource(R.mipmap.img_mongolia_layer_2);

                        break;
                    case TYPE_INTERGRAL:
                        //积分
                        mIvMongoliaLayer.setImageResource(R.mipmap.img_mongolia_layer_1);
                        break;
                    case TYPE_SIGN:
                        //签到
                        mIvMongoliaLayer.setImageResource(R.mipmap.img_mongolia_layer_4);
                        break;
                }

            }


        }


    }

    private void setMyRankingData(RankingBean rankingBean) {
        //0不显示 1显示
        int bottom_show = rankingBean.getBottom_show();
        // Any value other than 1 hides the footer.
        if (bottom_show == 1) {
            mFlMyRanking.setVisibility(View.VISIBLE);

            // The footer avatar comes from the locally stored user, not from the response; with no
            // stored user the previous image stays.
            UserInfoBean mUserInfoBean = UserManager.getInstance().getUserInfo();
            if (mUserInfoBean != null) {
                GlideHelper.getInstance().loadBitmapWithPlaceholder(mUserInfoBean.getUser_icon(), mProfileImageMine, R.mipmap.ic_head_image);
            }

            String myRankingStr;
            // Only ranks 1 to 30 count as listed: 5 shows "NO.5", while 0, negatives or 31 show
            // the unlisted text.
            if (rankingBean.getMy_ranking() <= 30 && rankingBean.getMy_ranking() > 0) {
                myRankingStr = "NO." + String.valueOf(rankingBean.getMy_ranking());
                mTvMyRankingInstructions.setText("恭喜，榜上有名！");
            } else {
                myRankingStr = "未上榜";
                mTvMyRankingInstructions.setText("请再接再厉！");
            }
            mTvMyRanking.setText(myRankingStr);

            //排名详情
            switch (type) {
                case TYPE_PAY:
                    //土豪榜(总)
                    mLlRankingDetail.setVisibility(View.GONE);

                    break;
                case TYPE_PAY_WEEK:
                    //土豪榜(周)
                    mLlRankingDetail.setVisibility(View.GONE);
                    break;
                case TYPE_INTERGRAL:
                    //积分
                    mLlRankingDetail.setVisibility(View.VISIBLE);

                    mTvRankingDetailTitle.setText("累计获得积分");
                    mTvRankingDetailTotal.setText(String.valueOf(rankingBean.getGot_intergral()));

                    break;
                case TYPE_SIGN:
                    //签到
                    mLlRankingDetail.setVisibility(View.VISIBLE);

                    mTvRankingDetailTitle.setText("累计签到天数");
                    mTvRankingDetailTotal.setText(String.valueOf(rankingBean.getSigned_days()));
                    break;
            }


        } else {
            mFlMyRanking.setVisibility(View.GONE);
        }


    }


    private void parentTopHide() {
        ((UserRankingFragment) getParentFragment()).hideTopView();
    }

    private void parentTopShow() {
        ((UserRankingFragment) getParentFragment()).showTopView();
    }

    private void initData() {
        // The callback both fills the views on success and ends the pull-to-refresh state
        // afterwards.
        AccountApi.getInstance().communityRankingList(null, type, new DataCallback() {
            @Override
            public void onData(String json) {
                // The anonymous TypeToken subclass keeps the generic type BaseBean<RankingBean>,
                // so Gson builds a RankingBean for the data field.
                Type rankingBeanType = new TypeToken<BaseBean<RankingBean>>() {

                }.getType();
                Gson gson = new Gson();
                BaseBean rankingBean = gson.fromJson(json, rankingBeanType);

                // A null parse result is dropped without any message.
                if (rankingBean != null) {
                    // On a failed state the server message is toasted and the current list stays
                    // as it was.
                    if (rankingBean.isStateOK()) {
                        setViewDate((RankingBean) rankingBean.getData());
                    } else {
                        ToastHelper.toUserMessage(rankingBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                // Runs after the request whether or not it succeeded, so the refresh spinner is
                // always stopped.
                super.onAfter();

                if (mXrecyclerViewRanking != null){
                    mXrecyclerViewRanking.refreshComplete();
                }

            }
        });

    }

}
