/*
 * Asks for confirmation in a centered modal dialog with OK and Cancel. It calls
 * OnConfirmListener.onConfirm, with no data, only when OK is tapped; Cancel only dismisses.
 */
package com.evderix.jcoplus.lan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;

public class LanRebootDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvOk;
    private final TextView tvCancel;

    public LanRebootDialog(Context context, OnConfirmListener listener){
        super(context, R.style.common_dialog_style);

        setContentView(R.layout.dialog_lan_reboot);
        Window window = getWindow();
        if(null != window) {
            window.setGravity(Gravity.CENTER);
            int margin = DisplayUtils.dp2px(context,48f);
            window.setLayout(ScreenUtil.getScreenWidth(context)-margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The back key is disabled, so the user has to answer with one of the two buttons.
        setCancelable(false);

        tvTitle = findViewById(R.id.tvTitle);
        tvOk = findViewById(R.id.tvOk);
        tvCancel = findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> dismiss());
        // Dismisses first, then notifies; a null listener would throw at this point.
        tvOk.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
    }

    /**
     * A single callback that fires on OK after the dialog is gone.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }
}
