/*
 * Shows one user's comment profile: a collapsing header with avatar, nickname, praise count,
 * comment count, earnings and level, above a paged list of that user's game comments. bindView
 * reads the uid argument, wires the views, builds an empty adapter and asks for page 1.
 * getUserCommentList sends the request: a page-1 reply fills the header through setTopInfo and
 * replaces the list, while later replies append rows until an empty reply sets page to -1 and
 * stops load-more. Each row's holder routes taps to comment detail, game detail, liking, reward
 * rules or the image preview, and a like reply patches the matching row in place.
 */
package com.quavizo.btgame.ui.fragment.comment;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Carries its own request and paging state, so a new instance must be built through newInstance
 * for getArguments to hold the uid.
 */
public class UserCommentInfoFragment extends BaseFragment {
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;

    /**
     * Id of the user whose comments are shown, read once in bindView and sent as the "uid"
     * parameter of every list request.
     */
    private String uid;
    /**
     * Page to request next, starting at 1; it is set to -1 once a load-more reply holds no
     * comments, and onLoadMore then stops requesting.
     */
    private int page = 1;
    /**
     * Rows asked for per page; it is only sent to the server, and the code never compares it with
     * the reply size.
     */
    private int pageCount = 12;

    private ImageView mIvUserPortrait;
    private CircleImageView mProfileImage;
    private TextView mTvUserNickname;
    private TextView mTvUserPraiseCount;
    private TextView mTvUserCommentsCount;

    private LinearLayout mFlTopTitle;
    private ImageView mIcActionbarBack;

    private XRecyclerView mXrecyclerView;
    private UserCommentInfoFragment.CommentListAdapter mCommentListAdapter;

    private TextView mTvCommentEarnings;
    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;

    /**
     * Request code that makes onFragmentResult reload the list from page 1.
     */
    private final int reCommentAction = 1911;
    /**
     * Reused for each list request and cleared first, so keys from an earlier page, such as
     * top_info, never carry over; TreeMap keeps the keys in sorted order.
     */
    TreeMap<String, String> paramsMap;

    /**
     * Puts the uid into the arguments Bundle, where bindView reads it back under the same "uid"
     * key.
     */
    public static UserCommentInfoFragment newInstance(String uid) {
        UserCommentInfoFragment fragment = new UserCommentInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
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
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("");
        // The uid has to be read before initData, because the first request sends it; initList
        // also has to run first, because the reply callback writes into mCommentListAdapter.
        uid = getArguments().getString("uid");
        initViews();
        initList();
        initData();
    }

