/*
 * Shows a centered confirmation dialog that displays the caller's content text. Cancel closes it
 * through cancel(), while OK only notifies the Callback, which is responsible for any further
 * action or dismissal.
 */
package com.evderix.jcoplus.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;

public class RenewCloseDialog extends Dialog {

    public interface Callback {
        void onOk(RenewCloseDialog dialog);
    }

    public RenewCloseDialog(Context context, String content, Callback callback) {
        super(context, R.style.common_dialog_style);
        setContentView(R.layout.dialog_renew_close);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            int padding = DisplayUtils.dp2px(context, 48.0F);
            // Centered at screen width minus 48dp, which gives about a 24dp margin on each side.
            window.setLayout(ScreenUtil.getScreenWidth(context) - padding, LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        viewOk = findViewById(R.id.viewOk);
        viewCancel = findViewById(R.id.viewCancel);
        tvContent = findViewById(R.id.tvContent);

        tvContent.setText(content);
        viewCancel.setOnClickListener(v -> cancel());
        // OK does not dismiss, unlike cancel; the receiver must close the dialog if needed.
        viewOk.setOnClickListener(v -> callback.onOk(this));
    }

    private View viewOk, viewCancel;
    private TextView tvContent;
}
