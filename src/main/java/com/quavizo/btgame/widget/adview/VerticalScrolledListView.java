/*
 * Rotating list of strings: setData builds one centred black TextView per entry, and a Timer ticks
 * every 2000 ms to move the first row to the end. Each tick passes from the timer thread through
 * handler to scrollRunnable. That calls rotateFirstChild, which posts once more before reordering.
 * Clicks report the index the row had in the data list, not its current position.
 */
package com.quavizo.btgame.widget.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VerticalScrolledListView extends LinearLayout {
    private Context context;
    private ItemClickCallback itemClickListener;
    private List<String> data = new ArrayList<>();
    /**
     * Created on the constructing thread, so posts run on that thread's looper.
     */
    Handler handler = new Handler();
    private Timer timer;

    public VerticalScrolledListView(Context context) {
        super(context);
        init(context);
    }

    public VerticalScrolledListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    private void populate() {
        // The rows of an earlier setData go first. Null or empty data adds no rows and starts no
        // timer.
        removeAllViews();
        if (data == null || data.size() == 0)
            return;
        for (int i = 0; i < data.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(data.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            this.addView(tv);
            // Fixed at build time: after rows A,B,C rotate to B,C,A, tapping A still reports 0.
            final int index = i;
            tv.setClickable(true);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(index);
                    }
                }
            });
        }
        startAutoScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setData(List<String> data) {
        this.data = data;
        populate();
    }

    public void startAutoScroll() {
        // The Timer runs on its own thread. Posting through handler moves the change back to the
        // thread that built this view. The first run and every later run come 2000 ms apart. A
        // timer from an earlier call is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(scrollRunnable);
            }
        }, 2000, 2000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again after a detach stopped it.
        if (timer == null && getChildCount() > 0) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // Cleared so onAttachedToWindow can tell that the timer needs restarting.
            timer = null;
        }
    }

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            rotateFirstChild(VerticalScrolledListView.this);
        }
    };

    public void rotateFirstChild(final ViewGroup group) {
        if (group.getChildCount() == 0)
            return;
        // Only the i == 0 pass acts, so each call posts exactly one rotation while the group has
        // children.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (i == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Child 0 is read when the post runs, not when it was queued, and the cast
                        // needs it to be a TextView.
                        TextView firstChild = (TextView) group.getChildAt(0);
                        group.removeView(group.getChildAt(0));
                        // Appends at the end, so A,B,C becomes B,C,A.
                        group.addView(firstChild);
                    }
                });
            }
        }
    }

    /**
     * Can be set before or after setData, since the field is read at click time.
     */
    public void setOnItemClickListener(ItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the position in the list given to setData.
     */
    public interface ItemClickCallback {
        void onItemClick(int position);
    }
}
