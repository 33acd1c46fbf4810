/*
 * Supplies items to AdverView. It holds a non-empty list and inflates a row view for the layout
 * type. Its binder writes a RollDataBean title, parsed as HTML, into the row's tv TextView and
 * wires clicks to the listener.
 */
package com.quavizo.btgame.widget.adview;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.model.bean.RollDataBean;

import java.util.List;

/**
 * @Function: loop轮播adapter
 */

public class RollAdapter<T> {

    private List<T> items;
    private int layoutType=0;
    private AdapterItemClickListener itemClickListener=null;

    public RollAdapter(List<T> items) {
        this.items = items;
        // Null or empty lists throw, so any built adapter has a count of at least 1.
        if (items == null || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public RollAdapter(List<T> items,int layoutType) {
        this.items = items;
        this.layoutType = layoutType;
        if (items == null || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public View createView(AdverView parent) {
        View view = null;
        // Types 0 and 1 pick a row layout; any other type returns null.
        if (layoutType==0){
            view = LayoutInflaterHelper.getInflater(parent.getContext()).inflate(R.layout.item_simple_text,null);
        }else if (layoutType==1){
            view = LayoutInflaterHelper.getInflater(parent.getContext()).inflate(R.layout.item_simple_rebate_text,null);
        }
        return view;
    }


    public void bindView(View view, T item) {
        // Items of other types keep the row's current text and only get the click handler.
        if (item instanceof RollDataBean){
            RollDataBean data = (RollDataBean)item;
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setText(Html.fromHtml(data.getTitle()));
        }
        view.setOnClickListener(v -> {
            // Read at click time, so a listener set after binding still fires.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view,item);
            }
        });
    }

    public void setItemClickListener(AdapterItemClickListener listener){
        this.itemClickListener = listener;
    }
}
