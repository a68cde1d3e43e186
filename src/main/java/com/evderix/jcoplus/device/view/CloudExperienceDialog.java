/*
 * Shows a non-cancelable dialog, centered at its content size, with a device's nickname and an
 * "ID:productKey@deviceName" line. It offers a close action and a buy action. The buy action
 * dismisses the dialog and then calls the supplied callback with null, so the caller decides what
 * buying does.
 */
package com.evderix.jcoplus.device.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.listener.Callback;

public class CloudExperienceDialog extends Dialog {

    public CloudExperienceDialog(Context context, DeviceInfoBean devInfo, Callback<Object> callback) {
        super(context, R.style.common_dialog_style);
        setContentView(R.layout.dialog_cloud_experience);
        setCancelable(false);
        Window dWindow = this.getWindow();
        if (dWindow != null) {
            // A transparent window background and wrap-content size let the layout's own shape
            // form the visible card instead of the default dialog frame.
            dWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dWindow.setAttributes(lp);
        }
        // Because the dialog is non-cancelable, the back key does nothing, so these two views are
        // the only ways to close it.
        findViewById(R.id.viewClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.viewBuy).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, and the callback's argument is
            // always null.
            dismiss();
            callback.call(null);
        });
        ((TextView)findViewById(R.id.tvName)).setText(devInfo.getNickName());
        ((TextView)findViewById(R.id.tvId)).setText("ID:" + devInfo.getProductKey() + "@" + devInfo.getDeviceName());
    }
}
