/*
 * Builds the whole password panel in code: the constructor stacks a title row, a row of six boxes
 * and a three-column keypad. The only input state is one StringBuilder. addDigit and deleteDigit
 * change it, and render redraws all six boxes from it, so the boxes always match its length. The
 * host sets the finish listener, calls init() before each showing, and reads getStrPassword() when
 * the listener fires.
 */
package com.quavizo.btgame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

/**
 * Payment-password panel: a title row with the "forget password" link (id tv_forget_pswd), six
 * boxes that show a dot per entered digit, and a numeric keypad whose bottom-left key (id
 * pay_keyboard_space) is left to the host, e.g. to close the dialog. When the sixth digit is
 * entered the finish listener runs; getStrPassword() then returns the six digits.
 */
public class PassView extends LinearLayout {

    /** Runs when all six digits have been entered. */
    public interface OnPasswordInputFinish {
        void inputFinish();
    }

    /**
     * Sets both the number of boxes and the cap in addDigit, so they change together.
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Filled by buildBoxes. buildBoxes runs before buildKeyboard, whose keys call render, so every
     * slot is set before any render.
     */
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private final StringBuilder password = new StringBuilder();
    /**
     * Stays null until setOnFinishInput is called; addDigit checks it before calling.
     */
    private OnPasswordInputFinish onFinishInput;

    public PassView(Context context) {
        this(context, null);
    }

    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        buildTitle(context);
        buildBoxes(context);
        buildKeyboard(context);
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        this.onFinishInput = listener;
    }

    public String getStrPassword() {
        return password.toString();
    }

    /**
     * Clears any entered digits, so the panel starts empty each time it is shown.
     */
    public void init() {
        password.setLength(0);
        // render is needed here, or the boxes would keep the dots from the last entry.
        render();
    }

    private void buildTitle(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));

        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the title take the space left over, which pushes the link to
        // the right edge.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView forget = new TextView(context);
        // PassView puts no listener on the link; the id lets the host find it and attach its own.
        forget.setId(R.id.tv_forget_pswd);
        forget.setText("忘记密码？");
        forget.setTextColor(Color.parseColor("#11A8FF"));
        forget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(forget, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildBoxes(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(dp(16), dp(8), dp(16), dp(16));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            // Zero width with weight 1 gives the six boxes equal shares of the row, each 44dp
            // tall.
            LayoutParams lp = new LayoutParams(0, dp(44), 1);
            boxes[i] = box;
            row.addView(box, lp);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildKeyboard(Context context) {
        GridLayout keyboard = new GridLayout(context);
        keyboard.setColumnCount(3);
        keyboard.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The twelve labels fill four rows of three. The branches below test index 9 (the blank
        // key) and index 11 (delete) by position, so reordering this array changes which keys they
        // pick out.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        // A third of the screen width, not of this view, so the keys fill the row only when the
        // panel spans the screen.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < keys.length; i++) {
            // Final copy, so each lambda captures its own key's label.
            final String key = keys[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            keyView.setBackgroundColor(i == 9 || i == 11 ? Color.parseColor("#EEEEEE") : Color.WHITE);
            if (i == 9) {
                keyView.setId(R.id.pay_keyboard_space);
            } else if (i == 11) {
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                keyView.setOnClickListener(v -> deleteDigit());
            } else {
                keyView.setOnClickListener(v -> addDigit(key));
            }
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Each key is 1dp narrower than a third and has 1dp right and bottom margins, so the
            // grey keypad background shows as grid lines. For example, 1080px at density 3 gives
            // keys 360 − 3 = 357px wide.
            lp.width = width - dp(1);
            lp.height = dp(52);
            lp.setMargins(0, 0, dp(1), dp(1));
            keyboard.addView(keyView, lp);
        }
        addView(keyboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addDigit(String digit) {
        // Taps after the sixth digit are ignored, so the input never grows past six.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        render();
        // Fires only on the tap that makes the length exactly six; after a delete and another
        // digit, it fires again.
        if (password.length() == PASSWORD_LENGTH && onFinishInput != null) {
            onFinishInput.inputFinish();
        }
    }

    private void deleteDigit() {
        // Delete on an empty entry does nothing.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            render();
        }
    }

    private void render() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Each entered position shows a dot and never the digit. For example, with three
            // digits boxes 0–2 show ● and boxes 3–5 are blank.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 1dp at density
        // 2.625 gives 3.125, which becomes 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
