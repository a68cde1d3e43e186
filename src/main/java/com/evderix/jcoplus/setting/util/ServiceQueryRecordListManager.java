/*
 * Fetches the recording periods for one channel and record type between a start time and an end
 * time, and hands them to a listener. sendJCPCmd forwards the four ints to the device found by
 * iotId. onComplete reads "code" from the JSON reply and, on code 200, parses the JSON array in
 * data.TimeList into RecordListBean items. The list is kept in a field that persists across calls
 * on the same instance.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.ipcview.bean.RecordNvrListBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryRecordListManager {

    private String iotId;
    private ServiceQueryRecordListManager.JcpListener listener;
    private JcpDataType dataType;
    /**
     * Not cleared between replies, so a 200 reply without a "data" object reports the list from an
     * earlier reply, or null before there is one.
     */
    List<RecordNvrListBean.RecordListBean> recordNvrList;

    public ServiceQueryRecordListManager(String iotId, ServiceQueryRecordListManager.JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd(int iChannel, int iRecordType, int iStartTime, int iEndTime) {
        // The callback can only read this value, so it copies it into errorCode; 0 means no code
        // was read.
        int code = 0;
        IPCManager.getInstance().getDevice(iotId).dataRecordTimeListByJcp(iChannel, iRecordType, iStartTime, iEndTime, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtils.e("TimeList", success + ";" + result);
                int errorCode = code;
                if (success && !TextUtils.isEmpty(String.valueOf(result))) {
                    String data = null;
                    try {
                        JSONObject msgObj = JSON.parseObject(String.valueOf(result));
                        errorCode = msgObj.getIntValue("code");
                        if (errorCode != 200) {
                            if (msgObj.get("data") != null) {
                                data = msgObj.getString("data");
                            }
                        } else {
                            JSONObject jsonObject = msgObj.getJSONObject("data");
                            if(jsonObject != null) {
                                data = jsonObject.getString("TimeList");
                                // This empty list is what remains if parseArray then throws, so a
                                // malformed TimeList with code 200 reports (true, empty list,
                                // 200).
                                recordNvrList = new ArrayList<RecordNvrListBean.RecordListBean>();
                                recordNvrList = JSON.parseArray(data, RecordNvrListBean.RecordListBean.class);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if(listener == null)
                    return;
                if(errorCode != 200){
                    listener.onGetDataResult(false, null, errorCode);
                } else {
                    listener.onGetDataResult(true, recordNvrList, errorCode);
                }
            }
        });
    }

    public interface JcpListener {
        /**
         * code is the reply's code, or 0 when the call failed or the reply could not be parsed;
         * the list is null whenever result is false.
         */
        void onGetDataResult(boolean result, List<RecordNvrListBean.RecordListBean> recordNvrList, int code);
    }
}
