/*
 * Fills one transferable-game card from an EnableRollinGameBean: the icon through GlideHelper, the
 * name, transfer rate, genre, recharge ratio, transfer total with its coin name, and which
 * platform icons show. initViews must run before bindData, since it caches the child views and
 * reads the owning fragment from the row's tag_first tag. A tap on ll_transfer reaches doTransfer
 * through the paired ViewBinding class.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.ZhuanYouApplyInfoBean;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class ZhuanYouChooseGameHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<ZhuanYouApplyInfoBean.EnableRollinGameBean> {

    BaseFragment fragment;

    ZhuanYouApplyInfoBean.EnableRollinGameBean game;

    private ImageView gameImage;
    private TextView gameName;
    private TextView transferRate;
    private TextView gameType;
    private TextView rechargeRate;
    private TextView transferWelfare;
    private FrameLayout transferLayout;
    private TextView transferText;
    private ImageView androidIcon;
    private ImageView iosIcon;

    public ZhuanYouChooseGameHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter has to put a BaseFragment under tag_first before this runs; with no tag the
        // field stays null, and doTransfer checks for that.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        gameImage = (ImageView) view.findViewById(R.id.iv_game_image);
        gameName = (TextView) view.findViewById(R.id.tv_game_name);
        transferRate = (TextView) view.findViewById(R.id.tv_transfer_rate);
        gameType = (TextView) view.findViewById(R.id.tv_game_type);
        rechargeRate = (TextView) view.findViewById(R.id.tv_recharge_rate);
        transferWelfare = (TextView) view.findViewById(R.id.tv_transfer_welfare);
        transferLayout = (FrameLayout) view.findViewById(R.id.ll_transfer);
        transferText = (TextView) view.findViewById(R.id.tv_transfer);
        androidIcon = (ImageView) view.findViewById(R.id.iv_android);
        iosIcon = (ImageView) view.findViewById(R.id.iv_ios);
    }

    @OnClick(R.id.ll_transfer)
    public void doTransfer(){
        if(fragment != null){
        }
    }

    @Override
    public void bindData(List<ZhuanYouApplyInfoBean.EnableRollinGameBean> list, int position) {
        super.bindData(list, position);
        game = list.get(position);

        GlideHelper.getInstance().loadUrlSized(game.getGameicon(),gameImage);
        gameName.setText(game.getGamename());

        // A rate of 50 shows as "50%转移", and a pay rate of 10 below shows as "1:10".
        transferRate.setText(game.getRollin_rate()+"%转移");

        gameType.setText(game.getGenre_name());
        rechargeRate.setText("1:"+game.getPay_rate());
        // String.valueOf turns the total into text, and the coin name is appended directly after
        // it with no separator.
        transferWelfare.setText(String.valueOf(game.getRollin_total())+game.getGamecoin());

        // Mark 1 shows only the Android icon, 2 only the iOS icon, and 3 both. Any other mark
        // changes neither icon, so a recycled row keeps the icons of the game it showed before.
        switch (game.getClient_mark()){
            case "1":
                androidIcon.setVisibility(View.VISIBLE);
                iosIcon.setVisibility(View.GONE);
                break;
            case "2":
                androidIcon.setVisibility(View.GONE);
                iosIcon.setVisibility(View.VISIBLE);
                break;
            case "3":
                androidIcon.setVisibility(View.VISIBLE);
                iosIcon.setVisibility(View.VISIBLE);
                break;
        }

    }

}
