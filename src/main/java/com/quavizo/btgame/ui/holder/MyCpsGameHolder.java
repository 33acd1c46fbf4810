/*
 * Shows one game in the user's CPS game list and passes its taps to a MyCpsGameFragment host.
 * initViews reads that host from the view tag, finds the views and keeps the client label's layout
 * colors. bindData fills the icon, name and client label, then styles the action button for
 * recharging or, when the host reports manager mode, for deleting. Both click handlers use the
 * game from the latest bind.
 */
package com.quavizo.btgame.ui.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.ui.fragment.MyCpsGameFragment;
import com.quavizo.btgame.util.image.ImageLoaderHelper;

import java.util.List;

public class MyCpsGameHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsGameInfoBean> {

    CpsGameInfoBean cpsGame;
    BaseFragment fragment;

    private ImageView iconView;
    private TextView nameText;
    private TextView clientText;
    /**
     * Layout colors captured before any bind, so a bad plat_color can restore them on a reused
     * row.
     */
    private ColorStateList defaultClientColors;
    private TextView actionButton;

    public MyCpsGameHolder(View view) {
        super(view);
    }

    @OnClick(R.id.btn_detail)
    public void toCpsRechargeOrDelete() {
        if (fragment != null && fragment instanceof MyCpsGameFragment) {
            ((MyCpsGameFragment) fragment).toCpsRechargeOrDelete(cpsGame);
        }
    }

    @OnClick(R.id.gameIconIV)
    public void toCpsDetail() {
        if (fragment != null && fragment instanceof MyCpsGameFragment) {
            ((MyCpsGameFragment) fragment).toCpsDetail(cpsGame.getCid());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);

        iconView = view.findViewById(R.id.gameIconIV);
        nameText = view.findViewById(R.id.tv_game_name);
        clientText = view.findViewById(R.id.tv_game_client);
        defaultClientColors = clientText.getTextColors();
        actionButton = view.findViewById(R.id.btn_detail);
    }

    @Override
    public void bindData(List<CpsGameInfoBean> list, int position) {
        super.bindData(list, position);

        cpsGame = list.get(position);
        ImageLoaderHelper.getInstance().loadCornerImage(cpsGame.getGameicon(), iconView);

        nameText.setText(cpsGame.getGamename());

        clientText.setText(cpsGame.getPlat_name());
        // An unparseable plat_color is caught and the text goes back to its original layout color.
        try {
            clientText.setTextColor(Color.parseColor(cpsGame.getPlat_color()));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            clientText.setTextColor(defaultClientColors);
        }

        // The recharge style is applied first on every bind, so a row reused after manager mode
        // does not keep the delete look.
        actionButton.setText("充值");
        actionButton.setBackgroundResource(R.drawable.btn_shape_game_discount);
        actionButton.setTextColor(Color.parseColor("#FFFFFF"));

        if (fragment != null && fragment instanceof MyCpsGameFragment) {
            // In manager mode the button switches to red delete text on an outlined background.
            if (((MyCpsGameFragment) fragment).isManager()) {
                actionButton.setText("删除");
                actionButton.setTextColor(Color.parseColor("#FF5151"));
                actionButton.setBackgroundResource(R.drawable.shape_red_tag_stroke_2);
            }
        }
    }
}
