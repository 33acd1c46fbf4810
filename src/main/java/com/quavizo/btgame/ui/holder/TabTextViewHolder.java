/*
 * Binds a plain string from the list to a single TextView, giving one tab label per row.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;

import java.util.List;

public class TabTextViewHolder extends BaseViewHolder<String> {
    private TextView tabText;

    public TabTextViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        tabText = (TextView) view.findViewById(R.id.tab_text);
    }

    @Override
    public void bindData(List<String> data, int position) {
        super.bindData(data, position);
        // The string at the given position is shown as is; initViews must have run first so that
        // tabText is set.
        String msg = data.get(position);
        tabText.setText(msg);
    }
}
