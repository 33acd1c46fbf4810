/*
 * Shows one user's comment history: a collapsing header with the user's avatar, nickname, like,
 * comment and earnings totals and level badge, above a paged list of that user's comments.
 * bindView reads the uid and builds the views and list, then initData requests page 1. The
 * response fills the header and replaces the list, and later pages are appended on load-more.
 * Scrolling fades the title bar from transparent to white and shows the nickname once the header
 * collapses. Comment rows route taps to comment detail, game detail, image preview, liking or the
 * reward rules; a like reply updates the matching row in place.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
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
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.comments.CommentLikeResultsBean;
import com.quavizo.btgame.model.bean.innerbean.comments.TopInfo;
import com.quavizo.btgame.model.bean.innerbean.comments.UserCommentInfo;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.imageview.CircleImageView;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class UserCommentInfoFragment extends BaseFragment {

    /**
     * User id read from the fragment arguments in bindView; sent with every list request, so it
     * must be set before initData runs.
     */
    private String uid;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView mIvUserPortrait;
    private CircleImageView mProfileImage;
    private TextView mTvUserNickname;
    private TextView mTvUserPraiseCount;
    private TextView mTvUserCommentsCount;
    private XRecyclerView mXrecyclerView;
    private LinearLayout mFlTopTitle;
    private ImageView mIcActionbarBack;

    /**
     * Next page to request, starting at 1. It is set to -1 once a later page returns no comments,
     * which makes onLoadMore do nothing until a refresh resets it to 1.
     */
    private int page=1;
    /**
     * Page size sent to the server as "pagecount".
     */
    private int pageCount=12;

    private CommentListAdapter mCommentListAdapter;
    /**
     * Stores the uid in the arguments Bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static UserCommentInfoFragment newInstance(String uid){
        UserCommentInfoFragment fragment=new UserCommentInfoFragment();

        Bundle bundle=new Bundle();
        bundle.putString("uid",uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }



    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_comment_info;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("");
        Bundle arg=getArguments();
        uid=arg.getString("uid");
        initViews();
        initList();
        initData();
    }
    private void initViews(){

        // The header labels get "0" placeholders at the end of this method, so they read zero
        // until setTopInfo fills them from the first page.
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing   = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIvUserPortrait =  (ImageView) findViewById(R.id.iv_user_portrait);
        mProfileImage =  (CircleImageView) findViewById(R.id.profile_image);
        mTvUserNickname =  (TextView) findViewById(R.id.tv_user_nickname);
        mTvUserPraiseCount =  (TextView) findViewById(R.id.tv_user_praise_count);
        mTvUserCommentsCount =  (TextView) findViewById(R.id.tv_user_comments_count);

        mFlTopTitle =  (LinearLayout) findViewById(R.id.fl_top_title);
        mIcActionbarBack =  (ImageView) findViewById(R.id.ic_actionbar_back);

        mXrecyclerView=(XRecyclerView) findViewById(R.id.xrecyclerView);
        mTvCommentEarnings=(TextView) findViewById(R.id.tv_comment_earnings);

        mFlUserLevel = (FrameLayout) findViewById(R.id.fl_user_level);
        mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);
        // Drives the title bar from the AppBarLayout's scroll. onStateChanged picks the icon,
        // title and status bar for the fully expanded or collapsed header, and onOffsetChanged
        // fades the bar's background as the header scrolls.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded: the bar goes transparent, the back icon uses the light variant over
                // the header image, and the title is cleared. 0x00CCCCCC has an alpha byte of
                // zero, so the status bar colour is fully transparent.
                if(state == State.EXPANDED) {
                    UserCommentInfoFragment.this.mFlTopTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
                    mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
                    setStatusBar(0x00CCCCCC);
                    setTitle("");
                } else if(state == State.COLLAPSED) {
                    setTitleView();
                } else {//中间状态
                    setTitle("");
                }
            }

            //透明度变化
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Maps scroll progress to an alpha byte and builds an ARGB string with white RGB.
                // For example, a total range of 300 and an offset of -150 give 150/300*255 =
                // 127.5, which rounds to 128, giving hex "80" and "#80FFFFFF". A one-digit result
                // such as 10 ("A") is padded to "0A" so the string keeps eight hex digits.
                float scrollHeight = appBarLayout.getTotalScrollRange();
                float position = Math.abs(verticalOffset);
                int alpha = Math.round(position / scrollHeight * 255);
                String f = Integer.toHexString(alpha).toUpperCase();
                if (f.length() == 1) {
                    f = "0" + f;
                }
                String color = "#" + f + "FFFFFF";
                // parseColor throws on a malformed string; the catch only logs it and leaves the
                // previous background in place.
                try {
                    UserCommentInfoFragment.this.mFlTopTitle.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // Passes the offset on to the base listener so its own handling still runs
                // alongside the fade.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });

        mTvUserPraiseCount.setText(_mActivity.getResources().getString(R.string.string_user_praise_count,"0"));

        mTvUserCommentsCount.setText(_mActivity.getResources().getString(R.string.string_user_comments_count,"0"));

        mTvCommentEarnings.setText(_mActivity.getResources().getString(R.string.string_user_comments_earnings,"0.0"));


    }
    /**
     * Collapsed style: opaque white bar, dark back icon and an opaque status bar (alpha byte
     * 0xFF). The nickname is shown only if top info has already loaded; before that the title is
     * left as it was.
     */
    private void setTitleView(){
        mFlTopTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xFFCCCCCC);
        if (top_info!=null){
            setTitle(top_info.getUser_nickname());
        }
    }
    /**
     * Builds the list once with an empty backing list owned by the adapter. Pull-to-refresh
     * reloads from page 1, and load-more advances the page.
     */
    private void initList(){

        // 使用 linearlayoutmanager ，并且显示 垂直scrollview
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);

        // This list is the adapter's only storage; clearItems, addItems and refreshCommentList all
        // work on this same instance.
        List<ItemListBean> items = new ArrayList<>();
        mCommentListAdapter = new CommentListAdapter(items);
        mXrecyclerView.setAdapter(mCommentListAdapter);

        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // A negative page means the server already returned an empty page, so no further
                // requests are sent until a refresh resets it.
                if (page<0){
                    return;
                }
                // The page is advanced before the request. If the request fails, onAfter steps it
                // back so the same page is asked for again next time.
                page++;
                getUserCommentList();
            }
        });
    }
    /**
     * Restarts paging at page 1. Used for the first load, for pull-to-refresh and after a comment
     * detail returns OK.
     */
    private void initData(){
        page=1;
        getUserCommentList();
    }
     /**
      * Request parameters, reused and cleared before each call so no key from the previous page is
      * left behind. TreeMap keeps the keys in sorted order.
      */
     TreeMap<String,String> paramsMap;
    private void getUserCommentList(){
        if (paramsMap==null){
            paramsMap=new TreeMap<>();
        }
        paramsMap.clear();
        paramsMap.put("uid",uid);
        // "top_info" is asked for only on page 1, since only the page-1 response is used to fill
        // the header.
        if (page==1){
            paramsMap.put("top_info","1");
        }
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("pagecount",String.valueOf(pageCount));

        // onData parses the reply and updates the header and list. onAfter then ends the refresh
        // or load-more indicator and rolls the page back if the load failed.
        AccountApi.getInstance().userCommentList(this, paramsMap, new DataCallback() {
            // Per-request flag that is set only when the server reports success; onAfter uses it
            // to decide whether to undo the page increment.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type=new TypeToken<BaseBean<UserCommentInfo>>(){}.getType();
                BaseBean<UserCommentInfo> mUserCommentInfo=new Gson().fromJson(data,type);
                if (mUserCommentInfo.isStateOK()){
                    loaded=true;
                    // Page 1 replaces everything: the header from top_info, then the list is
                    // cleared and refilled. If data itself is null, nothing here runs and the old
                    // rows stay.
                    if (page==1){
                        if (mUserCommentInfo.getData()!=null){
                            setTopInfo(mUserCommentInfo.getData().getTop_info());
                            // clearItems sends no notification of its own; the
                            // notifyDataSetChanged below covers both the clear and the additions.
                            mCommentListAdapter.clearItems();
                            if (mUserCommentInfo.getData().getComment_list()!=null){
                                List<ItemListBean> items=new ArrayList<>();
                                // Each comment is wrapped with view type 1, which the adapter
                                // renders as a CommentViewHolder.
                                for (GameInfoBean.CommentListBean bean:mUserCommentInfo.getData().getComment_list()){
                                    items.add(new ItemListBean(1,bean));
                                }
                                mCommentListAdapter.addItems(items);
                            }else {
                                // A null comment list gets a single view-type-0 row, the
                                // no-comments placeholder. A non-null empty list adds no rows, so
                                // no placeholder appears in that case.
                                mCommentListAdapter.addItem(new ItemListBean(0));
                            }
                            mCommentListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // Later pages append. Missing data or a missing list marks the end: page
                        // becomes -1 and the footer shows that there is nothing more.
                        if (mUserCommentInfo.getData()!=null && mUserCommentInfo.getData().getComment_list()!=null){
                            List<ItemListBean> items=new ArrayList<>();
                            for (GameInfoBean.CommentListBean bean:mUserCommentInfo.getData().getComment_list()){
                                items.add(new ItemListBean(1,bean));
                            }
                            mCommentListAdapter.addItems(items);
                            mCommentListAdapter.notifyDataSetChanged();
                        }else {
                            page=-1;
                            mXrecyclerView.setNoMore(true);
                        }

                    }

                }else {
                    // A reply the server marks as not OK only shows its message. The list is
                    // unchanged, and loaded stays false so onAfter can undo a page increment.
                    ToastHelper.toUserMessage(mUserCommentInfo.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Page 1 ends the pull-to-refresh spinner and other pages end the load-more
                // footer. This reads the shared page field as it is when the reply arrives.
                if (page==1){
                    mXrecyclerView.refreshComplete();
                } else {
                    mXrecyclerView.loadMoreComplete();
                }
                // Undoes the increment from onLoadMore when this page did not load. For example,
                // load-more moves page from 2 to 3; if the reply fails, page returns to 2, so the
                // next load-more asks for page 3 again. Page 1 and the -1 end marker are never
                // changed here.
                if (!loaded && page>1) {
                    page--;
                }
            }
        });
    }
    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;
    private TextView mTvCommentEarnings;
    /**
     * Header data from the most recent page-1 reply; setTitleView reads it for the collapsed
     * title, and it is null until that reply arrives.
     */
    TopInfo top_info;
    /**
     * Fills the header from page-1 data. A null topInfo only switches the back icon to its dark
     * variant and leaves the header texts as they were.
     */
    private void setTopInfo(TopInfo topInfo){
        this.top_info=topInfo;
        if (topInfo!=null){
            mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
            GlideHelper.getInstance().loadBitmapWithPlaceholder(topInfo.getUser_icon(),mProfileImage,R.mipmap.ic_head_image);
             mTvUserNickname.setText(topInfo.getUser_nickname());
             mTvUserPraiseCount.setText(_mActivity.getResources().getString(R.string.string_user_praise_count,String.valueOf(topInfo.getLike_count())));

             mTvUserCommentsCount.setText(_mActivity.getResources().getString(R.string.string_user_comments_count,String.valueOf(topInfo.getComment_count())));

             mTvCommentEarnings.setText(_mActivity.getResources().getString(R.string.string_user_comments_earnings,String.valueOf(topInfo.getComment_income_total())));
            // Tapping the avatar opens the same icon URL in the single-picture viewer.
            mProfileImage.setOnClickListener(v -> ShowOnePicDetail(1,topInfo.getUser_icon()));
            // Level 0 hides the level badge entirely; any other level shows it with the text from
            // getUserLevelTxt.
            if (topInfo.getUser_level()==0){
                mFlUserLevel.setVisibility(View.GONE);
            }else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(topInfo.getUser_level()));
            }
        }else {
            mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);

        }

    }


    /**
     * Request code checked in onFragmentResult to decide when the list should be reloaded.
     */
    private final int reCommentAction=1911;

    /**
     * Renders ItemListBean rows by their view type: 0 is the no-comments placeholder and any other
     * value is a comment row. The list passed in is kept and changed in place, not copied.
     */
    class CommentListAdapter extends RecyclerView.Adapter{

        private List<ItemListBean> items;
        public CommentListAdapter(List<ItemListBean> items) {
            this.items =items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The placeholder view is inflated without a parent, so it gets explicit params:
            // screen width and wrap-content height.
            if (viewType==0){
                View rootView= LayoutInflaterHelper.from(UserCommentInfoFragment.this.mContext).inflate(R.layout.layout_no_data,null);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(UserCommentInfoFragment.this.mContext),ViewGroup.LayoutParams.WRAP_CONTENT));
                return new NoDataViewHolder(rootView);
            }else {
                View rootView= LayoutInflaterHelper.from(UserCommentInfoFragment.this.mContext).inflate(R.layout.item_comments_user,null);
                return new CommentViewHolder(rootView);
            }
        }

        /**
         * 评论列表
         */
        class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private FrameLayout rootView;
            private ImageView portrait;
            private TextView nickname;
            private TextView time;
            private LinearLayout commentInfo;
            private TextView commentContent;
            private LinearLayout commentPics;
            private ImageView pic1;
            private ImageView pic2;
            private FrameLayout pic3Layout;
            private ImageView pic3;
            private FrameLayout picShadow;
            private TextView morePicText;
            private FrameLayout replyLayout;
            private TextView commentCountText;
            private TextView likeText;
            private ImageView prizeIcon;
            private FrameLayout integralOutside;
            private FrameLayout integralAll;
            private LinearLayout integralLayout;
            private TextView integralText;
            private TextView highQualityText;
            private FrameLayout notApprovedMask;
            private FrameLayout reasonLayout;
            private TextView reasonText;
            private FrameLayout notApprovedLayout;
            private TextView modifyButton;
            private TextView notApprovedText;
            private FrameLayout bottomLayout;
            private TextView commentingText;

            /**
             * Comment currently bound to this holder, read by the click listeners. Because holders
             * are recycled, clicks act on whichever comment was bound last.
             */
            GameInfoBean.CommentListBean comment;

            public CommentViewHolder(View itemView) {
                super(itemView);

                rootView = (FrameLayout) itemView.findViewById(R.id.fl_rootView);

                portrait = (ImageView) itemView.findViewById(R.id.civ_portrait);
                nickname = (TextView) itemView.findViewById(R.id.tv_user_nickname);
                time = (TextView) itemView.findViewById(R.id.tv_time);
                commentInfo = (LinearLayout) itemView.findViewById(R.id.ll_comment_info);
                commentContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
                commentPics = (LinearLayout) itemView.findViewById(R.id.ll_comment_pics);
                pic1 = (ImageView) itemView.findViewById(R.id.iv_comment_pic_1);
                pic2 = (ImageView) itemView.findViewById(R.id.iv_comment_pic_2);
                pic3Layout = (FrameLayout) itemView.findViewById(R.id.fl_comment_pic_3);
                pic3 = (ImageView) itemView.findViewById(R.id.iv_comment_pic_3);
                picShadow = (FrameLayout) itemView.findViewById(R.id.fl_comment_pic_shadow);
                morePicText = (TextView) itemView.findViewById(R.id.tv_more_comment_pic);

                replyLayout = (FrameLayout) itemView.findViewById(R.id.fl_comment_reply);
                commentCountText = (TextView) itemView.findViewById(R.id.tv_comments);
                likeText = (TextView) itemView.findViewById(R.id.tv_comment_like);
                prizeIcon = (ImageView) itemView.findViewById(R.id.iv_comment_prize);
                integralOutside = (FrameLayout) itemView.findViewById(R.id.fl_comment_integral_outside);
                integralAll = (FrameLayout) itemView.findViewById(R.id.fl_comment_integral_all);
                integralLayout = (LinearLayout) itemView.findViewById(R.id.fl_comment_integral);
                integralText = (TextView) itemView.findViewById(R.id.tv_comment_integral);
                highQualityText = (TextView) itemView.findViewById(R.id.tv_high_quality_comment);

                notApprovedMask = (FrameLayout) itemView.findViewById(R.id.fl_not_approved_mask_layer);
                reasonLayout = (FrameLayout) itemView.findViewById(R.id.ll_comment_reason);
                reasonText = (TextView) itemView.findViewById(R.id.tv_comment_reason);
                notApprovedLayout = (FrameLayout) itemView.findViewById(R.id.fl_comment_not_approved);
                modifyButton = (TextView) itemView.findViewById(R.id.tv_commit_modify);
                notApprovedText = (TextView) itemView.findViewById(R.id.tv_not_approved);

                bottomLayout = (FrameLayout) itemView.findViewById(R.id.fl_comment_bottom);
                commentingText = (TextView) itemView.findViewById(R.id.tv_comment_ing);

                commentInfo.setOnClickListener(this);
                commentContent.setOnClickListener(this);
                time.setOnClickListener(this);
                portrait.setOnClickListener(this);
                nickname.setOnClickListener(this);
                commentCountText.setOnClickListener(this);
                likeText.setOnClickListener(this);
                prizeIcon.setOnClickListener(this);
                integralOutside.setOnClickListener(this);

                pic1.setOnClickListener(picClickListener);
                pic2.setOnClickListener(picClickListener);
                pic3.setOnClickListener(picClickListener);
                picShadow.setOnClickListener(picClickListener);

                nickname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nickname.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));

            }
            /**
             * Every visibility and enabled state is set on both branches, or reset before use,
             * because a recycled holder still carries the previous comment's state.
             */
            public void bind(GameInfoBean.CommentListBean bean){
                this.comment=bean;
                GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getGameicon(),portrait,R.mipmap.ic_head_image);
                nickname.setText(bean.getGamename());
                time.setText(bean.getGenre_name());
                commentContent.setText(bean.getContent());
                likeText.setText(String.valueOf(bean.getLike_count()));
                commentCountText.setText(String.valueOf(bean.getReply_count()));

                // Only hq_status 2 shows the high-quality label.
                highQualityText.setVisibility(bean.getHq_status() == 2 ? View.VISIBLE : View.GONE);

                // A positive reward shows a "+N" badge with a rounded outline. Sizes scale by
                // density: at density 3 the radius is 12 px and the stroke is (int) 2.4 = 2 px.
                if (bean.getReward_intergral_amount() > 0) {
                    integralOutside.setVisibility(View.VISIBLE);
                    integralText.setText("+"+ String.valueOf(bean.getReward_intergral_amount()));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(4 * density);
                    gradientDrawable.setStroke((int) (0.8 * density), ContextCompat.getColor(mContext, R.color.colorPrimary));
                    integralLayout.setBackground(gradientDrawable);
                } else {
                    integralOutside.setVisibility(View.GONE);
                }

                // A comment the user already liked shows the highlighted colour and icon and has
                // its like view disabled, so it cannot be liked a second time from this row.
                if (bean.getMe_like() == 1) {
                    likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff8f19));
                    likeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
                    likeText.setEnabled(false);
                } else {
                    likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    likeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_user_praise), null, null, null);
                    likeText.setEnabled(true);
                }

                List<GameInfoBean.PicBean> picList = bean.getPic_list();
                if (picList != null && picList.size() > 0) {
                    commentPics.setVisibility(View.VISIBLE);
                    // All picture slots are hidden first and then shown for as many pictures as
                    // exist, up to three.
                    pic1.setVisibility(View.GONE);
                    pic2.setVisibility(View.GONE);
                    pic3Layout.setVisibility(View.GONE);
                    picShadow.setVisibility(View.GONE);

                    if (picList.size() >= 1) {
                        pic1.setVisibility(View.VISIBLE);
                        GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(0).getPic_path(), pic1,R.mipmap.ic_placeholder);

                    }
                    if (picList.size() >= 2) {
                        pic2.setVisibility(View.VISIBLE);
                        GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(1).getPic_path(), pic2,R.mipmap.ic_placeholder);
                    }
                    if (picList.size() >= 3) {
                        pic3Layout.setVisibility(View.VISIBLE);
                        pic3.setVisibility(View.VISIBLE);
                        GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(2).getPic_path(), pic3,R.mipmap.ic_placeholder);
                        // More than three pictures covers the third with a shadow showing how many
                        // are hidden. For example, 5 pictures shows "+2".
                        if (picList.size() > 3) {
                            picShadow.setVisibility(View.VISIBLE);
                            morePicText.setText("+" + String.valueOf(picList.size() - 3));
                        }
                    }
                } else {
                    commentPics.setVisibility(View.GONE);
                }
                // The reply area is always hidden here. The "in review" text is reset and then
                // shown again below only for verify_status 0.
                replyLayout.setVisibility(View.GONE);
                commentingText.setVisibility(View.GONE);
                // verify_status -1 (rejected) puts a mask over the row, hides the bottom bar while
                // keeping its space (INVISIBLE), shows the rejected badge, disables the row's
                // click targets and shows the fail reason in a white box with a rounded outline.
                if (bean.getVerify_status() == -1) {
                    notApprovedMask.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    prizeIcon.setVisibility(View.VISIBLE);
                    prizeIcon.setImageResource(R.mipmap.img_comment_not_approved);
                    setItemsEnabled(false);

                    notApprovedLayout.setVisibility(View.VISIBLE);

                    reasonText.setText(bean.getFail_reason());
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(5 * density);
                    gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
                    gradientDrawable.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.color_11a8ff));
                    reasonText.setBackground(gradientDrawable);

                    if (bean.getModify_count() >= 3) {
                        modifyButton.setVisibility(View.GONE);
                    } else {
                        modifyButton.setVisibility(View.VISIBLE);
                    }

                    modifyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    modifyButton.setVisibility(View.INVISIBLE);

                    modifyButton.setOnClickListener(v -> {});

                    // Tapping the not-approved text opens the comment rules through
                    // showCommentRule.
                    notApprovedText.setOnClickListener(v -> showCommentRule());
                } else {
                    // Any other status undoes every change made by the rejected branch, because
                    // this holder may last have shown a rejected comment.
                    notApprovedMask.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    prizeIcon.setVisibility(View.GONE);
                    notApprovedLayout.setVisibility(View.GONE);
                    setItemsEnabled(true);
                }

                if (bean.getVerify_status() == 0) {
                    commentingText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                // Content and reply-count taps open comment detail; the game icon, name and genre
                // open that game; the reward badge and status icon show the reward rules; the like
                // count sends a like.
                switch (v.getId()) {
                    case R.id.ll_comment_info:
                    case R.id.tv_comment_content:
                    case R.id.tv_comments:
                        commentToDetail(comment.getCid());
                        break;
                    case R.id.tv_time:
                    case R.id.civ_portrait:
                    case R.id.tv_user_nickname:
                        goGameDetail(comment.getGameid(),comment.getGame_type());
                        break;
                    case R.id.fl_comment_integral_outside:
                    case R.id.iv_comment_prize:
                        showCommentPrize();
                        break;
                    case R.id.tv_comment_like:
                        commentLikeOrNot(comment.getCid());
                        break;
                }
            }

            /**
             * Turns the row's tap targets on or off together. A disabled view does not fire its
             * click listener, which is how rejected comments become inert.
             */
            private void setItemsEnabled(boolean enabled) {
                commentInfo.setEnabled(enabled);
                commentContent.setEnabled(enabled);
                commentCountText.setEnabled(enabled);
                nickname.setEnabled(enabled);
                time.setEnabled(enabled);
                prizeIcon.setEnabled(enabled);
                pic1.setEnabled(enabled);
                pic2.setEnabled(enabled);
                pic3.setEnabled(enabled);
                picShadow.setEnabled(enabled);
            }

            /**
             * Maps the tapped slot to a position in the picture list: pic1 is 0 (the default),
             * pic2 is 1, and pic3 or the "+N" shadow is 2. The full list is always passed, so the
             * viewer can page through every picture.
             */
            View.OnClickListener picClickListener = v -> {
                int index = 0;
                switch (v.getId()) {
                    case R.id.iv_comment_pic_3:
                    case R.id.fl_comment_pic_shadow:
                        index = 2;
                        break;
                    case R.id.iv_comment_pic_2:
                        index = 1;
                        break;
                }
                ShowCommentPics(comment.getPic_list(), index);
            };

        }
        @Override
        public int getItemViewType(int position) {
            // The view type comes from the row's own ItemListBean, so placeholder and comment rows
            // can sit in the same list.
            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A type-0 row gets the no-comments icon. Every other row's data is cast to a comment
            // bean, so rows of other types must hold one.
            if (getItemViewType(position)==0){
                ((NoDataViewHolder)holder).setIconResource(R.mipmap.ic_no_comments);
            }else {
                ((CommentViewHolder)holder).bind((GameInfoBean.CommentListBean)items.get(position).getData());
            }
        }

        @Override
        public int getItemCount() {
            return items==null?0:items.size();
        }

        public void clearItems(){
            this.items.clear();
        }

        /**
         * Appends rows and reports the inserted range. For example, 12 existing rows plus 12 new
         * ones gives a size of 24 and an insert at index 12 with a count of 12.
         */
        public void addItems(List<ItemListBean> items){
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size()-items.size(),items.size());
        }

        public void addItem(ItemListBean item){
            this.items.add(item);
            notifyItemInserted(this.items.size()-1);
        }

        /**
         * Returns the live backing list, not a copy; refreshCommentList edits the beans in it
         * directly.
         */
        public List<ItemListBean> getItems(){
            return this.items;
        }
    }


    /**
     * 点击评论查看详情
     * @param cid
     */
    public void commentToDetail(String cid) {
        // Opens the comment's detail page in FragmentHolderActivity as a result request.
        FragmentHolderActivity.startFragmentForResult(_mActivity, CommentDetailFragment.newInstance(cid), 291);
    }

    /**
     * 点赞或取消点赞
     * @param cid 评论id
     */
    public void commentLikeOrNot(String cid) {
        // Sends the like only when checkLogin passes; otherwise nothing is sent.
        if (checkLogin()) {
            setCommentLike(cid);
        }
    }

    /**
     * 评论提示
     */
    public void showCommentPrize() {
        showCommentRuleDialog();
    }

    /**
     * 点赞
     * @param cid
     */
    private void setCommentLike(final String cid) {
        // Needs stored user info for the username and token. Without it the call is skipped and
        // nothing is shown.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            AccountApi.getInstance().commentLike(null, cid, userInfo.getUsername(), userInfo.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<CommentLikeResultsBean>>(){}.getType();
                    BaseBean<CommentLikeResultsBean> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        if (baseBean.getData() != null) {
                            CommentLikeResultsBean likeResultsBean = baseBean.getData();
                            // Only a successful reply with non-null data updates the list; the
                            // like_shift value decides whether the row changes.
                            refreshCommentList(cid, likeResultsBean.getLike_shift());
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Finds the first row whose comment has this cid and stops there. Only status 1 changes it:
     * the like count goes up by one and me_like is set to 1, which disables further likes on
     * rebind. Any other status leaves the row as it is.
     */
    private void refreshCommentList(String cid, int status) {
        if (mCommentListAdapter != null) {
            List<ItemListBean> items = mCommentListAdapter.getItems();
            Iterator<ItemListBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                GameInfoBean.CommentListBean commentListBean = (GameInfoBean.CommentListBean) iterator.next().getData();
                if (commentListBean.getCid().equals(cid)) {
                    if (status == 1) {
                        commentListBean.setLike_count(commentListBean.getLike_count() + 1);
                        commentListBean.setMe_like(1);
                        mCommentListAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 显示图片
     * @param picBeans
     * @param position
     */
    public void ShowCommentPics(List<GameInfoBean.PicBean> picBeans, int position) {
        // A null picture list opens nothing.
        if (picBeans == null) return;
        // Each picture is passed to the viewer using its high-resolution path, not the thumbnail
        // path used in the row.
        ArrayList<Image> images = new ArrayList<>();
        for (GameInfoBean.PicBean picBean : picBeans) {
            Image image = new Image();
            image.setType(1);
            image.setPath(picBean.getHigh_pic_path());
            images.add(image);
        }

        PreviewActivity.openActivity(_mActivity, images, true, position, true);
    }

    /**
     * 评论驳回理由
     * @param message
     */
    private void showCommentRefuseDialog(String message) {
        // A plain message dialog whose single button only dismisses it.
        new AlertDialog.Builder(_mActivity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1: result OK
        if (requestCode == reCommentAction && resultCode == -1) {
            initData();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
