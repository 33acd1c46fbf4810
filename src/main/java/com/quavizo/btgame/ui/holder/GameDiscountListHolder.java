/*
 * Fills a discount-game list row from a GameInfoBean and sends taps to the game detail screen.
 * initViews looks up the views and reads the owning fragment from the tag_first view tag. bindData
 * stores the bean and sets the icon, shortened name, discount, size, genre, download label, intro
 * and first-release day, and decides whether the coupon badge shows. Taps on the root layout and
 * the download layout reach itemClick through the generated binding. itemClick opens detail for
 * the last bound bean's game id when the fragment implements GameDetailListener.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.util.List;

import yyydjk.com.library.CouponView;

public class GameDiscountListHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameInfoBean> {

    BaseFragment fragment;

    GameInfoBean bean;
    private LinearLayout rootLayout;
    private ImageView gameIcon;
    private ImageView speedTag;
    private TextView gameName;

    private TextView discount;

    private TextView tag;
    private TagCloudLayout tagCloud;
    private LinearLayout tagLayout;
    private TextView gameSize;
    private TextView gameType;
    private TextView gameStarting;
    private TextView gameDes;
    private FrameLayout downloadLayout;
    private TextView downloadText;

    private CouponView couponView;
    private RelativeLayout titleLayout;

    public GameDiscountListHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.ll_rootview, R.id.ll_download})
    public void itemClick() {
        // Nothing happens when the tag held no fragment, or held one that does not implement
        // GameDetailListener.
        if (fragment != null) {
            if (fragment instanceof GameDetailListener) {
                ((GameDetailListener) fragment).goGameDetail(bean.getGameid());
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        rootLayout = view.findViewById(R.id.ll_rootview);

        gameIcon = view.findViewById(R.id.gameIconIV);
        speedTag = view.findViewById(R.id.iv_speed_tag);
        gameName = view.findViewById(R.id.tv_game_name);
        discount = view.findViewById(R.id.tv_game_discount);
        tag = view.findViewById(R.id.tv_tag);
        tagCloud = view.findViewById(R.id.tag_cloud_layout);
        tagLayout = view.findViewById(R.id.ll_tag);
        gameSize = view.findViewById(R.id.tv_game_size);
        gameType = view.findViewById(R.id.tv_game_type);
        gameStarting = view.findViewById(R.id.tv_game_starting);
        gameDes = view.findViewById(R.id.tv_game_des);

        downloadLayout = view.findViewById(R.id.ll_download);
        downloadText = view.findViewById(R.id.tv_download);

        couponView = view.findViewById(R.id.couponView);
        titleLayout = view.findViewById(R.id.rl_top_title);
    }

    @Override
    public void bindData(List<GameInfoBean> datas, int pos) {
        super.bindData(datas, pos);
        // The bean is kept so itemClick can read its game id later.
        bean = datas.get(pos);

        GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIcon);
        String gameNameStr = bean.getGamename();

        // Names over 12 characters keep their first 11 and gain an ellipsis, so a 15-character
        // name shows 11 characters plus "..."; a 12-character name shows whole.
        if (gameNameStr.length() > 12) {
            gameName.setText(gameNameStr.substring(0, 11) + "...");
        } else {
            gameName.setText(gameNameStr);
        }

        discount.setText(bean.getDiscount());

        gameSize.setText(bean.getApksize() + "M");

        gameType.setText(bean.getGenre_name());

        // With downloads hidden app-wide, the button reads 查看 (view) instead of 下载 (download).
        if (AppGlobals.isDownloadHidden()) {
            downloadText.setText("查看");
        } else {
            downloadText.setText("下载");
        }

        //是否隐藏折扣标签
        if (bean.getHide_discount_label() == 1) {
            //隐藏
            couponView.setVisibility(View.GONE);
        } else {
            couponView.setVisibility(View.VISIBLE);
        }
        // The release-day badge shows only when is_index is not "0" and game_online_time holds a
        // parsable seconds value. The format is two-digit dd, so a date falling on the 5th shows
        // 05日首发.
        if ("0".equals(bean.getIs_index())) {
            gameStarting.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(bean.getGame_online_time())) {
                gameStarting.setVisibility(View.GONE);
            } else {
                gameStarting.setVisibility(View.VISIBLE);
                try {
                    long timeStamp = Long.parseLong(bean.getGame_online_time()) * 1000;
                    String day = DateUtils.formatTime(timeStamp, "dd");
                    gameStarting.setText(day + "日首发");
                } catch (Exception e) {
                    // A non-numeric time hides the badge instead of failing the bind.
                    ThrowableExtension.printStackTrace(e);
                    gameStarting.setVisibility(View.GONE);
                }
            }
        }

        gameDes.setText(bean.getGame_intro());

        // Checked after the hide_discount_label branch, so a hidden market always hides the coupon
        // badge and overrides a VISIBLE set above.
        if (AppGlobals.isMarketHidden()) {
            couponView.setVisibility(View.GONE);
        }
    }
}
