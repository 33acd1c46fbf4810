/*
 * Shows the detail page for a game of a caller-given type and adds a recharge discount row and a
 * voucher row to the header it inflates. initHeaderViews finds these views and makes the discount
 * row and the pick-up link open fragments through FragmentHolderActivity. After the base binding,
 * bindGameInfo sets each row's visibility from the GameInfoBean.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.StrategyFragment;
import com.quavizo.btgame.ui.fragment.WelfareAssociationFragment;
import com.quavizo.btgame.util.LayoutInflaterHelper;

public class NewGameDetailActivity extends NewAbstractGameActivity {

    /**
     * Found in initHeaderViews. bindGameInfo uses the two layouts without null checks, so both
     * must exist in the header layout.
     */
    private LinearLayout rechargeDiscountLayout;
    private LinearLayout rechargeVoucherLayout;
    private TextView pickUpVoucherView;

    /**
     * Same as startWithWebFlag with isH5Game false.
     */
    public static void start(Activity activity, String gameId, String game_type){
        startWithWebFlag(activity, gameId, game_type, false);
    }

    /**
     * The game type comes from the caller. isFromWebH5 is always written, and it is false when
     * reached through start.
     */
    public static void startWithWebFlag(Activity activity, String gameId, String game_type, boolean isH5Game){
        Intent intent = new Intent(activity,NewGameDetailActivity.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("game_type", game_type);
        intent.putExtra("isFromWebH5", isH5Game);
        activity.startActivity(intent);
    }


    /**
     * Unlike startWithWebFlag, this leaves isFromWebH5 unset and passes the SDK origin instead.
     */
    public static void startFromSdk(Activity activity, String gameId, String game_type, boolean isFromSDK, String SDKPackageName){
        Intent intent = new Intent(activity, NewGameDetailActivity.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("game_type", game_type);
        intent.putExtra("isFromSDK", isFromSDK);
        intent.putExtra("SDKPackageName", SDKPackageName);
        activity.startActivity(intent);
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_new_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    /**
     * Only the discount row and the pick-up link get click handlers; the voucher row is only shown
     * or hidden.
     */
    @Override
    protected void initHeaderViews() {
        if (detailView != null) {
            rechargeDiscountLayout = (LinearLayout) detailView.findViewById(R.id.ll_recharge_discount);
            rechargeVoucherLayout = (LinearLayout) detailView.findViewById(R.id.ll_recharge_voucher);
            pickUpVoucherView = (TextView) detailView.findViewById(R.id.tv_pick_up_voucher);
        }

        if(rechargeDiscountLayout!=null){
            rechargeDiscountLayout.setOnClickListener(view -> {
                FragmentHolderActivity.startFragment(NewGameDetailActivity.this, new StrategyFragment());
            });
        }

        if (pickUpVoucherView != null) {
            pickUpVoucherView.setOnClickListener(view -> {
                FragmentHolderActivity.startFragment(NewGameDetailActivity.this, new WelfareAssociationFragment());
            });
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

    }

    @Override
    protected View createGameHeaderView() {
        return LayoutInflaterHelper.from(this).inflate(R.layout.layout_new_game_detail_tab_welfare_common, null);
    }

    /**
     * A hide_discount_label of 1 hides the discount row outright; any other value lets the
     * discount string decide.
     */
    @Override
    protected void bindGameInfo(GameInfoBean gameInfoBean) {
        super.bindGameInfo(gameInfoBean);
        switch (gameInfoBean.getHide_discount_label()){
            case 1:
                rechargeDiscountLayout.setVisibility(View.GONE);
                break;

            default:
                try {
                    // The row is shown only for a discount strictly between 0 and 10: "8.5" shows
                    // it, while "0" or "10" hides it. A string that fails to parse throws, gets
                    // its stack trace printed, and leaves the row's visibility as it was.
                    float zhekou = Float.parseFloat(gameInfoBean.getDiscount());
                    if (zhekou > 0 && zhekou < 10) {
                        rechargeDiscountLayout.setVisibility(View.VISIBLE);
                    } else {
                        rechargeDiscountLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // A has_coupon of 1 shows the voucher row; any other value hides it.
        if(gameInfoBean.getHas_coupon() == 1){
            rechargeVoucherLayout.setVisibility(View.VISIBLE);
        }else{
            rechargeVoucherLayout.setVisibility(View.GONE);
        }
    }
}
