/*
 * Shows the signed-in user's gift cards under four tabs. bindView builds the list, reads the
 * starting tab from the "tab" argument and fetches every card list in one request. When that
 * request succeeds, the reply is kept in giftInfo and the matching radio button is checked and
 * passed to switchTab. Each later tab click refills the single adapter from giftInfo without
 * another request. The shared tab field records which tab is showing so goGameDetail can report
 * it.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.GiftInfo;
import com.quavizo.btgame.ui.holder.MyFirstRechargeHolder;
import com.quavizo.btgame.ui.holder.MyGiftHolder;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyGiftFragment extends BaseFragment implements GameDetailListener {
    @BindView(R.id.rg_server)
    RadioGroup rgServer;
    @BindView(R.id.tab_game_gift)
    RadioButton tabGameGift;
    @BindView(R.id.tab_discount_gift)
    RadioButton tabDiscountGift;


    /**
     * Looked up by id in initViews rather than bound; h5Gift and singleGift pass them to switchTab
     * as the clicked view.
     */
    private RadioButton mTabMyH5Gift;
    private RadioButton mTabMySingleGift;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerView2)
    RecyclerView mRecyclerView2;
    //无数据
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.layout_no_data)
    View layoutNoData;


    /**
     * Whole reply of the last successful card-list request; it stays null until then, and
     * switchTab does nothing while it is null.
     */
    private GiftInfo giftInfo;
    private BaseRecyclerAdapter mAdapter2;
    private BaseRecyclerAdapter mAdapter;


    /**
     * Stores the starting tab under "tab"; bindView reads it back and falls back to TAB_BT_Gift
     * only when the key is absent, so pass one of the TAB_ constants.
     */
    public static MyGiftFragment newInstance(int tab) {
        MyGiftFragment fragment = new MyGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Rebuilds mAdapter from the cached giftInfo for the clicked tab. The list is cleared first so
     * two tabs' cards never mix, a null list leaves the tab empty, and the no-data layout is
     * updated last. A view whose id matches none of the four tabs clears the list without changing
     * tab.
     */
    @OnClick({R.id.tab_game_gift,
            R.id.tab_discount_gift,
            R.id.tab_my_h5_gift,
            R.id.tab_my_single_gift
    })
    public void switchTab(View view) {
        // Taps made before the request returns, or when no user is signed in, are ignored and
        // leave the list as it is.
        if (giftInfo == null) {
            return;
        }
        mAdapter.clear();
        switch (view.getId()) {
            case R.id.tab_game_gift:
                tab = TAB_BT_Gift;
                if (giftInfo.getBt_card_list() != null) {
                    mAdapter.addAll(giftInfo.getBt_card_list());
                }
                break;
            case R.id.tab_discount_gift:
                tab = TAB_DISCOUNT_GIFT;
                if (giftInfo.getDiscount_card_list() != null) {
                    mAdapter.addAll(giftInfo.getDiscount_card_list());
                }
                break;
            case R.id.tab_my_h5_gift:
                tab = TAB_H5_GIFT;
                if (giftInfo.getH5_card_list() != null) {
                    mAdapter.addAll(giftInfo.getH5_card_list());
                }
                break;
            case R.id.tab_my_single_gift:
                tab = TAB_SINGLE_GIFT;
                if (giftInfo.getDj_card_list() != null) {
                    mAdapter.addAll(giftInfo.getDj_card_list());
                }
                break;
            default:
                break;
        }
        mAdapter.notifyDataSetChanged();
        setEmptyImage(mAdapter);
    }

    @Override
    protected String getBaseFragmentTag() {
        return "我的礼包";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_my_gift;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Tab codes stored in tab and carried in the "tab" argument; they are not contiguous, and
     * goGameDetail maps them to its own 1 to 4 codes.
     */
    public static final int TAB_BT_Gift = 1;
    public static final int TAB_DISCOUNT_GIFT = 4;

    public static final int TAB_H5_GIFT = 5;
    public static final int TAB_SINGLE_GIFT = 6;

    private int tab = TAB_BT_Gift;

    public int getTab() {
        return tab;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我的礼包");

        initViews();
        initList();

        // Read after initList but before the request is sent, so the reply handler in
        // getAllGiftRecord selects this tab.
        if (getArguments() != null) {
            tab = getArguments().getInt("tab", TAB_BT_Gift);
        }

        tabGameGift.setVisibility(View.VISIBLE);
        tabDiscountGift.setVisibility(View.VISIBLE);


        setTabView();
        getAllGiftRecord();
    }

    /**
     * Hides one of the first two tabs based on the menu flags. show_bt 1 with show_normal 0 keeps
     * only the game tab. show_bt 0 with show_normal 1 keeps only the discount tab, which then
     * takes the left-edge background because it is now first in the group. Any other pair, or
     * missing menu data, leaves both tabs visible.
     */
    private void setTabView() {
        GameMenuBean gameMenuBean = GameMenuManager.getInstance().getGameMenuBean();
        if (gameMenuBean == null) {
            return;
        }
        if (gameMenuBean.getShow_bt() == 1 && gameMenuBean.getShow_normal() == 0) {
            tabGameGift.setVisibility(View.VISIBLE);
            tabDiscountGift.setVisibility(View.GONE);
        } else if (gameMenuBean.getShow_bt() == 0 && gameMenuBean.getShow_normal() == 1) {
            tabGameGift.setVisibility(View.GONE);
            tabDiscountGift.setVisibility(View.VISIBLE);
            tabDiscountGift.setBackgroundResource(R.drawable.tab_button_left_bg_selector);
        }
    }

    private void initViews() {
        mTabMyH5Gift = (RadioButton) findViewById(R.id.tab_my_h5_gift);
        mTabMySingleGift = (RadioButton) findViewById(R.id.tab_my_single_gift);

        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Checking the radio button does not fire its click listener, so each of these helpers also
     * calls switchTab with the matching button.
     */
    private void doDefault() {
        rgServer.check(R.id.tab_game_gift);
        switchTab(tabGameGift);

    }

    private void discountGift() {
        rgServer.check(R.id.tab_discount_gift);
        switchTab(tabDiscountGift);

    }


    private void h5Gift() {
        rgServer.check(R.id.tab_my_h5_gift);
        switchTab(mTabMyH5Gift);

    }

    private void singleGift() {
        rgServer.check(R.id.tab_my_single_gift);
        switchTab(mTabMySingleGift);

    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ArrayList list = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter(list, R.layout.item_my_gift, MyGiftHolder.class).setTag(R.id.tag_first, this);
        mRecyclerView.setAdapter(mAdapter);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(_mActivity);
        mRecyclerView2.setLayoutManager(linearLayoutManager2);

        ArrayList list2 = new ArrayList<>();
        mAdapter2 = new BaseRecyclerAdapter(list2, R.layout.item_my_first_recharge, MyFirstRechargeHolder.class).setTag(R.id.tag_first, this);
        mRecyclerView2.setAdapter(mAdapter2);
    }

    /**
     * Converts the fragment's tab code to the 1 to 4 code passed to the two-argument goGameDetail.
     * For example, TAB_DISCOUNT_GIFT (4) becomes "2" and TAB_SINGLE_GIFT (6) becomes "4", while an
     * unknown code gives an empty string.
     */
    @Override
    public void goGameDetail(String str) {
        String tab = "";
        if (this.tab == TAB_BT_Gift) {
            tab = "1";
        } else if (this.tab == TAB_DISCOUNT_GIFT) {
            tab = "2";
        }else if(this.tab == TAB_H5_GIFT){
            tab = "3";
        }else if(this.tab == TAB_SINGLE_GIFT){
            tab = "4";
        }
        goGameDetail(str,tab);
    }

    /**
     * Shows the no-gift image when the adapter holds no rows and hides the no-data layout
     * otherwise; a null adapter changes nothing.
     */
    private void setEmptyImage(BaseRecyclerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
            iv_no_data.setImageResource(R.mipmap.ic_no_my_gift);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
    }

    private CenterDialog firstChargeUsageDialog;

    private TextView mTvText1;
    private TextView mTvText3;
    private TextView mTvTextTips;
    private TextView mTvButton;

    /**
     * Builds the dialog on the first call only, at full screen width and centred, and keeps its
     * text views in fields. Every call, the first included, then fills the three texts from the
     * arguments and shows the dialog. The button only dismisses it.
     */
    public void showFirstChargeUsageDialog(String game_name, String game_name1, String rate) {
        if (firstChargeUsageDialog == null) {
            View dialogView = LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.layout_dialog_game_first_charge_3, null);

            firstChargeUsageDialog = new CenterDialog(_mActivity, dialogView, ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mTvText1 = (TextView) firstChargeUsageDialog.findViewById(R.id.tv_text_1);
            mTvText3 = (TextView) firstChargeUsageDialog.findViewById(R.id.tv_text_3);
            mTvTextTips = (TextView) firstChargeUsageDialog.findViewById(R.id.tv_text_tips);
            mTvButton = (TextView) firstChargeUsageDialog.findViewById(R.id.tv_button);

            mTvButton.setOnClickListener(v -> {
                if (firstChargeUsageDialog != null && firstChargeUsageDialog.isShowing()) {
                    firstChargeUsageDialog.dismiss();
                }
            });
        }
        mTvText1.setText(getResources().getString(R.string.string_first_charge_list_1, game_name, game_name1, rate));
        mTvText3.setText(getResources().getString(R.string.string_first_charge_list_3, game_name1));
        mTvTextTips.setText(getResources().getString(R.string.string_first_charge_list_tip, game_name1));

        firstChargeUsageDialog.show();
    }

    /**
     * Sends the stored username and token to fetch all card lists. With no user info no request is
     * sent, so giftInfo stays null and the no-data layout is left untouched.
     */
    private void getAllGiftRecord() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        AccountApi.getInstance().userCardList(this, userInfoBean.getUsername(), userInfoBean.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GiftInfo>>() {
                }.getType();
                BaseBean<GiftInfo> baseBean = new Gson().fromJson(data, type);
                // On success, the tab chosen in bindView decides which helper checks its button
                // and fills the list. On failure, the server message is shown and the list stays
                // as it was.
                if (baseBean.isStateOK()) {
                    giftInfo = baseBean.getData();
                    if (tab == TAB_BT_Gift) {
                        doDefault();
                    } else if (tab == TAB_DISCOUNT_GIFT) {
                        discountGift();
                    }else if (tab == TAB_H5_GIFT) {
                        h5Gift();
                    }else if (tab == TAB_SINGLE_GIFT) {
                        singleGift();
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
                // Runs for both outcomes, so a failed first load still shows the no-gift image
                // over the empty list.
                setEmptyImage(mAdapter);
            }
        });
    }

}
