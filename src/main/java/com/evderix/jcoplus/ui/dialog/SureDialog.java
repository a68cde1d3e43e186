/*
 * Builds a centered confirm dialog with a title, optional content and OK and cancel buttons, and
 * reports each tap to a callback without dismissing. The factory overloads set the texts, and all
 * except the plain one make the dialog non-cancelable. Two overloads also run a countdown on the
 * OK button: startTimer schedules a Timer that sends a message every second, and the static
 * mHandler decrements mCurrTime and updates the button. At zero it restores the text, enables the
 * button and stops the timer. Because the countdown state is static, only one countdown runs at a
 * time across all instances, and onStop ends it when its owning dialog stops.
 */
package com.evderix.jcoplus.ui.dialog;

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

/**
 * 统一风格提示框
 *
 */
public class SureDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView tvContent;
    /**
     * timerBtn, timeTimer, tip and mCurrTime are static, so all SureDialog instances share them. The
     * countdown drives the ok button of the dialog that started the timer.
     */
    private Button okBtn;
    private static Button timerBtn;
    private Button cancelBtn;
    private static Timer timeTimer;
    private static String tip;
    private static int mCurrTime; //剩余倒计时秒数
    /**
     * Handler() with no looper argument binds to the looper of the thread that first loads this
     * class, and ticks are handled on that thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && timerBtn != null) {
                // The count drops before it is shown and the first tick fires at once, so
                // timestamp 3 shows tip(2), then tip(1), and on the third tick the plain tip on an
                // enabled button.
                mCurrTime--;
                timerBtn.setText(tip + "(" + mCurrTime + ")");  //设置按钮文字
                if (mCurrTime == 0) { //倒计时结束，恢复按钮文字并设为可点击，停止计时器
                    stopTimer();
                    timerBtn.setText(tip);
                    timerBtn.setEnabled(true);
                    timerBtn = null;
                }
            }
        }
    };

    private OnDialogCallback callback;

    public SureDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_sure_layout, null);
        //类似于布局填充器，读取xml布局文件的属性
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //getWindow().getAttributes() 表示Dialog所在窗口的LayoutParams

        params.width = ScreenUtil.getScreenWidth(context) - 150;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        initView(view);
    }

    private void initView(View view) {
        titleTv = (TextView) view.findViewById(R.id.tv_sure_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        okBtn = (Button) view.findViewById(R.id.btn_sure_ok);
        cancelBtn = (Button) view.findViewById(R.id.btn_sure_cancel);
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

    /**
     * 获取titleTv
     */
    public TextView getTitleTv() {
        return titleTv;
    }

    /**
     * 设置提示框显示的标题
     */
    public SureDialog setTitleText(String title) {
        // A null title keeps the layout's default text.
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
        return this;
    }

    /**
     * 设置提示框确定按钮的文字
     */
    public SureDialog setOkText(String ok) {
        if (okBtn != null && ok != null) {
            okBtn.setText(ok);
        }
        return this;
    }

    /**
     * 设置提示框取消按钮的文字
     */
    public SureDialog setCancelText(String cancel) {
        if (cancelBtn != null && cancel != null) {
            cancelBtn.setText(cancel);
        }
        return this;
    }

    /**
     * 设置提示框内容
     */
    public SureDialog setContentText(String content) {
        if (tvContent != null && content != null) {
            // The content view is made visible only when text is given, so dialogs without content
            // keep the layout's default visibility.
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        return this;
    }

    /**
     * 设置回调
     */
    public SureDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 静态工厂方法 基本的dialog
     */
    public static SureDialog create(Context context) {
        // This plain factory leaves the dialog cancelable, unlike the other overloads.
        SureDialog dialog = new SureDialog(context);
        return dialog;
    }

    /**
     * 静态工厂方法 设置标题文字
     */
    public static SureDialog create(Context context, String title) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 设置按钮文字
     */
    public static SureDialog create(Context context, String title, String ok) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);
        dialog.setOkText(ok);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 设置确定和取消按钮文字
     */
    public static SureDialog create(Context context, String title, String ok, String cancel) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);
        dialog.setOkText(ok);
        dialog.setCancelText(cancel);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 设置按钮倒计时
     */
    public static SureDialog create(Context context, String title, String tip,
                                    int timestamp, boolean showTimer) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);

        if (showTimer) {
            //1.开启定时器（放在设置dialog ok文字显示前）
            if (timeTimer == null) {
                // The button is attached only when no countdown is running; otherwise startTimer
                // does nothing, and the running countdown keeps its own button but picks up the
                // tip and mCurrTime set below.
                timerBtn = dialog.okBtn;
            }
            startTimer();

            //2.设置定时显示的文字
            String okStr = tip + "(10)";  //默认10秒倒计时
            // The initial "(10)" is replaced on the first handled tick by a count derived from
            // timestamp.
            dialog.setOkText(okStr);

            //3.传递传入的参数值（放在设置dialog ok文字显示后）
            SureDialog.tip = tip;
            // When create runs on the handler's thread, the first tick cannot be handled until
            // create returns, so it already sees these values.
            SureDialog.mCurrTime = timestamp;
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 除了设置按钮倒计时以外，再设置一个提示框内容
     */
    public static SureDialog create(Context context, String title, String content, String tip,
                                    int timestamp, boolean showTimer) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        if (showTimer) {
            //1.开启定时器（放在设置dialog ok文字显示前）
            if (timeTimer == null) {
                timerBtn = dialog.okBtn;
            }
            startTimer();

            //2.设置定时显示的文字
            String okStr = tip + "(10)";  //默认10秒倒计时
            dialog.setOkText(okStr);

            //3.传递传入的参数值（放在设置dialog ok文字显示后）
            SureDialog.tip = tip;
            SureDialog.mCurrTime = timestamp;
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 开启定时器
     * 一秒执行一次
     */
    private static void startTimer() {
        if (timeTimer == null) {
            // From create, timerBtn is non-null here, since it was just assigned in the same
            // no-timer case.
            timerBtn.setEnabled(false); //开始时，按钮是不可点击的
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //每秒发送一次消息，由mHandler在主线程更新按钮
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000); //立即执行，时间间隔
        }
    }

    /**
     * 停止定时器
     */
    private static void stopTimer() {
        if (timeTimer != null) {
            // Cancelling discards future ticks; a message already queued can still arrive, but
            // handleMessage ignores it because both stop paths also null timerBtn.
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * 重写onStop，Dialog关闭时停止定时器
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Closing this dialog before its count ends stops the ticks. timeTimer is null again afterwards, so
        // the next countdown create starts a fresh timer.
        if (timeTimer != null && timerBtn == okBtn) {
            stopTimer();
            timerBtn = null;
        }
    }

    /**
     * 提示框回调接口
     */
    public interface OnDialogCallback {
        void onOk(SureDialog dialog);

        void onCancel(SureDialog dialog);
    }


}
