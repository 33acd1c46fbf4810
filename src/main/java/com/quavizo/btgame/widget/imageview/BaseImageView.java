package com.quavizo.btgame.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavizo.btgame.R;

/**
 * ImageView that loads a url through Glide, showing a placeholder while loading and when the load
 * fails.
 */
public class BaseImageView extends ImageView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int placeholderRes) {
        Glide.with(getContext())
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(this);
    }

    public void loadImage(String url) {
        loadImage(url, R.mipmap.ic_placeholder);
    }

    /**
     * Cancels any pending load for this view and shows only the given image.
     */
    public void loadPlaceholder(int placeholderRes) {
        Glide.clear(this);
        setImageResource(placeholderRes);
    }
}
