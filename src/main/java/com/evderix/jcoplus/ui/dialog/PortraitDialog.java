/*
 * Offers a choice of photo source in a full-width dialog at the bottom of the screen, with
 * take-photo, album and cancel buttons. Each button goes through the single onClick, which calls
 * the matching method of the registered OnDialogCallback and passes the dialog itself. The dialog
 * never dismisses itself on a button tap, so the callback decides when it closes.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.evderix.caihongyun.R;

public class PortraitDialog extends Dialog implements View.OnClickListener {
    private Button btnPhoto;
    private Button btnAlbum;
    private Button btnCancel;
    private OnDialogCallback callback;

    public PortraitDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.layout_head_popup, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full width together with bottom gravity makes the window sit along the bottom edge of
        // the screen.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        initView(rootView);
    }

    private void initView(View rootView) {
        btnPhoto = (Button) rootView.findViewById(R.id.btn_take_photo);
        btnAlbum = (Button) rootView.findViewById(R.id.btn_album);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnPhoto.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public PortraitDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static PortraitDialog create(Context context) {
        PortraitDialog dialog = new PortraitDialog(context);
        return dialog;
    }

    /**
     * Switches on the clicked view's id; with no callback set a tap does nothing, and only
     * cancelling, which create leaves enabled, closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                if (callback != null) {
                    callback.onTakePhoto(this);
                }
                break;
            case R.id.btn_album:
                if (callback != null) {
                    callback.onAlbum(this);
                }
                break;
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
        }
    }

    /**
     * Each method receives the dialog so the handler can dismiss it after acting on the choice.
     */
    public interface OnDialogCallback {
        void onTakePhoto(PortraitDialog dialog);

        void onAlbum(PortraitDialog dialog);

        void onCancel(PortraitDialog dialog);
    }
}
