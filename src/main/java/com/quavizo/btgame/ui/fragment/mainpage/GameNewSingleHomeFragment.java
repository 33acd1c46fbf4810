/*
 * Builds the single-player tab of the home page: a header with a banner and a shuffled featured
 * strip, shown above a paged game list. initData sets the page counter to 1 and fetches, while
 * getMoreIndexGames fetches whatever page the counter holds. Both go through getSingleIndexData,
 * which saves page 1 as JSON and passes each response to setIndexData. That method rebuilds the
 * header and clears the adapter only on page 1, appends items on every page, and ends paging with
 * -1 when no list comes back.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.quavizo.btgame.R;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.gamerank.GameRankingFragment;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单机首页
 */
public class GameNewSingleHomeFragment extends AbstractGameHomeFragment {

    @Override
    protected String getBaseFragmentTag() {
        return "首页--单机";
    }

    @Override
    protected String getGame_type() {
        // Game type passed to goGameDetail from every card in this tab; the H5 tab returns "3".
        return "4";
    }

    private HorizontalScrollView mHsBoutiqueList;
    private LinearLayout mLayoutSingleBoutiqueList;
    private LinearLayout mLlBoutiqueList;

    @Override
    protected View createHeaderView() {
        return LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_main_header_single, null);
    }

    private TextView mTvCollectionPlay;

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // mHeaderView is dereferenced without a check, so it has to be set by the time this runs.
        mLayoutSingleBoutiqueList = mHeaderView.findViewById(R.id.layout_single_boutique_list);
        mHsBoutiqueList = mHeaderView.findViewById(R.id.hs_boutique_list);
        mLlBoutiqueList = mHeaderView.findViewById(R.id.ll_boutique_list);

        mTvCollectionPlay = mHeaderView.findViewById(R.id.tv_collection_play);
        if (mTvCollectionPlay != null) {
            // Opens GameRankingFragment with 4, the same number this tab returns as its game type.
            mTvCollectionPlay.setOnClickListener(v -> FragmentHolderActivity.startFragment(_mActivity, GameRankingFragment.newInstance(4)));
        }
        // Hides the inherited tab bar for this tab; mFlMainHeaderTab is dereferenced without a
        // check.
        mFlMainHeaderTab.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();

        // Resetting the counter first makes a reload start again from page 1.
        page = 1;
        getSingleIndexData(page);
    }

    @Override
    protected void getMoreIndexGames() {
        // Requests whatever page the counter holds; after the last page, setIndexData has left it
        // at -1.
        getSingleIndexData(page);
    }

    //设置精品热推列表
    private void setSingleBoutiqueList(List<GameInfoBean> singleBoutiqueList) {
        if (mLlBoutiqueList == null || mHsBoutiqueList == null || mLayoutSingleBoutiqueList == null) {
            return;
        }
        if (singleBoutiqueList != null && singleBoutiqueList.size() > 0) {
            mLayoutSingleBoutiqueList.setVisibility(View.VISIBLE);
            // Old cards are cleared only when a non-empty list arrives; a null or empty list hides
            // the section and keeps them.
            mLlBoutiqueList.removeAllViews();

            // Shuffled in place, so the bean's own list changes order on each first-page load.
            Collections.shuffle(singleBoutiqueList);
            int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
            for (GameInfoBean bean : singleBoutiqueList) {
                // Each card takes 1/3.75 of the screen width, e.g. 1080 / 3.75 = 288 px, with
                // content height; unlike the H5 strip, no gravity is set.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (screenWidth / 3.75F), ViewGroup.LayoutParams.WRAP_CONTENT);
                mLlBoutiqueList.addView(createSingleBoutiqueView(bean), lp);
            }
        } else {
            mLayoutSingleBoutiqueList.setVisibility(View.GONE);
        }
    }

    private View createSingleBoutiqueView(GameInfoBean bean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_discount_home_free_recharge, null);
        LinearLayout ll_item = view.findViewById(R.id.ll_item);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView tv_game_name = view.findViewById(R.id.tv_game_name);
        TextView tv_action_name = view.findViewById(R.id.tv_action_name);

        //游戏类型
        TextView tv_game_type = view.findViewById(R.id.tv_game_type);

        //折扣信息
        TextView tv_game_discount = view.findViewById(R.id.tv_game_discount);
        //折扣标签
        LinearLayout ll_discount_tag = view.findViewById(R.id.ll_discount_tag);

        // Density is read through DateUtils here and scales every size below, e.g. 67 × 3 = 201 px
        // for the name's maximum width at density 3.
        float density = DateUtils.getDensity(_mActivity);
        if (bean != null) {
            tv_game_name.setMaxWidth((int) (67 * density));

            GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIconIV);

            tv_game_name.setText(bean.getGamename());
            //游戏类型
            tv_game_type.setText(bean.getGenre_name_str());
            // Tag visibility depends only on the hide flag: 1 hides it and any other value shows
            // it, whatever the discount text.
            if (bean.getHide_discount_label() == 1) {
                ll_discount_tag.setVisibility(View.GONE);
            } else {
                ll_discount_tag.setVisibility(View.VISIBLE);
            }
            //折扣标签
            if (bean.getDis_discount() > 0) {
                tv_game_discount.setText(String.valueOf(bean.getDis_discount()));
                ll_discount_tag.setBackgroundResource(R.mipmap.ic_discount_tag_2);
            } else {
                tv_game_discount.setText(bean.getDiscount());
                ll_discount_tag.setBackgroundResource(R.mipmap.ic_discount_tag);
            }

            tv_action_name.setText("下载");
            //创建Drawable
            GradientDrawable drawable = new GradientDrawable();
            //角
            drawable.setCornerRadius(32 * density);
            //实心
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            tv_action_name.setBackground(drawable);
            tv_action_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
            tv_action_name.setPadding(0, 0, 0, 0);
            // Sizes the button at 58 × 20 density units with a 6-unit top margin, e.g. 174 × 60 px
            // with an 18 px margin at density 3, replacing the params from the item layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (58 * density), (int) (20 * density));
            params.setMargins(0, (int) (6 * density), 0, 0);
            tv_action_name.setLayoutParams(params);
            // Only the whole card gets a click listener; the 下载 button has none of its own.
            ll_item.setOnClickListener(v -> {
                goGameDetail(bean.getGameid(), getGame_type());
            });
        }
        return view;
    }

    private void getSingleIndexData(int page) {
        addDisposable(GameApiService.getInstance()
                .getDjGameIndex(page)
                .doOnSubscribe(disposable -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bean -> {
                    // Runs on the main thread before onSuccess; the error path calls afterGetData
                    // itself, so it runs once either way.
                    afterGetData();
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object data) {
                        // The Object is cast to a raw BaseBean and then read as
                        // BaseBean<HomeGameIndexBean>.
                        handleResponse((BaseBean) data);
                    }

                    public void handleResponse(BaseBean<HomeGameIndexBean> bean) {
                        // page is the captured parameter, so a response is handled for the page it
                        // requested. Only page 1 is saved, as Gson JSON under this key, and a
                        // write error is printed and ignored.
                        if (page == 1) {
                            try {
                                saveDataToSdCard("单机首页第一页数据", new Gson().toJson(bean));
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        setIndexData(bean, page);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        afterGetData();
                        stepBackFailedPage(page);
                    }
                }));
    }

    private void setIndexData(BaseBean<HomeGameIndexBean> bean, int page) {
        // On a failed state only the server message is shown, and the list stays as it was. A
        // load-more page is stepped back so the next load-more asks for it again.
        if (bean.isStateOK()) {
            // An OK state with null data leaves both the list and the counter unchanged.
            homeGameIndexBean = bean.getData();
            if (homeGameIndexBean != null) {
                List<GameListItem> mGameList = new ArrayList<>();
                // Page 1 rebuilds the banner, the strip and the switch tab, and clears the adapter
                // right before its items are added, so a refresh replaces the list while later
                // pages append.
                if (page == 1) {
                    //头部banner
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();

                    //精品热推
                    setSingleBoutiqueList(homeGameIndexBean.getJingpin());

                    setSwitchTab(homeGameIndexBean);

                    mAdapter.clear();
                }

                if (homeGameIndexBean.getJingxuan_list() != null) {
                    for (GameInfoBean item : homeGameIndexBean.getJingxuan_list()) {
                        // tp_type maps to the GameListItem kind: 1 to 2, 2 to 5, 3 to 7, and
                        // anything else, e.g. 0, to 1.
                        if (item.getTp_type() == 1) {
                            mGameList.add(new GameListItem(2, item));
                        } else if (item.getTp_type() == 2) {
                            mGameList.add(new GameListItem(5, item));
                        } else if (item.getTp_type() == 3) {
                            mGameList.add(new GameListItem(7, item));
                        } else {
                            mGameList.add(new GameListItem(1, item));
                        }
                    }
                    mAdapter.addItems(mGameList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    //游戏分类
                    if (page > 1) {
                        List<GameGenreBean> gameGenreList = getGameGenreList();
                        if (gameGenreList != null) {
                            addMainPageBottomItem(gameGenreList);
                        } else {
                            getGameGenreListForApi(genreList -> {
                                if (genreList != null) {
                                    addMainPageBottomItem(genreList);
                                }
                            });
                        }
                    }

                    // this.page is needed because the parameter shadows the field; -1 together
                    // with setNoMore marks the list as finished.
                    this.page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            ToastHelper.toUserMessage(bean.getMsg());
            stepBackFailedPage(page);
        }
    }
}
