/*
 * Shows one claimed gift card in a list row: game icon, game name joined with card name, the claim
 * date and the gift code. bindData stores the current card for the icon click, which asks a
 * hosting MyGiftFragment (read from the row tag in initViews) to open the game detail. The copy
 * button passes the displayed code text to DateUtils.copyText and shows a toast when that call
 * returns true.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.CardInfoBean;
import com.quavizo.btgame.ui.fragment.MyGiftFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.util.List;

public class MyGiftHolder extends BaseViewHolder<CardInfoBean> {
    BaseFragment fragment;
    @BindView(R.id.iv_game_image)
    public ImageView ivGameImage;
    @BindView(R.id.tv_game_name)
    public TextView tvGameName;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_gift_code)
    TextView tvGiftCode;

    CardInfoBean cardInfo;

    public MyGiftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
    }

    @Override
    public void bindData(List<CardInfoBean> datas, final int position) {
        super.bindData(datas, position);

        cardInfo = datas.get(position);
        GlideHelper.getInstance().loadUrlSized(cardInfo.getGameicon(), ivGameImage);
        // The game name and card name are joined with no separator, e.g. "Game" and "Gift" give
        // "GameGift".
        tvGameName.setText(cardInfo.getGamename() + cardInfo.getCardname());

        // The claim time may arrive in either gettime or get_time; gettime wins when it is
        // non-empty.
        String timestamp = TextUtils.isEmpty(cardInfo.getGettime())? cardInfo.getGet_time() :cardInfo.getGettime();
        try {
            // The value is in seconds and is scaled to milliseconds, e.g. "1000" becomes 1000000
            // ms before it is formatted as year-month-day.
            long mTime =  Long.parseLong(timestamp) * 1000L;
            String month = DateUtils.formatTimestamp(mTime,"yyyy-MM-dd");
            tvTime.setText(month);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            tvTime.setText("");
        }

        tvGiftCode.setText(cardInfo.getCard());
    }


    @OnClick(R.id.iv_game_image)
    public void toGameDetail() {
        if (fragment != null) {
            if (fragment instanceof MyGiftFragment) {
                ((MyGiftFragment) fragment).goGameDetail(cardInfo.getGameid());
            }
        }
    }

    @OnClick(R.id.tv_copy)
    public void copy() {
        // Copies the text currently shown rather than reading the bean again, so the copied code
        // matches what the user sees.
        if (DateUtils.copyText(context, tvGiftCode.getText().toString())) {
            ToastHelper.toUserMessage("礼包码已复制");
        }
    }
}
