/*
 * Builds the H5 tab of the home page: a header with a banner, a recently played strip and a
 * shuffled featured strip, shown above a paged game list. initData resets the inherited page
 * counter to 1 and fetches, while getMoreIndexGames fetches whatever page the counter holds. Both
 * go through getH5IndexData, which saves the first page as JSON and hands every response to
 * setH5IndexData. That method rebuilds the header and clears the adapter only on page 1, appends
 * list items on every page, and ends paging by setting the counter to -1 when the server sends no
 * list.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.quavizo.btgame.R;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.PreferenceStore;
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
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * H5首页
 *
 */
public class GameNewH5HomeFragment extends AbstractGameHomeFragment {

    private HorizontalScrollView mHsH5PlayNewList;
    private LinearLayout mLlH5PlayNewList;
    private LinearLayout mLlMainHeaderH5PlayNew;

    @Override
    protected String getBaseFragmentTag() {
        return "首页--H5";
    }

    @Override
    protected void setFirstPage() {
        // Overrides the base class's firstPage with 2, while the requests in this class still
        // start from page 1 in initData.
        firstPage = 2;
    }

    @Override
    protected String getGame_type() {
        // Game type passed to goGameDetail from every card in this tab; GameNewSingleHomeFragment
        // returns "4" instead.
        return "3";
    }

