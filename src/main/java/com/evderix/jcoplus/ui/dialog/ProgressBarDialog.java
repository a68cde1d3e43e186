/*
 * Keeps at most one loading dialog per integer key in a static map. create is the lookup-or-build
 * path: it hands back the cached instance while the caller's context matches and replaces it
 * otherwise. getDialog reads the map without building anything, and the dismiss override takes the
 * instance out again. Instances from create are non-cancelable and show the loading layout on a
 * transparent window.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;

import com.evderix.caihongyun.R;

import java.util.Map;

public class ProgressBarDialog extends Dialog {
    /**
     * Static cache of one dialog per key. dismiss removes the entry, so a dialog and its context
     * are not held after it closes.
     */
    private static Map<Integer, ProgressBarDialog> map = new ArrayMap<>();
    /**
     * Key used by the no-key createDefault and getDialog overloads; a caller that passes this same
     * value reaches the same entry.
     */
    private static final Integer DEFAULT_KEY = Integer.MIN_VALUE;

    public ProgressBarDialog(@NonNull Context context) {
        this(context, R.string.loading);
    }

    public ProgressBarDialog(@NonNull Context context, @StringRes int loadingResId) {
        this(context, context.getResources().getString(loadingResId));
    }

    public ProgressBarDialog(@NonNull Context context, String loading) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.jco_loading, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes by value, so the entry is dropped whatever key it was stored under.
        map.values().remove(this);
    }

    public static ProgressBarDialog createDefault(Context context) {
        return createDefault(context, DEFAULT_KEY);
    }

    public static ProgressBarDialog createDefault(Context context, int key) {
        return create(context, key);
    }

    /**
     * Returns null for a null context. A cached dialog is reused when its context equals the given
     * one, or when its context is the theme wrapper Dialog puts around a context and that
     * wrapper's base equals it. Otherwise a showing old dialog is dismissed, which also drops it
     * from the map, and a new one takes the key.
     */
    public static ProgressBarDialog create(Context context, int key) {
        if (context == null) {
            return null;
        }
        ProgressBarDialog dialog;
        if (map.containsKey(key)) {
            dialog = map.get(key);
            if (dialog != null) {
                if (dialog.getContext().equals(context)) {
                    return dialog;
                } else if (dialog.getContext() instanceof ContextThemeWrapper && context.equals(((ContextThemeWrapper)dialog.getContext()).getBaseContext())) {
                    return dialog;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        dialog = new ProgressBarDialog(context);
        map.put(key, dialog);
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressBarDialog getDialog(int key) {
        return map.get(key);
    }

    public static ProgressBarDialog getDialog() {
        return map.get(DEFAULT_KEY);
    }
}
