package com.quavizo.btgame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that shows the given content view with the given window width, height and gravity, on a
 * transparent background and without a title. Width and height take pixel sizes or the
 * ViewGroup.LayoutParams constants (MATCH_PARENT -1, WRAP_CONTENT -2). The content is set in the
 * constructor, so findViewById works before show().
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, View contentView, int width, int height, int gravity) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    /**
     * Same as the five-argument form, with the enter and exit animations taken from the given
     * style (windowEnterAnimation / windowExitAnimation).
     */
    public CenterDialog(Context context, View contentView, int width, int height, int gravity, int animationStyle) {
        this(context, contentView, width, height, gravity);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animationStyle);
        }
    }
}
