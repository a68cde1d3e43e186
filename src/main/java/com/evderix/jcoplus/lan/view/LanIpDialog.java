/*
 * Edits a static IPv4 setup (address, mask, gateway) in a modal dialog. The values are passed on
 * only when all three are dotted-quad addresses and the address and gateway share a subnet under
 * the mask. Each failed check shows its own toast and keeps the dialog open. On success the
 * listener receives the dialog itself along with the three strings, and the dialog is not
 * dismissed here.
 */
package com.evderix.jcoplus.lan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class LanIpDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvOk;
    private final TextView tvCancel;
    private EditText etIp;
    private EditText etMask;
    private EditText etGate;

    public LanIpDialog(Context context, String ip, String mask, String gate, OnConfirmListener listener){
        super(context, R.style.common_dialog_style);

        setContentView(R.layout.dialog_lan_ip);
        Window window = getWindow();
        if(null != window) {
            window.setGravity(Gravity.CENTER);
            int margin = DisplayUtils.dp2px(context,48f);
            window.setLayout(ScreenUtil.getScreenWidth(context)-margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);

        tvTitle = findViewById(R.id.tvTitle);
        tvOk = findViewById(R.id.tvOk);
        tvCancel = findViewById(R.id.tvCancel);
        etIp = findViewById(R.id.etIp);
        etMask = findViewById(R.id.etMask);
        etGate = findViewById(R.id.etGate);

        etIp.setText(ip);
        // A null or empty mask is filled with 255.255.255.0.
        etMask.setText(TextUtils.isEmpty(mask) ? "255.255.255.0" : mask);
        etGate.setText(gate);

        tvCancel.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            //校验ip
            String inputIp = etIp.getText().toString();
            String inputMask = etMask.getText().toString();
            String inputGate = etGate.getText().toString();
            String regex = "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){4}$";
            if(!(inputIp+".").matches(regex)){
                ToastUtil.show(R.string.change_ip_hint);
                return;
            }
            if(!(inputMask+".").matches(regex)){
                ToastUtil.show(R.string.change_ip_hint2);
                return;
            }
            if(!(inputGate+".").matches(regex)){
                ToastUtil.show(R.string.change_ip_hint3);
                return;
            }
            long maskValue = toLong(inputMask);
            long ipPrefix = toLong(inputIp) & maskValue;
            long gatePrefix = toLong(inputGate) & maskValue;
            if(ipPrefix != gatePrefix){
                ToastUtil.show(R.string.change_ip_hint4);//ip和网关需在同一网段
                return;
            }
            listener.onConfirm(LanIpDialog.this, inputIp, inputMask, inputGate);
        });
    }

    private static long toLong(String addr) {
        long value = 0;
        for (String part : addr.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }

    public interface OnConfirmListener{
        void onConfirm(Dialog dialog, String ip, String mask, String gate);
    }
}
