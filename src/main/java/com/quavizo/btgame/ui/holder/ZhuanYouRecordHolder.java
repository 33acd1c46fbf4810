/*
 * Shows a finished transfer from a ZhuanYouInfoBean: the source game name, the target game name,
 * and the obtained total followed by the coin name. The fragment is read from tag_first in
 * initViews, and taps on the detail box reach zhuanYouDetail through the paired ViewBinding class.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.ZhuanYouInfoBean;

import java.util.List;

public class ZhuanYouRecordHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<ZhuanYouInfoBean> {
    BaseFragment fragment;
    ZhuanYouInfoBean info;

    private TextView gameNameOne;
    private TextView gameNameTwo;
    private TextView welfareText;
    private FrameLayout detailLayout;
    private TextView detailText;

    public ZhuanYouRecordHolder(View view) {
        super(view);
    }
    @Override
    public void initViews() {
        super.initViews();
        // The adapter must tag the row with a BaseFragment first; without it the fragment stays
        // null, and zhuanYouDetail checks for that.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        gameNameOne = (TextView) view.findViewById(R.id.tv_transfer_game_name_1);
        gameNameTwo = (TextView) view.findViewById(R.id.tv_transfer_game_name_2);
        welfareText = (TextView) view.findViewById(R.id.tv_zhuanyou_welfare);
        detailLayout = (FrameLayout) view.findViewById(R.id.ll_zhuanyou_detail);
        detailText = (TextView) view.findViewById(R.id.tv_zhuanyou_detail);
    }

    @OnClick(R.id.ll_zhuanyou_detail)
    public void zhuanYouDetail(){
        if(fragment != null){
        }
    }

    @Override
    public void bindData(List<ZhuanYouInfoBean> list, int position) {
        super.bindData(list, position);
        info = list.get(position);

        gameNameOne.setText(info.getRollout_gamename());
        gameNameTwo.setText(info.getRollin_gamename());
        welfareText.setText(info.getGot_total()+info.getGamecoin());

    }
}