    /**
     * Looks up the header, title bar and list views, then fills the three stat labels with zero
     * values so the header reads sensibly before the first reply arrives.
     */
    private void initViews() {
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mCollapsing = findViewById(R.id.collapsing);
        mIvUserPortrait = findViewById(R.id.iv_user_portrait);
        mProfileImage = findViewById(R.id.profile_image);
        mTvUserNickname = findViewById(R.id.tv_user_nickname);
        mTvUserPraiseCount = findViewById(R.id.tv_user_praise_count);
        mTvUserCommentsCount = findViewById(R.id.tv_user_comments_count);

        mFlTopTitle = findViewById(R.id.fl_top_title);
        mIcActionbarBack = findViewById(R.id.ic_actionbar_back);
        mXrecyclerView = findViewById(R.id.xrecyclerView);

        mTvCommentEarnings = findViewById(R.id.tv_comment_earnings);
        mFlUserLevel = findViewById(R.id.fl_user_level);
        mTvUserLevel = findViewById(R.id.tv_user_level);


        // Drives the title bar from the app bar's scroll: onOffsetChanged fades its background and
        // onStateChanged swaps icon, status bar and title at the ends of the range.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Fully expanded: the bar is transparent over the header image, with the light
                // back icon and no title.
                if (state == State.EXPANDED) {
                    //展开状态
                    mFlTopTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
                    mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
                    setStatusBar(0xCCCCCC);
                    setTitle("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    setTitleView();
                } else {
                    //中间状态
                    setTitle("");
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction runs from 0 when expanded to 1 when fully collapsed, so it can
                // serve directly as the alpha of the bar colour.
                float scale = appBarLayout.getTotalScrollRange();
                float fraction = Math.abs(verticalOffset) / scale;

                // Turns the fraction into a two-digit hex alpha; for example an offset of -150 in
                // a 300 range gives 0.5, then 128, then "80", and the colour becomes "#80FFFFFF",
                // a half-transparent white.
                int value = Math.round(fraction * 0xFF);
                String a = Integer.toHexString(value).toUpperCase();
                // Single-digit values are padded so the string keeps the #AARRGGBB form; 10
                // becomes "A" and then "0A".
                String color = "#" + (a.length() == 1 ? "0" + a : a) + "FFFFFF";
                // If the built string is not a colour Color.parseColor accepts, the exception is
                // caught and logged, and the bar keeps its previous background.
                try {
                    mFlTopTitle.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });

        // The format strings take the number as a string argument, and the same strings are reused
        // in setTopInfo with the server values.
        mTvUserPraiseCount.setText(_mActivity.getResources().getString(R.string.string_user_praise_count, "0"));
        mTvUserCommentsCount.setText(_mActivity.getResources().getString(R.string.string_user_comments_count, "0"));
        mTvCommentEarnings.setText(_mActivity.getResources().getString(R.string.string_user_comments_earnings, "0.0"));
    }

    /**
     * Collapsed look: white bar, dark back icon, and the user's nickname as the title once a
     * page-1 reply has filled top_info.
     */
    private void setTitleView() {
        mFlTopTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xFFCCCCCC);
        // top_info is still null until the first successful page-1 reply, so collapsing the bar
        // before that leaves the title empty.
        if (top_info != null) {
            String nickName = top_info.getUser_nickname();
            setTitle(nickName);
        }
    }

    /**
     * The adapter starts on an empty list that it owns and changes in place; the fragment keeps no
     * other reference to that list.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);

        List<ItemListBean> dataList = new ArrayList<>();
        mCommentListAdapter = new UserCommentInfoFragment.CommentListAdapter(dataList);
        mXrecyclerView.setAdapter(mCommentListAdapter);

        // Pull-to-refresh restarts at page 1; load-more moves page forward before asking, so the
        // reply check in getUserCommentList matches the new page.
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // A negative page marks that the end was reached, so no request is made; only a
                // refresh through initData sets page back to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getUserCommentList();
            }
        });
    }

    /**
     * Resetting page to 1 makes the next reply replace the list and the header instead of
     * appending to them.
     */
    private void initData() {
        page = 1;
        getUserCommentList();
    }

    /**
     * Header data from the most recent page-1 reply; setTitleView reads it for the collapsed
     * title.
     */
    TopInfo top_info;

