package com.selnolin.meitong.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's input row: an EditText ({@link #et_edit}) with the set-up its screens need (input type,
 * allowed characters, maximum length), and for a password a "显示/隐藏" toggle that shows or hides
 * the typed text.
 */
public class EditTextLinearLayout extends LinearLayout {

    /** the characters a password may hold */
    public static final String ALLPWDCHARs = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public EditText et_edit;
    private final TextView tvToggle;
    private String digits;
    private int maxLength = -1;
    private boolean shown;

    public EditTextLinearLayout(Context context) {
        this(context, null);
    }

    public EditTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        et_edit = new EditText(context);
        et_edit.setBackground(null);
        et_edit.setSingleLine(true);
        et_edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(et_edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvToggle = new TextView(context);
        tvToggle.setText("显示");
        tvToggle.setTextColor(Color.parseColor("#666666"));
        tvToggle.setPadding(20, 10, 20, 10);
        tvToggle.setVisibility(GONE);
        tvToggle.setOnClickListener(v -> showPassword(!shown));
        addView(tvToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return et_edit.getText().toString();
    }

    public void setText(String text) {
        et_edit.setText(text);
    }

    public void setHint(String hint) {
        et_edit.setHint(hint);
    }

    public void setTextWatcher(TextWatcher watcher) {
        et_edit.addTextChangedListener(watcher);
    }

    /** the input type, e.g. InputType.TYPE_CLASS_NUMBER (2) for a phone number or a code */
    public void setType(int inputType) {
        et_edit.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        applyFilters();
    }

    /** only the characters of {@code digits} can be typed, with the given input type */
    public void setDigist(String digits, int inputType) {
        this.digits = digits;
        et_edit.setInputType(inputType);
        applyFilters();
    }

    /** true makes this a password row: the text is hidden and the toggle shows it on demand */
    public void setPwd(boolean pwd) {
        tvToggle.setVisibility(pwd ? VISIBLE : GONE);
        showPassword(!pwd);
    }

    private void showPassword(boolean show) {
        shown = show;
        tvToggle.setText(show ? "隐藏" : "显示");
        et_edit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        et_edit.setSelection(et_edit.length());
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (digits != null) {
            filters.add(new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    StringBuilder kept = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        if (digits.indexOf(source.charAt(i)) >= 0) kept.append(source.charAt(i));
                    }
                    return kept.length() == end - start ? null : kept;
                }
            });
        }
        // the length is counted on what the character filter kept
        if (maxLength >= 0) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        et_edit.setFilters(filters.toArray(new InputFilter[0]));
    }
}
