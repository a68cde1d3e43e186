/*
 * Sends a text command to a device over the IPC JCP service channel and turns the reply into a
 * success flag plus an optional payload. The iotId and JcpListener are fixed at construction. Each
 * sendJCPCmd call chooses, through its dataType, whether the listener hears onGetDataResult or
 * onSetDataResult. The callback parses the JSON reply and takes the text after a "[Success]"
 * marker as the payload. Transport errors, non-200 codes and error replies are mapped to false,
 * and when WLog.LOG is set the command is logged before sending and the raw reply on arrival.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.log.WLog;

public class JcpServiceManager {
    private String iotId;
    private JcpListener listener;

    public JcpServiceManager(String iotId, JcpListener listener){
        this.iotId = iotId;
        this.listener = listener;
    }

    /**
     * dataType only routes the result: GET_DATA goes to onGetDataResult, and every other value
     * goes to onSetDataResult.
     */
    public void sendJCPCmd(String cmd, int retry, JcpDataType dataType){
        if(WLog.LOG)
            WLog.log(3, true, "JcpHelper", 3, "iotId="+iotId+" cmd="+cmd);
        IPCManager.getInstance().getDevice(iotId).dataServicesByJcp(cmd, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                if(WLog.LOG)
                    WLog.log(4, false, "JcpHelper", 4, "c="+cmd+" f="+success+" r="+AppHelper.objectToString(result));
                int code = 0;
                boolean cmdSuccess = false;
                String data = null;
                // Fixed text handed to the listener when the device reports the command as
                // unknown.
                String result2 = "no such command";
                // On a transport failure the AError code and message are kept locally, but the
                // listener receives only false and a null payload.
                if (!success) {
                    if (result instanceof AError) {
                        AError error = (AError) result;
                        code = error.getCode();
                        data = error.getMsg();
                        cmdSuccess = false;

                    }
                } else if (!TextUtils.isEmpty(String.valueOf(result))) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(String.valueOf(result));
                        code = jsonObject.getIntValue("code");
                        // With a non-200 code, the data field, when present, is turned into a
                        // string and passed with false to a GET_DATA listener.
                        if (code != 200) {
                            cmdSuccess = false;
                            Object dataValue = jsonObject.get("data");
                            if (dataValue != null) {
                                data = jsonObject.getString("data");
                            }
                        } else {
                            JSONObject datajson = jsonObject.getJSONObject("data");
                            if(datajson != null){

                                String jcp_result = datajson.getString("result");

                                // The payload is everything after the marker, passed through
                                // StringUtil.trimReplyEnd. For example, "status[Success]on" yields
                                // "on" before trimming: the marker starts at index 6, and 6 plus
                                // its 9 characters gives 15.
                                if(!TextUtils.isEmpty(jcp_result) && jcp_result.indexOf("[Success]")>=0){
                                    data = jcp_result.substring(jcp_result.indexOf("[Success]") + "[Success]".length());
                                    data = StringUtil.trimReplyEnd(data);
                                    cmdSuccess = true;
                                }else if(!TextUtils.isEmpty(jcp_result) && (jcp_result.indexOf("no such command")>=0 || jcp_result.indexOf("no such cmd")>=0)){
                                    data = result2;
                                    cmdSuccess = false;
                                }else{
                                    cmdSuccess = false;
                                    if(!TextUtils.isEmpty(jcp_result) && jcp_result.indexOf("[Success]")>=0){
                                        data = jcp_result.substring(7);
                                        data = StringUtil.trimReplyEnd(data);
                                    }
                                }
                            }else{
                                // A 200 reply without a data object clears data and fails.
                                data = null;
                                cmdSuccess =false;
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a field of the wrong type ends here as a failure with
                        // null data.
                        data = null;
                        cmdSuccess = false;

                    }
                }

                // With no listener, the reply is still parsed and logged, but nothing is reported.
                if(listener == null)
                    return;

                // There are three outcomes. A transport failure always gives false with null. A
                // non-200 code gives false with the error data. A 200 code passes cmdSuccess and
                // the parsed payload, which can still be null.
                if(!success) {
                    if(JcpDataType.GET_DATA==dataType)
                        listener.onGetDataResult(false, null);
                    else
                        listener.onSetDataResult(false);
                }else{
                    if(code!=200) {
                        if(JcpDataType.GET_DATA==dataType)
                            listener.onGetDataResult(false, data);
                        else
                            listener.onSetDataResult(false);
                    }else {
                        if(JcpDataType.GET_DATA==dataType){
                            listener.onGetDataResult(cmdSuccess, data);
                        }else{
                            listener.onSetDataResult(cmdSuccess);
                        }

                    }
                }
            }
        });
    }

    public interface JcpListener {
        /**
         * 返回获取设备数据结果
         * @param isSuccess 是否成功获取
         * @param data 获取回的数据
         */
        void onGetDataResult(boolean isSuccess, String data);

        /**
         * 返回设置数据结果
         * @param isSuccess 是否成功获取
         */
        void onSetDataResult(boolean isSuccess);
    }
}
