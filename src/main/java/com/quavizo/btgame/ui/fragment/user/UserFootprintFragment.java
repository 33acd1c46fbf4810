/*
 * Shows a user's game browsing history: a header with avatar, nickname and level badge above a
 * collapsing app bar, and a paged list of visited games. bindView reads the arguments, builds the
 * views and list, then starts the first load; every load goes through initData, which picks the
 * request by type and reports back to onDataBack and then onAfterBack. The field page is shared by
 * these steps: refresh sets it to 1, load-more raises it, a failed load-more lowers it again, and
 * -1 marks that no further pages exist. FootprintAdapter holds the rows and FootprintViewHolder
 * draws one visited game and handles taps on it.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.flexbox.FlexboxLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.user.UserFootprintInfoBean;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用户浏览记录
 */
public class UserFootprintFragment extends BaseFragment {

    /**
     * Selects the history request in initData: 1 loads the current account's history, 2 loads the
     * history of the user given by uid, and any other value sends no request.
     */
    private int type;
    private String uid;
    private String nickName;
    private String user_icon;
    private int userLevel;

    private FootprintAdapter mFootprintAdapter;

    private ImageView mIvGameBg;
    private CircleImageView mProfileImage;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private LinearLayout mLlGameTitle;
    private FrameLayout mFlTitleBar;
    private XRecyclerView mXrecyclerViewFootprint;
    private ImageView mIcActionbarBack;
    private TextView mTvUserNickname;
    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;

    /**
     * Page number of the next request; -1 after an empty later page, which blocks load-more until
     * a refresh resets it to 1.
     */
    int page = 1;
    /**
     * Rows asked for per request.
     */
    int pageCount = 12;
    // True once the current request returned an OK response.
    boolean pageLoaded;

    /**
     * Packs the header data into the arguments Bundle; bindView reads it back under the same keys.
     */
    public static UserFootprintFragment newInstance(int type, String uid, String nickName, String user_icon,int userLevel) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        args.putString("nickName", nickName);
        args.putString("user_icon", user_icon);
        args.putInt("userLevel", userLevel);

        UserFootprintFragment fragment = new UserFootprintFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected String getBaseFragmentTag() {
        return null;
    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_footprint;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);

        // Each read falls back to the field's current value, so a missing key leaves 0 or null.
        type = getArguments().getInt("type", type);
        uid = getArguments().getString("uid", uid);
        nickName = getArguments().getString("nickName", nickName);
        user_icon = getArguments().getString("user_icon", user_icon);
        userLevel = getArguments().getInt("userLevel", userLevel);

