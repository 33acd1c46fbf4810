/*
 * Builds the BT-type home tab on top of AbstractGameHomeFragment: it supplies the header layout
 * and game type "1", and loads paged index data from GameApiService. Page 1 fills the banner, the
 * boutique strip and the switch tabs, and clears the adapter. Each page then appends its curated
 * list, mapped into list items by tp_type. A page with no curated list ends loading: page becomes
 * -1, load-more is turned off, and past page 1 a genre item is added at the bottom. Request errors
 * and non-OK states step the page back through stepBackFailedPage, so the same page is asked for
 * again.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 新游戏首页(BT版)
 */
public class GameNewBTHomeFragment extends AbstractGameHomeFragment {

    private TextView mTvCollectionPlay;

    private HorizontalScrollView mGameBoutiqueList;
    private LinearLayout mLlBoutiqueGamesList,mLayoutBtBoutiqueList;


    @Override
    protected String getGame_type() {
        // This type string is also passed to goGameDetail when a boutique tile is tapped.
        return "1";
    }

    @Override
    protected String getBaseFragmentTag() {
        return "首页--BT";
    }

    @Override
    protected View createHeaderView() {
        // Inflating with a null root drops the root's layout attributes, so the width (full
        // screen) and height (wrap content) are set here by hand.
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_main_header_bt, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // Every header view is looked up and checked for null, so a header layout lacking one of
        // them still loads.
        if (null != mHeaderView) {
            mTvCollectionPlay = mHeaderView.findViewById(R.id.tv_collection_play);
            mGameBoutiqueList = mHeaderView.findViewById(R.id.game_boutique_list);
            mLlBoutiqueGamesList = mHeaderView.findViewById(R.id.ll_boutique_games_list);
            mLayoutBtBoutiqueList = mHeaderView.findViewById(R.id.layout_bt_boutique_list);

            if (null != mTvCollectionPlay) {
                mTvCollectionPlay.setOnClickListener(v -> {
                });
            }
            initSwitchTabView();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Resetting to page 1 makes each initial or refresh load show the loading indicator and
        // redo the page-1 setup.
        page = 1;
        getBTIndexData(page);
    }

    private void setBTBoutiqueGameList(List<GameInfoBean> gameInfoBeanList) {
        if (mLlBoutiqueGamesList == null || mLayoutBtBoutiqueList == null) {
            return;
        }
        // The list it is given is reordered in place, so each page-1 load shows the boutique games
        // in a new random order.
        Collections.shuffle(gameInfoBeanList);
        mLayoutBtBoutiqueList.setVisibility(View.VISIBLE);
        // Old tiles are removed first, so a repeated page-1 load replaces the strip instead of
        // growing it.
        mLlBoutiqueGamesList.removeAllViews();
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
        for (GameInfoBean gameInfoBean : gameInfoBeanList) {
            // Each tile is screenWidth / 3.75 wide, so on a 1080-pixel screen it is (int) 288
            // pixels, with about three and three-quarter tiles visible before scrolling.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth / 3.75F), LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mLlBoutiqueGamesList.addView(createBoutiqueGame(gameInfoBean), layoutParams);
        }
    }

    /**
     * Builds one line per game with its id and name, and logs them together as a single message.
     */
    private void printGameInfoList(List<GameInfoBean> gameInfoList) {
        StringBuilder sb = new StringBuilder();
        for (GameInfoBean bean : gameInfoList) {
            sb.append(  "gameid = " + bean.getGameid()  + "，gamename = " + bean.getGamename());
            sb.append("\n");
        }
        Logger.log(sb.toString());
    }

    private View createBoutiqueGame(GameInfoBean bean) {
        // Inflated with no parent; the caller supplies the LayoutParams when it adds the view to
        // the strip.
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_bt_game_boutique, null);
        LinearLayout llGameInfo = view.findViewById(R.id.ll_game_info);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        TextView tvBoutiqueDes = view.findViewById(R.id.tv_boutique_des);
        TextView tvGameType = view.findViewById(R.id.tv_game_type);

        FrameLayout flSubTag = view.findViewById(R.id.fl_sub_tag);
        TextView tvSubTag = view.findViewById(R.id.tv_sub_tag);

        if (null != bean) {
            GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIconIV);
            tvGameName.setText(bean.getGamename());
            tvGameType.setText(bean.getGenre_name_str());

            tvBoutiqueDes.setText(bean.getLabel());
            tvBoutiqueDes.setTextColor(Color.parseColor("#FFFFFF"));
            tvBoutiqueDes.setBackgroundResource(R.drawable.shape_primary_big_radius);
            // Padding is 4 by 3 density-independent units, converted with density; at density 3
            // that is 12 pixels left and right and 9 pixels top and bottom.
            tvBoutiqueDes.setPadding((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));

            tvSubTag.setText(bean.getGame_vip());

            // TextUtils.isEmpty treats null and "" alike, so the VIP tag frame shows only when
            // game_vip has text.
            flSubTag.setVisibility(TextUtils.isEmpty(bean.getGame_vip()) ? View.GONE : View.VISIBLE);
            llGameInfo.setOnClickListener((gameInfo) -> {
                goGameDetail(bean.getGameid(), getGame_type());
            });
        }
        return view;
    }

    private void setBTBoutiqueList(HomeGameIndexBean homeGameIndexBean) {
        if (null == mGameBoutiqueList) {
            return;
        }
        // A null or empty boutique list hides the whole section.
        if (null != homeGameIndexBean.getJingpin() && homeGameIndexBean.getJingpin().size() > 0) {

            mLayoutBtBoutiqueList.setVisibility(View.VISIBLE);
            setBTBoutiqueGameList(homeGameIndexBean.getJingpin());

        } else {
            mLayoutBtBoutiqueList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getMoreIndexGames() {
        getBTIndexData(page);
    }

    private void getBTIndexData(final int pageIndex) {
        addDisposable(GameApiService.getInstance()
                .getBtGameIndex(pageIndex)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (pageIndex == 1) {
                            loading();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseBean<HomeGameIndexBean>>() {
                    @Override
                    public void accept(BaseBean<HomeGameIndexBean> bean) throws Exception {
                        // Runs for every response, OK or not. The error path calls afterGetData
                        // itself, so it runs once per request either way.
                        afterGetData();
                    }
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object data) {
                        handleIndex((BaseBean) data);
                    }

                    public void handleIndex(BaseBean<HomeGameIndexBean> bean) {
                        if (pageIndex == 1) {
                            try {
                                // Only the first page is saved as JSON. A failed save is printed
                                // and does not stop the data from being shown.
                                saveDataToSdCard("BT首页第一页数据", new Gson().toJson(bean));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        setBTIndexData(bean, pageIndex);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        afterGetData();
                        // Stepping back means the next load-more asks for this page again instead
                        // of skipping it.
                        stepBackFailedPage(pageIndex);
                    }
                })
        );
    }

    private void setBTIndexData(BaseBean<HomeGameIndexBean> bean, int pageIndex) {
        if (bean.isStateOK()) {
            // Stored in the inherited field, so the base class sees the latest index data.
            homeGameIndexBean = bean.getData();
            if (null != homeGameIndexBean) {
                List<GameListItem> gameListItems = new ArrayList<>();

                // Page-1-only setup. The adapter is cleared here, before the curated items are
                // added, so a refresh replaces the list rather than appending to it.
                if (pageIndex == 1) {
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();

                    setBTBoutiqueList(homeGameIndexBean);

                    setSwitchTab(homeGameIndexBean);
                    mAdapter.clear();
                }

                if (null != homeGameIndexBean.getJingxuan_list()) {
                    for (GameInfoBean bt : homeGameIndexBean.getJingxuan_list()) {
                        // tp_type 1, 2 and 3 map to item kinds 2, 5 and 7; any other value, such
                        // as 0 or 4, falls back to kind 1.
                        if (bt.getTp_type() == 1) {
                            gameListItems.add(new GameListItem(2, bt));
                        } else if (bt.getTp_type() == 2) {
                            gameListItems.add(new GameListItem(5, bt));
                        } else if (bt.getTp_type() == 3) {
                            gameListItems.add(new GameListItem(7, bt));
                        } else {
                            gameListItems.add(new GameListItem(1, bt));
                        }
                    }
                    mAdapter.addItems(gameListItems);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The bottom genre item is added only when the list ends after page 1. A
                    // cached genre list is used if there is one; otherwise it is fetched and added
                    // when the reply is non-null.
                    if (pageIndex > 1) {
                        List<GameGenreBean> gameGenreList = getGameGenreList();
                        if (null != gameGenreList) {
                            addMainPageBottomItem(gameGenreList);
                        } else {
                            getGameGenreListForApi(gameGenreBeanList -> {
                                if (null != gameGenreBeanList) {
                                    addMainPageBottomItem(gameGenreBeanList);
                                }
                            });
                        }
                    }
                    // A page of -1 marks that there are no more pages, and setNoMore stops further
                    // load-more calls.
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            // On a failed state, the server message is shown and the list is left as it was. A
            // load-more page is stepped back so the next load-more asks for it again.
            ToastHelper.toUserMessage(bean.getMsg());
            stepBackFailedPage(pageIndex);
        }

    }

}
