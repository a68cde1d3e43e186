/*
 * Shows a centered, non-cancelable message dialog with a title, an info text and one OK button.
 * The static create overloads build it, and the initInfo overloads fill in the texts. A tap on OK
 * goes only to the OnDialogCallback, so the caller decides when to dismiss. The five-argument
 * create also runs a countdown on the button, using static state (timeTimer, timerBtn, mCurrTime,
 * tip) that every instance shares, so only one countdown runs at a time. A java.util.Timer thread
 * posts a message each second to mHandler, which updates the button on the handler's looper
 * thread.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TipDialog extends Dialog implements View.OnClickListener{

    private TextView tvTipInfo,tvTitle;
    /**
     * The OK button of this dialog; the countdown code updates the one held in timerBtn.
     */
    private Button okBtn;
    private OnDialogCallback callback;
    /**
     * Plain button label used while counting. It is static so the static handler can append the
     * remaining seconds and later restore it.
     */
    private static String tip;

    public TipDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip_layout,null);
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth(context);
        // Leaves a 150 px margin in total, e.g. a reported screen width of 1080 gives a 930 px
        // wide window.
        lp.width = width - 150;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView(view);
    }

    private void initView(View view) {
        okBtn = view.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);
        tvTipInfo = view.findViewById(R.id.tv_tip_info);
        tvTitle = view.findViewById(R.id.tv_tip_title);
    }

    @Override
    public void onClick(View v) {
        // Only forwards the tap; the dialog is not dismissed here, so the callback must do that.
        switch (v.getId()){
            case R.id.btn_tip_ok:
                if (callback != null){
                    callback.onOk(this);
                }
                break;
        }
    }

    public TipDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback = callback;
        return this;
    }

    public static TipDialog create(Context context, String title, String info){
        TipDialog dialog = new TipDialog(context);
        // Ignores the back key, so the OK callback is the only way these dialogs close.
        dialog.setCancelable(false);
        return dialog.initInfo(title,info,null);
    }

    public static TipDialog create(Context context, String title, CharSequence info){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        return dialog.initInfo(title,info,null);
    }

    public static TipDialog create(Context context, int titleId, int info){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        // A button id of 0 makes initInfo skip the button, which keeps the label from the layout.
        return dialog.initInfo(titleId,info,0);
    }

    public static TipDialog create(Context context, String title, String info, String button){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        return dialog.initInfo(title,info,button);
    }

    public static TipDialog create(Context context, int title, int info, int button){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        return dialog.initInfo(title,info,button);
    }

    /**
     * Countdown variant: startTimer() has to come after the constructor because it disables the OK button.
     * The first tick fires at once, so with times = 5 the button shows "(4)" immediately and is
     * re-enabled after about 4 s. times must be at least 1 because only exactly zero ends it.
     */
    public static TipDialog create(Context context, int title, int info, int button, int times){
        TipDialog dialog = new TipDialog(context);
        // A timer still running for an earlier dialog is stopped and that dialog's button restored.
        if (timerBtn != null){
            timerBtn.setText(tip);
            timerBtn.setEnabled(true);
        }
        stopTimer();
        timerBtn = dialog.okBtn;
        startTimer();
        tip = context.getString(button);
        mCurrTime = times;
        dialog.initInfo(title,info,button);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Ids of 0 or below are skipped, so a caller can change only some of the three views. Returns
     * this so it can be chained after create.
     */
    public TipDialog initInfo(int title, int info, int button){
        if (tvTipInfo != null && info > 0){
            tvTipInfo.setText(info);
        }
        if (tvTitle != null && title > 0){
            tvTitle.setText(title);
        }
        if (okBtn != null && button > 0){
            okBtn.setText(button);
        }
        return this;
    }

    public TipDialog initInfo(String title, String info, String button){
        // Any value StringUtil.isEmpty accepts is skipped, leaving the layout's text in place.
        if (tvTipInfo != null && !StringUtil.isEmpty(info)){
            tvTipInfo.setText(info);
        }
        if (tvTitle != null && !StringUtil.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (okBtn != null && !StringUtil.isEmpty(button)){
            okBtn.setText(button);
        }
        return this;
    }

    public TipDialog initInfo(String title, CharSequence info, String button){
        // The info text only needs to be non-null here, so styled text can be passed, and an empty
        // CharSequence still replaces the text.
        if (tvTipInfo != null && info != null){
            tvTipInfo.setText(info);
        }
        if (tvTitle != null && !StringUtil.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (okBtn != null && !StringUtil.isEmpty(button)){
            okBtn.setText(button);
        }
        return this;
    }

    private static int mCurrTime; //剩余倒计时秒数，归零后按钮恢复可用
    private static Timer timeTimer;
    private static Button timerBtn;
    /**
     * Does nothing while a timer exists, so a second call cannot start a second tick source. The
     * ticks start at once and repeat every 1000 ms on the Timer's own thread. That is why they
     * only post a message instead of touching the button.
     */
    private static void startTimer(){
        if (timeTimer == null){
            timerBtn.setEnabled(false);
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0x00);
                }
            }, 0, 1000);
        }
    }
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that first initializes this class.
     */
    private static Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 0x00 && timerBtn != null) {
                // The count drops before it is shown: times = 3 shows "(2)", then "(1)", then the
                // plain label once it reaches 0.
                mCurrTime--;
                timerBtn.setText(tip + "(" + mCurrTime + ")");
                if (mCurrTime == 0) {
                    timerBtn.setText(tip);
                    timerBtn.setEnabled(true);
                    stopTimer();
                }
            }
        }
    };

    /**
     * Also clears timerBtn, so ticks already queued before the cancel fail the null check in
     * handleMessage and change nothing.
     */
    private static void stopTimer(){
        if (timeTimer != null){
            timeTimer.cancel();
            timeTimer = null;
        }
        timerBtn = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels ticking when the counting dialog stops; mCurrTime keeps whatever value it had left.
        if (timeTimer != null && timerBtn == okBtn)
            stopTimer();
    }


    public interface OnDialogCallback{

        void onOk(TipDialog dialog);
    }


}
