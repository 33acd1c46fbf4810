/*
 * Shows the gift packs of one game, whose id arrives in the fragment arguments via newInstance.
 * bindView reads that id, finds the views, builds the list adapter, and requests the game info. A
 * successful reply fills the header and list and toggles the empty-state layout. A failed reply
 * shows the error page, and tapping that page repeats the request. showGiftDetail and getCard are
 * public entry points. The first opens a reused detail dialog. The second claims a code for a
 * logged-in user and shows it in a new dialog each time.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.CardInfo;
import com.quavizo.btgame.ui.holder.GiftHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 游戏礼包页面
 */

public class GameGiftFragment extends BaseFragment {
  /**
   * These four fields are filled by the generated binder. The other views are found by hand in
   * initViews or inside dialogs.
   */
  @BindView(R.id.fl_correct_page)
  FrameLayout flCorrectPage;
  @BindView(R.id.fl_error_page)
  FrameLayout flErrorPage;
  @BindView(R.id.iv_no_data)
  ImageView iv_no_data;
  @BindView(R.id.layout_no_data)
  View layoutNoData;

  private TextView tvGiftRecord, tvGameName, tvGiftCount, tvGiftContent, tvGiftUsage, tvGiftTime, tvGift, cardCode, tvClose, tvCopy, tvClose2;
  private ImageView ivGameImage;
  private RecyclerView recyclerViewGift;

  /**
   * Read from the arguments in bindView. It stays null when no arguments were set, and is then
   * passed as-is to both requests.
   */
  private String gameid;
  private BaseRecyclerAdapter mAdapter;
  /**
   * Created on the first showGiftDetail call and reused afterwards.
   */
  CenterDialog cardDetailDialog;

  /**
   * The "gameid" key must match the one bindView reads back.
   */
  public static GameGiftFragment newInstance(String gameid) {
    GameGiftFragment fragment = new GameGiftFragment();
    Bundle bundle = new Bundle();
    bundle.putString("gameid", gameid);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_get_gift;
  }

  @Override
  public BasePresenter getPresenter() {
    // No presenter is used. Requests go straight through AccountApi with this fragment as the
    // first argument.
    return null;
  }

  @Override
  protected String getBaseFragmentTag() {
    return "游戏内页_礼包";
  }

  /**
   * Order matters here. gameid must be read before initData sends it. initViews must find
   * recyclerViewGift before initList configures it. initList must create mAdapter before any reply
   * reaches setGameDetailViews.
   */
  @Override
  public void bindView(Bundle savedInstanceState) {
    initActionBackBarAndTitle("领取礼包");
    flErrorPage.setVisibility(View.GONE);
    flCorrectPage.setVisibility(View.VISIBLE);
    if (getArguments() != null) {
      gameid = getArguments().getString("gameid");
    }
    initViews();
    initList();
    initData();
  }

  @OnClick(R.id.fl_error_page)
  public void onClickErrorPage() {
    // Retries the same game-info request, which switches back to the correct page on success.
    getGameInfo();
  }

  @OnClick(R.id.tv_gift_record)
  public void tvGiftRecord() {
    // MyGiftFragment is opened only if checkLogin returns true.
    if (checkLogin()) {
      start(new MyGiftFragment());
    }
  }

  private void showCorrectPage() {
    flErrorPage.setVisibility(View.GONE);
    flCorrectPage.setVisibility(View.VISIBLE);
  }

  private void showErrorPage() {
    flErrorPage.setVisibility(View.VISIBLE);
    flCorrectPage.setVisibility(View.GONE);
  }


  private void initData() {
    getGameInfo();
  }

  private void initList() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
    recyclerViewGift.setLayoutManager(linearLayoutManager);

