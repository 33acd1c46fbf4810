/*
 * Runs the discount tab of the home page: it loads paged index data through
 * GameApiService.getZkGameIndex on the main thread and fills the inherited adapter. Page 1 also
 * rebuilds the header (banner, a horizontal row of welfare items, switch tabs) and clears the
 * list, and each later page appends the games it brings. Each successful response is stored in the
 * inherited homeGameIndexBean field, which setTemporaryFreeRechargeList and hasMaxDiscountGameid
 * read, so those only see data after a load has finished. Paging uses the inherited page field:
 * initData resets it to 1, failures step it back, and a page without a game list sets it to -1 and
 * ends loading.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.model.bean.innerbean.TemporaryBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * getGame_type returns "2" for this tab; that value is passed to goGameDetail when a welfare item
 * is tapped.
 */
public class GameNewDiscountHomeFragment extends AbstractGameHomeFragment {

    /**
     * The three header views are null until initHeaderView finds them, which is why
     * setTemporaryFreeRechargeList checks all of them before touching any.
     */
    private LinearLayout mLayoutDiscountBoutiqueList;
    private HorizontalScrollView mHsFreeRechargeList;
    private LinearLayout mLlFreeRechargeList;

    @Override
    protected View createHeaderView() {
        // The header is inflated without a parent, so it gets its layout params only when it is
        // added to a container.
        return LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_main_header_discount, null);
    }

    @Override
    protected void initHeaderView() {
        // super runs first, and the lookups below happen only when mHeaderView is non-null.
        super.initHeaderView();
        if (mHeaderView != null) {
            mLayoutDiscountBoutiqueList = mHeaderView.findViewById(R.id.layout_discount_boutique_list);
            mHsFreeRechargeList = mHeaderView.findViewById(R.id.hs_free_recharge_list);
            mLlFreeRechargeList = mHeaderView.findViewById(R.id.ll_free_recharge_list);

            mHeaderView.findViewById(R.id.tv_collection_play).setOnClickListener(v -> {  });

            // Switch tabs are set up after the header views are found; setDiscountIndexData later
            // fills them through setSwitchTab.
            initSwitchTabView();
        }
    }

    /**
     * A null fuli_list hides the whole welfare section, while an empty list keeps the section but
     * hides only its scroll row.
     */
    private void setTemporaryFreeRechargeList() {
        if (mLlFreeRechargeList != null && mHsFreeRechargeList != null && mLayoutDiscountBoutiqueList != null) {
            // The section is made visible first, so a GONE left over from an earlier null list is
            // undone when a later refresh brings data.
            mLayoutDiscountBoutiqueList.setVisibility(View.VISIBLE);

            List<TemporaryBean> list = new ArrayList<>();
            if (homeGameIndexBean.getFuli_list() == null) {
                mLayoutDiscountBoutiqueList.setVisibility(View.GONE);
                return;
            }

            list.addAll(homeGameIndexBean.getFuli_list());
            if (list != null && list.size() > 0) {
                mHsFreeRechargeList.setVisibility(View.VISIBLE);
                // Old cards are removed so that reloading page 1 does not append a second set.
                mLlFreeRechargeList.removeAllViews();

                int screenWidth = ScreenUtils.getScreenWidth(_mActivity);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                mLlFreeRechargeList.setLayoutParams(layoutParams);

                for (TemporaryBean temporaryBean : list) {
                    // Each card is screen width divided by 3.75, truncated to int: a 1080 px
                    // screen gives 288 px cards and a 720 px screen gives 192 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 3.75f), LinearLayout.LayoutParams.MATCH_PARENT);

                    params.gravity = Gravity.CENTER;

                    mLlFreeRechargeList.addView(createItemView(temporaryBean), params);
                }
            } else {
                mHsFreeRechargeList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one welfare card; a null bean returns the inflated layout with no data and no click
     * listener.
     */
    private View createItemView(TemporaryBean temporaryBean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_discount_home_free_recharge, null);

        LinearLayout ll_item = view.findViewById(R.id.ll_item);
        ImageView iv_game_icon = view.findViewById(R.id.gameIconIV);
        TextView gamenameTV = view.findViewById(R.id.tv_game_name);
        TextView tv_action_name = view.findViewById(R.id.tv_action_name);
        TextView gameTypeTv = view.findViewById(R.id.tv_game_type);
        TextView discountTv = view.findViewById(R.id.tv_game_discount);
        LinearLayout ll_discount_tag = view.findViewById(R.id.ll_discount_tag);

        if (temporaryBean != null) {
            // density converts 78 dp to pixels, e.g. a density of 3 caps the name at 234 px.
            gamenameTV.setMaxWidth((int) (density * 78));

            // gameid "-1" marks the welfare center entry rather than a game
            if ("-1".equals(temporaryBean.getGameid())) {
                iv_game_icon.setImageResource(R.mipmap.ic_logo_free_recharge);
                gamenameTV.setText("\u798f\u5229\u4e2d\u5fc3");
                gameTypeTv.setText("\u5151\u597d\u793c");
                ll_discount_tag.setVisibility(View.GONE);
            } else {
                GlideHelper.getInstance().loadUrlAlt(temporaryBean.getGameicon(), iv_game_icon);

                gamenameTV.setText(temporaryBean.getGamename());
                gameTypeTv.setText( temporaryBean.getGenre_name_str());

                // Only the value 1 hides the discount tag; any other value shows it.
                if(temporaryBean.getHide_discount_label() != 1) {
                    ll_discount_tag.setVisibility(View.VISIBLE);
                } else {
                    ll_discount_tag.setVisibility(View.GONE);
                }

                // A positive dis_discount wins and is shown as a number on the second tag
                // background, e.g. 5 shows "5"; zero or less falls back to the discount string on
                // the default background.
                if (temporaryBean.getDis_discount() > 0) {
                    discountTv.setText(String.valueOf(temporaryBean.getDis_discount()));
                    ll_discount_tag.setBackgroundResource(R.mipmap.ic_discount_tag_2);
                } else {
                    discountTv.setText(temporaryBean.getDiscount());
                    ll_discount_tag.setBackgroundResource(R.mipmap.ic_discount_tag);
                }
            }

            // The welfare entry shows fixed action text, while game cards show the bean's label.
            if ("-1".equals(temporaryBean.getGameid())) {
                tv_action_name.setText("\u66f4\u591a");
            } else {
                tv_action_name.setText(temporaryBean.getLabel());
            }
            tv_action_name.setBackgroundResource(R.drawable.shape_primary_big_radius);
            tv_action_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));

            // The listener reads the bean on each tap: the welfare entry opens
            // IntegralMallFragment in FragmentHolderActivity, and any other gameid opens the game
            // detail.
            ll_item.setOnClickListener(v -> {
                if ("-1".equals(temporaryBean.getGameid())) {
                    FragmentHolderActivity.startFragment(_mActivity ,new IntegralMallFragment());
                } else {
                    goGameDetail(temporaryBean.getGameid(), getGame_type());
                }

            });
        }

        return view;
    }

    @Override
    protected void setFirstPage() {
        // initData asks for page 1 itself, so this firstPage value does not decide the first
        // request made here.
        firstPage = 2;
    }

    @Override
    protected void initData() {
        super.initData();

        // page goes back to 1 so that a refresh always takes the page-1 path that rebuilds the
        // header and clears the list.
        page = 1;
        getDiscountIndexData(page);
    }

    @Override
    protected void getMoreIndexGames() {
        // Requests whatever page currently holds; in this class it is changed only by initData,
        // stepBackFailedPage and the -1 end marker.
        getDiscountIndexData(page);
    }


    private void getDiscountIndexData(int pageNo) {
        // Results are moved to the main thread because every handler touches views; doOnNext runs
        // afterGetData for each response before the consumer, and onErrorHandled runs it on the
        // error path.
        addDisposable(GameApiService.getInstance().getZkGameIndex(pageNo)
                .doOnSubscribe(disposable -> {

                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(baseBean -> {

                    afterGetData();
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object baseBean) {
                        // The cast is unchecked; the payload type is only checked when getData is
                        // assigned to homeGameIndexBean.
                        handleResult((BaseBean<HomeGameIndexBean>) baseBean);
                    }

                    public void handleResult(BaseBean<HomeGameIndexBean> baseBean) {
                        // the first page is cached for offline display
                        if(pageNo == 1) {
                            try {
                                // A failure while serializing or saving is caught and printed, so
                                // the list is still filled afterwards.
                                saveDataToSdCard("\u6298\u6263\u9996\u9875\u7b2c\u4e00\u9875\u6570\u636e", new Gson().toJson(baseBean));
                            } catch (Exception e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                        setDiscountIndexData(baseBean, pageNo);
                    }
                }, new ErrorConsumer(){
                    @Override
                    protected void onErrorHandled() {
                        afterGetData();
                        // The failed pageNo is stepped back so that the next load-more asks for
                        // the same page again.
                        stepBackFailedPage(pageNo);
                    }
                }));
    }

    private void setDiscountIndexData(BaseBean<HomeGameIndexBean> baseBean, int pageNo) {
        // When the state is not OK, only the server message is shown. The list stays as it was,
        // and a load-more page is stepped back so the next load-more asks for it again.
        if (baseBean.isStateOK()) {
            // The shared field is replaced on every page, so later readers see the newest page's
            // data, not page 1's.
            homeGameIndexBean = baseBean.getData();
            if (homeGameIndexBean != null) {

                List<GameListItem> list = new ArrayList<>();

                if(pageNo == 1) {
                    // The banner, welfare row and switch tabs are refreshed only for page 1.
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();

                    setTemporaryFreeRechargeList();
                    setSwitchTab(homeGameIndexBean);

                    // The adapter is cleared before page 1's games are added, so a refresh
                    // replaces the list instead of extending it.
                    mAdapter.clear();
                }

                if (homeGameIndexBean.getJingxuan_list() != null) {
                    for (GameInfoBean boutiqueBean : homeGameIndexBean.getJingxuan_list()) {
                        // tp_type picks the adapter item type: 1 maps to 2, 2 to 5, 3 to 7, and
                        // any other value, such as 0, to 1.
                        if (boutiqueBean.getTp_type() == 1){
                            list.add(new GameListItem(2, boutiqueBean));
                        }else if(boutiqueBean.getTp_type() == 2){
                            list.add(new GameListItem(5, boutiqueBean));
                        }else if (boutiqueBean.getTp_type() == 3){
                            list.add(new GameListItem(7, boutiqueBean));
                        }else
                            list.add(new GameListItem(1, boutiqueBean));


                    }
                    mAdapter.addItems(list);
                    // The adapter is notified in full after the append, so the whole list is
                    // rebound.
                    mAdapter.notifyDataSetChanged();
                } else {

                    // no more games: append the genre footer after the last page
                    if(pageNo > 1) {
                        // A cached genre list is used if present; otherwise it is fetched, and the
                        // footer is added only if the callback delivers a non-null list. Page 1
                        // never gets the footer.
                        List<GameGenreBean> gameGenreBeans = getGameGenreList();
                        if (gameGenreBeans != null) {
                            addMainPageBottomItem(gameGenreBeans);
                        } else {
                            getGameGenreListForApi(list1 -> {
                                if (list1 != null) {
                                    addMainPageBottomItem(list1);
                                }
                            });
                        }
                    }

                    // -1 marks the end and setNoMore stops further load-more; this also happens
                    // when page 1 has no game list.
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            ToastHelper.toUserMessage(baseBean.getMsg());
            stepBackFailedPage(pageNo);
        }
    }

    /**
     * Nothing is sent when no user is logged in. Success shows a toast and reloads from page 1 via
     * initData, "err" shows the server message, "mobile_no_bound" opens the bind-phone prompt, and
     * any other state shows nothing.
     */
    private void getFreeRecharge(String gamegift_id) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {

            AccountApi.getInstance().getShouchong(this, userInfoBean.getUsername(), userInfoBean.getToken(), gamegift_id, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("\u9886\u53d6\u6210\u529f\uff01");
                        initData();
                    } else if ("err".equals(baseBean.getState())) {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    } else if ("mobile_no_bound".equals(baseBean.getState())) {
                        showBindPhoneDialogTips();
                    }
                }
            });
        }
    }

    /**
     * Unlike getFreeRecharge, the request is sent even without a logged-in user, with empty
     * username and token; responses are handled the same way.
     */
    private void getCouponTarget(String coupon_id, int coup_type) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        String username = "";
        String token = "";
        if (userInfoBean != null) {
            username = userInfoBean.getUsername();
            token = userInfoBean.getToken();

        }

        AccountApi.getInstance().getCoupon(this, username, token, coupon_id, String.valueOf(coup_type), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<String>>() {}.getType();
                BaseBean<String> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("\u9886\u53d6\u6210\u529f\uff01");
                    initData();
                } else if ("err".equals(baseBean.getState())) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                } else if ("mobile_no_bound".equals(baseBean.getState())) {
                    showBindPhoneDialogTips();
                }
            }
        });

    }

    /**
     * Shows the red dot when the max discount gameid is newer than the stored one.
     */
    private void hasMaxDiscountGameid() {
        try {
            // A null homeGameIndexBean before the first load throws here and is caught and
            // printed. Example: stored 120 and received 125 stores 125 and shows the dot, and a
            // later call that again brings 125 hides it. Because the default is 0, the first time
            // any positive id arrives the dot is shown.
            int zk_max_gameid = homeGameIndexBean.getZk_max_gameid();
            if (mViewRedDot != null) {
                PreferenceStore mPreferenceStore = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
                int max_gameid = mPreferenceStore.getInt("max_discount_gameid", 0);
                if (zk_max_gameid > max_gameid) {
                    mPreferenceStore.putInt("max_discount_gameid", zk_max_gameid);
                    mViewRedDot.setVisibility(View.VISIBLE);
                } else {
                    mViewRedDot.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "\u9996\u9875--\u6298\u6263";
    }

    @Override
    protected String getGame_type() {
        // This game type string is passed to goGameDetail from the welfare cards.
        return "2";
    }
}
