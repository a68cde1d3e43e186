/*
 * Fetches a device's channel list over the IPC data channel and turns the JSON reply into
 * ChannelBean objects. sendJCPCmd looks up the device by iotId. Its callback decides success,
 * keeps the parsed list in channelBeanList and reports to the JcpListener given at construction.
 * Success needs a transport success, a code of 200 and a non-empty ChannelList inside the data
 * object; every other outcome reports false with a null list.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class JcpChannelInfoManager {
    private String iotId;
    private JcpListener listener;

    private JcpDataType dataType;

    /**
     * Holds the list from the last reply that reached the ChannelList step; each such reply
     * replaces it.
     */
    List<ChannelBean> channelBeanList;

    public JcpChannelInfoManager(String iotId, JcpListener listener){
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd(){
        IPCManager.getInstance().getDevice(iotId).dataChannelInfoByJcp(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtils.e("ChannelInfo",success+";"+result);
                boolean cmdSuccess = false;
                // A transport failure, or a result whose text is empty, leaves cmdSuccess false.
                if (!success) {
                    if (result instanceof AError) {
                        AError error = (AError) result;
                        error.getCode();
                        error.getMsg();
                        cmdSuccess = false;
                    }
                } else if (!TextUtils.isEmpty(String.valueOf(result))) {
                    try {
                        // The expected shape is code 200 with a data object holding ChannelList.
                        // ChannelList is read as text, so either a JSON array or a string holding
                        // one is parsed into the list.
                        JSONObject jsonObject = JSON.parseObject(String.valueOf(result));
                        int code = jsonObject.getIntValue("code");
                        // Any other code, for example 500, counts as a failure, and the data field
                        // does not reach the listener.
                        if (code != 200) {
                            cmdSuccess = false;
                            Object data = jsonObject.get("data");
                            if (data != null) {
                                data = jsonObject.getString("data");
                            }
                        } else {
                            JSONObject datajson = jsonObject.getJSONObject("data");
                            if(datajson != null){

                                String data = datajson.getString("ChannelList");

                                channelBeanList = new ArrayList<>();

                                channelBeanList = JSON.parseArray(data,ChannelBean.class);

                                // Success is judged on the raw ChannelList text, so an empty array
                                // "[]" still counts as success with an empty list.
                                if(!TextUtils.isEmpty(data))
                                    cmdSuccess = true;
                                else
                                    cmdSuccess = false;
                            }else{
                                cmdSuccess =false;
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a field of the wrong type ends here as a failure.
                        cmdSuccess = false;
                    }
                }

                // With no listener, the reply is still parsed and channelBeanList updated, but
                // nothing is reported.
                if(listener == null)
                    return;
                listener.onGetDataResult(cmdSuccess,cmdSuccess?channelBeanList:null);

            }
        });
    }

    public interface JcpListener {

        /**
         * 返回获取设备数据结果
         * @param f 是否成功获取
         * @param data 获取回的通道列表
         */
        void onGetDataResult(boolean f, List<ChannelBean> data);
    }
}
