/*
 * A TextSwitcher that cycles through a list of items, showing one formatted string at a time and
 * moving on after a fixed delay. Style attributes are read once in the constructor, and makeView
 * builds each TextView from them. setData picks the slide animation, shows the current item and
 * starts a Handler loop. ScrollHandler advances the index on each tick and posts the next one.
 * Attaching to a window resumes the loop and detaching stops it. Subclasses supply the text for
 * each item through formatItem.
 */
package com.quavizo.btgame.widget.scrolltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quavizo.btgame.R;

import java.util.List;

public abstract class BaseScollTextView<T> extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Values of the gravity attribute (index 4): 1 centers the text and 2 right-aligns it.
     */
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;

    /**
     * Values of the ellipsize attribute (index 6), mapped to TextUtils.TruncateAt in
     * initAttributes.
     */
    private static final int ELLIPSIZE_START  = 0x0;
    private static final int ELLIPSIZE_MIDDLE  = 0x1;
    private static final int ELLIPSIZE_END  = 0x2;
    private static final int ELLIPSIZE_MARQUEE = 0x3;

    //默认文本大小
    private int textSize = 11;

    //默认文本颜色
    private int textColor = Color.BLACK;

    //是否单行 (默认多行)
    private boolean singleLine = false;

    //省略号样式
    private TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.START;

    //默认重心
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    //滚动次数
    private int scrollCount = 0;

    //当前的显示消息索引
    private int currentIndex = 0;

    //延迟时间
    private int delayTime = 2000;
    protected final int mode;
    /**
     * 0 slides items upward and 1 downward; setData leaves the animations unchanged for any other
     * value.
     */
    private int direction;
    private Handler scrollHandler;
    private Context context;
    private List<T> items;
    private OnItemClickListener onItemClickListener;

    public BaseScollTextView(Context context) {
        this(context, null);
    }

    public BaseScollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mode = 0;
        direction = 0;
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    /**
     * These style setters only affect TextViews that makeView creates later; the two views built
     * when setFactory runs in the constructor keep the attribute values.
     */
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Each tick reads this value when it posts the next tick, so a change applies from the
     * following item.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }


    /**
     * Read only by setData, so call it before setData for it to take effect.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Created first because setData and onAttachedToWindow use it; the no-argument Handler
        // binds to the constructing thread's Looper.
        scrollHandler = new ScrollHandler();
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BaseScollTextView, defStyle, 0);
        //是否单行显示
        singleLine = a.getBoolean(3, false);
        // Milliseconds between items; the default of 2000 is kept when the attribute is absent.
        delayTime = a.getInteger(0, delayTime);
        //字体大小
        if (a.hasValue(1)) {
            // Overrides the default of 11 only when the attribute is set. getDimension yields
            // pixels, converted here to scaled points and rounded to int.
            textSize = Math.round(a.getDimension(1, textSize)
                    / getResources().getDisplayMetrics().scaledDensity);
        }
        //字体颜色
        textColor = a.getColor(2, textColor);

        //省略号的方式
        switch (a.getInt(6, 0)) {
            case ELLIPSIZE_START:
                ellipsize = TextUtils.TruncateAt.START;
                break;
            case ELLIPSIZE_MIDDLE:
                ellipsize = TextUtils.TruncateAt.MIDDLE;
                break;
            case ELLIPSIZE_END:
                ellipsize = TextUtils.TruncateAt.END;
                break;
            case ELLIPSIZE_MARQUEE:
                ellipsize = TextUtils.TruncateAt.MARQUEE;
                break;
        }
        //字体所在的位置 左中右
        switch (a.getInt(4, gravity)) {
            case VALUE_ONE:
                gravity = Gravity.CENTER;
                break;
            case VALUE_TWO:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        //滚动的方向
        direction = a.getInt(5, 0);
        a.recycle();
        // This must come after the attributes are read, because setFactory calls makeView right
        // away.
        setFactory(this);
    }

    /**
     * A null or empty list is ignored, leaving any previous list and loop running; otherwise the
     * pending tick is removed first so that only one loop runs.
     */
    public void setData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        scrollHandler.removeMessages(0);
        switch (direction){
            case 0:
                setOutAnimation(context, R.anim.push_up_out);
                setInAnimation(context, R.anim.push_up_in);
                break;
            case 1:
                setOutAnimation(context, R.anim.push_down_out);
                setInAnimation(context, R.anim.push_down_in);
                break;
        }

        this.items = items;
        currentIndex = scrollCount % items.size();
        setText(formatItem(items, currentIndex));
        scrollHandler.sendEmptyMessageDelayed(0, delayTime);

    }

    /**
     * Each tick advances one item and posts the next tick, so the loop never ends by itself.
     * setData and detaching from the window remove pending ticks.
     */
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A tick is only posted once items is set, by setData or by onAttachedToWindow, so
                // items is non-null here.
                scrollCount++;
                currentIndex = scrollCount % items.size();
                setText(formatItem(items, currentIndex));
                sendEmptyMessageDelayed(0, delayTime);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // hasMessages stops a second loop from starting when setData already posted a tick before
        // the view was attached.
        if (items != null && !scrollHandler.hasMessages(0)) {
            scrollHandler.sendEmptyMessageDelayed(0, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so that a detached view is no longer updated.
        scrollHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * Called with the whole list and an index in the range [0, size).
     */
    public abstract String formatItem(List<T> items, int currentIndex);

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        textView.setEllipsize(ellipsize);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    // Reports currentIndex at click time; setText and currentIndex change
                    // together, so it matches the item shown.
                    onItemClickListener.onItemClick(currentIndex,textView);
                }
            }
        });
        return textView;
    }

    public interface OnItemClickListener{
        void onItemClick(int index, TextView textView);
    }
}
