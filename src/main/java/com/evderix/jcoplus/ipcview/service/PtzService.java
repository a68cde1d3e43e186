/*
 * Sends PTZ commands to the device object that IPCManager returns for an iotId, and reports each
 * outcome to one optional listener. ptzControl sends STOP to stopPTZ and every other command to
 * startPTZ. Both callbacks count a result as success only when isSuccess is true and the response
 * JSON has "code" 200. Otherwise they pass the raw response text to ptzCtrlFail. The listener
 * field is read when the callback fires, so a listener set after the call still gets the result.
 */
package com.evderix.jcoplus.ipcview.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.enums.SpeedEnum;

public class PtzService {

    private static final String TAG = PtzService.class.getSimpleName();

    /**
     * May be null; every notification checks it first, and results are then dropped silently.
     */
    private PtzService.PtzServiceListener listener;

    public PtzService() {
    }

    public void setPtzServiceListener(PtzService.PtzServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Only STOP takes the stop path; every movement, zoom, focus and preset command goes through
     * startPTZ.
     */
    public void ptzControl(String iotId, PTZ ptz) {
        if (PTZ.STOP == ptz) {
            stopAction(iotId, ptz);
        } else {
            startAction(iotId, ptz);
        }
    }

    private void stopAction(String iotId, PTZ ptz) {
        IPCManager.getInstance().getDevice(iotId).stopPTZ(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object o) {
                Log.e(TAG, "stopPTZControl:" + isSuccess + "       o:" + (o != null ? String.valueOf(o) : "null"));

                // When isSuccess is true but the response object is null, neither listener method
                // is called.
                if (isSuccess) {
                    if (o != null) {
                        int code = JSON.parseObject(o.toString()).getInteger("code");
                        if (code == 200) {
                            if (listener != null) {
                                listener.ptzCtrlSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.ptzCtrlFail(o != null ? String.valueOf(o) : "null");
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.ptzCtrlFail(o != null ? String.valueOf(o) : "null");
                    }
                }
            }
        });
    }

    private void startAction(String iotId, PTZ ptz) {
        // The command code comes from the PTZ constant (ZOOM_IN sends 8), and the speed is always
        // SpeedEnum.MEDIUM.
        IPCManager.getInstance().getDevice(iotId).startPTZ(ptz.getCode(), SpeedEnum.MEDIUM.getCode(), new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object o) {
                Log.e(TAG, "startPTZControl:" + isSuccess + "       o:" + (o != null ? String.valueOf(o) : "null"));

                if (isSuccess) {
                    if (o != null) {
                        int code = JSON.parseObject(o.toString()).getInteger("code");
                        if (code == 200) {
                            if (listener != null) {
                                listener.ptzCtrlSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.ptzCtrlFail(o != null ? String.valueOf(o) : "null");
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.ptzCtrlFail(o != null ? String.valueOf(o) : "null");
                    }
                }
            }
        });
    }

    /**
     * msg is the String.valueOf of the device response, or "null" when there was none.
     */
    public interface PtzServiceListener {
        void ptzCtrlSuccess();

        void ptzCtrlFail(String msg);
    }

}
