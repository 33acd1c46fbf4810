/*
 * Shows one gift card of a game's card list and sends its taps to CpsGameDetailActivity. bindData
 * writes the card name, underlines the detail link and computes the share of cards still in stock.
 * A tap on the row opens the gift detail dialog, and a tap on receive calls submitCharge with the
 * card id and platform id. Both taps act only when the activity read from the view tag is a
 * CpsGameDetailActivity.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.model.bean.CpsCardInfoBean;
import com.quavizo.btgame.ui.activity.CpsGameDetailActivity;

import java.util.List;

public class CpsGameGiftHolder extends BaseViewHolder<CpsCardInfoBean> {

    @BindView(R.id.tv_game_name)
    public TextView tvGameName;

    @BindView(R.id.tv_game_card_left)
    public TextView tvGameCardLeft;

    @BindView(R.id.tv_card_detail)
    public TextView tvCardDetail;

    @BindView(R.id.tv_receive)
    public TextView tvReceive;

    CpsCardInfoBean card;

    BaseActivity activity;

    public CpsGameGiftHolder(View view) {
        super(view);
    }

    @OnClick(R.id.ll_cps_card)
    public void showCardDetail() {
        if (activity != null && activity instanceof CpsGameDetailActivity) {
            ((CpsGameDetailActivity) activity).showGiftDetailDialog(card);
        }
    }

    @OnClick(R.id.tv_receive)
    public void cardReceive() {
        if (activity != null && activity instanceof CpsGameDetailActivity) {
            ((CpsGameDetailActivity) activity).submitCharge(card.getCardid(), card.getPlat_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        activity = (BaseActivity) view.getTag(R.id.tag_first);
    }

    @Override
    public void bindData(List<CpsCardInfoBean> list, int position) {
        super.bindData(list, position);
        card = list.get(position);

        tvGameName.setText(card.getCardname());
        tvCardDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        int cardcountall = card.getCardcountall();
        int left = cardcountall - card.getCardcountget();
        // A total of 0 would divide by zero, so it shows 0%. Otherwise the share left is rounded
        // down by integer division: 50 total with 13 taken gives 37*100/50 = 74%.
        if (cardcountall == 0) {
            this.tvGameCardLeft.setText("库存礼包：0%");
        } else {
            this.tvGameCardLeft.setText("库存礼包：" + (left * 100 / cardcountall) + "%");
        }
    }
}
