/*
 * Builds the detail page for games of type "1" from the shared detail base class, adding two
 * collapsible text sections to the inflated welfare tab. One section holds the welfare text and
 * the other holds the recharge rebate text, and both are filled from HTML fields of the loaded
 * GameInfoBean. initOtherView looks up the views and wires their listeners. setGameDetailViews
 * later fills them, so the views must be bound before game info arrives, or the setters find null
 * views and return without change. In each section, a "more" row drives MoreTextView.toggle, and
 * the view's expand callback updates that row's label and icon.
 */
package com.quavizo.btgame.ui.fragment.gamedetail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.rebate.bt.BTRebateFragment;
import com.quavizo.btgame.widget.MoreTextView;

/**
 * @Description: BT游戏详情页
 */
public class NewBTGameDetailFragment extends AbstractGameDetailFragment {
    /**
     * Shortcut for the ordinary case: not opened from an SDK, with an empty SDK package name.
     */
    public static NewBTGameDetailFragment newInstance(String gameid) {
        return newInstance(gameid, false, "");
    }

    /**
     * Packs the arguments into a Bundle under the keys gameid, game_type, isFromSDK and
     * SDKPackageName. game_type is always "1" here, while the general detail fragment takes it
     * from the caller.
     */
    public static NewBTGameDetailFragment newInstance(String gameid, boolean isFromSDK, String SDKPackageName) {
        NewBTGameDetailFragment fragment = new NewBTGameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("game_type", "1");
        bundle.putBoolean("isFromSDK", isFromSDK);
        bundle.putString("SDKPackageName", SDKPackageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initOtherView() {
        // Both sections look their views up inside the welfare tab, so nothing is bound when
        // viewWelfare is null.
        if (viewWelfare != null) {
            initBTWelfareView();
            initRechargeRebateView();
        }
    }

    /**
     * Views of the welfare section. They stay null until initBTWelfareView runs, or if the layout
     * lacks the id, and every later use checks for that.
     */
    private LinearLayout mLlNewGameDetailBtWelfare;
    private MoreTextView mMtvBtWelfare;
    private LinearLayout mLlBtWelfareRebateMore;
    private TextView mTvWelfareMoreTextAction;
    private ImageView mIvWelfareMoreTextAction;

    private void initBTWelfareView() {
        mLlNewGameDetailBtWelfare = viewWelfare.findViewById(R.id.ll_new_game_detail_bt_welfare);

        mMtvBtWelfare = viewWelfare.findViewById(R.id.mtv_bt_welfare);
        mLlBtWelfareRebateMore = viewWelfare.findViewById(R.id.ll_bt_welfare_rebate_more);
        mTvWelfareMoreTextAction = viewWelfare.findViewById(R.id.tv_welfare_more_text_action);
        mIvWelfareMoreTextAction = viewWelfare.findViewById(R.id.iv_welfare_more_text_action);

        // The more row is the only toggle. The text view is disabled and its own arrow hidden, so
        // the row's label and icon show the state instead. Each expand or collapse reported by the
        // listener swaps them through expandBTWelfareMore.
        if (mLlBtWelfareRebateMore != null && mMtvBtWelfare != null) {
            mLlBtWelfareRebateMore.setOnClickListener(v -> {
                mMtvBtWelfare.toggle();
            });
            mMtvBtWelfare.setEnabled(false);
            mMtvBtWelfare.setArrowVisible(false);

            mMtvBtWelfare.setOnExpandListener(isExpand -> {
                expandBTWelfareMore(isExpand);
            });
        }
    }

    /**
     * Views of the recharge rebate section, bound and checked the same way as the welfare section.
     */
    private LinearLayout mLlNewGameDetailRechargeRebate;
    private TextView mTvApplyRebate;
    private MoreTextView mMtvRechargeRebate;
    private LinearLayout mLlRechargeRebateMore;
    private TextView mTvRechargeRebateMoreTextAction;
    private ImageView mIvRechargeRebateMoreTextAction;

    private void initRechargeRebateView() {
        mLlNewGameDetailRechargeRebate = viewWelfare.findViewById(R.id.ll_new_game_detail_recharge_rebate);
        mTvApplyRebate = viewWelfare.findViewById(R.id.tv_apply_rebate);
        mMtvRechargeRebate = viewWelfare.findViewById(R.id.mtv_recharge_rebate);
        mLlRechargeRebateMore = viewWelfare.findViewById(R.id.ll_recharge_rebate_more);
        mTvRechargeRebateMoreTextAction = viewWelfare.findViewById(R.id.tv_recharge_rebate_more_text_action);
        mIvRechargeRebateMoreTextAction = viewWelfare.findViewById(R.id.iv_recharge_rebate_more_text_action);

        // Same toggle wiring as the welfare section, with expandRechargeRebateMore keeping the
        // row's label and icon in step.
        if (mLlRechargeRebateMore != null && mMtvRechargeRebate != null) {
            mLlRechargeRebateMore.setOnClickListener(v -> {
                mMtvRechargeRebate.toggle();
            });
            mMtvRechargeRebate.setEnabled(false);
            mMtvRechargeRebate.setArrowVisible(false);

            mMtvRechargeRebate.setOnExpandListener(isExpand -> {
                expandRechargeRebateMore(isExpand);
            });
        }

        // The apply button opens the rebate screen in a holder activity, and it is wired whether
        // or not the expandable text was found.
        if (mTvApplyRebate != null) {
            mTvApplyRebate.setOnClickListener(v -> {
                FragmentHolderActivity.startFragment(_mActivity, new BTRebateFragment());
            });
        }
    }

    @Override
    protected View getViewWelfare() {
        // Inflated with no parent, so the root's layout attributes from XML are not applied at
        // this point.
        return LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.layout_new_game_detail_tab_welfare_bt, null);
    }

    @Override
    protected void setGameDetailViews(GameInfoBean gameInfoBean) {
        // The base class fills the shared views first. The two sections then read the gameInfoBean
        // field and return at once if it is still null.
        super.setGameDetailViews(gameInfoBean);

        setBTWelfare();
        setRechargeRebate();
    }

    private void setBTWelfare() {
        if (gameInfoBean == null) return;
        if (mLlNewGameDetailBtWelfare == null ||
            mMtvBtWelfare == null ||
            mLlBtWelfareRebateMore == null) {
            return;
        }

        String zhuanshuyouxifuli = gameInfoBean.getZhuanshuyouxifuli();

        // An empty or null field hides the whole section. Otherwise the HTML is rendered, the row
        // is reset to collapsed, and the more row appears only when the text reaches the line
        // limit. With a limit of 3, a 2-line text hides the row, while a 3- or 5-line text shows
        // it.
        if (!TextUtils.isEmpty(zhuanshuyouxifuli)) {
            mLlNewGameDetailBtWelfare.setVisibility(View.VISIBLE);

            mMtvBtWelfare.setText(Html.fromHtml(zhuanshuyouxifuli));

            // Resets the label and icon to the collapsed state, so a refreshed page does not keep
            // the label from an earlier expand.
            expandBTWelfareMore(false);

            if (mMtvBtWelfare.getMoreTextLineCount() < mMtvBtWelfare.getMaxLine()) {
                mLlBtWelfareRebateMore.setVisibility(View.GONE);
            } else {
                mLlBtWelfareRebateMore.setVisibility(View.VISIBLE);
            }
        } else {
            mLlNewGameDetailBtWelfare.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the row's label and arrow icon. The text itself expands or collapses in
     * MoreTextView.toggle, which reports back here through the expand listener.
     */
    private void expandBTWelfareMore(boolean isExpand) {
        if (mTvWelfareMoreTextAction != null && mIvWelfareMoreTextAction != null) {
            if (!isExpand) {
                mTvWelfareMoreTextAction.setText("查看全部福利");
                mIvWelfareMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
            } else {
                mTvWelfareMoreTextAction.setText("收起");
                mIvWelfareMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
            }
        }
    }

    /**
     * Mirrors setBTWelfare for the recharge rebate field and uses the same line-limit test to
     * decide whether the more row appears.
     */
    private void setRechargeRebate() {
        if (gameInfoBean == null) return;
        if (mLlNewGameDetailRechargeRebate == null ||
            mMtvRechargeRebate == null ||
            mLlRechargeRebateMore == null) {
            return;
        }

        String zhuanshuchongzhifanli = gameInfoBean.getZhuanshuchongzhifanli();

        if (!TextUtils.isEmpty(zhuanshuchongzhifanli)) {
            mLlNewGameDetailRechargeRebate.setVisibility(View.VISIBLE);

            mMtvRechargeRebate.setText(Html.fromHtml(zhuanshuchongzhifanli));

            expandRechargeRebateMore(false);

            if (mMtvRechargeRebate.getMoreTextLineCount() < mMtvRechargeRebate.getMaxLine()) {
                mLlRechargeRebateMore.setVisibility(View.GONE);
            } else {
                mLlRechargeRebateMore.setVisibility(View.VISIBLE);
            }
        } else {
            mLlNewGameDetailRechargeRebate.setVisibility(View.GONE);
        }

    }

    /**
     * Label and icon counterpart for the recharge rebate row, with its own collapsed label and the
     * same expanded label as the welfare row.
     */
    private void expandRechargeRebateMore(boolean isExpand) {
        if (mTvRechargeRebateMoreTextAction != null && mIvRechargeRebateMoreTextAction != null) {
            if (!isExpand) {
                mTvRechargeRebateMoreTextAction.setText("查看全部返利");
                mIvRechargeRebateMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
            } else {
                mTvRechargeRebateMoreTextAction.setText("收起");
                mIvRechargeRebateMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
            }
        }
    }
}