    @Override
    protected View createHeaderView() {
        return LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_main_header_h5, null);
    }

    private HorizontalScrollView mHsBoutiqueList;
    private LinearLayout mLlBoutiqueList;
    private LinearLayout mLayoutH5BoutiqueList;

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // Without a header, all six fields stay null, and the strip setters check them and return
        // early, so the strips are simply never filled.
        if (mHeaderView != null) {
            mLayoutH5BoutiqueList = mHeaderView.findViewById(R.id.layout_h5_boutique_list);
            mHsBoutiqueList = mHeaderView.findViewById(R.id.hs_boutique_list);
            mLlBoutiqueList = mHeaderView.findViewById(R.id.ll_boutique_list);

            mLlMainHeaderH5PlayNew = mHeaderView.findViewById(R.id.ll_main_header_h5_play_new);
            mHsH5PlayNewList = mHeaderView.findViewById(R.id.hs_h5_play_new_list);
            mLlH5PlayNewList = mHeaderView.findViewById(R.id.ll_h5_play_new_list);
        }
        // Sits outside the null check, so it runs whether or not the header was found.
        initSwitchTabView();
    }

    //设置最近玩H5和精品热推H5列表
    private void setPlayedAndBoutiqueGameList(HomeGameIndexBean bean) {
        // Each strip setter handles its own null or empty list, so only a missing bean stops both
        // of them.
        if (bean == null) {
            return;
        }
        List<GameInfoBean> h5PlayNewList = bean.getGame_history();
        List<GameInfoBean> jingpinList = bean.getJingpin();

        setPlayedH5List(h5PlayNewList);

        setH5BoutiqueList(jingpinList);

    }

    //设置最近玩H5列表
    private void setPlayedH5List(List<GameInfoBean> h5PlayNewList) {
        if (mLlMainHeaderH5PlayNew == null || mHsH5PlayNewList == null || mLlH5PlayNewList == null) {
            return;
        }
        // Old cards are removed before the empty check, so a refresh that returns no history
        // leaves no stale cards in the hidden section.
        mLlH5PlayNewList.removeAllViews();
        if (h5PlayNewList == null || h5PlayNewList.size() == 0) {
            mLlMainHeaderH5PlayNew.setVisibility(View.GONE);
            return;
        } else {
            mLlMainHeaderH5PlayNew.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
            // HorizontalScrollView is a FrameLayout, hence FrameLayout params; the row is pinned
            // to the screen width, e.g. 1080 px on a 1080-wide screen.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mLlH5PlayNewList.setLayoutParams(p);
        }
        for (int i = 0; i < h5PlayNewList.size(); i++) {
            GameInfoBean bean = h5PlayNewList.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            // Only the first card gets a left margin, and every card gets 5 × density above and
            // below and 8 × density on the right. At density 3 that is 15, 15, 24, 15 px for the
            // first card and 0, 15, 24, 15 px for the rest.
            lp.setMargins((i == 0) ? (int) (5 * density) : 0, (int) (5 * density), (int) (8 * density), (int) (5 * density));

            mLlH5PlayNewList.addView(createPlayedH5View(bean), lp);
        }
    }

    //创建最近玩H5View
    private View createPlayedH5View(GameInfoBean bean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_palyed_h5_game, null);
        LinearLayout ll_item = view.findViewById(R.id.ll_item);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView tv_game_name = view.findViewById(R.id.tv_game_name);

        if (bean != null) {
            GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIconIV);
            // Caps the name at 54 × density (162 px at density 3), so long names cannot widen the
            // card.
            tv_game_name.setMaxWidth((int) (54 * density));
            tv_game_name.setText(bean.getGamename());

            // The lambda captures this card's bean, so each card opens its own game's detail page
            // with type "3".
            ll_item.setOnClickListener(v -> goGameDetail(bean.getGameid(), getGame_type()));
        }
        return view;
    }

    //设置H5精品热推列表
    private void setH5BoutiqueList(List<GameInfoBean> jingPinList) {
        if (mLlBoutiqueList == null || mHsBoutiqueList == null || mLayoutH5BoutiqueList == null) {
            return;
        }
        // Unlike the played strip, old cards are removed only when new ones arrive; a null or
        // empty list just hides the section and leaves its children in place.
        if (jingPinList != null && jingPinList.size() > 0) {
            mLayoutH5BoutiqueList.setVisibility(View.VISIBLE);
            mLlBoutiqueList.removeAllViews();

            // Shuffles the server list in place, so the card order changes on each first-page load
            // and the list held by homeGameIndexBean is reordered as well.
            Collections.shuffle(jingPinList);

            int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
            for (GameInfoBean bean : jingPinList) {
                // Each card takes 1/3.75 of the screen width, e.g. 1080 / 3.75 = 288 px, so three
                // whole cards and most of a fourth fit before scrolling.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (screenWidth / 3.75F), ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                mLlBoutiqueList.addView(createH5BoutiqueView(bean), lp);
            }
        } else {
            mLayoutH5BoutiqueList.setVisibility(View.GONE);
        }
    }

    //创建H5精品热推View
    private View createH5BoutiqueView(GameInfoBean bean) {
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
        if (bean != null) {
            tv_game_name.setMaxWidth((int) (67 * density));

            GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIconIV);

            tv_game_name.setText(bean.getGamename());
            //游戏类型
            tv_game_type.setText(bean.getGenre_name_str());
            // Visibility is decided in two steps. Hide flag 1 hides the tag and any other value
            // shows it, then a null or empty discount hides it anyway; e.g. flag 0 with no
            // discount text ends up hidden.
            if (bean.getHide_discount_label() == 1) {
                ll_discount_tag.setVisibility(View.GONE);
            } else {
                ll_discount_tag.setVisibility(View.VISIBLE);
            }
            //折扣标签
            if (TextUtils.isEmpty(bean.getDiscount())) {
                ll_discount_tag.setVisibility(View.GONE);
            }
            // Text and background are set even when the tag is hidden. A positive dis_discount,
            // e.g. 8, shows "8" on the second tag image; otherwise the discount string goes on the
            // first.
            if (bean.getDis_discount() > 0) {
                tv_game_discount.setText(String.valueOf(bean.getDis_discount()));
                ll_discount_tag.setBackgroundResource(R.mipmap.ic_discount_tag_2);
            } else {
                tv_game_discount.setText(bean.getDiscount());
                ll_discount_tag.setBackgroundResource(R.mipmap.ic_discount_tag);
            }
            tv_action_name.setText("开始玩");
            //创建Drawable
            GradientDrawable drawable = new GradientDrawable();
            //角
            drawable.setCornerRadius(32 * density);
            //实心
            drawable.setColor(Color.parseColor("#AA7FFF"));
            // The rounded fill replaces the layout's background for the button, and its padding is
            // cleared afterwards.
            tv_action_name.setBackground(drawable);
            tv_action_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
            tv_action_name.setPadding(0, 0, 0, 0);

            ll_item.setOnClickListener(v -> goGameDetail(bean.getGameid(), getGame_type()));

            tv_action_name.setOnClickListener(view1 -> {
                // The play button needs checkLogin to return true, and only then opens the game's
                // download URL in BrowserActivity with its name and id.
                if (checkLogin()) {
                    BrowserActivity.start(_mActivity, bean.getGame_download(), true, bean.getGamename(), bean.getGameid());
                }
            });
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Resetting the shared counter first makes a reload always start again from page 1.
        page = 1;
        getH5IndexData(page);
    }

    @Override
    protected void getMoreIndexGames() {
        // Uses the current counter; after the last page, setH5IndexData has left it at -1.
        getH5IndexData(page);
    }

    private void getH5IndexData(int page) {
        // observeOn moves everything after it to the main thread. afterGetData in doOnNext
        // therefore runs there before onSuccess, and the error path calls it itself, so it runs
        // once on either outcome.
        addDisposable(GameApiService.getInstance()
                .getH5GameIndex(page)
                .doOnSubscribe(disposable -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bean -> {
                    afterGetData();
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {

                    @Override
                    public void onSuccess(Object data) {
                        // The response arrives as Object, is cast to a raw BaseBean, and is then
                        // read as BaseBean<HomeGameIndexBean>.
                        handleResponse((BaseBean) data);
                    }

                    public void handleResponse(BaseBean<HomeGameIndexBean> bean) {
                        // This is the captured parameter, not the field, so a response is handled
                        // for the page it asked for.
                        if (page == 1) {
                            try {
                                // Only page 1 is written out, as Gson JSON under this key; a
                                // failed write is printed and ignored, so the screen still gets
                                // the data.
                                saveDataToSdCard("H5首页第一页数据", new Gson().toJson(bean));
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        setH5IndexData(bean, page);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        afterGetData();
                        stepBackFailedPage(page);
                    }
                }));
    }

    //设置H5首页数据
    private void setH5IndexData(BaseBean<HomeGameIndexBean> bean, int page) {
        // On a failed state only the server message is shown, and the adapter and header stay as
        // they were. A load-more page is stepped back so the next load-more asks for it again.
        if (bean.isStateOK()) {
            // Stored in the inherited field, which hasMaxH5Gameid later reads.
            homeGameIndexBean = bean.getData();
            // An OK state with null data changes nothing: the list is neither extended nor ended.
            if (homeGameIndexBean != null) {
                List<GameListItem> mGameList = new ArrayList<>();
                // Page 1 rebuilds the header parts and clears the adapter just before its items
                // are added, so a refresh replaces the list while later pages append to it.
                if (page == 1) {
                    //头部banner
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();

                    //最近玩h5
                    //精品热推
                    setPlayedAndBoutiqueGameList(homeGameIndexBean);

                    setSwitchTab(homeGameIndexBean);

                    mAdapter.clear();
                }

                if (homeGameIndexBean.getJingxuan_list() != null) {
                    for (GameInfoBean item : homeGameIndexBean.getJingxuan_list()) {
                        // tp_type picks the kind passed to GameListItem: 1 becomes 2, 2 becomes 5,
                        // 3 becomes 7, and any other value, e.g. 0, becomes 1.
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

                    // The parameter shadows the field, hence this.page; -1 together with setNoMore
                    // marks the list as finished.
                    this.page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            ToastHelper.toUserMessage(bean.getMsg());
            stepBackFailedPage(page);
        }
    }

    private void hasMaxH5Gameid() {
        // Precondition: homeGameIndexBean must already be set by a successful response, because it
        // is read before any check.
        int max_h5_gameid = homeGameIndexBean.getH5_max_gameid();
        if (mViewRedDot != null) {
            PreferenceStore preferenceStore = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
            int softMaxId = preferenceStore.getInt("max_h5_gameid", 0);
            // The dot shows only when the server's max id is greater than the stored one, and that
            // new max is stored at the same time. E.g. stored 120 and server 125 saves 125 and
            // shows the dot, and a later 125 hides it; with the default of 0, any positive id
            // shows it the first time.
            if (max_h5_gameid > softMaxId) {
                preferenceStore.putInt("max_h5_gameid", max_h5_gameid);
                mViewRedDot.setVisibility(View.VISIBLE);
            } else {
                mViewRedDot.setVisibility(View.GONE);
            }
        }
    }

}
