/*
 * Shows a centered modal dialog with two options, preloaded from a boolean, and reports the chosen
 * option through OnConfirmListener when OK is tapped. The constructor sizes the window, binds the
 * views, sets the initial radio choice and wires both buttons. Cancel only dismisses.
 */
package com.evderix.jcoplus.lan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;

public class LanDhcpDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvOk;
    private final TextView tvCancel;
    private final RadioButton rb1;
    private final RadioButton rb2;

    public LanDhcpDialog(Context context, boolean check, OnConfirmListener listener){
        super(context, R.style.common_dialog_style);

        setContentView(R.layout.dialog_lan_dhcp);
        Window window = getWindow();
        if(null != window) {
            window.setGravity(Gravity.CENTER);
            int margin = DisplayUtils.dp2px(context,48f);
            window.setLayout(ScreenUtil.getScreenWidth(context)-margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The back key cannot close the dialog, so only the two buttons end it.
        setCancelable(false);

        tvTitle = findViewById(R.id.tvTitle);
        tvOk = findViewById(R.id.tvOk);
        tvCancel = findViewById(R.id.tvCancel);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);

        // true preselects rb1 and false preselects rb2; the state of rb1 is also what OK reports.
        if(check) rb1.setChecked(true);
        else rb2.setChecked(true);

        tvCancel.setOnClickListener(v -> dismiss());
        // listener must be non-null, because it is called without a check after dismissing; rb1 is
        // read at that moment.
        tvOk.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(rb1.isChecked());
        });
    }

    public interface OnConfirmListener{
        void onConfirm(boolean auto);
    }
}
