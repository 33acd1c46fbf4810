/*
 * Declares a raw-typed BaseViewHolder, so no element type is checked and bindData(...) accepts a
 * List of any element type.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

import java.util.List;

/**
 * Holds the root, icon, graded and name views looked up in initViews(). Binding is left to BaseViewHolder.
 */
public class KefuViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder{
    public KefuViewHolder(View itemView) {
        super(itemView);
    }

    private LinearLayout llRootview;
    private ImageView ivKefu;
    private TextView tvGraded;
    private TextView tvKefuName;

    /**
     * Finds its views through itemView rather than the base class's view field, which some other
     * holders in this package use.
     */
    @Override
    public void initViews() {
        super.initViews();
        llRootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        ivKefu = (ImageView) itemView.findViewById(R.id.iv_kefu);
        tvGraded = (TextView) itemView.findViewById(R.id.tv_graded);
        tvKefuName = (TextView) itemView.findViewById(R.id.tv_kefu_name);
    }

    /**
     * Only calls super: none of the views found above is written during binding.
     */
    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
    }
}
