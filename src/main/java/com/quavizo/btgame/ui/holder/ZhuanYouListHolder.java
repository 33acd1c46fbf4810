/*
 * Shows one transfer entry from a ZhuanYouInfoBean in one of two layouts. The transfer row has
 * both game names, an undo action for untransferred entries, the time left before expiry and the
 * remaining total. The bridge-card row has the source game and the paid amount in yuan. Click
 * handlers for undo, claiming welfare and applying a transfer are wired by the paired ViewBinding
 * class and check the fragment taken from the tag_first tag in initViews.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.ZhuanYouInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class ZhuanYouListHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<ZhuanYouInfoBean> {
    BaseFragment fragment;

    ZhuanYouInfoBean info;

    private LinearLayout layoutOne;
    private TextView gameNameOne;
    private TextView gameNameTwo;
    private TextView deadLine;
    private TextView transferWelfare;
    private TextView undoText;
    private TextView welfareText;

    private LinearLayout layoutTwo;
    private TextView cardGameName;
    private TextView rechargeAmount;
    private FrameLayout applyTransferLayout;

    public ZhuanYouListHolder(View view) {
        super(view);
    }
    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        layoutOne = (LinearLayout) view.findViewById(R.id.ll_layout_zhuanyou_1);
        gameNameOne = (TextView) view.findViewById(R.id.tv_transfer_game_name_1);
        gameNameTwo = (TextView) view.findViewById(R.id.tv_transfer_game_name_2);
        deadLine = (TextView) view.findViewById(R.id.tv_dead_line);
        transferWelfare = (TextView) view.findViewById(R.id.tv_transfer_welfare);
        undoText = (TextView) view.findViewById(R.id.tv_undo);
        welfareText = (TextView) view.findViewById(R.id.tv_get_welfare);
        layoutTwo = (LinearLayout) view.findViewById(R.id.ll_layout_zhuanyou_2);
        cardGameName = (TextView) view.findViewById(R.id.tv_card_game_name);
        rechargeAmount = (TextView) view.findViewById(R.id.tv_recharge_amount);
        applyTransferLayout = (FrameLayout) view.findViewById(R.id.fl_apply_transfer);
    }

    @OnClick(R.id.tv_undo)
    public void undo(){
        if(fragment != null){
        }
    }

    @OnClick(R.id.tv_get_welfare)
    public void getWelfare(){
        if(fragment != null){
        }
    }

    @OnClick(R.id.fl_apply_transfer)
    public void applyTransfer(){
        if(fragment != null){
        }
    }

    @Override
    public void bindData(List<ZhuanYouInfoBean> list, int position) {
        super.bindData(list, position);
        info = list.get(position);
        // Each branch hides the other layout but leaves that layout's fields as they were, so
        // after a recycled bind only the visible layout is current.
        if(!info.isBridgeCard()){
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);

            gameNameOne.setText(info.getRollout_gamename());
            gameNameTwo.setText(info.getRollin_gamename());

            // Status 1 hides undo and 0 shows it; other values keep whatever visibility the
            // recycled view already had.
            switch (info.getRoll_status()){
                case "1":
                    //已转移
                    undoText.setVisibility(View.GONE);
                    break;
                case "0":
                    //未转移
                    undoText.setVisibility(View.VISIBLE);
                    break;
            }

            //剩余时间
            try{
                String endTime = info.getRoll_expire_time();
                long currentTimeMillis = System.currentTimeMillis();
                // The expiry is in epoch seconds and is scaled to milliseconds, so an expiry 90 s
                // ahead gives a surTime of about 90000 before formatting.
                long surTime = Long.parseLong(endTime)*1000 - currentTimeMillis;
                // Once the time has passed, deadLine is cleared.
                if (surTime>0){
                    deadLine.setText(DateUtils.formatRemainingTime(surTime));
                }else {
                    deadLine.setText("");
                }
            }catch (Exception e){
                // A missing or non-numeric expiry makes parseLong throw NumberFormatException,
                // which is logged and leaves the deadline blank.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                deadLine.setText("");
            }

            // The remaining total is followed directly by the coin name, with no separator.
            transferWelfare.setText(String.valueOf(info.getRemain_total())+info.getGamecoin());
        }else {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.VISIBLE);
            cardGameName.setText(info.getRollout_gamename());
            // The concatenation runs before String.valueOf, so a pay total of 30 shows as "30元".
            rechargeAmount.setText(String.valueOf(info.getPay_total()+"元"));
        }
    }
}
