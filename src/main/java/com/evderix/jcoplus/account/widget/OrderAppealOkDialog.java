/*
 * Shows a centered confirmation dialog whose only control, viewClose, reports back through
 * Callback.onOk instead of closing the dialog itself.
 */
package com.evderix.jcoplus.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;

public class OrderAppealOkDialog extends Dialog {

    public interface Callback{
        void onOk(OrderAppealOkDialog dialog);
    }

    public OrderAppealOkDialog(Context context, Callback callback) {
        super(context, R.style.common_dialog_style);
        setContentView(R.layout.dialog_order_appeal_ok);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            int padding = DisplayUtils.dp2px(context, 48.0F);
            // Subtracting 48dp from the screen width while centering leaves a 24dp margin on each
            // side.
            window.setLayout(ScreenUtil.getScreenWidth(context) - padding, LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Closing is left to the callback's receiver.
        findViewById(R.id.viewClose).setOnClickListener(v -> callback.onOk(this));
    }
}
