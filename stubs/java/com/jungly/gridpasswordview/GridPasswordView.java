// Stand-in for jungly GridPasswordView (not served): a row of six boxes over a hidden digit input (id "inputView"); each typed digit shows as a dot in its box.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;

    private final EditText inputView;
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads no styled attributes and only passes attrs on to FrameLayout, so the six
     * boxes, colors, text size and line width stay fixed, unlike jungly GridPasswordView, which
     * takes these from its XML attributes, with a length of six by default.
     */
    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        // The input sits under the boxes; the boxes take no touches, so a tap reaches it.
        inputView = new EditText(context);
        int id = getResources().getIdentifier("inputView", "id", context.getPackageName());
        inputView.setId(id != 0 ? id : View.generateViewId());
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setBackground(null);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(Math.max(1, (int) density), Color.parseColor("#CCCCCC"));
        row.setBackground(frame);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
                row.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density), LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            boxes[i] = box;
            row.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? "\u25CF" : "");
                }
            }
        });
        setOnClickListener(v -> inputView.requestFocus());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the boxes are square: the width split into six.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int side = MeasureSpec.getSize(widthMeasureSpec) / PASSWORD_LENGTH;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The digits typed so far. */
    public String getPassWord() {
        return inputView.getText().toString();
    }
}
