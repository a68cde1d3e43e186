/*
 * Shows a screen-wide popup with one fixed picture and a close icon, built from the shared picture
 * layout. The constructor inflates the layout, clears the window background and wires both icons
 * to onClick. The close icon dismisses the dialog. The picture only forwards to the callback
 * registered with setOnDialogCallback, so the caller decides whether to dismiss. Use create to get
 * an instance that back presses and outside touches cannot cancel.
 */
package com.evderix.jcoplus.cloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class AutoRenewalDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView ivClose;
    private ImageView ivFree;
    private AutoRenewalDialog.OnDialogCallback callback;

    public AutoRenewalDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_picture_layout, null);
        setContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background means only the inflated layout is drawn, with no window
        // background of its own behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.gravity = Gravity.CENTER;
        initView(layoutView);
    }

    private void initView(View v) {
        ivClose = (ImageView) v.findViewById(R.id.iv_close);
        ivFree = (ImageView) v.findViewById(R.id.iv_free);
        ivFree.setBackgroundResource(R.drawable.img_cloud_099);
        ivClose.setOnClickListener(this);
        ivFree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_free:
                // With no callback set, tapping the picture does nothing and the dialog stays
                // open.
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
        }
    }

    public AutoRenewalDialog setOnDialogCallback(AutoRenewalDialog.OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static AutoRenewalDialog create(Context context) {
        AutoRenewalDialog detailDialog = new AutoRenewalDialog(context);
        // With both flags off, only the close icon or caller code can dismiss it.
        detailDialog.setCancelable(false);
        detailDialog.setCanceledOnTouchOutside(false);
        return detailDialog;
    }

    public interface OnDialogCallback {
        void onOk(AutoRenewalDialog dialog);
    }
}
