/*
 * Shows the transfer rewards for one game. bindView reads gameid and game_type from the arguments,
 * binds the views, builds a list with an inflated header, then asks the server for transfer info.
 * getTransferInfo parses the JSON reply, and setViewValue fills the header (icon, name, discount,
 * genre, screenshots, points) and replaces the reward rows. An app bar offset listener switches
 * the title bar between a transparent and an opaque white style and shifts the scroll view margin.
 * transferApply opens TransferActionFragment with request code 200; when it reports an applied
 * transfer, onFragmentResult passes that result to this fragment's caller and pops this fragment.
 */
package com.quavizo.btgame.ui.fragment.transfer;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferGameInfo;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferRewardsInfo;
import com.quavizo.btgame.ui.holder.TransferRewardsHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 商品转区详情
 */
public class TransferGameFragment extends BaseFragment {

  private String gameid;
  /**
   * Starts as the argument value, but setGameInfoValue overwrites it with any non-empty type from
   * the server. The detail click lambdas read this field at click time, so they use the newest
   * value.
   */
  private String game_type;

  /**
   * Stays null until a reply with data arrives. setTitleView and transferApply check for null
   * before using it.
   */
  private GameInfoBean gameInfoBean;

  private SwipeRefreshLayout mSwipeRefreshLayout;
  private AppBarLayout mAppBarLayout;

  private NestedScrollView mNestScrollView;
  private LinearLayout mFlTopTitle;
  private CollapsingToolbarLayout mCollapsing;
  private ImageView mIcActionbarBack;
  private XRecyclerView mXrecyclerViewTransfer;
  private Button mBtnGameDetail;

  private View mHeaderView;
  private BaseImageView mIvTransfer1;
  private BaseImageView mIvTransfer2;
  private BaseImageView mIvTransfer3;
  private ImageView mGameIconIV;
  private TextView mTvGameName;
  private FrameLayout mFlDiscount;
  private TextView mTvGameDiscount;
  private TextView mTvGameType;
  private TextView mTvTransferDetail;
  private LinearLayout mLlMyTransfers;
  private TextView mTvTransferCount;

  private BaseRecyclerAdapter mTransferAdapter;

