/*
 * Shows the savings guide as one image stretched to the full screen width, with its height scaled
 * to keep the picture's aspect ratio. A finish button closes the screen.
 */
package com.quavizo.btgame.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.common.ScreenUtils;

public class StrategyFragment extends BaseFragment {

    private ImageView mIv;

    @Override
    protected String getBaseFragmentTag() {
        return "省钱攻略";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_strategy_new;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("省钱攻略");

        initViews();
    }

    private void initViews() {
        mIv = (ImageView) findViewById(R.id.iv);

        // Height is scaled from the drawable's own size. For example, a 750 by 1500 picture on a
        // 1080-wide screen gets 1080 * 1500 / 750 = 2160. Multiplying before dividing leaves
        // integer truncation to the final step only.
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.img_strategy);
        int picHeight = drawable.getIntrinsicHeight();
        int picWidth = drawable.getIntrinsicWidth();
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
        int screenHeight = screenWidth * picHeight / picWidth;
        // FrameLayout params are used, so the image's parent in the layout must be a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        mIv.setLayoutParams(lp);
        mIv.setImageResource(R.mipmap.img_strategy);
    }

    @OnClick(R.id.btn_finish)
    public void btnFinish() {
        pop();
    }
}
