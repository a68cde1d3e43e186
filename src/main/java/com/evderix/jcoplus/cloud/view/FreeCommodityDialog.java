/*
 * Shows a screen-wide promotional picture with a close icon, choosing the picture from the type
 * and the device language. Types 3 and 1 each map to two images, and LanguageUtil.isZh picks
 * between them. Any other type leaves the image as the layout defines it. Tapping close dismisses
 * the dialog, while tapping the picture only calls the registered callback. There is no factory,
 * so the dialog keeps Dialog's default cancel behavior unless the caller changes it.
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
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.ScreenUtil;

public class FreeCommodityDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView ivClose;
    private ImageView ivFree;
    private FreeCommodityDialog.OnDialogCallback callback;

    public FreeCommodityDialog(Context context, int type) {
        super(context, R.style.common_dialog_style);
        // This must be set before initView, which reads it for the language check.
        this.mContext = context;
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_free_commodity_layout, null);
        setContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.gravity = Gravity.CENTER;
        initView(layoutView, type);
    }

    private void initView(View v, int type) {
        ivClose = (ImageView) v.findViewById(R.id.iv_close);
        ivFree = (ImageView) v.findViewById(R.id.iv_free);
        // With type 3 and a Chinese locale, img_freecloud_90 is loaded; with type 1 and another
        // locale, img_freecloud_en_30 is loaded.
        if (type == 3) {
            if(LanguageUtil.isZh(mContext)){
                ivFree.setBackgroundResource(R.drawable.img_freecloud_90);
            } else {
                ivFree.setBackgroundResource(R.drawable.img_freecloud_en_90);
            }
        } else if (type == 1) {
            if(LanguageUtil.isZh(mContext)){
                ivFree.setBackgroundResource(R.drawable.img_freecloud);
            } else {
                ivFree.setBackgroundResource(R.drawable.img_freecloud_en_30);
            }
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
                // Without a callback, picture taps are ignored and the dialog stays open.
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
        }
    }

    public FreeCommodityDialog setOnDialogCallback(FreeCommodityDialog.OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onOk(FreeCommodityDialog dialog);
    }
}
