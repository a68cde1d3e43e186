/*
 * Shows a cancellable loading dialog with one line of text, and keeps a static registry of these
 * dialogs by integer key so that repeated requests for the same key and screen reuse one instance.
 * The static create methods look up the key. If the stored dialog's context matches, they only
 * refresh its text. Otherwise they build a new dialog and store it under that key. dismiss removes
 * the dialog from the registry, so the next create for that key builds a fresh one, while
 * getDialog only reads the registry and never creates anything.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.evderix.caihongyun.R;

import java.util.Map;

public class NvrLoadingDialog extends Dialog {

    private final TextView messageTv;
    /**
     * Slot used by createDefault and the no-argument getDialog; a caller passing Integer.MIN_VALUE
     * as its own key shares this slot.
     */
    private final static Integer DEFAULT_KEY = Integer.MIN_VALUE;
    /**
     * Holds one dialog per key; a new create for the same key with a different context replaces
     * the entry, and dismiss removes it.
     */
    private static Map<Integer, NvrLoadingDialog> map = new ArrayMap<>();

    public NvrLoadingDialog(Context context) {
        this(context, R.string.loading);
    }

    public NvrLoadingDialog(Context context, int messageResId) {
        this(context, context.getResources().getString(messageResId));
    }

    public NvrLoadingDialog(Context context, String message) {
        super(context, R.style.common_dialog_style);
        View conentView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        setContentView(conentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageTv = (TextView) conentView.findViewById(R.id.loading_tv);
        messageTv.setText(message);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public NvrLoadingDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        return this;
    }

    public NvrLoadingDialog setMessage(int messageResId) {
        messageTv.setText(messageResId);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes and removes the first registry entry whose value is this
        // dialog, so a later create with that key no longer finds it.
        map.values().remove(this);
    }


    public static NvrLoadingDialog createDefault(Context context) {
        return createDefault(context, DEFAULT_KEY);
    }

    public static NvrLoadingDialog createDefault(Context context, int key) {
        return create(context, key, null);
    }

    public static NvrLoadingDialog create(Context context, int key, int messageResId) {
        return create(context, key, context.getResources().getString(messageResId));
    }

    public static NvrLoadingDialog create(Context context, int key, String message) {
        if (context == null) {
            return null;
        }
        if (map.containsKey(key)) {
            NvrLoadingDialog dialog = map.get(key);
            if (dialog != null) {
                if (dialog.getContext().equals(context)) {
                    return dialog.applyMessage(message);
                } else if (dialog.getContext() instanceof ContextThemeWrapper) {
                    // A Dialog built with a theme id wraps the given context in a
                    // ContextThemeWrapper, so this base-context comparison is what normally
                    // matches the caller's context.
                    if (context.equals(((ContextThemeWrapper) dialog.getContext()).getBaseContext())) {
                        return dialog.applyMessage(message);
                    }
                }
            }
        }
        NvrLoadingDialog dialog;
        // A null or empty message falls back to the one-argument constructor and its
        // R.string.loading text.
        if (TextUtils.isEmpty(message)) {
            dialog = new NvrLoadingDialog(context);
        } else {
            dialog = new NvrLoadingDialog(context, message);
        }
        map.put(key, dialog);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Unlike setMessage(String), an empty message does not keep the old text: create(ctx, 3,
     * "Saving") followed by create(ctx, 3, null) on the same context returns the same dialog, now
     * showing R.string.loading again.
     */
    private NvrLoadingDialog applyMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return setMessage(R.string.loading);
        }
        return setMessage(message);
    }

    public static NvrLoadingDialog getDialog(int key) {
        if (map == null) {
            return null;
        } else {
            return map.get(key);
        }
    }

    public static NvrLoadingDialog getDialog() {
        return getDialog(DEFAULT_KEY);
    }
}
