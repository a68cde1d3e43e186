/*
 * The clear icon is put into or taken out of the right compound drawable slot. Focus changes and
 * text changes decide whether it shows, and onTouchEvent treats an up event inside that slot's
 * area as a tap on the icon. hasFocus mirrors the last focus callback, so text typed or set while
 * the field is unfocused leaves the icon hidden.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Text field (with an optional drop-down of suggestions) that shows a clear icon at its end while
 * it has focus and holds text; tapping the icon empties the field. The icon is the layout's
 * drawableEnd/drawableRight, or the platform's clear icon when none is given.
 */
public class ClearEditText extends AppCompatAutoCompleteTextView {
    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. It is read before setClearIconVisible(false) removes it
        // from the slot, and kept here to be put back later.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearDrawable != null) {
            // The size is 1.2 times the text size. setCompoundDrawables draws a drawable within
            // the bounds set on it, so it needs bounds before it is shown.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // This replaces any focus listener set earlier; a listener set later by a caller replaces
        // this one, and the icon then stops following focus.
        setOnFocusChangeListener((v, focus) -> {
            hasFocus = focus;
            setClearIconVisible(focus && length() > 0);
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's area is measured from the right edge: it lies between the total right
            // padding, which includes the drawable, and the plain right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // setText fires onTextChanged, which hides the icon while the field has focus.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
