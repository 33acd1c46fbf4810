package com.quavizo.btgame.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.ui.holder.ContainerViewHolder;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;

import java.util.List;

/**
 * Base of the multi-type list adapters. Each row is an ItemListBean whose view type picks the row
 * kind: 0 is the empty-state row (a NoDataViewHolder over layout_no_data), -1000 is a footer
 * container (a ContainerViewHolder the subclass fills), and every other type is created by the
 * subclass in onCreateItemViewHolder. The list is the one passed in, changed in place; the
 * add/clear methods do not notify, callers call notifyDataSetChanged() afterwards.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_FOOTER = -1000;

    // One list, one context and one density; subclasses read them under either name.
    protected final List<ItemListBean> list;
    protected final List<ItemListBean> items;
    protected final List<ItemListBean> mList;
    protected final List<ItemListBean> mDataList;
    protected final Context context;
    protected final Context mContext;
    protected final float density;
    protected final float mDensity;

    public BaseRecyclerAdapter(Context context, List<ItemListBean> list) {
        this.list = list;
        this.items = list;
        this.mList = list;
        this.mDataList = list;
        this.context = context;
        this.mContext = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.mDensity = density;
    }

    /**
     * Creates the holder for a data row type (anything but 0 and -1000).
     */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_no_data, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(context);
            container.setId(R.id.fl_rootView);
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ContainerViewHolder(container);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<ItemListBean> getItems() {
        return list;
    }

    // ---- adding one row (callers use all three names) ----

    public void add(ItemListBean item) {
        list.add(item);
    }

    public void addItem(ItemListBean item) {
        add(item);
    }

    public void addData(ItemListBean item) {
        add(item);
    }

    // ---- adding rows (callers use all four names) ----

    public void addAll(List<ItemListBean> newItems) {
        if (newItems != null) {
            list.addAll(newItems);
        }
    }

    public void addItems(List<ItemListBean> newItems) {
        addAll(newItems);
    }

    public void addAllData(List<ItemListBean> newItems) {
        addAll(newItems);
    }

    public void addData(List<ItemListBean> newItems) {
        addAll(newItems);
    }

    // ---- removing all rows (callers use all three names) ----

    public void clear() {
        list.clear();
    }

    public void clearData() {
        clear();
    }

    public void clearItems() {
        clear();
    }

    // ---- time helpers for countdown rows ----

    /**
     * Whole days in a duration, truncated: 200 000 000 ms gives 2.
     */
    protected int toDays(long millis) {
        return (int) (millis / (24L * 60 * 60 * 1000));
    }

    /**
     * A remaining duration as "HH:mm:ss" with the hours not wrapped at 24: 90 061 000 ms gives
     * "25:01:01".
     */
    protected String formatCountdown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
