package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.GameInfoBean;

/**
 * 充值礼包: a game's gift of card_type 2, which is not claimed with a code but given for a recharge.
 * Shows the gift's content, use, validity and what is left, and leads to customer service, who
 * hand it out.
 */
public class PayCardInfoFragment extends BaseFragment {

    private String game_type;
    private GameInfoBean.CardlistBean cardlistBean;

    /**
     * The gift travels as JSON in the arguments, so the screen can also be rebuilt by a holder
     * activity.
     */
    public static PayCardInfoFragment newInstance(String game_type, GameInfoBean.CardlistBean cardlistBean) {
        PayCardInfoFragment fragment = new PayCardInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        bundle.putString("card", new Gson().toJson(cardlistBean));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "充值礼包";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_pay_card_info;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            game_type = getArguments().getString("game_type");
            cardlistBean = new Gson().fromJson(getArguments().getString("card"), GameInfoBean.CardlistBean.class);
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("充值礼包");
        initViews();
    }

    private void initViews() {
        TextView tvCardName = (TextView) findViewById(R.id.tv_card_name);
        TextView tvCardLabel = (TextView) findViewById(R.id.tv_card_label);
        TextView tvCardLeft = (TextView) findViewById(R.id.tv_card_left);
        TextView tvCardContent = (TextView) findViewById(R.id.tv_card_content);
        TextView tvCardUsage = (TextView) findViewById(R.id.tv_card_usage);
        TextView tvCardTime = (TextView) findViewById(R.id.tv_card_time);
        TextView tvCardTips = (TextView) findViewById(R.id.tv_card_tips);

        findViewById(R.id.btn_contact_kefu).setOnClickListener(v -> goToNewKefu());

        // H5 games are recharged inside the game page, the others inside the game client.
        tvCardTips.setText("3".equals(game_type)
                ? "在H5游戏内充值达到礼包要求后，联系客服领取。"
                : "在游戏内充值达到礼包要求后，联系客服领取。");

        if (cardlistBean == null) {
            return;
        }
        tvCardName.setText(cardlistBean.getCardname());
        tvCardLabel.setText(cardlistBean.getLabel());
        tvCardContent.setText("礼包内容：" + nonNull(cardlistBean.getCardcontent()));
        tvCardUsage.setText("使用方法：" + nonNull(cardlistBean.getCardusage()));
        tvCardTime.setText("有效期：" + nonNull(cardlistBean.getYouxiaoqi()));

        // Remaining = total minus given out, as the gift row counts it.
        try {
            int left = Integer.parseInt(cardlistBean.getCardcountall()) - Integer.parseInt(cardlistBean.getCardcountget());
            tvCardLeft.setText("剩余：" + Math.max(left, 0));
        } catch (NumberFormatException e) {
            tvCardLeft.setText("");
        }
    }

    private static String nonNull(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
