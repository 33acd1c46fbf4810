/*
 * Shows RollDataBean titles in the scrolling switcher, parsing each title as HTML and keeping only
 * its plain text.
 */
package com.quavizo.btgame.widget.scrolltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.quavizo.btgame.model.bean.RollDataBean;

import java.util.List;

public class ScrollTextView extends BaseScollTextView<RollDataBean> {
    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String formatItem(List<RollDataBean> items, int currentIndex) {
        // toString drops the spans that fromHtml built, so markup such as bold does not reach the
        // TextView.
        return Html.fromHtml(items.get(currentIndex).getTitle()).toString();
    }
}
