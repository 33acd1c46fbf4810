/*
 * Static screen that explains the discount rules. bindView styles the action bar, then initViews
 * renders two HTML string resources into text views. The finish button, wired by the view binding
 * class, closes the screen.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class StrategyDiscountFragment extends BaseFragment {

    private Button btnFinish;
    private TextView tvBtgame1,tvBtgame2;

    @Override
    protected String getBaseFragmentTag() {
        return "折扣规则";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_strategy_discount_new;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        initActionBackBarAndTitle("折扣规则");
        // Runs after initActionBackBarAndTitle and replaces the title color with text_color_normal
        // and the back icon with the black variant.
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
        setActionBackBar(R.mipmap.ic_actionbar_back_black);
        initViews();
    }

    private void initViews() {
        tvBtgame1 = (TextView) findViewById(R.id.tv_btgame_1);
        tvBtgame2 = (TextView) findViewById(R.id.tv_btgame_2);
        btnFinish = (Button) findViewById(R.id.btn_finish);

        // Html.fromHtml turns the markup in each string resource into styled text before it is
        // shown.
        tvBtgame1.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.tv_btgame_1)));
        tvBtgame2.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.tv_btgame_2)));
    }

    @OnClick(R.id.btn_finish)
    public void btnFinish(){
        pop();
    }
}
