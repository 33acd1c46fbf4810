/*
 * Fills a CPS game list row from a CpsGameInfoBean. initViews looks up the row's views and reads
 * the owning fragment from the tag_first view tag. bindData then loads the icon and writes the
 * name, genre, size, intro and minimum discount for one position. Taps on the icon and the
 * apply-reward layout reach toCpsClient through the generated binding.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.ui.fragment.CpsGameFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.util.List;

public class GameCpsListHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsGameInfoBean> {

    CpsGameInfoBean bean;
    BaseFragment fragment;

    private LinearLayout rootLayout;
    private ImageView gameIcon;
    private ImageView speedTag;
    private TextView gameName;

    private TextView tag;
    private TagCloudLayout tagCloud;
    private LinearLayout tagLayout;

    private TextView gameType;
    private TextView gameSize;

    private TextView gameDes;

    private FrameLayout applyRewardLayout;
    private TextView applyReward;

    public GameCpsListHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.gameIconIV, R.id.ll_apply_reward})
    public void toCpsClient() {
        if (fragment != null) {
            boolean isGameFragment = fragment instanceof CpsGameFragment;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The fragment comes from a tag on the item view, so that tag must be set before initViews
        // runs, or fragment stays null.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        rootLayout = view.findViewById(R.id.ll_rootview);
        gameIcon = view.findViewById(R.id.gameIconIV);
        speedTag = view.findViewById(R.id.iv_speed_tag);
        gameName = view.findViewById(R.id.tv_game_name);

        tag = view.findViewById(R.id.tv_tag);
        tagCloud = view.findViewById(R.id.tag_cloud_layout);
        tagLayout = view.findViewById(R.id.ll_tag);

        gameType = view.findViewById(R.id.tv_game_type);
        gameSize = view.findViewById(R.id.tv_game_size);

        gameDes = view.findViewById(R.id.tv_game_des);

        applyRewardLayout = view.findViewById(R.id.ll_apply_reward);
        applyReward = view.findViewById(R.id.tv_apply_reward);

    }

    @Override
    public void bindData(List<CpsGameInfoBean> datas, int pos) {
        super.bindData(datas, pos);

        bean = datas.get(pos);

        // Same GlideHelper call that CpsServerHolder uses for its icon.
        GlideHelper.getInstance().loadUrlSmall(bean.getGameicon(), gameIcon);

        gameName.setText(bean.getGamename());

        gameType.setText(bean.getGenre_name());
        // a_size is shown in megabytes with an M suffix, e.g. 52 becomes 52M.
        gameSize.setText(bean.getA_size() + "M");

        gameDes.setText(bean.getGameintro());

        // a_min_discount is shown with the 折 unit appended, e.g. 3.5 gives 3.5折.
        applyReward.setText(bean.getA_min_discount() + "折");

    }
}
