/*
 * Asks the user to confirm a download, showing current and new version text with OK and Cancel
 * buttons that forward to a callback. A second factory adds a countdown. A java.util.Timer fires
 * every second on its own thread and posts message 0 to a static Handler. The handler decrements
 * mCurrTime and relabels the OK button, and at zero it stops the timer and re-enables the button.
 * The timer, counter, label and OK button are static, so every instance of this class shares them;
 * onStop cancels the timer and releases the button, and onStart looks it up again.
 */
package com.evderix.jcoplus.cloud.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView tvCurrentVersion;
    private TextView tvBestNewVersion;
    /**
     * This is static so the static handler can reach it, and each new instance's initView
     * overwrites it with that instance's own button.
     */
    private static Button okBtn;
    private Button cancelBtn;
    private static Timer timeTimer;
    private static int mCurrTime = 0;
    private static String tip;
    private DownloadConfirmDialog.OnDialogCallback callback;

    /**
     * Runs each tick posted by the timer task. With mCurrTime at 3, the button reads tip(2), then
     * tip(1), and on the third tick it shows the plain tip and becomes enabled.
     */
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCurrTime--;
                    okBtn.setText(tip + "(" + mCurrTime + ")");
                    if (mCurrTime == 0) {
                        stopTimer();
                        okBtn.setText(tip);
                        okBtn.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public DownloadConfirmDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_download_confirm, null);
        setContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Leaves a total margin of 150 in the units ScreenUtil returns, so a screen width of 1080
        // gives 930.
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(layoutView);
    }

    private void initView(View v) {
        tvCurrentVersion = (TextView) v.findViewById(R.id.tv_current_version);
        tvBestNewVersion = (TextView) v.findViewById(R.id.tv_best_new_version);
        okBtn = (Button) v.findViewById(R.id.btn_sure_ok);
        cancelBtn = (Button) v.findViewById(R.id.btn_sure_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_ok:
                if (callback != null) {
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

    public DownloadConfirmDialog setOkText(String content) {
        if (okBtn != null && content != null) {
            okBtn.setText(content);
        }
        return this;
    }

    public DownloadConfirmDialog setOnDialogCallback(DownloadConfirmDialog.OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Both buttons keep their layout labels, and setCancelable(false) stops the back key from
     * dismissing the dialog.
     */
    public static DownloadConfirmDialog create(Context context, String currentVersion, String bestNewVersion) {
        DownloadConfirmDialog detailDialog = new DownloadConfirmDialog(context);
        detailDialog.tvCurrentVersion.setText(currentVersion);
        detailDialog.tvBestNewVersion.setText(bestNewVersion);
        detailDialog.setCancelable(false);
        return detailDialog;
    }

    /**
     * 描述：有倒计时操作的Dialog
     *
     * @param leftName  确定的按钮显示字样
     * @param time      倒计时的时间（s）
     * @param countDown 是否需要倒计时
     */
    public static DownloadConfirmDialog create(Context context, String currentVersion, String leftName, int time, boolean countDown) {
        // The dialog is constructed first because startTimer disables the static okBtn that this
        // constructor assigns.
        DownloadConfirmDialog confirmDialog = new DownloadConfirmDialog(context);
        if (countDown) {
            // Disables okBtn and schedules the first tick at once. If a timer is already running
            // it starts nothing, but the label and counter below are still overwritten.
            startTimer();

            confirmDialog.setOkText(leftName + "(10)");

            // This is the base label that the handler appends the remaining seconds to.
            tip = leftName;
            mCurrTime = time;
        }

        confirmDialog.setCancelable(false);
        return confirmDialog;
    }

    // 更新倒计时，开始
    private static void startTimer() {
        // The guard keeps a single shared timer, so a second call while one runs starts nothing.
        if (timeTimer == null) {
            okBtn.setEnabled(false);
            timeTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            };
            // A delay of 0 and a period of 1000 ms give one tick per second, with the first tick
            // immediately.
            timeTimer.schedule(task, 0, 1000);
        }
    }

    // 更新倒计时，结束
    private static void stopTimer() {
        // Cancelling stops future ticks, but a message already posted to the handler may still
        // arrive.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    // 界面消失回调
    @Override
    protected void onStop() {
        super.onStop();
        if (timeTimer != null) {
            stopTimer();
        }
        // Clears the shared button only if it still belongs to this dialog, so stopping an older
        // dialog does not detach a newer one's button. Queued ticks are removed first so the
        // handler does not use the cleared reference.
        if (okBtn == findViewById(R.id.btn_sure_ok)) {
            mHandler.removeMessages(0);
            okBtn = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the shared reference that onStop cleared, so the handler and setOkText can
        // update the OK button again when the dialog is reshown.
        if (okBtn == null) {
            okBtn = (Button) findViewById(R.id.btn_sure_ok);
        }
    }

    public interface OnDialogCallback {
        void onOk(DownloadConfirmDialog dialog);

        void onCancel(DownloadConfirmDialog dialog);
    }
}
