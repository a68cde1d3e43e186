/*
 * Asks the user to type back a four-digit code shown on screen before a delete goes ahead. The
 * constructor sizes the window, builds the random code, and listens to the code input: once the
 * input reaches the code's length it either dismisses the dialog and calls onConfirm, or clears
 * the input and shows an error. Cancel just dismisses, without any callback.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.bbplayer.utils.DisplayUtils;
import com.evderix.jcoplus.ui.CodeView;
import com.evderix.jcoplus.util.ScreenUtil;

import java.util.Random;

public class DeleteConfirmDialog extends Dialog {

    private TextView tvCode;
    private CodeView codeView;
    private View viewCodeError;
    private View viewCancel;

    private boolean showKeyBoard = true;
    /**
     * Starts empty and gets the generated digits appended in the constructor.
     */
    private String code = "";

    public DeleteConfirmDialog(Context context, DeleteConfirmDialog.OnClickListener onClickListener) {
        super(context, R.style.edit_dialog_style);
        setContentView(R.layout.dialog_delete_confirm);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Width is the screen width minus 48dp, a 24dp margin each side.
            window.setLayout(ScreenUtil.getScreenWidth(context) - DisplayUtils.dp2px(context, 48.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        tvCode = findViewById(R.id.tvCode);
        codeView = findViewById(R.id.codeView);
        viewCodeError = findViewById(R.id.viewCodeError);
        viewCancel = findViewById(R.id.viewCancel);

        viewCancel.setOnClickListener(v -> dismiss());

        Random random = new Random();
        // Appends four digits 0 to 9 as text, so leading zeros stay; the code can be "0472", and
        // its length is always 4.
        for (int i = 0; i < 4; i++) {
            code += random.nextInt(10);
        }
        tvCode.setText(context.getString(R.string.set_del_hint2) + " " + code);

        codeView.setOnCodeChangeListener(input -> {
            // Nothing is checked until the input is as long as the code; with a four-digit code,
            // typing "047" does nothing yet.
            if (input.length() == code.length()) {
                if (code.equals(input)) {
                    // The dialog is dismissed before onConfirm runs, so the delete happens with
                    // the prompt already gone.
                    dismiss();

                    onClickListener.onConfirm();
                } else {
                    // A wrong full entry is cleared and the error is shown, letting the user retry
                    // with the same code.
                    codeView.clear();

                    viewCodeError.setVisibility(View.VISIBLE);
                }
            } else if (input.length() > 0) {
                if (viewCodeError.getVisibility() == View.VISIBLE) {
                    viewCodeError.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && showKeyBoard) {
            showKeyBoard = false;
        }
    }

    public interface OnClickListener {
        void onConfirm();
    }
}
