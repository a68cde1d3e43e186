/*
 * Shows a centred dialog whose seek bar sets the pan-tilt speed stored for one device. The
 * constructor resolves the device id: the given local id for a local device, otherwise the id from
 * the device info bean. initView loads the stored speed into the seek bar and writes each new
 * value back through DeviceSpeedHelper while the user drags. The close button only calls the
 * callback, so the caller must dismiss the dialog.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.util.DeviceSpeedHelper;
import com.evderix.jcoplus.util.ScreenUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class CuriseSpeedDialog extends Dialog implements View.OnClickListener {

    /**
     * Null when the local id is null, or when the device is remote and the bean is null; every
     * read and write then falls back to LocalFileUtils.getLocalDeviceId().
     */
    private final String iotId;
    private ImageView ivPanClose;
    private OnDialogCallback callback;
    private IndicatorSeekBar seekBar;
    /**
     * Last value reported by the seek bar; it is written to storage at once and not read
     * elsewhere.
     */
    private int seekSpeed;

    public interface OnDialogCallback{
        void onCancel(CuriseSpeedDialog dialog);
    }

    public CuriseSpeedDialog(Context context, DeviceInfoBean deviceInfoBean, boolean isLocalDevice, String localIotId){
        super(context, R.style.common_dialog_style);
        if(isLocalDevice){
            iotId = localIotId;
        }else{
            iotId = deviceInfoBean != null ? deviceInfoBean.getIotId() : null;
        }
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_cruise_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 100 pixels, which leaves a 50-pixel margin each side; on
        // a 1080-pixel screen the dialog is 980 pixels wide.
        lp.width = ScreenUtil.getScreenWidth(context) - 100;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initView(view);
    }

    private void initView(View view) {
        ivPanClose = view.findViewById(R.id.iv_pan_close);
        seekBar = view.findViewById(R.id.seek_bar);
        // The seek bar starts at the speed already stored for this device id, or for the fallback
        // local id.
        if(iotId != null){
            seekBar.setProgress(DeviceSpeedHelper.getInstance().getPtzSpeed(iotId));
        }else{
            seekBar.setProgress(DeviceSpeedHelper.getInstance().getPtzSpeed(LocalFileUtils.getLocalDeviceId()));
        }

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The speed is saved on every seek step rather than only when the drag stops, so
                // closing mid-drag keeps the last value shown.
                seekSpeed = seekParams.progress;
                if(iotId != null){
                    DeviceSpeedHelper.getInstance().setPtzSpeed(iotId, seekSpeed);
                }else{
                    DeviceSpeedHelper.getInstance().setPtzSpeed(LocalFileUtils.getLocalDeviceId(), seekSpeed);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });


        ivPanClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            // Tapping close only reports cancel; the dialog stays visible until the callback
            // dismisses it.
            case R.id.iv_pan_close:
                if(callback != null){
                    callback.onCancel(this);
                }
                break;
        }
    }

    public CuriseSpeedDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback = callback;
        return this;
    }

    public static CuriseSpeedDialog create(Context context, DeviceInfoBean deviceInfoBean, boolean isLocalDevice, String localIotId){
        CuriseSpeedDialog dialog = new CuriseSpeedDialog(context, deviceInfoBean, isLocalDevice, localIotId);
        // Back press and touches outside can also close the dialog, and those paths do not call
        // onCancel.
        dialog.setCancelable(true);
        return dialog;
    }

}
