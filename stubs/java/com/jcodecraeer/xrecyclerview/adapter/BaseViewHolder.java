// Stand-in for the XRecyclerView fork's adapter.BaseViewHolder (not served): a row holder built by BaseRecyclerAdapter.
package com.jcodecraeer.xrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Subclasses need a public (View) constructor. The item view's ButterKnife binding (@BindView,
 * @OnClick) is applied here; initViews() runs once after construction, bindData() on every bind.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /** The row's root view. */
    protected View view;
    protected Context context;
    /** Adapter position of the item last bound. */
    protected int position;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void initViews() {
    }

    public void bindData(List<T> data, int position) {
        this.position = position;
    }
}
