/*
 * Vertical ticker that shows one adapter row at a time and slides two stacked rows up by one row
 * height over 1000 ms, every 4000 ms. setAdapter queues setupViews, which inflates one or two
 * rows. startOrStop posts AutoScrollRunnable, which calls scrollToNext and reposts itself. When a
 * slide ends, the row that left the top is rebound to the next item and moved below, so two views
 * serve any number of items.
 */
package com.quavizo.btgame.widget.adview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.quavizo.btgame.R;

/**
 * @Function: 垂直滚动loop播放TextView
 */

public class AdverView extends LinearLayout {

    private View currentView;
    private View nextView;
    private RollAdapter currentAdapter;
    /**
     * Row height in pixels and the distance of each slide; it starts at 24dp, and onMeasure may
     * replace it.
     */
    private float itemHeight = 0;
    /**
     * Index of the item on the bottom row; it grows by one per slide and is taken modulo the item
     * count when binding.
     */
    private int currentIndex;
    private boolean running;
    private final int delay = 4000;
    private final int duration = 1000;
    private final float padding = 20f;
    private final float defaultHeight = 24f;
    private Paint paint;

    public AdverView(Context context) {
        this(context, null);
    }

    public AdverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdverView);
        // 24dp in pixels for this screen's density, e.g. 48 px at density 2.
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, getResources().getDisplayMetrics());
        typedArray.getInteger(0, delay);
        typedArray.getInteger(1, duration);
        typedArray.recycle();
    }

    /**
     * 设置数据
     */
    public void setAdapter(RollAdapter adapter) {
        currentAdapter = adapter;
        // Posted so the rows are built from the message queue rather than inside this call; the
        // adapter must be non-null when it runs.
        post(() -> setupViews());
    }

    public void startOrStop() {
        // Starts only when idle with at least two items, so a single item never scrolls; every
        // other case stops the loop and clears row animations.
        if (!running && (null != currentAdapter && currentAdapter.getCount() > 1)) {
            stopScrolling();
            running = true;
            post(scrollTask);
        } else {
            stopScrolling();
            if (currentView != null) {
                currentView.clearAnimation();
            }
            if (nextView != null) {
                nextView.clearAnimation();
            }
        }
    }

    public void stopScrolling() {
        removeCallbacks(scrollTask);
        running = false;
    }

    private AutoScrollRunnable scrollTask = new AutoScrollRunnable();

    private void setupViews() {
        removeAllViews();
        // RollAdapter rejects empty lists, so the else branch always has at least two items.
        if (currentAdapter.getCount() == 1) {
            currentView = currentAdapter.createView(this);
            currentAdapter.bindView(currentView, (Object) currentAdapter.getItem(0));
            addView(currentView);
        } else {
            currentView = currentAdapter.createView(this);
            nextView = currentAdapter.createView(this);

            currentAdapter.bindView(currentView, (Object) currentAdapter.getItem(0));
            currentAdapter.bindView(nextView, (Object) currentAdapter.getItem(1));

            addView(currentView);
            addView(nextView);
            currentIndex = 1;
            running = false;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A wrap-content height becomes one row tall; a fixed height is read from the last layout
        // pass and used as the row height instead.
        if (LayoutParams.WRAP_CONTENT == this.getLayoutParams().height) {
            this.getLayoutParams().height = (int) itemHeight;
        } else {
            itemHeight = this.getHeight();
        }
        if (currentView != null) {
            // Each row is exactly itemHeight tall, so a slide of itemHeight brings the lower row
            // fully into view.
            currentView.getLayoutParams().height = (int) itemHeight;
        }
        if (nextView != null) {
            nextView.getLayoutParams().height = (int) itemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void scrollToNext() {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(currentView, "translationY",
                currentView.getTranslationY() - itemHeight);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(nextView, "translationY",
                nextView.getTranslationY() - itemHeight);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Translations reset in the same step that reorders the children, so the lower row
                // ends at the top with no visible jump.
                currentView.setTranslationY(0);
                nextView.setTranslationY(0);
                View temp = getChildAt(0);
                currentIndex++;
                // Child 0 is the row that slid out. With 3 items, currentIndex goes from 1 to 2
                // and binds item 2; the next slide makes it 3 and binds 3 % 3 = 0.
                currentAdapter.bindView(temp, (Object) currentAdapter.getItem(currentIndex % currentAdapter.getCount()));
                removeView(temp);
                try {
                    // On failure the loop stops and the rows are rebuilt from item 0.
                    addView(temp, 1);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    stopScrolling();
                    setupViews();
                }
            }
        });
        set.setDuration(duration);
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScrolling();
    }


    private class AutoScrollRunnable implements Runnable {
        @Override
        public void run() {
            scrollToNext();
            // Reposted every delay ms; with a 1000 ms slide, each row rests about 3000 ms.
            postDelayed(this, delay);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
