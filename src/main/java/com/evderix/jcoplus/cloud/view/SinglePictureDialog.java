/*
 * Shows a screen-wide picture dialog whose image depends on a type code. It uses the same picture
 * layout as AutoRenewalDialog. DIALOG_TYPE_4G_099 and DIALOG_TYPE_4G_FREE each select one image,
 * and any other value leaves the layout's image. The close icon dismisses the dialog, and the
 * picture forwards to the callback, which decides what happens next. create returns an instance
 * that back presses and outside touches cannot dismiss.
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

public class SinglePictureDialog extends Dialog implements View.OnClickListener {
    public static final int DIALOG_TYPE_4G_099 = 1;
    public static final int DIALOG_TYPE_4G_FREE = 2;
    private Context mContext;
    private ImageView ivClose;
    private ImageView ivFree;
    private SinglePictureDialog.OnDialogCallback callback;
    /**
     * This is stored in the constructor before initView runs, because the switch in initView reads
     * it to pick the image.
     */
    private int type;

    public SinglePictureDialog(Context context, int type) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        this.type = type;
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_picture_layout, null);
        setContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.gravity = Gravity.CENTER;
        initView(layoutView);
    }

    private void initView(View v) {
        ivClose = (ImageView) v.findViewById(R.id.iv_close);
        ivFree = (ImageView) v.findViewById(R.id.iv_free);
        // Type 2 (DIALOG_TYPE_4G_FREE) loads img_4gfree_bw, while a value such as 0 matches no
        // case and sets nothing.
        switch (type) {
            case DIALOG_TYPE_4G_099:
                ivFree.setBackgroundResource(R.drawable.img_4g_099);
                break;
            case DIALOG_TYPE_4G_FREE:
                ivFree.setBackgroundResource(R.drawable.img_4gfree_bw);
                break;
        }
        // Both icons share onClick, which tells them apart by view id.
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
                // With no callback set, picture taps are ignored and the dialog stays open.
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
        }
    }

    public SinglePictureDialog setOnDialogCallback(SinglePictureDialog.OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static SinglePictureDialog create(Context context, int type) {
        SinglePictureDialog detailDialog = new SinglePictureDialog(context, type);
        // With both flags off, only the close icon or caller code can close the dialog.
        detailDialog.setCancelable(false);
        detailDialog.setCanceledOnTouchOutside(false);
        return detailDialog;
    }

    public interface OnDialogCallback {
        void onOk(SinglePictureDialog dialog);
    }
}