        initActionBackBarAndTitle("");
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));

        // initViews must run first because initList and the refresh below use the view fields it
        // fills; refresh then starts the first load through the listener set in initList.
        initViews();
        initList();
        mXrecyclerViewFootprint.refresh();
    }


    private void initViews() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIvGameBg = (ImageView) findViewById(R.id.iv_game_bg);
        mProfileImage = (CircleImageView) findViewById(R.id.profile_image);
        mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
        mLlGameTitle = (LinearLayout) findViewById(R.id.ll_game_title);
        mFlTitleBar = (FrameLayout) findViewById(R.id.fl_title_bar);
        mXrecyclerViewFootprint = (XRecyclerView) findViewById(R.id.xrecyclerView_footprint);
        mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);
        mFlUserLevel = (FrameLayout) findViewById(R.id.fl_user_level);
        mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);

        setCollapsingListener();

        setLayoutView();
    }

    /**
     * Fills the header from the arguments: nickname text, avatar and level badge.
     */
    private void setLayoutView() {
        mTvUserNickname.setText(nickName);

        // The avatar is fetched as a Bitmap into a SimpleTarget and set only when a non-null
        // bitmap arrives.
        Glide.with(UserFootprintFragment.this)
                .load(user_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                if (resource != null) {
                    mProfileImage.setImageBitmap(resource);
                }
            }
        });

        mProfileImage.setOnClickListener((v) -> ShowOnePicDetail(1, user_icon));

        // A level of 0 hides the whole badge; any other value shows it with the text from
        // getUserLevelTxt.
        if(this.userLevel == 0){
            mFlUserLevel.setVisibility(View.GONE);
        }else{
            mFlUserLevel.setVisibility(View.VISIBLE);

            mTvUserLevel.setText(getUserLevelTxt(userLevel));
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewFootprint.setLayoutManager(layoutManager);
        // Starts with an empty, non-null list, which getItemViewType relies on when it indexes
        // into it.
        List<ItemListBean> items = new ArrayList<>();
        mFootprintAdapter = new FootprintAdapter(items);
        mXrecyclerViewFootprint.setAdapter(mFootprintAdapter);

        mXrecyclerViewFootprint.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // A negative page means onDataBack saw an empty later page, so no further request
                // is made.
                if (page < 0) {
                    return;
                }
                page++;
                initData();
            }
        });
    }

    private void setCollapsingListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Fades the title bar in as the header collapses: the offset i is zero when
                // expanded and grows negative while scrolling up, so its magnitude over the scroll
                // range gives an alpha from 0 to 255.
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // Example: range 300 and i = -150 give 0.5 * 255 = 127.5, rounded to 128, which is
                // hex "80" and the colour "#80FFFFFF".
                String alpha = Integer.toHexString(Math.round(Math.abs(i) / totalScrollRange * 255)).toUpperCase();
                // A small alpha such as 3 gives the single digit "3", which is padded to "03" so
                // the string stays in #AARRGGBB form.
                alpha = alpha.length() == 1 ? "0" + alpha : alpha;//须为两位数 不足补0
                String color = "#" + alpha + "FFFFFF";
                // Color.parseColor throws IllegalArgumentException on a malformed string; the
                // catch keeps a bad value from ending the scroll callback.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Passes the offset on to AppBarStateListener's own handling after the fade has
                // been applied.
                super.onOffsetChanged(appBarLayout, i);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded shows the transparent bar and light back icon, collapsed shows the
                // white bar, dark icon and nickname title, and the in-between state clears the
                // title.
                switch (state) {
                    case EXPANDED:
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        setTitle("");
                        break;
                    default:
                        break;
                }
            }
        });
        // Applies the expanded look at once so the bar is right before any offset callback
        // arrives.
        setExpandedTitleView();
    }

    private void setExpandedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        setStatusBar(0xCCCCCC);
    }

    private void setCollapsedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));

        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);

        setStatusBar(0xFFCCCCCC);
        setTitle(nickName);
    }


    private void initData() {
        // Cleared before each request so onAfterBack can tell whether this request produced an OK
        // response.
        pageLoaded = false;
        // A first-page load re-enables the load-more footer that an earlier end of data may have
        // turned off.
        if (page == 1) {
            mXrecyclerViewFootprint.setNoMore(false);
        }

        if(type == 1){
            AccountApi.getInstance().communityHistory(this, page, pageCount, new DataCallback() {
                @Override
                public void onData(String data) {
                    onDataBack(data);
                }

                @Override
                public void onAfter() {
                    // onAfterBack reads pageLoaded, so it relies on onData having run first for
                    // the same response.
                    super.onAfter();
                    onAfterBack();
                }
            });
        }else if(type == 2){
            AccountApi.getInstance().communityOtherHistory(this, uid, page, pageCount, new DataCallback() {
                @Override
                public void onData(String data) {
                    onDataBack(data);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    onAfterBack();
                }
            });
        }
    }

    /**
     * Parses the JSON into BaseBean<List<UserFootprintInfoBean>>; a null result (Gson gives null
     * for empty input) changes nothing here, so pageLoaded stays false and onAfterBack steps page
     * back.
     */
    private void onDataBack(String s) {
        Type type = new TypeToken<BaseBean<List<UserFootprintInfoBean>>>() {
        }.getType();
        BaseBean<List<UserFootprintInfoBean>> baseBean = new Gson().fromJson(s, type);
        if (baseBean != null) {
            if (baseBean.isStateOK()) {
                pageLoaded = true;

                if (baseBean.getData() != null) {
                    // On page 1 the old rows are dropped first, so a refresh replaces the list
                    // instead of appending to it.
                    if (page == 1) {
                        mFootprintAdapter.clearItems();
                    }

                    List<ItemListBean> items = new ArrayList<>();

                    // Each record is wrapped with view type 1, which the adapter draws with
                    // FootprintViewHolder.
                    for (UserFootprintInfoBean footprint : baseBean.getData()) {
                        items.add(new ItemListBean(1, footprint));
                    }
                    mFootprintAdapter.addItems(items);

                    mFootprintAdapter.notifyDataSetChanged();
                } else {
                    // No data on page 1 shows a single type-0 row (the empty placeholder); no data
                    // on a later page ends paging by setting page to -1 and showing the no-more
                    // footer.
                    if (page == 1) {
                        mFootprintAdapter.clearItems();
                        mFootprintAdapter.addItem(new ItemListBean(0));
                        mFootprintAdapter.notifyDataSetChanged();
                    } else {
                        page = -1;
                        mXrecyclerViewFootprint.setNoMore(true);
                    }
                }
            } else {
                // A non-OK state shows the server's message and leaves pageLoaded false.
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        }

    }

    /**
     * Stops whichever indicator the request started: page 1 came from refresh, any other page from
     * load-more.
     */
    private void onAfterBack() {
        if (page == 1) {
            mXrecyclerViewFootprint.refreshComplete();
        } else {
            mXrecyclerViewFootprint.loadMoreComplete();
        }
        // A load-more that got no OK response steps back, so the same page is requested again.
        if (!pageLoaded && page > 1) {
            page--;
        }
    }



    /**
     * Holds ItemListBean rows whose view type chooses the layout: 0 for the empty placeholder and
     * 1 for a visited game.
     */
    class FootprintAdapter extends RecyclerView.Adapter {

        private List<ItemListBean> items;

        public FootprintAdapter(List<ItemListBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Rows are inflated with a null parent, which drops the root layout params of the XML,
            // so full screen width and wrap-content height are set by hand.
            if (viewType == 0) {
                itemView = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_no_data, null);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
                return new NoDataViewHolder(itemView);

            } else {
                itemView = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_item_user_footprint, null);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FootprintViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 0 rows only get the footprint icon; type 1 rows get their position and record,
            // and the position is used by bindData for the first-row label.
            if (getItemViewType(position) == 0) {
                NoDataViewHolder viewHolder = (NoDataViewHolder) holder;
                viewHolder.setIconResource(R.mipmap.ic_no_footprint);

            } else if (getItemViewType(position) == 1) {
                FootprintViewHolder viewHolder = (FootprintViewHolder) holder;
                UserFootprintInfoBean data = (UserFootprintInfoBean) items.get(position).getData();

                viewHolder.setPosition(position);
                viewHolder.bindData(data);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            ItemListBean item = items.get(position);
            return item.getViewType();
        }

        public void clearItems() {
            items.clear();
        }

        public void addItems(List<ItemListBean> newItems) {
            items.addAll(newItems);
            // The inserted range starts at the old size: with 12 rows present and 12 added, items
            // 12 to 23 are reported.
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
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
     * Draws one visited game and, on a tap of its icon or name, opens the game or explains why it
     * cannot.
     */
    class FootprintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private ImageView gameImage;
        private TextView gameNameText;
        private TextView timeText;
        private TextView offlineText;
        private FlexboxLayout labelLayout;

        /**
         * Set by bindData and read by onClick, so a click acts on the record last bound to this
         * recycled holder.
         */
        private UserFootprintInfoBean footprint;

        public FootprintViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            gameImage = (ImageView) itemView.findViewById(R.id.iv_game_image);
            gameNameText = (TextView) itemView.findViewById(R.id.tv_game_name);

            offlineText = (TextView) itemView.findViewById(R.id.tv_game_offline);

            labelLayout = (FlexboxLayout) itemView.findViewById(R.id.flexbox_layout);


            gameImage.setOnClickListener(this);
            gameNameText.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void bindData(UserFootprintInfoBean data) {
            this.footprint = data;
            try {
                // getTimes is treated as seconds; multiplying by 1000L does the math in long,
                // since a value such as 3,000,000 times 1000 would already pass the int limit of
                // 2,147,483,647.
                long times = footprint.getTimes() * 1000L;
                // The newline in the pattern puts the date and the time on two lines.
                String dateStr = DateUtils.formatTime(times, "yyyy-MM-dd\nHH:mm:ss");
                timeText.setText(dateStr);

                GlideHelper.getInstance().loadBitmapWithPlaceholder(footprint.getGameicon(), gameImage, R.mipmap.ic_placeholder);
                gameNameText.setText(footprint.getGamename());

                // INVISIBLE hides the offline note but keeps its space; its text is still read by
                // onClick.
                offlineText.setVisibility(View.INVISIBLE);
                // A closed game (is_close 1) gets grey #999999 text, any other gets dark #333333.
                if (footprint.getIs_close() == 1) {
                    gameNameText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    gameNameText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                }


                // Holders are recycled, so labels from the previous bind are removed before the
                // new ones are added.
                labelLayout.removeAllViews();
                /*
                 * 设置标签
                 */
                if (footprint.getLabels() != null) {
                    for (String labelStr : footprint.getLabels()) {
                        if (TextUtils.isEmpty(labelStr)) {
                            continue;
                        }

                        TextView textView = new TextView(mContext);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                        textView.setTextSize(11.5f);
                        textView.setGravity(Gravity.CENTER);

                        GradientDrawable gd = new GradientDrawable();
                        // Sizes are multiplied by density; with a density of 2, for example, the
                        // corner radius is 4 pixels and the stroke 2.
                        gd.setCornerRadius(2 * density);
                        gd.setColor(Color.parseColor("#FFFFFF"));
                        gd.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_bfbfbf));
                        textView.setBackground(gd);

                        textView.setText(labelStr);
                        // Padding of 4 left and right, 0 top and 1 bottom, each scaled by density
                        // and cast down to whole pixels.
                        textView.setPadding(
                                (int) (4 * density),
                                (int) (0 * density),
                                (int) (4 * density),
                                (int) (1 * density)
                        );

                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Each label gets 3 above and 6 to its right, scaled the same way, to
                        // space it from its neighbours in the flexbox.
                        layoutParams.setMargins(
                                0,
                                (int) (3 * density),
                                (int) (6 * density),
                                0
                        );

                        labelLayout.addView(textView, layoutParams);
                    }
                }


                // Only the first row, and only when its game is still open, replaces the timestamp
                // with the larger "当前" label; every other row keeps the formatted time at size 11.
                if (position == 0 && footprint.getIs_close() != 1) {
                    timeText.setGravity(Gravity.RIGHT);
                    timeText.setTextSize(13);
                    timeText.setText("当前");
                } else {
                    timeText.setTextSize(11);
                    timeText.setGravity(Gravity.RIGHT);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_game_image:
                case R.id.tv_game_name:
                    // A closed game shows the offline note's text; an open game with client type 2
                    // shows an iOS notice instead of opening; any other opens the game detail with
                    // its id and game type.
                    if (footprint.getIs_close() == 1) {//游戏已下架
                        ToastHelper.postMessage(offlineText.getText());
                    } else {
                        if (footprint.getClient_type() == 2) {
                            //ios小游戏禁止跳转
                            ToastHelper.toUserMessage("该游戏为iOS端游戏哦！");
                        } else {
                            goGameDetail(footprint.getGameid(), footprint.getGame_type());
                        }
                    }
                    break;
            }
        }
    }

}
