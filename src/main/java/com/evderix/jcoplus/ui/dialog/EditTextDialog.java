/*
 * Shows a centered text-entry dialog whose OK button is enabled only while the field holds at
 * least one character, and passes each button press to a callback set through setOnDialogCallback.
 * The constructor builds the window, finds the views and wires the listeners; create() adds
 * non-cancelable mode on top. Neither button dismisses the dialog itself, so the callback must do
 * it, as OkCallback does for cancel.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.bbplayer.utils.DisplayUtils;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.util.ScreenUtil;

public class EditTextDialog extends Dialog implements View.OnClickListener {

    private EditText etName;
    private OnDialogCallback callback;
    private TextView tvTitle;
    private Button okBtn;
    private Button cancelBtn;

    public EditTextDialog(Context context) {
        super(context, R.style.common_dialog_style);
        setContentView(R.layout.dialog_edit_text);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The margin is 35 dp converted to pixels, so it stays the same physical size on any
        // screen density.
        lp.width = ScreenUtil.getScreenWidth(context) - DisplayUtils.dp2px(context, 35);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        tvTitle = findViewById(R.id.tvTitle);
        etName = (EditText) findViewById(R.id.etName);
        okBtn = (Button) findViewById(R.id.btn_tip_ok);
        cancelBtn = (Button) findViewById(R.id.btn_tip_cancel);
        // OK starts disabled because the field starts empty; the watcher below turns it on once
        // text exists.
        okBtn.setEnabled(false);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        etName.addTextChangedListener(new STextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, so a single space enables OK.
                okBtn.setEnabled(!etName.getText().toString().isEmpty());
            }
        });
    }

    public EditText getEtName() {
        return etName;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_tip_ok:
                if (callback != null) {
                    // The text is read at click time, so the callback gets whatever the field
                    // holds at that moment.
                    callback.onOk(this, etName.getText().toString());
                }
                break;
            case R.id.btn_tip_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            default:
                break;
        }
    }

    public EditTextDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onOk(EditTextDialog alertDialog, String text);

        void onCancel(EditTextDialog alertDialog);
    }

    /**
     * Subclasses supply only onOk, and cancel always just dismisses; final keeps subclasses from
     * changing that.
     */
    public abstract static class OkCallback implements OnDialogCallback {
        @Override
        public final void onCancel(EditTextDialog alertDialog) {
            alertDialog.dismiss();
        }
    }

    public static EditTextDialog create(Context context) {
        EditTextDialog dialog = new EditTextDialog(context);
        // With cancelable off, the back key does not close the dialog, so only the callback can.
        dialog.setCancelable(false);
        return dialog;
    }
}
