/*
 * Shows a centred dialog with a 200 by 200 pixel code image generated from a device id. create
 * builds the dialog and then passes the id to setInfo, which needs initView to have run so the
 * image view exists. A null or empty id leaves the image view without a bitmap.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.ScreenUtil;

public class DeviceIdQrCodeDialog extends Dialog {
    private ImageView ivIdQrCode;
    private String account;

    public DeviceIdQrCodeDialog(Context context){
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_device_id_qrcode_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 100 pixels, so 980 pixels on a 1080-pixel screen.
        lp.width = ScreenUtil.getScreenWidth(context) - 100;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initView(view);
    }

    private void initView(View view) {
        ivIdQrCode = view.findViewById(R.id.dialog_iv_id_qrcode);
    }

    public DeviceIdQrCodeDialog setInfo(String id){
        // Skips generation for null or "" so no code is built from an empty string; the view keeps
        // its layout default.
        if(id != null && !TextUtils.isEmpty(id)){
            ivIdQrCode.setImageBitmap(BitmapUtil.createBarcodeBitmap(id, 200,200));
        }

        // Returns this so setInfo can be chained after construction.
        return this;
    }

    public static DeviceIdQrCodeDialog create(Context context, String id){
        DeviceIdQrCodeDialog dialog = new DeviceIdQrCodeDialog(context);
        dialog.setInfo(id);
        return dialog;
    }
}
