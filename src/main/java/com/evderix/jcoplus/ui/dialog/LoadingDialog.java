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

/**
 * Dialog to show loading information
 *
 */
public class LoadingDialog extends Dialog {

    private Context context;
    /**
     * Message view to be updated while updating message
     */
    private final TextView messageTv;

    /**
     * Map of all created dialogs
     */
    private static Map<Integer, LoadingDialog> map = new ArrayMap<Integer, LoadingDialog>();

    /**
     * Shared by createDefault() and the no-argument getDialog(). A caller passing
     * Integer.MIN_VALUE as key uses the same slot.
     */
    private static final Integer DEFAULT_KEY = Integer.MIN_VALUE;

    /**
     * Construct dialog with default string id: loading
     *
     * @param context Context of the dialog
     */
    public LoadingDialog(Context context) {
        this(context, R.string.loading);
    }

    /**
     * Construct dialog with custom string id
     *
     * @param context   Context of the dialog
     * @param messageId String ID of the message
     */
    public LoadingDialog(Context context, int messageId) {
        this(context, context.getResources().getString(messageId));
    }

    /**
     * Construct dialog with custom string
     *
     * @param context Context of the dialog
     * @param message Custom string of the message
     */
    public LoadingDialog(Context context, String message) {
        super(context, R.style.common_dialog_style);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_loading, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.messageTv = (TextView) view.findViewById(R.id.loading_tv);
        this.messageTv.setText(message);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.context = context;

    }

    /**
     * Returns the context given to the constructor. Dialog.getContext() returns a theme wrapper
     * around it instead.
     */
    public Context getInitContext() {
        return context;
    }

    /**
     * Set string message
     *
     * @param message Custom string
     * @return The instance
     */
    public LoadingDialog setMessage(String message) {
        // Null or empty text is ignored and the current message kept. The resource-id overload has
        // no such guard.
        if (!TextUtils.isEmpty(message)) {
            this.messageTv.setText(message);
        }
        return this;
    }

    /**
     * Set string message resource id
     *
     * @param resId String resource id
     * @return The instance
     */
    public LoadingDialog setMessage(int resId) {
        this.messageTv.setText(resId);
        return this;
    }

    /**
     * Also removes the map entry for this dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        map.values().remove(this);
    }


    public static LoadingDialog createDefault(Context context) {
        return createDefault(context, DEFAULT_KEY);
    }

    public static LoadingDialog createDefault(Context context, int key) {
        return create(context, key, (String) null);
    }

    public static LoadingDialog create(Context context, int key, int messageId) {
        return create(context, key, context.getResources().getString(messageId));
    }

    /**
     * Reuses the stored dialog when it was built with this context, or when its themed context
     * wraps this one. Otherwise it builds a new dialog and overwrites the entry. A stored dialog
     * that is returned shows the message too.
     */
    public static LoadingDialog create(Context context, int key, String messageId) {
        // A null context gives null rather than a dialog.
        if (context == null) return null;
        LoadingDialog dialog = null;
        if (map.containsKey(key)) {
            dialog = map.get(key);
            if (dialog != null) {
                if (dialog.getContext().equals(context)) return dialog.applyMessage(messageId);
                // Dialog wraps the given context in a ContextThemeWrapper for its style, so this
                // check is the usual match.
                if (dialog.getContext() instanceof ContextThemeWrapper && context.equals(((ContextThemeWrapper) dialog.getContext()).getBaseContext())) {
                    return dialog.applyMessage(messageId);
                }
            }
        }

        // A null or empty message falls back to R.string.loading.
        dialog = TextUtils.isEmpty(messageId) ? new LoadingDialog(context) : new LoadingDialog(context, messageId);
        // The previous dialog under this key is replaced without being dismissed here.
        map.put(key, dialog);
        // Unlike the other dialogs here, back can dismiss it, which also removes the map entry.
        dialog.setCancelable(true);
        return dialog;

    }

    private LoadingDialog applyMessage(String message) {
        // Like a new dialog, a null or empty message shows R.string.loading.
        return TextUtils.isEmpty(message) ? setMessage(R.string.loading) : setMessage(message);
    }

    /**
     * Returns whatever create() last stored for key and not yet dismissed, or null if none.
     */
    public static LoadingDialog getDialog(int key) {
        if (map == null) return null;
        return map.get(key);
    }

    public static LoadingDialog getDialog() {
        return getDialog(DEFAULT_KEY);
    }
}
