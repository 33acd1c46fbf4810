// Stand-in for traex ExpandableLayout's ExpandableLayoutItem (not served with the members used): a row of an ExpandableLayoutListView, header first child and content second; the list opens it on an item click.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;

public class ExpandableLayoutItem extends ExpandableLayout {

    public ExpandableLayoutItem(Context context) {
        super(context);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    boolean opensOnHeaderTap() {
        return false;
    }
}
