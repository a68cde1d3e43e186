/*
 * Shows a centered dialog where the user picks one of two radio options for record time and
 * confirms with an OK button. The static create methods build it as non-cancelable with an
 * optional title. An OK tap reports through OnDialogCallback either the current time or 0,
 * depending on the selected option. The dialog never dismisses itself, and the callback is handed
 * the instance.
 */
package com.evderix.jcoplus.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;

public class RecordTimeDialog extends Dialog implements View.OnClickListener{

    private Button okBtn;
    private RadioGroup radioGroup;
    private RadioButton radioButtonShare, radioButtonFull;
    private TextView tvTitle;


    private OnDialogCallback callback;

    public RecordTimeDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View view = getLayoutInflater().inflate(R.layout.dialog_share_record_time_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // The window is as wide as the screen width from ScreenUtil minus 150, and it is centered.
        winParams.width = ScreenUtil.getScreenWidth(context) - 150;
        winParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(winParams);

        initView(view);
    }

    private void initView(View view) {
        okBtn = view.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);

        radioGroup = view.findViewById(R.id.radioGroup_time_id);
        radioButtonShare = view.findViewById(R.id.radio_time_share);
        radioButtonFull = view.findViewById(R.id.radio_time_no);
        tvTitle = view.findViewById(R.id.tv_tip_title);
        // The share option starts selected, so confirming without a change reports the current
        // time.
        radioButtonShare.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_tip_ok) {
            if (callback != null) {
                // With the share option checked, timeStart is System.currentTimeMillis() at the
                // moment of the tap; otherwise it is 0. With no callback set, OK does nothing.
                callback.onOk(this, radioButtonShare.isChecked() ? System.currentTimeMillis() : 0);
            }
        }
    }


    public RecordTimeDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }


    public static RecordTimeDialog create(Context context, String title) {
        RecordTimeDialog dialog = new RecordTimeDialog(context);
        // Not cancelable, so back presses and outside taps do not close it; only a call to dismiss
        // does.
        dialog.setCancelable(false);
        dialog.initInfo(title);

        return dialog;
    }

    public static RecordTimeDialog create(Context context, int title) {
        RecordTimeDialog dialog = new RecordTimeDialog(context);
        dialog.setCancelable(false);
        dialog.initInfo(title);

        return dialog;
    }

    public RecordTimeDialog initInfo(int title) {
        if (tvTitle == null) {
            return this;
        }

        // Only positive resource IDs are applied; 0 keeps the title from the layout.
        if (title > 0) {
            tvTitle.setText(title);
        }

        return this;
    }

    public RecordTimeDialog initInfo(String title) {
        if (tvTitle == null) {
            return this;
        }

        // A title that StringUtil counts as empty keeps the layout's title.
        if (!StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }

        return this;
    }

    public interface OnDialogCallback {
        void onOk(RecordTimeDialog dialog, long timeStart);
    }
}
