// Stand-in for baoyz SwipeMenuListView (not served): a ListView whose rows slide left on a horizontal swipe to show a menu made by a SwipeMenuCreator; a tap on a menu button is reported to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Unlike the library's list, this stub has no swipe listener and no open or close interpolator
 * setters; menus open only on a left swipe or through smoothOpenMenu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return false to close the menu after the click, true to keep it open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private MenuAdapter menuAdapter;

    private final int touchSlop;
    private float downX;
    private float downY;
    private long downTime = -1;
    private SwipeMenuLayout touchedLayout;
    private SwipeMenuLayout openLayout;
    private int startOffset;
    private boolean swiping;
    private boolean vertical;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Rows made before the creator was set are rebuilt with the new menu.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** Opens the menu of the row at {@code position} if that row is on screen. */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).getMenuWidth() > 0) {
            if (openLayout != null && openLayout != child) {
                openLayout.smoothClose();
            }
            openLayout = (SwipeMenuLayout) child;
            openLayout.smoothOpen();
        }
    }

    private void onMenuButtonClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        if (!keepOpen) {
            layout.smoothClose();
            if (openLayout == layout) {
                openLayout = null;
            }
        }
    }

    /** Follows one gesture; returns true while the gesture is a horizontal swipe of a row. */
    private boolean trackSwipe(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (ev.getEventTime() == downTime) {
                return false; // seen already by onInterceptTouchEvent
            }
            downTime = ev.getEventTime();
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            vertical = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (openLayout != null && openLayout != touchedLayout) {
                openLayout.smoothClose();
                openLayout = null;
            }
            startOffset = touchedLayout == null ? 0 : touchedLayout.getScrollX();
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (!swiping && !vertical) {
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    vertical = true;
                } else if (Math.abs(dx) > touchSlop && touchedLayout != null && touchedLayout.getMenuWidth() > 0) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            if (swiping) {
                touchedLayout.setOffset((int) (startOffset - dx));
            }
            return swiping;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasSwiping = swiping;
            if (swiping) {
                if (touchedLayout.getScrollX() > touchedLayout.getMenuWidth() / 2) {
                    touchedLayout.smoothOpen();
                    openLayout = touchedLayout;
                } else {
                    touchedLayout.smoothClose();
                    if (openLayout == touchedLayout) {
                        openLayout = null;
                    }
                }
            }
            swiping = false;
            return wasSwiping;
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = swiping;
        if (trackSwipe(ev)) {
            if (!wasSwiping) {
                // The gesture became a swipe: the list drops its press / click handling.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the app's adapter in a SwipeMenuLayout; everything else is passed through. */
    private class MenuAdapter implements WrapperListAdapter {

        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = inner.getView(position, layout == null ? null : layout.contentView, parent);
            if (layout == null || layout.contentView != content || layout.creator != menuCreator) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, SwipeMenuListView.this::onMenuButtonClick);
                layout.creator = menuCreator;
            }
            if (layout.position != position || layout != openLayout) {
                layout.closeImmediately();
                if (layout == openLayout) {
                    openLayout = null;
                }
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
