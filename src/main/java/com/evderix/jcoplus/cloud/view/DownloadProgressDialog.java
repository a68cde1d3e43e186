/*
 * Shows download progress as a percentage label and a bar, then switches to a result message with
 * a button. The caller picks one of four create overloads to choose which tip texts are filled in
 * and which views start visible. Progress is then fed through updateProgress, and updateSuccessful
 * replaces the progress views with the title tip and the button. This class never calls dismiss;
 * the button only forwards to the callback set with setOnDialogCallback. Every instance made by
 * create is non-cancelable.
 */
package com.evderix.jcoplus.cloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class DownloadProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvTip;
    private TextView tvProgressTip;
    private TextView tvTitleTip;
    private Button btnCancel;
    private DownloadProgressDialog.OnDialogCallback callback;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_download_progress_layout, null);
        setContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Keeps a total margin of 100 in ScreenUtil's units, so a screen width of 1080 gives 980.
        lp.width = ScreenUtil.getScreenWidth(context) - 100;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(layoutView);
    }

    private void initView(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.download_progressbar);
        tvProgress = (TextView) v.findViewById(R.id.tv_progress);
        tvTip = (TextView) v.findViewById(R.id.tv_file_tip);
        tvProgressTip = (TextView) v.findViewById(R.id.tv_progress_tip);
        tvTitleTip = (TextView) v.findViewById(R.id.tv_title_tip);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        // If no callback is set, the button press is ignored.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel(DownloadProgressDialog.this);
                }
            }
        });
    }

    /**
     * The label and the bar take the same value, passed as is: 42 shows "42%" and sets the bar to
     * 42.
     */
    public void updateProgress(int progress) {
        tvProgress.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    /**
     * resId is a string resource id. After this call, only the title tip and the button remain
     * visible among these views.
     */
    public void updateSuccessful(int resId) {
        tvTip.setVisibility(View.GONE);
        tvProgressTip.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvTitleTip.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        tvTitleTip.setText(resId);
    }

    /**
     * Exposes the button so callers can change it directly, for example its text or visibility.
     */
    public Button getBtnCancel() {
        return btnCancel;
    }

    public DownloadProgressDialog setOnDialogCallback(DownloadProgressDialog.OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Fills in the file tip, button text and progress tip, then starts in progress mode with the
     * button hidden and the percentage and progress tip shown.
     */
    public static DownloadProgressDialog create(Context context, int fileTipId, int btnStrId, int progressTipId) {
        DownloadProgressDialog detailDialog = new DownloadProgressDialog(context);
        detailDialog.setCancelable(false);
        detailDialog.tvTip.setText(fileTipId);
        detailDialog.btnCancel.setText(btnStrId);
        detailDialog.tvProgressTip.setText(progressTipId);
        detailDialog.btnCancel.setVisibility(View.GONE);
        detailDialog.tvProgress.setVisibility(View.VISIBLE);
        detailDialog.tvProgressTip.setVisibility(View.VISIBLE);
        return detailDialog;
    }

    /**
     * Sets only the file tip and the button text, and every view keeps the visibility the layout
     * gives it.
     */
    public static DownloadProgressDialog create(Context context, int fileTipId, int btnStrId) {
        DownloadProgressDialog detailDialog = new DownloadProgressDialog(context);
        detailDialog.setCancelable(false);
        detailDialog.tvTip.setText(fileTipId);
        detailDialog.btnCancel.setText(btnStrId);
        return detailDialog;
    }

    /**
     * Starts in progress mode with the percentage shown and the button hidden. The button text and
     * progress tip stay as the layout has them.
     */
    public static DownloadProgressDialog create(Context context, int fileTipId) {
        DownloadProgressDialog detailDialog = new DownloadProgressDialog(context);
        detailDialog.setCancelable(false);
        detailDialog.tvTip.setText(fileTipId);
        detailDialog.btnCancel.setVisibility(View.GONE);
        detailDialog.tvProgress.setVisibility(View.VISIBLE);
        return detailDialog;
    }

    /**
     * Returns a plain instance whose texts and visibilities all come from the layout.
     */
    public static DownloadProgressDialog create(Context context) {
        DownloadProgressDialog detailDialog = new DownloadProgressDialog(context);
        detailDialog.setCancelable(false);
        return detailDialog;
    }

    public interface OnDialogCallback {
        void onCancel(DownloadProgressDialog dialog);
    }
}
