/*
 * Shows the upgrade guide as a single image stretched to the screen width, with its height scaled
 * to keep the picture's proportions.
 */
package com.quavizo.btgame.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.common.ScreenUtils;

public class UpgradeStrategyFragment extends BaseFragment implements View.OnClickListener{

    private ImageView mIv;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_upgrade_strategy;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        initActionBackBarAndTitle("升级攻略");

        initView();
    }

    private void initView() {
        mIv = (ImageView) findViewById(R.id.iv);


        // Height is screenWidth * picHeight / picWidth. For example, a 600 by 1200 picture on a
        // 720-wide screen is shown at 720 by 1440, since 720 * 1200 / 600 = 1440.
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.img_upgrade_strategy);
        int picHeight = drawable.getIntrinsicHeight();
        int picWidth = drawable.getIntrinsicWidth();
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
        int screenHeight = screenWidth * picHeight / picWidth;
        // These are FrameLayout params, so the image's parent in fragment_upgrade_strategy must be
        // a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        mIv.setLayoutParams(lp);
        mIv.setImageResource(R.mipmap.img_upgrade_strategy);
    }

    @Override
    public void onClick(View v) {

    }
}
