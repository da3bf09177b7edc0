/*
 * Builds a six-box PIN entry row whose digits live in one hidden EditText. init creates the boxes
 * first, then the EditText, and hooks its TextWatcher to onPwdChanged, which redraws the boxes
 * through showDigits and then tells the pwdChangeListener. The LengthFilter keeps the text at no
 * more than PWD_LENGTH digits, so showDigits and onPwdChanged never see more than six characters.
 */
package com.vellafen.rental.extra.password;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six digit boxes. The digits are typed into one number EditText that is kept out of sight; the
 * boxes show them. A tap anywhere on the layout brings up the keyboard.
 */
public class PassWordLayout extends LinearLayout {

    private static final int PWD_LENGTH = 6;
    private static final int COLOR_LINE = Color.parseColor("#CCCCCC");
    private static final int COLOR_ACTIVE = Color.parseColor("#22A2FE");

    private EditText etPwd;
    /**
     * One TextView per digit position, filled left to right by init; showDigits indexes them by
     * position in the typed text.
     */
    private TextView[] boxes = new TextView[PWD_LENGTH];
    /**
     * Null until setPwdChangeListener is called; while it is null, onPwdChanged still redraws the
     * boxes but makes no callbacks.
     */
    private pwdChangeListener changeListener;

    public PassWordLayout(Context context) {
        this(context, null);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassWordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int boxHeight = dp(48);
        int margin = dp(4);
        for (int i = 0; i < PWD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#323232"));
            // Width 0 with weight 1 shares the row evenly among the six boxes; the EditText added
            // later has no weight and keeps its fixed 1px.
            LayoutParams lp = new LayoutParams(0, boxHeight, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
        }
        // 1px wide and transparent: it only holds the digits and the focus
        etPwd = new EditText(context);
        etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A seventh digit is dropped here, so the length reaches six at most and onFinished can
        // fire only at exactly six.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        etPwd.setCursorVisible(false);
        etPwd.setBackground(null);
        etPwd.setPadding(0, 0, 0, 0);
        // Transparent text, a hidden cursor and no background mean the digits show only through
        // the boxes.
        etPwd.setTextColor(Color.TRANSPARENT);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so the boxes and the listener follow
                // the current text.
                onPwdChanged(s.toString());
            }
        });
        addView(etPwd, new LayoutParams(1, boxHeight));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the EditText first so the keyboard's input lands in it.
                etPwd.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etPwd, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // Draws the empty state: no digits, with the first box outlined as the next to fill.
        showDigits("");
    }

    /**
     * The redraw comes before the null check so the boxes update even without a listener. Example:
     * typing the sixth digit of "123456" calls onChange("123456") and then onFinished("123456");
     * deleting back to empty calls only onNull.
     */
    private void onPwdChanged(String pwd) {
        showDigits(pwd);
        if (changeListener == null) {
            return;
        }
        if (pwd.length() == 0) {
            changeListener.onNull();
            return;
        }
        changeListener.onChange(pwd);
        if (pwd.length() == PWD_LENGTH) {
            changeListener.onFinished(pwd);
        }
    }

    /**
     * One digit per box; the box that takes the next digit is outlined in blue.
     */
    private void showDigits(String pwd) {
        for (int i = 0; i < PWD_LENGTH; i++) {
            boxes[i].setText(i < pwd.length() ? String.valueOf(pwd.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            // The active outline goes on the box at index pwd.length(); with six digits that index
            // is 6, past the last box, so no box is outlined blue.
            border.setStroke(dp(1), i == pwd.length() ? COLOR_ACTIVE : COLOR_LINE);
            boxes[i].setBackground(border);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels for this screen and truncates; at density 2.0, dp(48) gives 96.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        this.changeListener = listener;
    }

    public interface pwdChangeListener {
        void onChange(String password);

        void onNull();

        void onFinished(String password);
    }
}
