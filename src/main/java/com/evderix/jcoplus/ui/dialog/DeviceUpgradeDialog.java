/*
 * Shows a centred firmware-update prompt with a version, a detail text and one or two buttons.
 * create builds the dialog, locks it open when the update is forced, and fills the texts and
 * buttons through setVersionText. Both buttons only call the callback, so dismissing is left to
 * the caller.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class DeviceUpgradeDialog extends Dialog implements View.OnClickListener {
    /**
     * Held per instance, so the field holds the button of this dialog only.
     */
    private Button okBtn;
    /**
     * Hidden in forced mode, so that mode offers no cancel path through the buttons.
     */
    private Button cancelBtn;
    private TextView tvVersion;
    private TextView tvDetail;
    private LinearLayout layoutNoForce;
    /**
     * Shared by all instances because it is static, and handleMessage reads msg.what without
     * acting on it.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;

        }
    };

    public interface OnDialogCallback {
        void onOk(DeviceUpgradeDialog dialog);

        void onCancel(DeviceUpgradeDialog dialog);
    }

    /**
     * Null until setOnDialogCallback is called; button taps before then do nothing.
     */
    private OnDialogCallback callback;

    public DeviceUpgradeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_device_upgrade, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 150 pixels, so 930 pixels on a 1080-pixel screen.
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initView(view);
    }

    private void initView(View view) {
        tvVersion = view.findViewById(R.id.tv_device_version);
        tvDetail = view.findViewById(R.id.tv_detail);
        layoutNoForce = view.findViewById(R.id.layout_no_force);
        okBtn = view.findViewById(R.id.btn_sure_ok);
        cancelBtn = view.findViewById(R.id.btn_sure_cancel);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_ok:
                if (callback != null) {
                    // The dialog stays open after onOk, so the callback must dismiss it if needed.
                    callback.onOk(this);
                }
                break;
            case R.id.btn_sure_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
        }

    }

    public static DeviceUpgradeDialog create(Context context, String lastVersion, String detail, boolean force) {
        DeviceUpgradeDialog dialog = new DeviceUpgradeDialog(context);
        // When forced, neither back press nor a touch outside closes the dialog, so an OK button
        // tap reaching the callback is the only way out.
        if (force) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Must come after the constructor, since it uses views that initView looked up.
        dialog.setVersionText(lastVersion,detail,force);
        return dialog;
    }

    private void setVersionText(String version, String detail, boolean force){
        tvVersion.setText(version);
        tvDetail.setText(detail);
        // Forced mode hides cancel and labels OK "update now"; otherwise cancel shows and OK reads
        // "go upgrade". Both branches set both views, so the text follows the latest call.
        if(force){
            cancelBtn.setVisibility(View.GONE);
            okBtn.setText(R.string.firmware_update_now);
        }else{
            cancelBtn.setVisibility(View.VISIBLE);
            okBtn.setText(R.string.go_upgrade);
        }
    }

    public DeviceUpgradeDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }


}
