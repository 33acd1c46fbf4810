package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavizo.btgame.R;

import java.util.List;

/**
 * mTvAccount stays non-private so ZhuanYouAccountHolder_ViewBinding can assign it; bindData() never sets
 * its text.
 */
public class ZhuanYouAccountHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder {

    @BindView(R.id.tv_account)
    TextView mTvAccount;
    public ZhuanYouAccountHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(List list, int i) {
        super.bindData(list, i);
    }
}