    /**
     * A null value only switches the back icon to the dark one and leaves the header texts as they
     * were.
     */
    private void setTopInfo(TopInfo top_info) {
        this.top_info = top_info;
        if (top_info != null) {
            mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
            GlideHelper.getInstance().loadBitmapWithPlaceholder(top_info.getUser_icon(), mProfileImage, R.mipmap.ic_head_image);
            mTvUserNickname.setText(top_info.getUser_nickname());
            mTvUserPraiseCount.setText(_mActivity.getResources().getString(R.string.string_user_praise_count, String.valueOf(top_info.getLike_count())));
            mTvUserCommentsCount.setText(_mActivity.getResources().getString(R.string.string_user_comments_count, String.valueOf(top_info.getComment_count())));
            mTvCommentEarnings.setText(_mActivity.getResources().getString(R.string.string_user_comments_earnings, String.valueOf(top_info.getComment_income_total())));


            // Tapping the avatar opens the full icon URL through ShowOnePicDetail.
            mProfileImage.setOnClickListener(view -> {
                ShowOnePicDetail(1, top_info.getUser_icon());
            });

            // A level of 0 hides the level badge entirely; any other value is shown as text
            // through getUserLevelTxt.
            if (top_info.getUser_level() == 0) {
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(top_info.getUser_level()));
            }
        } else {
            mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        }
    }

    //获取用户的评论列表
    private void getUserCommentList() {
        // The map is created lazily on the first request and then reused for every later one.
        if (paramsMap == null) {
            paramsMap = new TreeMap<>();
        }
        paramsMap.clear();
        paramsMap.put("uid", uid);
        // The top_info flag is sent only with page 1, which is the only reply that reads the
        // header block.
        if (page == 1) {
            paramsMap.put("top_info", "1");
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagecount", String.valueOf(pageCount));
        // Captures the page this request is for, so the callback can tell whether a newer refresh
        // or load-more has moved page on since.
        final int requestPage = page;
        AccountApi.getInstance().userCommentList(this, paramsMap, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<UserCommentInfo>>() {
                }.getType();
                BaseBean<UserCommentInfo> baseBean = new Gson().fromJson(data, type);
                // Drops stale replies; for example, if page 2 is pending and the user pulls to
                // refresh, page goes back to 1 and the late page-2 reply is ignored.
                if (requestPage != page) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    // A page-1 reply replaces everything; a reply with no data at all leaves both
                    // the list and the header untouched.
                    if (page == 1) {
                        if (baseBean.getData() != null) {
                            setTopInfo(baseBean.getData().getTop_info());
                            // The old rows are cleared before the new ones are added, so a refresh
                            // never shows duplicates.
                            mCommentListAdapter.clearItems();
                            if (baseBean.getData().getComment_list() != null) {
                                List<ItemListBean> dataList = new ArrayList<>();
                                for (GameInfoBean.CommentListBean commentListBean : baseBean.getData().getComment_list()) {
                                    dataList.add(new ItemListBean(1, commentListBean));
                                }
                                mCommentListAdapter.addItems(dataList);
                            } else {
                                // When there is no comment list, a single row of view type 0 is
                                // added, and the adapter draws it as the "no comments"
                                // placeholder.
                                mCommentListAdapter.addItem(new ItemListBean(0));
                            }
                            // A full redraw follows the inserted-range notifications from addItems
                            // and addItem, because the clear above sent none.
                            mCommentListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On later pages, new comments are appended as view-type-1 rows, which
                        // come after any existing rows.
                        if (baseBean.getData() != null && baseBean.getData().getComment_list() != null) {
                            List<ItemListBean> dataList = new ArrayList<>();
                            for (GameInfoBean.CommentListBean commentListBean : baseBean.getData().getComment_list()) {
                                dataList.add(new ItemListBean(1, commentListBean));
                            }
                            mCommentListAdapter.addItems(dataList);
                            mCommentListAdapter.notifyDataSetChanged();
                        } else {
                            // A later page with no data or no list counts as the end: page goes to
                            // -1, so onLoadMore does nothing, and the footer shows "no more".
                            page = -1;
                            mXrecyclerView.setNoMore(true);
                        }
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends whichever indicator was started, judged by page at the time of the reply;
                // after the end is reached, page is -1 and the load-more footer is the one closed.
                if (page == 1) {
                    mXrecyclerView.refreshComplete();
                } else {
                    mXrecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * When the result matches reComment and comes back with RESULT_OK, the whole list and header
     * are reloaded from page 1.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == reCommentAction && resultCode == RESULT_OK) {
            initData();
        }
    }

    /*区分动作：跳转到评论详情、点赞、查看评论说明、图片查看*/
    public void commentToDetail(String cid) {
        // Opens the comment detail screen for the given comment id inside FragmentHolderActivity
        // and waits for its result.
        FragmentHolderActivity.startFragmentForResult(_mActivity, CommentDetailFragment.newInstance(cid), 291);
    }

    /**
     * Liking goes ahead only when checkLogin returns true; otherwise nothing is sent.
     */
    public void commentLikeOrNot(String cid) {
        if (checkLogin()) {
            setCommentLike(cid);
        }
    }

    public void showCommentPrize() {
        showCommentRuleDialog();
    }

    //点赞功能设置
    private void setCommentLike(String cid) {
        // Without stored user info, no request is made and the tap has no visible effect.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            AccountApi.getInstance().commentLike(null, cid, userInfo.getUsername(), userInfo.getToken(),
                    new DataCallback() {
                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean<CommentLikeResultsBean>>() {
                            }.getType();
                            BaseBean<CommentLikeResultsBean> baseBean = new Gson().fromJson(data, type);
                            // On success, the like_shift value from the server decides in
                            // refreshCommentList whether the local row changes; on failure, the
                            // server message is shown as a toast.
                            if (baseBean.isStateOK()) {
                                if (baseBean.getData() != null) {
                                    CommentLikeResultsBean likeResultsBean = baseBean.getData();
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
     * Patches the row in place instead of reloading the list, so the scroll position and loaded
     * pages are kept.
     */
    private void refreshCommentList(String cid, int like_shift) {
        if (mCommentListAdapter != null) {
            List<ItemListBean> list = mCommentListAdapter.getItems();
            for (ItemListBean itemListBean : list) {
                GameInfoBean.CommentListBean commentListBean = (GameInfoBean.CommentListBean) itemListBean.getData();
                // Each row's data is cast to a comment bean and compared by cid; the loop returns
                // at the first match.
                if (commentListBean.getCid().equals(cid)) {
                    // Only a shift of 1 changes the row: the count goes up by one and me_like
                    // becomes 1, and bind then shows the liked colour and disables the like
                    // button.
                    if (like_shift == 1) {
                        commentListBean.setLike_count(commentListBean.getLike_count() + 1);
                        commentListBean.setMe_like(1);
                        mCommentListAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Builds the preview list from the high-resolution paths, while the row thumbnails load
     * pic_path; position is the index of the picture that was tapped.
     */
    public void ShowCommentPics(List<GameInfoBean.PicBean> picList, int position) {
        if (picList == null) {
            return;
        }
        ArrayList<Image> imageList = new ArrayList<>();
        for (GameInfoBean.PicBean picBean : picList) {
            Image image = new Image();
            image.setType(1);
            image.setPath(picBean.getHigh_pic_path());
            imageList.add(image);
        }

        // Hands the whole list and the start index to the image selector's preview screen.
        PreviewActivity.openActivity(_mActivity, imageList, true, position, true);

    }

    /**
     * Two row kinds, chosen by ItemListBean.getViewType(): 0 is the empty placeholder and any
     * other value is a comment row.
     */
    class CommentListAdapter extends RecyclerView.Adapter {
        private List<ItemListBean> items;

        public CommentListAdapter(List<ItemListBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The placeholder layout is given the screen width explicitly, because it is inflated
            // without a parent and would otherwise have no width from the RecyclerView.
            if (viewType == 0) {
                View view = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_no_data, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                return new NoDataViewHolder(view);
            } else {
                View v = LayoutInflaterHelper.from(mContext).inflate(R.layout.item_comments_user, null);
                return new CommentViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Placeholder rows only get the no-comments icon; comment rows bind the bean held in
            // their item.
            if (getItemViewType(position) == 0) {
                ((NoDataViewHolder) holder).setIconResource(R.mipmap.ic_no_comments);
            } else {
                CommentViewHolder holder1 = (CommentViewHolder) holder;
                holder1.bind((GameInfoBean.CommentListBean) items.get(position).getData());
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each item's own view type is returned, so a list mixing placeholders and comments is
            // drawn row by row.
            return items.get(position).getViewType();
        }

        public void clearItems() {
            items.clear();
        }

        /**
         * Appends the new items and reports the range: with 12 rows already present and 12 added,
         * the insert starts at index 12 with a count of 12.
         */
        public void addItems(List<ItemListBean> itemList) {
            items.addAll(itemList);
            // The start index is worked out after addAll, so it equals the size before the call.
            notifyItemRangeInserted(items.size() - itemList.size(), itemList.size());
        }

        public void addItem(ItemListBean item) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }

        public List<ItemListBean> getItems() {
            return items;
        }
    }

    /**
     * One comment row, with three thumbnails, reward badge, like and reply counts, and a
     * not-approved overlay; the holder keeps the bound bean so its click handlers know which
     * comment was tapped.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout rootLayout;
        private ImageView portraitImage;
        private TextView nicknameText;
        private TextView timeText;
        private LinearLayout commentInfoLayout;
        private TextView contentText;
        private LinearLayout picsLayout;
        private ImageView pic1Image, pic2Image;
        private FrameLayout pic3Layout;
        private ImageView pic3Image;
        private FrameLayout picShadowLayout;
        private TextView morePicText;

        private FrameLayout replyLayout;
        private TextView commentsText, likeText;
        private ImageView prizeImage;
        private FrameLayout integralOutsideLayout, integralAllLayout;
        private LinearLayout integralLayout;
        private TextView integralText;

        private TextView highQualityText;//优质贴

        private FrameLayout notApprovedMaskLayout;
        private FrameLayout reasonLayout;
        private TextView reasonText;
        private FrameLayout notApprovedLayout;
        private TextView commitModifyText, notApprovedText;

        private FrameLayout bottomLayout;
        private TextView commentingText;

        /**
         * Set on every bind, so the click handlers always act on the comment currently shown in
         * the reused view.
         */
        GameInfoBean.CommentListBean commentItem;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.fl_rootView);
            portraitImage = itemView.findViewById(R.id.civ_portrait);
            nicknameText = itemView.findViewById(R.id.tv_user_nickname);
            timeText = itemView.findViewById(R.id.tv_time);
            commentInfoLayout = itemView.findViewById(R.id.ll_comment_info);
            contentText = itemView.findViewById(R.id.tv_comment_content);
            picsLayout = itemView.findViewById(R.id.ll_comment_pics);
            pic1Image = itemView.findViewById(R.id.iv_comment_pic_1);
            pic2Image = itemView.findViewById(R.id.iv_comment_pic_2);
            pic3Layout = itemView.findViewById(R.id.fl_comment_pic_3);
            pic3Image = itemView.findViewById(R.id.iv_comment_pic_3);
            picShadowLayout = itemView.findViewById(R.id.fl_comment_pic_shadow);
            morePicText = itemView.findViewById(R.id.tv_more_comment_pic);

            replyLayout = itemView.findViewById(R.id.fl_comment_reply);
            commentsText = itemView.findViewById(R.id.tv_comments);
            likeText = itemView.findViewById(R.id.tv_comment_like);
            prizeImage = itemView.findViewById(R.id.iv_comment_prize);
            integralOutsideLayout = itemView.findViewById(R.id.fl_comment_integral_outside);
            integralAllLayout = itemView.findViewById(R.id.fl_comment_integral_all);

            integralLayout = itemView.findViewById(R.id.fl_comment_integral);
            integralText = itemView.findViewById(R.id.tv_comment_integral);

            highQualityText = itemView.findViewById(R.id.tv_high_quality_comment);

            notApprovedMaskLayout = itemView.findViewById(R.id.fl_not_approved_mask_layer);
            reasonLayout = itemView.findViewById(R.id.ll_comment_reason);
            reasonText = itemView.findViewById(R.id.tv_comment_reason);
            notApprovedLayout = itemView.findViewById(R.id.fl_comment_not_approved);
            commitModifyText = itemView.findViewById(R.id.tv_commit_modify);
            notApprovedText = itemView.findViewById(R.id.tv_not_approved);
            bottomLayout = itemView.findViewById(R.id.fl_comment_bottom);
            commentingText = itemView.findViewById(R.id.tv_comment_ing);


            // Text and layout taps go through onClick, switching on the view id; picture taps use
            // picClickListener, which passes the index of the picture.
            commentInfoLayout.setOnClickListener(this);
            contentText.setOnClickListener(this);
            timeText.setOnClickListener(this);
            portraitImage.setOnClickListener(this);
            nicknameText.setOnClickListener(this);
            commentsText.setOnClickListener(this);
            likeText.setOnClickListener(this);
            prizeImage.setOnClickListener(this);
            integralOutsideLayout.setOnClickListener(this);

            pic1Image.setOnClickListener(picClickListener);
            pic2Image.setOnClickListener(picClickListener);
            pic3Image.setOnClickListener(picClickListener);
            picShadowLayout.setOnClickListener(picClickListener);

            nicknameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nicknameText.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));

        }

        /**
         * Every visibility is set on each call, in both branches, because recycled holders keep
         * whatever state the previous comment left on them.
         */
        public void bind(GameInfoBean.CommentListBean commentListBean) {
            commentItem = commentListBean;
            // The row shows the game's icon and name rather than the user's, and tapping either
            // opens that game's detail.
            GlideHelper.getInstance().loadBitmapWithPlaceholder(commentListBean.getGameicon(), portraitImage, R.mipmap.ic_head_image);
            nicknameText.setText(commentListBean.getGamename());
            timeText.setText(commentListBean.getGenre_name());
            contentText.setText(commentListBean.getContent());

            likeText.setText(String.valueOf(commentListBean.getLike_count()));
            commentsText.setText(String.valueOf(commentListBean.getReply_count()));
            // The high-quality tag appears only when hq_status is 2.
            highQualityText.setVisibility(commentListBean.getHq_status() == 2 ? View.VISIBLE : View.GONE);

            // A positive reward amount shows a "+N" badge with 4dp rounded corners and a thin
            // primary-colour outline, scaled by density; zero or less hides the badge.
            if (commentListBean.getReward_intergral_amount() > 0) {
                integralOutsideLayout.setVisibility(View.VISIBLE);
                integralText.setText("+" + String.valueOf(commentListBean.getReward_intergral_amount()));
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(density * 4);
                bg.setStroke((int) (density * 0.8), ContextCompat.getColor(mContext, R.color.colorPrimary));
                integralLayout.setBackground(bg);
            } else {
                integralOutsideLayout.setVisibility(View.GONE);
            }

            //点赞状态显示
            if (commentListBean.getMe_like() == 1) {
                // A liked row is shown in the accent colour with the selected icon and is
                // disabled, so the same comment cannot be liked twice from this list.
                likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff8f19));
                likeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
                likeText.setEnabled(false);
            } else {
                likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                likeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_user_praise), null, null, null);
                likeText.setEnabled(true);
            }

            //parse & hide pics layout
            List<GameInfoBean.PicBean> picBeanList = commentListBean.getPic_list();
            // Shows at most three thumbnails; all of them are hidden first and then shown by
            // count, so a recycled row never keeps a picture from an earlier comment.
            if (picBeanList != null && picBeanList.size() > 0) {
                picsLayout.setVisibility(View.VISIBLE);
                pic1Image.setVisibility(View.GONE);
                pic2Image.setVisibility(View.GONE);
                pic3Layout.setVisibility(View.GONE);
                picShadowLayout.setVisibility(View.GONE);
                if (picBeanList.size() >= 1) {
                    pic1Image.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(picBeanList.get(0).getPic_path(), pic1Image, R.mipmap.ic_placeholder);
                }
                if (picBeanList.size() >= 2) {
                    pic2Image.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(picBeanList.get(1).getPic_path(), pic2Image, R.mipmap.ic_placeholder);
                }
                if (picBeanList.size() >= 3) {
                    pic3Layout.setVisibility(View.VISIBLE);
                    pic3Image.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(picBeanList.get(2).getPic_path(), pic3Image, R.mipmap.ic_placeholder);
                    // More than three pictures adds a shadow over the third showing the rest as
                    // "+N"; with 5 pictures it shows "+2".
                    if (picBeanList.size() > 3) {
                        picShadowLayout.setVisibility(View.VISIBLE);
                        morePicText.setText("+" + String.valueOf(picBeanList.size() - 3));
                    }
                }
            } else {
                picsLayout.setVisibility(View.GONE);
            }

            //隐藏评论与评论中布局
            replyLayout.setVisibility(View.GONE);
            // The reply preview and the in-progress label are hidden on every bind in this list.
            commentingText.setVisibility(View.GONE);

            //审核状态处理
            if (commentListBean.getVerify_status() == -1) {//-1审核不通过
                //显示审核不通过布局
                notApprovedMaskLayout.setVisibility(View.VISIBLE);
                //隐藏底部布局
                bottomLayout.setVisibility(View.INVISIBLE);
                // Verify status -1 marks a rejected comment: the mask and the reason are shown,
                // the bottom bar is hidden, the prize slot shows the not-approved image, and most
                // of the tap targets are disabled.
                prizeImage.setVisibility(View.VISIBLE);
                prizeImage.setImageResource(R.mipmap.img_comment_not_approved);
                setItemsEnabled(false);
                //显示理由
                notApprovedLayout.setVisibility(View.VISIBLE);
                reasonText.setText(commentListBean.getFail_reason());

                // The reason text gets a white box with 5dp corners and a thin blue outline,
                // scaled by density.
                GradientDrawable gradientDrawable1 = new GradientDrawable();
                gradientDrawable1.setCornerRadius(5 * density);
                gradientDrawable1.setColor(ContextCompat.getColor(_mActivity, R.color.white));
                gradientDrawable1.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.color_11a8ff));
                reasonText.setBackground(gradientDrawable1);

                if (commentListBean.getModify_count() >= 3) {
                    commitModifyText.setVisibility(View.GONE);
                } else {
                    commitModifyText.setVisibility(View.VISIBLE);
                }

                commitModifyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                commitModifyText.setVisibility(View.INVISIBLE);//隐藏修改评论
                commitModifyText.setOnClickListener(view -> {
                });
                // The not-approved label opens the comment rules.
                notApprovedText.setOnClickListener(view -> {
                    showCommentRule();
                });
            } else {
                // Any other verify status clears the rejected state, which is needed because this
                // holder may have shown a rejected comment before.
                notApprovedMaskLayout.setVisibility(View.GONE);
                //显示点赞与评论布局
                bottomLayout.setVisibility(View.VISIBLE);

                prizeImage.setVisibility(View.GONE);
                notApprovedLayout.setVisibility(View.GONE);
                setItemsEnabled(true);
            }

        }


        /**
         * Content, text and reply-count taps open the comment detail; avatar, name and genre taps
         * open the game; the like tap sends a like; the reward badge and prize image open the
         * reward rules.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_comment_info:
                case R.id.tv_comment_content:
                case R.id.tv_comments:
                    commentToDetail(commentItem.getCid());
                    break;
                case R.id.civ_portrait:
                case R.id.tv_user_nickname:
                // The genre label is also routed to the game detail.
                case R.id.tv_time:

                    goGameDetail(commentItem.getGameid(), commentItem.getGame_type());
                    break;
                case R.id.tv_comment_like:
                    commentLikeOrNot(commentItem.getCid());
                    break;
                case R.id.iv_comment_prize:
                case R.id.fl_comment_integral_outside:
                    showCommentPrize();
                    break;
                default:
                    break;
            }
        }

        /**
         * Turns the row's tap targets on or off as a group; the like button is left out, because
         * bind handles it through me_like.
         */
        private void setItemsEnabled(boolean enabled) {
            commentInfoLayout.setEnabled(enabled);
            contentText.setEnabled(enabled);
            commentsText.setEnabled(enabled);
            nicknameText.setEnabled(enabled);
            timeText.setEnabled(enabled);

            prizeImage.setEnabled(enabled);

            pic1Image.setEnabled(enabled);
            pic2Image.setEnabled(enabled);
            pic3Image.setEnabled(enabled);
            picShadowLayout.setEnabled(enabled);
        }

        /**
         * Maps the tapped view to a start index: the first thumbnail gives 0, the second 1, and
         * the third or the "+N" shadow 2.
         */
        View.OnClickListener picClickListener = view -> {
            int position = 0;
            switch (view.getId()) {
                case R.id.iv_comment_pic_2:
                    position = 1;
                    break;
                case R.id.iv_comment_pic_3:
                case R.id.fl_comment_pic_shadow:
                    position = 2;
                    break;
                default:
                    break;
            }

            ShowCommentPics(commentItem.getPic_list(), position);
        };
    }

    /**
     * Shows the message in a dialog whose single confirm button only dismisses it.
     */
    private void showCommentRefuseDialog(String message) {
        new AlertDialog.Builder(_mActivity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

}
