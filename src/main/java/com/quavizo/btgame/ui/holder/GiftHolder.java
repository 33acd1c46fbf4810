/*
 * Binds one gift card to a list row and sends its two taps to whichever host is attached.
 * initViews reads a fragment and an activity from the row view's tags and looks up the text views.
 * bindData stores the current card, computes the remaining count from two string counters, and
 * styles the receive button and the detail or recharge label by that count and the card type.
 * cardDetail and cardReceive act on the card saved by the latest bindData, so a bind must come
 * first. Each handler checks both hosts separately, so when both are present both are called.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.game.AbstractGameDownloadActivity;
import com.quavizo.btgame.ui.fragment.gamedetail.AbstractGameDetailFragment;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class GiftHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameInfoBean.CardlistBean> {

    /**
     * Card from the most recent bindData; both click handlers read it.
     */
    GameInfoBean.CardlistBean card;
    /**
     * Host taken from the view tags in initViews; it may be null, and it is cast to a concrete
     * type only after an instanceof check.
     */
    BaseFragment fragment;

    BaseActivity activity;
    /**
     * Multiplier that turns dp sizes into pixels for the button shapes built in bindData.
     */
    float density;

    private TextView tvGameName;
    private TextView tvGameCardLeft;
    private TextView tvCardDetail;
    private TextView tvReceive;
    private TextView tvCardContent;

    private TextView tvCardRecharge;

    public GiftHolder(View view) {
        super(view);
    }

    @OnClick(R.id.tv_card_detail)
    public void cardDetail() {
        if (activity != null && activity instanceof AbstractGameDownloadActivity) {
            ((AbstractGameDownloadActivity) activity).showGiftDetail(card);
        }

        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).showGiftDetail(card);
        }
    }

    @OnClick(R.id.tv_receive)
    public void cardReceive() {
        // The remaining count is the total minus the taken count. A null or non-numeric counter
        // makes parseInt throw; the exception is logged and 0 is passed on.
        int cardTotal = 0;
        try {
            cardTotal = Integer.parseInt(card.getCardcountall()) -
                    Integer.parseInt(card.getCardcountget());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The activity host gets receiveGift whatever the card type, while the fragment host
        // chooses its call by type.
        if (activity != null && activity instanceof AbstractGameDownloadActivity) {
            ((AbstractGameDownloadActivity) activity).receiveGift(card.getCardid(), cardTotal);
        }

        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            // Type 1 requests the card by id and count, and type 2 hands over the whole card; any
            // other type does nothing in the fragment.
            if (card.getCard_type() == 1) {
                ((AbstractGameDetailFragment) fragment).getCard(card.getCardid(), cardTotal);
            } else if (card.getCard_type() == 2) {
                ((AbstractGameDetailFragment) fragment).getRechargeCard(card);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // A tag of another type would make these casts throw ClassCastException.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        activity = (BaseActivity) view.getTag(R.id.tag_second);

        density = DateUtils.getDensity(activity);

        tvGameName = itemView.findViewById(R.id.tv_game_name);
        tvGameCardLeft = itemView.findViewById(R.id.tv_game_card_left);
        tvCardDetail = itemView.findViewById(R.id.tv_card_detail);
        tvReceive = itemView.findViewById(R.id.tv_receive);
        tvCardContent = itemView.findViewById(R.id.tv_card_content);
        tvCardRecharge = itemView.findViewById(R.id.tv_card_recharge);
        // Hidden until bindData meets a type 2 card.
        tvCardRecharge.setVisibility(View.GONE);

        // This replaces the density read from the activity just above; the context-based value is
        // the one bindData uses for corner radii and strokes.
        density = DateUtils.getScreenDensity(context);
    }

    @Override
    public void bindData(List<GameInfoBean.CardlistBean> list, int position) {
        super.bindData(list, position);

        card = list.get(position);

        tvGameName.setText(card.getCardname());
        tvCardDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCardContent.setText(card.getCardcontent());
        // Same remaining-count rule as cardReceive: counters "10" and "3" show 7, and unparseable
        // counters show 0.
        int cardTotal = 0;
        try {
            cardTotal = Integer.parseInt(card.getCardcountall()) -
                    Integer.parseInt(card.getCardcountget());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        tvGameCardLeft.setText(String.valueOf(cardTotal));

        // A new rounded background is made on each bind, with radius 14 times density, e.g. 28 px
        // at density 2.
        GradientDrawable receiveDrawable = new GradientDrawable();
        receiveDrawable.setCornerRadius(14 * density);
        // Only exactly 0 gets the grey "淘号" style; any other value, including a negative one, gets
        // the orange "领取" style.
        if (cardTotal == 0) {
            tvReceive.setText("淘号");
            receiveDrawable.setColor(ContextCompat.getColor(context, R.color.color_cccccc));
        } else {
            tvReceive.setText("领取");
            receiveDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff8f19));
        }
        // This check runs after the count check, so a type 2 card always ends with "查看" on red
        // whatever is left.
        if (card.getCard_type() == 2) {
            tvReceive.setText("查看");
            receiveDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff6c6c));
        }
        tvReceive.setBackground(receiveDrawable);

        // Type 2 shows the recharge label; every other type, 1 included, shows the detail link.
        if (card.getCard_type() == 2) {
            tvCardDetail.setVisibility(View.GONE);
            tvCardRecharge.setVisibility(View.VISIBLE);

            // Outlined label: corner radius 4 times density and a stroke of density pixels
            // truncated to int, e.g. 1 px at density 1.5.
            GradientDrawable rechargeDrawable = new GradientDrawable();
            rechargeDrawable.setCornerRadius(4 * density);
            rechargeDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_ff6c6c));
            tvCardRecharge.setTextColor(ContextCompat.getColor(context, R.color.color_ff6c6c));
            tvCardRecharge.setBackground(rechargeDrawable);

            tvCardRecharge.setText(card.getLabel());
        } else {
            tvCardDetail.setVisibility(View.VISIBLE);
            tvCardRecharge.setVisibility(View.GONE);
        }

    }

}
