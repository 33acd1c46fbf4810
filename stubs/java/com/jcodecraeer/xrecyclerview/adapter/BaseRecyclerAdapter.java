// Stand-in for the XRecyclerView fork's adapter.BaseRecyclerAdapter (not served): one layout, one holder class, a list of items.
package com.jcodecraeer.xrecyclerview.adapter;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.RecyclerView;

/**
 * Inflates layoutRes for every row, puts the tags given to setTag(...) on the row view, builds the
 * holder class through its (View) constructor, then calls initViews(); binding calls
 * bindData(items, position). The list passed in is the adapter's own list (not copied).
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private List<T> data;
    private final int layoutRes;
    private final Class<? extends BaseViewHolder> holderClass;
    private final SparseArray<Object> tags = new SparseArray<>();
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(List<T> data, int layoutRes, Class<? extends BaseViewHolder> holderClass) {
        this.data = data != null ? data : new ArrayList<T>();
        this.layoutRes = layoutRes;
        this.holderClass = holderClass;
    }

    /** Puts value on every row view under key (read by holders with view.getTag(key)). */
    public BaseRecyclerAdapter<T> setTag(int key, Object value) {
        tags.put(key, value);
        return this;
    }

    public BaseRecyclerAdapter<T> setTagText(int key, Object value) {
        return setTag(key, value);
    }

    public BaseRecyclerAdapter<T> setGameDetailListener(int key, Object listener) {
        return setTag(key, listener);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the items with a copy of the given ones. */
    public void setData(List<? extends T> items) {
        data.clear();
        addAll(items);
    }

    public void add(T item) {
        data.add(item);
    }

    public void addAll(List<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        for (int i = 0; i < tags.size(); i++) {
            view.setTag(tags.keyAt(i), tags.valueAt(i));
        }
        BaseViewHolder<T> holder;
        try {
            Constructor<? extends BaseViewHolder> ctor = holderClass.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            holder = ctor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Cannot create " + holderClass.getName() + "(View)", cause);
        }
        holder.initViews();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        holder.position = position;
        holder.bindData(data, position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.position, itemAt(holder.position));
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                if (itemLongClickListener == null) {
                    return false;
                }
                itemLongClickListener.onItemLongClick(v, holder.position, itemAt(holder.position));
                return true;
            });
        }
    }

    private T itemAt(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }
}
