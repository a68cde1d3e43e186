/*
 * Lets a listener implement only the TextWatcher callbacks it needs, because all three callbacks
 * get empty default bodies here.
 */
package com.evderix.jcoplus.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose callbacks do nothing unless overridden.
 */
public interface STextWatcher extends TextWatcher {

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    default void afterTextChanged(Editable s) {
    }
}
