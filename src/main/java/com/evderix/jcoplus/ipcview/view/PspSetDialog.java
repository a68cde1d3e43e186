/*
 * Centered dialog that shows a preview image, takes a name whose length must be 1 to 10, and
 * offers a sync toggle only when motion is supported. A TextWatcher reverts any edit that makes
 * the name too long and enables OK only for valid lengths. Clicks on OK or cancel go to the
 * OnDialogCallback, which receives the dialog itself because neither button dismisses it.
 */
package com.evderix.jcoplus.ipcview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.io.File;

public class PspSetDialog extends Dialog implements View.OnClickListener {

    private ImageView ivHead;
    private Button okBtn, cancelBtn;
    private EditText etName;
    private TextView tvPspSync;

    /**
     * Snapshot of the text taken before each edit, used to revert an edit that makes the name
     * longer than 10.
     */
    private String beforeText = null;
    private OnDialogCallback callback;
    /**
     * Fixed at construction; it decides whether the sync toggle is shown.
     */
    private final boolean supportMotion;

    public PspSetDialog(Context context, boolean supportMotion) {
        super(context, R.style.common_dialog_style);
        this.supportMotion = supportMotion;
        View view = getLayoutInflater().inflate(R.layout.dialog_psp_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 100;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        etName = view.findViewById(R.id.et_name);
        ivHead = view.findViewById(R.id.iv_head);
        okBtn = view.findViewById(R.id.btn_tip_ok);
        okBtn.setEnabled(false);//设置名称时为空按钮不可用
        cancelBtn = view.findViewById(R.id.btn_tip_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        //同步开关
        tvPspSync = view.findViewById(R.id.tvPspSync);
        tvPspSync.setOnClickListener(this);
        tvPspSync.setVisibility(supportMotion ? View.VISIBLE : View.GONE);
        // Sync starts off each time the dialog is built; when supportMotion is false the toggle is
        // hidden and cannot be clicked, so it stays off.
        tvPspSync.setActivated(false);
        ViewGroup.LayoutParams params = ivHead.getLayoutParams();
        // The preview fills the dialog width less 30 dp and keeps a 16:9 ratio; e.g. a 1080 px
        // screen at density 3 gives 1080-100-90 = 890 px wide and 890*9/16 = 500 px high after int
        // truncation.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) - 100 - ScreenUtil.getScreenDensity(getContext()) * 30);
        params.height = params.width * 9 / 16;
        ivHead.setLayoutParams(params);
        addUsernameTextWatcher();
    }

    private void addUsernameTextWatcher() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = StringUtil.getStringLength(s.toString());
                // Length is as measured by StringUtil.getStringLength; above 10 the previous text
                // is put back, and this setText re-enters the watcher with the restored text.
                if (len > 10) {
                    etName.setText(beforeText);
                    if (0 < beforeText.length()) {
                        etName.setSelection(etName.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = StringUtil.getStringLength(etName.getText().toString());
                //名称长度在1到10之间时确定按钮可点击
                if ((length >= 1) && (length <= 10)) {
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_cancel:
                if (callback != null) {
                    callback.onCancel(PspSetDialog.this);
                }
                break;
            case R.id.btn_tip_ok:
                if (callback != null) {
                    // Sends the current text and the toggle state; OK is only enabled while the
                    // measured length is 1 to 10, so the name passed here is within that range.
                    callback.onOk(PspSetDialog.this, etName.getText().toString(), tvPspSync.isActivated());
                }
                break;
            case R.id.tvPspSync:
                tvPspSync.setActivated(!tvPspSync.isActivated());
                break;
        }
    }


    /**
     * A missing file, or a bitmap that fails to load, leaves the current image in place.
     */
    public void setHeadImg(String imgPath) {
        File file = new File(imgPath);
        if (file.exists()) {
            //文件存在 刷新界面
            Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
            if (bitmap != null) {
                ivHead.setImageBitmap(bitmap);
            }
        }
    }

    public PspSetDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Builds the dialog, loads the preview from the given path and blocks dismissal by the back
     * key.
     */
    public static PspSetDialog create(Context context, String psp_head_img, boolean supportMotion) {
        PspSetDialog dialog = new PspSetDialog(context, supportMotion);
        dialog.setHeadImg(psp_head_img);
        dialog.setCancelable(false);
        return dialog;
    }


    public interface OnDialogCallback {
        void onCancel(PspSetDialog dialog);

        void onOk(PspSetDialog dialog, String name, boolean tvPspSyncActivated);
    }
}
