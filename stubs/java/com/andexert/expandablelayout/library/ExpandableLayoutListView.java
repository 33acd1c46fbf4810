// Stand-in for traex ExpandableLayout's ExpandableLayoutListView (not served with the members used): a ListView that opens the tapped row's ExpandableLayoutItem and closes the one open before.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandableLayoutListView extends ListView {

    private int openPosition = INVALID_POSITION;

    public ExpandableLayoutListView(Context context) {
        super(context);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        ExpandableLayoutItem item = findItem(view);
        if (item != null) {
            if (item.isOpened()) {
                item.hide();
                openPosition = INVALID_POSITION;
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    ExpandableLayoutItem other = findItem(getChildAt(i));
                    if (other != null && other != item) {
                        other.hide();
                    }
                }
                item.show();
                openPosition = position;
            }
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Recycled rows take the open state of the position they now show.
        for (int i = 0; i < getChildCount(); i++) {
            ExpandableLayoutItem item = findItem(getChildAt(i));
            boolean open = getFirstVisiblePosition() + i == openPosition;
            if (item != null && item.isOpened() != open) {
                item.setOpenedNow(open);
            }
        }
    }

    private static ExpandableLayoutItem findItem(View view) {
        if (view instanceof ExpandableLayoutItem) {
            return (ExpandableLayoutItem) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ExpandableLayoutItem found = findItem(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