    // The list starts empty; replies fill it through mAdapter. The fragment is handed to the
    // adapter under R.id.tag_first.
    ArrayList values = new ArrayList();
    mAdapter = new BaseRecyclerAdapter<>(values, R.layout.item_gift, GiftHolder.class).setTag(R.id.tag_first, this);
    recyclerViewGift.setAdapter(mAdapter);
  }

  private void initViews() {
    tvGiftRecord = (TextView) findViewById(R.id.tv_gift_record);
    ivGameImage = (ImageView) findViewById(R.id.iv_game_image);
    tvGameName = (TextView) findViewById(R.id.tv_game_name);
    tvGiftCount = (TextView) findViewById(R.id.tv_gift_count);
    recyclerViewGift = (RecyclerView) findViewById(R.id.recyclerView_gift);
  }

  /**
   * A null bean leaves every view unchanged.
   */
  private void setGameDetailViews(GameInfoBean gameInfoBean) {
    if (gameInfoBean == null) {
      return;
    }

    GlideHelper.getInstance().loadUrlSized(gameInfoBean.getGameicon(), ivGameImage);

    tvGameName.setText(gameInfoBean.getGamename());

    // The count shows 0 when the card list is null, otherwise its size: a list of 3 cards shows
    // "3".
    tvGiftCount.setText(String.valueOf(gameInfoBean.getCardlist() == null ? 0 : gameInfoBean.getCardlist().size()));

    //礼包
    if (gameInfoBean.getCardlist() != null) {
      mAdapter.clear();
      mAdapter.addAll(gameInfoBean.getCardlist());
      mAdapter.notifyDataSetChanged();
    }


  }

  /**
   * Reads the adapter rather than the reply, so it reflects whatever the list now holds: 0 items
   * shows the no-gift image, 1 or more hides the empty layout.
   */
  private void setEmptyImage() {
    int count = mAdapter.getItemCount();
    if (count == 0) {
      layoutNoData.setVisibility(View.VISIBLE);
      iv_no_data.setImageResource(R.mipmap.ic_no_gift);
    } else {
      layoutNoData.setVisibility(View.GONE);
    }
  }

  private void showGiftDialog(final String card) {
    // Width is the screen width minus 24dp: on a 1080px screen at density 3 that is 1080 − 72 =
    // 1008px. -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT. A new dialog is built on
    // every call, and the view fields are overwritten.
    final CenterDialog gDalog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_card, null), ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24.0F), -2, Gravity.CENTER);
    // Touches outside do not close it, so it closes only through its buttons.
    gDalog.setCanceledOnTouchOutside(false);
    tvGift = (TextView) gDalog.findViewById(R.id.tv_gift);
    cardCode = (TextView) gDalog.findViewById(R.id.card_code);
    tvCopy = (TextView) gDalog.findViewById(R.id.tv_copy);
    tvClose = (TextView) gDalog.findViewById(R.id.tv_close);
    cardCode.setText(card);
    // Dismisses first so the dialog does not stay over the gift record page it opens.
    tvGift.setOnClickListener(view -> {
      if (gDalog != null && gDalog.isShowing()) {
        gDalog.dismiss();
      }
      start(new MyGiftFragment());

    });
    tvCopy.setOnClickListener(view -> {
      // The confirmation toast appears only when copyToClipboard reports success. A failure gives
      // no message.
      boolean success = DateUtils.copyToClipboard(_mActivity, card);
      if (success) {
        ToastHelper.toUserMessage("礼包码已复制");
      }
    });
    tvClose.setOnClickListener(view -> {
      if (gDalog != null && gDalog.isShowing()) {
        gDalog.dismiss();
      }
    });

    gDalog.show();
  }

  /**
   * Only the first call inflates the dialog and wires its close button. Later calls reuse the
   * cached text views and just refresh them.
   */
  public void showGiftDetail(GameInfoBean.CardlistBean cardlistBean) {
    if (cardDetailDialog == null) {
      cardDetailDialog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_gift_detail, null), ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24.0F), -2, Gravity.CENTER);
      cardDetailDialog.setCanceledOnTouchOutside(false);
      tvGiftContent = (TextView) cardDetailDialog.findViewById(R.id.tv_gift_content);
      tvGiftUsage = (TextView) cardDetailDialog.findViewById(R.id.tv_gift_usage);
      tvGiftTime = (TextView) cardDetailDialog.findViewById(R.id.tv_gift_time);
      tvClose2 = (TextView) cardDetailDialog.findViewById(R.id.tv_close);
      tvClose2.setOnClickListener(view -> {
        if (cardDetailDialog != null && cardDetailDialog.isShowing()) {
          cardDetailDialog.dismiss();
        }
      });
    }
    tvGiftContent.setText(cardlistBean.getCardcontent());
    tvGiftUsage.setText(cardlistBean.getCardusage());
    tvGiftTime.setText(cardlistBean.getYouxiaoqi());
    cardDetailDialog.show();
  }

  /**
   * 加载游戏详情
   */
  public void getGameInfo() {
    // On success the page switches to the correct view before the header, list and empty state are
    // updated.
    AccountApi.getInstance().gameInfo(this, gameid, null, null, "1", new DataCallback() {
      @Override
      public void onData(String data) {
        // The TypeToken keeps the generic type BaseBean<GameInfoBean>, so Gson builds the nested
        // data object rather than a map.
        Type type = new TypeToken<BaseBean<GameInfoBean>>() {
        }.getType();
        BaseBean<GameInfoBean> mGameInfoBean = new Gson().fromJson(data, type);
        if (mGameInfoBean.isStateOK()) {
          showCorrectPage();
          setGameDetailViews(mGameInfoBean.getData());
          setEmptyImage();
        } else {
          showErrorPage();
          ToastHelper.toUserMessage(mGameInfoBean.getMsg());
        }
      }

      @Override
      public void onError(Throwable throwable) {
        // The base callback's handling runs first, then the error page is shown so a tap can
        // retry.
        super.onError(throwable);
        showErrorPage();
      }
    });
  }

  /**
   * 获取礼包码
   */
  public void getCard(String cardid, int position) {
    // Nothing is sent unless checkLogin returns true. The stored user's name and token go with the
    // card id and this page's gameid.
    if (checkLogin()) {
      UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
      AccountApi.getInstance().getCard(this, userInfoBean.getUsername(), userInfoBean.getToken(), cardid, gameid, new DataCallback() {
        @Override
        public void onData(String data) {
          Type type = new TypeToken<BaseBean<CardInfo>>() {
          }.getType();
          BaseBean<CardInfo> baseBean = new Gson().fromJson(data, type);
          // A code dialog needs both an OK state and a data object. Anything else only shows the
          // server message, and transport errors are left to DataCallback's own onError.
          if (baseBean.isStateOK() && baseBean.getData() != null) {
            showGiftDialog(baseBean.getData().getCard());
          } else {
            ToastHelper.toUserMessage(baseBean.getMsg());
          }
        }
      });
    }
  }
}
