/*
 * Fills a server-list row from a CpsGameInfoBean. initViews looks up the row's views and reads the
 * owning fragment from the tag_first view tag. bindData then writes the icon, name, genre, start
 * time, platform name, platform color and discount for one position. The description's original
 * text colors are captured in initViews so that every bind can fall back to them. Taps on the icon
 * and the reward view reach toCpsDetail through the generated binding.
 */
package com.quavizo.btgame.ui.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.ui.fragment.CpsServerFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class CpsServerHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsGameInfoBean> {

    BaseFragment fragment;
    CpsGameInfoBean gameInfo;

    private ImageView gameIcon;
    private TextView gameName;
    private LinearLayout gameSizeLayout;
    private TextView gameType;

    private LinearLayout downloadLayout;
    private TextView gameSize;
    private TextView description;
    /**
     * Layout text colors of description, read before any bind recolors it.
     */
    private ColorStateList defaultDescriptionColors;
    private TextView applyReward;

    public CpsServerHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.gameIconIV, R.id.tv_apply_reward})
    public void toCpsDetail() {
        if (fragment != null) {
            boolean isServerFragment = fragment instanceof CpsServerFragment;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        gameIcon = view.findViewById(R.id.gameIconIV);
        gameName = view.findViewById(R.id.tv_game_name);
        gameSizeLayout = view.findViewById(R.id.layout_game_size);
        gameType = view.findViewById(R.id.tv_game_type);

        downloadLayout = view.findViewById(R.id.layout_download);
        gameSize = view.findViewById(R.id.tv_game_size);
        description = view.findViewById(R.id.text_description);
        // Captured here, before bindData sets any platform color, so a later bind whose color
        // fails to parse restores the layout color instead of keeping the previous row's.
        defaultDescriptionColors = description.getTextColors();
        applyReward = view.findViewById(R.id.tv_apply_reward);
    }

    @Override
    public void bindData(List<CpsGameInfoBean> datas, int pos) {
        super.bindData(datas, pos);
        gameInfo = datas.get(pos);

        GlideHelper.getInstance().loadUrlSmall(gameInfo.getGameicon(), gameIcon);
        gameName.setText(gameInfo.getGamename());
        gameType.setText(gameInfo.getGenre_name());

        // begintime holds whole seconds as text; multiplying by 1000 gives the milliseconds
        // DateUtils.formatTime takes, e.g. "1500" becomes 1500000.
        long start = Long.parseLong(gameInfo.getBegintime()) * 1000;
        gameSize.setText(DateUtils.formatTime(start, "MM月dd日 HH:mm"));
        description.setText(gameInfo.getPlat_name());
        // A missing or malformed plat_color goes to ThrowableExtension.printStackTrace, and the text goes back to its
        // original layout color.
        try {
            description.setTextColor(Color.parseColor(gameInfo.getPlat_color()));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            description.setTextColor(defaultDescriptionColors);
        }
        // Appends the 折 unit to the discount value, so a discount of 3.5 shows as 3.5折.
        applyReward.setText(gameInfo.getDiscount() + "折");
    }
}