  /**
   * The bundle keys must match the ones bindView reads back.
   */
  public static TransferGameFragment newInstance(String gameid, String game_type) {
    TransferGameFragment fragment = new TransferGameFragment();
    Bundle bundle = new Bundle();
    bundle.putString("gameid", gameid);
    bundle.putString("game_type", game_type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected String getBaseFragmentTag() {
    return null;
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_transfer_game;
  }

  @Override
  public BasePresenter getPresenter() {
    return null;
  }

  /**
   * Screenshot paths, created lazily once game info arrives. Their order (screenshot1 to 3)
   * matches the positions 0 to 2 that picClickListener picks.
   */
  private List<String> picList;

  /**
   * The order matters. initViews builds the header view that initList adds to the list, and
   * initData comes last because its reply writes into those views and into the adapter.
   */
  @Override
  public void bindView(Bundle savedInstanceState) {
    gameid = getArguments().getString("gameid");
    game_type = getArguments().getString("game_type");
    setImmersiveStatusBar(true,0xcccccc);
    initActionBackBarAndTitle("");
    initViews();
    initList();
    initData();
  }

  private void initViews() {
    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

    mNestScrollView = (NestedScrollView) findViewById(R.id.nestScrollView);
    mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);

    mIvTransfer1 = (BaseImageView) findViewById(R.id.iv_transfer_1);
    mIvTransfer2 = (BaseImageView) findViewById(R.id.iv_transfer_2);
    mIvTransfer3 = (BaseImageView) findViewById(R.id.iv_transfer_3);

    mFlTopTitle = (LinearLayout) findViewById(R.id.fl_top_title);
    mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);

    mXrecyclerViewTransfer = (XRecyclerView) findViewById(R.id.xrecyclerView_transfer);
    mBtnGameDetail = (Button) findViewById(R.id.btn_game_detail);

    mAppBarLayout.addOnOffsetChangedListener(new ScrollStateListener() {

      // Fetched once when the listener is built. The same params object is changed and reapplied
      // on every offset callback.
      CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mNestScrollView.getLayoutParams();

      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        // IDLE is ignored, so while the bar is partly scrolled it keeps the style of the last
        // fully expanded or collapsed state.
        if (state == State.EXPANDED) {
          mFlTopTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
          mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
          setStatusBar(0xcccccc);
          setTitle("");
        } else if (state == State.COLLAPSED) {
          setTitleView();
        }
      }


      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The super call runs the state tracking that triggers onStateChanged. Without it the
        // title styling would never switch.
        super.onOffsetChanged(appBarLayout, verticalOffset);
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Fraction of the bar still showing: 1 when fully expanded, 0 when collapsed. Example:
        // scrollRange 300 and verticalOffset -150 give 0.5, so the margin becomes -12*density*0.5,
        // which is -12 px at density 2.
        float curAlpha = (scrollRange - Math.abs(verticalOffset)) * 1.0f / scrollRange;
        if (verticalOffset > 0) {
          layoutParams.setMargins(0, (int) (12 * density * curAlpha), 0, 0);
        } else if (verticalOffset <= 0) {
          layoutParams.setMargins(0, (int) (-12 * density * curAlpha), 0, 0);
        }
        mNestScrollView.setLayoutParams(layoutParams);
      }
    });

    initHeaderView();
    // Applies the collapsed style at start. gameInfoBean is still null here, so no title is set
    // yet.
    setTitleView();

    mBtnGameDetail.setOnClickListener(v->goGameDetail(gameid, game_type));
    mTvTransferDetail.setOnClickListener(v->goGameDetail(gameid, game_type));
  }

  /**
   * Opaque collapsed style: white background, black back icon, and the game name as title once it
   * is loaded.
   */
  private void setTitleView(){
    mFlTopTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
    mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
    setStatusBar(0xffcccccc);
    if(gameInfoBean != null){
      setTitle(gameInfoBean.getGamename());
    }
  }

  private void initHeaderView() {
    // Inflated with no parent, so the root's XML layout params are not applied. initList therefore
    // sets MATCH_PARENT by WRAP_CONTENT by hand before adding it as a header.
    mHeaderView = LayoutInflaterHelper.from(_mActivity)
            .inflate(R.layout.layout_transfer_game_detail,null);

    mGameIconIV = (ImageView) mHeaderView.findViewById(R.id.gameIconIV);
    mTvGameName = (TextView) mHeaderView.findViewById(R.id.tv_game_name);

    mFlDiscount = (FrameLayout) mHeaderView.findViewById(R.id.fl_discount);
    mTvGameDiscount = (TextView) mHeaderView.findViewById(R.id.tv_game_discount);

    mTvGameType= (TextView) mHeaderView.findViewById(R.id.tv_game_type);
    mTvTransferDetail= (TextView) mHeaderView.findViewById(R.id.tv_transfer_detail);

    mLlMyTransfers = (LinearLayout) mHeaderView.findViewById(R.id.ll_my_transfers);
    mTvTransferCount = (TextView) mHeaderView.findViewById(R.id.tv_transfer_count);

    mLlMyTransfers.setOnClickListener(v->{
      start(new TransferCountsFragment());
    });
  }

  private void initList() {

    LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(_mActivity);
    mLayoutManager1.setSmoothScrollbarEnabled(true);

    // Keeps the list from handling nested scrolling by itself, so scrolling goes to the enclosing
    // scroll view and the app bar.
    mXrecyclerViewTransfer.setNestedScrollingEnabled(false);
    mXrecyclerViewTransfer.setLayoutManager(mLayoutManager1);

    List<TransferRewardsInfo> gameTransferList = new ArrayList<>();
    // Starts empty and is filled by setViewValue. The adapter keeps a reference to this fragment
    // under R.id.tag_first.
    mTransferAdapter = new BaseRecyclerAdapter<>(gameTransferList, R.layout.item_transfer_game_reward, TransferRewardsHolder.class)
            .setTag(R.id.tag_first, this);

    mXrecyclerViewTransfer.setAdapter(mTransferAdapter);

    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mHeaderView.setLayoutParams(layoutParams);
    mXrecyclerViewTransfer.addHeaderView(mHeaderView);

    // Pull to refresh and load more are both off, so the empty listener below is never needed for
    // paging.
    mXrecyclerViewTransfer.setPullRefreshEnabled(false);
    mXrecyclerViewTransfer.setLoadingMoreEnabled(false);
    mXrecyclerViewTransfer.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
      }

      @Override
      public void onLoadMore() {
      }
    });

  }


  /**
   * Does nothing until game info has loaded or when no reward is given. A null or empty ex_more is
   * sent as "". Request code 200 is the one onFragmentResult checks.
   */
  public void transferApply(TransferRewardsInfo transferRewardsInfo) {
    if (gameInfoBean != null && transferRewardsInfo != null) {
      String ex_more = "";
      if(!TextUtils.isEmpty(transferRewardsInfo.getEx_more())){
        ex_more = transferRewardsInfo.getEx_more();
      }
      startForResult(TransferActionFragment.newInstance(transferRewardsInfo.getIndex_id(),gameInfoBean.getGamename(),transferRewardsInfo.getReward_content(), ex_more)
              ,200);
    }
  }

  private void initData() {
    getTransferInfo(gameid);
  }

  /**
   * A null argument changes nothing.
   */
  private void setViewValue(TransferGameInfo transferGameInfo){
    if(transferGameInfo != null){

      mTvTransferCount.setText(transferGameInfo.getUser_points());

      // If the reply has no game info, this sets gameInfoBean to null, and setGameInfoValue then
      // leaves the header as it was.
      gameInfoBean = transferGameInfo.getGameinfo();
      setGameInfoValue();

      // Rows are replaced only when the server sends a list. A null list keeps the rows already
      // shown.
      if(transferGameInfo.getTransfer_reward_list()!=null){
        mTransferAdapter.clear();
        mTransferAdapter.addAll(transferGameInfo.getTransfer_reward_list());
        mTransferAdapter.notifyDataSetChanged();
      }
    }
  }

  private void setGameInfoValue(){
    if(gameInfoBean != null){
      GlideHelper.getInstance().loadUrlAlt(gameInfoBean.getGameicon(),mGameIconIV);
      mTvGameName.setText(gameInfoBean.getGamename());
      setTitle(gameInfoBean.getGamename());

      if(!TextUtils.isEmpty(gameInfoBean.getGame_type())){
        game_type = gameInfoBean.getGame_type();
      }

      // A hide flag of 1 always hides the discount badge. Otherwise the badge is shown only when a
      // discount text exists.
      if(gameInfoBean.getHide_discount_label() == 1){
        mFlDiscount.setVisibility(View.GONE);
      }else{
        if(TextUtils.isEmpty(gameInfoBean.getDiscount())){
          mFlDiscount.setVisibility(View.GONE);
        }else{
          mFlDiscount.setVisibility(View.VISIBLE);
          mTvGameDiscount.setText(gameInfoBean.getDiscount());
        }
      }
      mTvGameType.setText(gameInfoBean.getGenre_name());

      if(picList == null){
        picList = new ArrayList<>();
      }
      picList.clear();
      picList.add(gameInfoBean.getScreenshot1());
      picList.add(gameInfoBean.getScreenshot2());
      picList.add(gameInfoBean.getScreenshot3());

      //设置游戏截图
      GlideHelper.getInstance().loadBitmapWithPlaceholder(gameInfoBean.getScreenshot1(), mIvTransfer1, R.mipmap.ic_placeholder_vertical);
      GlideHelper.getInstance().loadBitmapWithPlaceholder(gameInfoBean.getScreenshot2(), mIvTransfer2, R.mipmap.ic_placeholder_vertical);
      GlideHelper.getInstance().loadBitmapWithPlaceholder(gameInfoBean.getScreenshot3(), mIvTransfer3, R.mipmap.ic_placeholder_vertical);

      // Click listeners are attached only after game info arrives, so tapping a screenshot earlier
      // does nothing.
      mIvTransfer1.setOnClickListener(picClickListener);
      mIvTransfer2.setOnClickListener(picClickListener);
      mIvTransfer3.setOnClickListener(picClickListener);
    }
  }

  View.OnClickListener picClickListener = v->{
    if(picList == null){
      return;
    }
    // Any other view id falls back to the first image.
    int pos = 0;
    switch (v.getId()){
      case R.id.iv_transfer_1:
        pos = 0;
        break;
      case R.id.iv_transfer_2:
        pos = 1;
        break;
      case R.id.iv_transfer_3:
        pos = 2;
        break;
    }
    // Each path, even a null one, becomes an Image of type 1. The preview then opens at the
    // position of the tapped screenshot.
    ArrayList<Image> images = new ArrayList<>();
    for (String path : picList) {
      Image image = new Image();
      image.setType(1);
      image.setPath(path);
      images.add(image);
    }
    PreviewActivity.openActivity(_mActivity, images, true, pos, true);
  };

  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // Only an applied result from the transfer screen is passed up, with no data, before this
    // fragment closes. Other results keep it open.
    if(requestCode == 200){
      if(resultCode == TransferActionFragment.RESULT_APPLIED){
        setFragmentResult(resultCode,null);
        pop();
      }
    }
  }

  private void getTransferInfo(String gameId) {
    AccountApi.getInstance().transferInfo(this, gameId, new DataCallback() {
      @Override
      public void onData(String result) {
        // A TypeToken keeps the generic type, so Gson builds a TransferGameInfo inside BaseBean
        // instead of a plain map.
        Type type = new TypeToken<BaseBean<TransferGameInfo>>() {
        }.getType();
        BaseBean<TransferGameInfo> baseBean = new Gson().fromJson(result, type);
        // A failed state or a missing data object shows the server's message and leaves the views
        // unchanged.
        if (baseBean.isStateOK() && baseBean.getData() != null) {
          setViewValue(baseBean.getData());
        } else {
          ToastHelper.toUserMessage(baseBean.getMsg());
        }
      }
    });
  }

  /**
   * Turns raw offsets into three states and calls onStateChanged only when the state changes.
   * Offset 0 means EXPANDED, an absolute offset at or beyond the total scroll range means
   * COLLAPSED, and anything between means IDLE.
   */
  abstract static class ScrollStateListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
      EXPANDED,
      COLLAPSED,
      IDLE
    }

    /**
     * Starts as IDLE, so the first callback at offset 0 reports EXPANDED, while a first callback
     * in mid-range reports nothing.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
      if (i == 0) {
        if (state != State.EXPANDED) {
          onStateChanged(appBarLayout, State.EXPANDED);
        }
        state = State.EXPANDED;
      } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
        if (state != State.COLLAPSED) {
          onStateChanged(appBarLayout, State.COLLAPSED);
        }
        state = State.COLLAPSED;
      } else {
        if (state != State.IDLE) {
          onStateChanged(appBarLayout, State.IDLE);
        }
        state = State.IDLE;
      }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
  }
}
