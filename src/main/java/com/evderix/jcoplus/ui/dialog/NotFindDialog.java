/*
 * Shows a centered, non-cancelable notice with a title and one OK button from the not-find layout;
 * the OK tap goes to a callback that must dismiss the dialog. One create() overload sets only the
 * title, the other also sets the OK label. Setters skip null values, so the layout text remains.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class NotFindDialog  extends Dialog implements View.OnClickListener {

    private Button okBtn;
    private TextView titleTv;
    private static String tip;

    private OnDialogCallback callback;

    public NotFindDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_not_find, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 150 is subtracted in raw pixels, not dp.
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        titleTv =  view.findViewById(R.id.tv_sure_title);
        okBtn = view.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_tip_ok:
                // The dialog is not dismissed here; without a callback the OK button does nothing.
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
            default:
                break;
        }
    }


    public NotFindDialog setTitleText(final String titleText) {
        // Null text, or a view missing from the layout, leaves the title as it is.
        if (titleTv != null && titleText != null) {
            titleTv.setText(titleText);
        }
        return this;
    }

    public NotFindDialog setOkText(String okText) {
        if (okBtn != null && okText != null) {
            okBtn.setText(okText);
        }
        return this;
    }

    public NotFindDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnDialogCallback {
        void onOk(NotFindDialog tipDialog);
    }

    public static NotFindDialog create(Context context, String tip) {

        NotFindDialog dialog = new NotFindDialog(context);
        // The tip is shown as the title text.
        dialog.setTitleText(tip);
        dialog.setCancelable(false);
        return dialog;
    }

    public static NotFindDialog create(Context context, String tip, String okText) {

        NotFindDialog dialog = new NotFindDialog(context);
        dialog.setTitleText(tip);
        // Passing null here behaves like the two-argument create().
        dialog.setOkText(okText);
        dialog.setCancelable(false);
        return dialog;
    }
}
