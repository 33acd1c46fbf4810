package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.a.d_2;
import com.quavizo.btgame.R;

import java.util.List;

/**
 * A tab row that shows one plain string per position.
 */
public class TabTextViewHolder extends d_2<String> {
    private TextView tabText;

    public TabTextViewHolder(View view) {
        super(view);
    }

    @Override
    public void b() {
        super.b();
        tabText = (TextView) a.findViewById(R.id.tab_text);
    }

    @Override
    public void a(List<String> data, int position) {
        super.a(data, position);
        // The entry is shown exactly as stored, with no formatting or fallback text.
        String msg = data.get(position);
        tabText.setText(msg);
    }
}
