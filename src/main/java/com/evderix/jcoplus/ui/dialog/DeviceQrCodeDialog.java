/*
 * Shows a device's code image with its id and info text, and saves a snapshot of that layout to
 * the media store. The snapshot goes to a temporary JPEG that is deleted when the dialog is built
 * and again when it is dismissed, so each showing renders a fresh file once. The save button
 * renders the file on first use through saveShare, then hands the file path to MediaUtils and
 * reports the outcome with a toast.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.zxing.DisplayUtil;

import java.io.File;

public class DeviceQrCodeDialog extends Dialog {

    private View layoutShare;
    /**
     * Temporary snapshot file; its existence marks that the layout has already been rendered for
     * this showing.
     */
    private final File qrFile;

    public DeviceQrCodeDialog(Context context, String deviceId, String deviceInfo) {
        super(context, R.style.common_dialog_style);

        View view = getLayoutInflater().inflate(R.layout.dialog_device_qrcode, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        qrFile = FileHelper.s().getTemporaryFile("qr_", ".jpg");
        // Removes any leftover file with this name so saveShare renders the current layout instead
        // of reusing an old image.
        if(qrFile.exists()){
            qrFile.delete();
        }

        setOnDismissListener(dialog -> {
            if(qrFile.exists()){
                qrFile.delete();
            }
        });

        layoutShare = findViewById(R.id.layoutShare);

        ImageView ivQrCode = findViewById(R.id.ivQrCode);
        TextView tvDeviceId = findViewById(R.id.tvDeviceId);
        TextView tvDeviceInfo = findViewById(R.id.tvDeviceInfo);
        // The code's size is 160dp in pixels held between 200 and 800: at density 1, 160 becomes
        // 200; at density 3, 480 stays 480; at density 6, 960 becomes 800.
        ivQrCode.setImageBitmap(BitmapUtil.createBarcodeBitmap(deviceId, Math.min(Math.max(200, DisplayUtil.dip2px(context, 160.0F)), 800), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)));
        tvDeviceId.setText(context.getString(R.string.qr_device_id) + deviceId);
        tvDeviceInfo.setText(deviceInfo);

        View viewSave = findViewById(R.id.viewSave);
        viewSave.setOnClickListener(v -> {
            // Stops here when rendering fails, since saveShare already showed the failure toast.
            if (!saveShare()) {
                return;
            }

            // A non-null result from saveFileToMedia counts as a successful save.
            if (MediaUtils.saveFileToMedia(context, qrFile.getAbsolutePath(), 0) != null) {
                ToastUtil.show(R.string.file_save_success);
            } else {
                ToastUtil.show(R.string.save_file_fail);
            }
        });
    }

    /**
     * Returns true when the snapshot file exists, rendering it first if needed. The layout must
     * already be measured, since Bitmap.createBitmap rejects a zero width or height.
     */
    private boolean saveShare() {
        if (qrFile.exists()) {
            return true;
        }

        Bitmap bitmap = Bitmap.createBitmap(layoutShare.getWidth(), layoutShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Re-lays the view out at its current bounds before drawing it into the bitmap.
        layoutShare.layout(layoutShare.getLeft(), layoutShare.getTop(), layoutShare.getRight(), layoutShare.getBottom());
        layoutShare.draw(canvas);
        // Success needs the save call to report true and the file to exist with a non-zero length.
        if (BitmapUtil.saveBitmapToFile(bitmap, qrFile, Bitmap.CompressFormat.JPEG) && qrFile.exists() && qrFile.length() > 0) {
            return true;
        } else {
            ToastUtil.show(R.string.save_file_fail);
            return false;
        }
    }
}
