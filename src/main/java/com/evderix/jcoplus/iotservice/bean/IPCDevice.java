package com.evderix.jcoplus.iotservice.bean;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One camera reached through the thing-model panel: reads and writes its properties and invokes
 * its services. Every reply goes to the given callback as the panel delivers it (a JSON text with
 * "code" and "data").
 */
public class IPCDevice {

    private final String iotId;
    private final PanelDevice panelDevice;

    public IPCDevice(Context context, String iotId) {
        this.iotId = iotId;
        this.panelDevice = new PanelDevice(iotId);
        this.panelDevice.init(context, (success, data) -> {
        });
    }

    public PanelDevice getPanelDevice() {
        return panelDevice;
    }

    public void getProperties(IPanelCallback callback) {
        panelDevice.getProperties(callback, null);
    }

    public void setProperties(Map<String, Object> items, IPanelCallback callback) {
        JSONObject params = new JSONObject();
        params.put("iotId", iotId);
        params.put("items", items);
        panelDevice.setProperties(params.toJSONString(), callback, null);
    }

    /**
     * Sends a JCP command line to the device; the reply's data.result holds its answer.
     */
    public void dataServicesByJcp(String cmd, IPanelCallback callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("cmd", cmd);
        invokeService("ServicesByJcp", args, callback);
    }

    public void dataChannelInfoByJcp(IPanelCallback callback) {
        invokeService("ChannelInfoByJcp", new HashMap<>(), callback);
    }

    /**
     * An NVR channel's recordings: the device asked is the channel (its sub-device). The callers
     * (RecordSdActivity, RecordTrackActivity, RecordSdTrackActivity) send the range's start and end
     * in epoch seconds first, then 99 and 100.
     */
    public void dataRecordTimeListByJcp(int startTime, int endTime, int recordType, int querySize, IPanelCallback callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("StartTime", startTime);
        args.put("EndTime", endTime);
        args.put("RecordType", recordType);
        args.put("QuerySize", querySize);
        invokeService("RecordTimeListByJcp", args, callback);
    }

    public void dataOcclusionQuery(IPanelCallback callback) {
        invokeService("OcclusionQuery", new HashMap<>(), callback);
    }

    /**
     * The plan goes under the field names that OcclusionQuery answers with (RecPlanBean), as does
     * RecPlanSet's for RecPlanQuery.
     */
    public void dataOcclusionSet(boolean motionEnable, boolean flickerEnable, String antoCode, String backLightStatus,
                                 String darkLightDays, IPanelCallback callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("enable", motionEnable);
        args.put("flicker", flickerEnable);
        args.put("start_time", antoCode);
        args.put("end_time", backLightStatus);
        args.put("week_time", darkLightDays);
        invokeService("OcclusionSet", args, callback);
    }

    public void dataRecPlanQuery(IPanelCallback callback) {
        invokeService("RecPlanQuery", new HashMap<>(), callback);
    }

    public void dataRecPlanSet(String evtRec, String event, String ioAlm, IPanelCallback callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("start_time", evtRec);
        args.put("end_time", event);
        args.put("week_time", ioAlm);
        invokeService("RecPlanSet", args, callback);
    }

    /**
     * Lists the SD-card recordings between the two times (seconds), querySize per page.
     */
    public void queryCardRecordList(long beginTime, long endTime, int querySize, int pageNo, IPanelCallback callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("BeginTime", beginTime);
        args.put("EndTime", endTime);
        args.put("QuerySize", querySize);
        args.put("PageNo", pageNo);
        invokeService("QueryRecordList", args, callback);
    }

    public void startPTZ(int actionType, int speed, IPanelCallback callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("ActionType", actionType);
        args.put("Step", speed);
        invokeService("PTZActionControl", args, callback);
    }

    public void stopPTZ(IPanelCallback callback) {
        invokeService("StopPTZAction", new HashMap<>(), callback);
    }

    private void invokeService(String identifier, Map<String, Object> args, IPanelCallback callback) {
        JSONObject params = new JSONObject();
        params.put("iotId", iotId);
        params.put("identifier", identifier);
        params.put("args", args);
        panelDevice.invokeService(params.toJSONString(), callback, null);
    }
}
