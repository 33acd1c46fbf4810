/*
 * Shows one CPS game in a search result row with its icon, name, platform, genre, size and
 * discount, and sends taps on the icon or the discount label to openCpsDetail. The view binding
 * fills the annotated fields. initViews reads the fragment from tag_second and saves the platform
 * label's starting colors, and bindData fills the row and keeps the bean for the click.
 */
package com.quavizo.btgame.ui.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.ui.fragment.SearchCpsFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.util.List;

public class SearchGameHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsGameInfoBean> {

    @BindView(R.id.tv_apply_reward)
    TextView btnDiscount;
    @BindView(R.id.gameIconIV)
    BaseImageView gameIconIV;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_platform)
    TextView tvGamePlatform;
    @BindView(R.id.tv_game_type)
    TextView tvGameType;
    @BindView(R.id.tv_game_size)
    TextView tvGameSize;

    BaseFragment fragment;
    CpsGameInfoBean bean;
    private ColorStateList defaultPlatformColors;

    public SearchGameHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_second);
        // This needs tvGamePlatform to be bound already. The saved colors let a reused row drop a
        // platform color left over from an earlier item.
        defaultPlatformColors = tvGamePlatform.getTextColors();
    }

    @Override
    public void bindData(List<CpsGameInfoBean> items, int pos) {
        super.bindData(items, pos);
        bean = items.get(pos);

        GlideHelper.getInstance().loadUrlSmall(bean.getGameicon(), gameIconIV);

        tvGameName.setText(bean.getGamename());
        tvGamePlatform.setText(bean.getPlat_name());
        // A missing or malformed plat_color is caught, and the platform text goes back to its
        // original layout color.
        try {
            tvGamePlatform.setTextColor(Color.parseColor(bean.getPlat_color()));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            tvGamePlatform.setTextColor(defaultPlatformColors);
        }
        tvGameType.setText(bean.getGenre_name());
        // Size and discount are shown with a unit appended: fsize "120" shows "120M", and discount
        // "3.5" shows "3.5折".
        tvGameSize.setText(bean.getFsize() + "M");
        btnDiscount.setText(bean.getF_pay_discount() + "折");
    }

    @OnClick({R.id.gameIconIV, R.id.tv_apply_reward})
    public void toCpsDetail() {
        openCpsDetail(fragment, bean);
    }

    public void openCpsDetail(BaseFragment fragment, CpsGameInfoBean bean) {
        // A click before any bind, or a row without a tag_second fragment, stops here.
        if (bean == null || fragment == null) {
            return;
        }
        boolean isCpsSearch = fragment instanceof SearchCpsFragment;
    }
}
