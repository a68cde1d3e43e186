/*
 * Gathers one day's device messages for several devices and attaches picture URLs to each message.
 * The public request starts a paged query for each device. The private request fetches one page of
 * at most PAGE_SIZE items, ends the next page just before the last item it holds, and calls itself
 * again until a short page arrives. Before a page is kept, getEventPic fills in snapshot and
 * picture URLs, first from cachePicList and then from two parallel queries whose replies are
 * merged. When every device has finished, messages with an event id are sorted newest first and
 * passed once to the Listener.
 */
package com.evderix.jcoplus.message.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.MsgPicBean;
import com.evderix.jcoplus.message.presenter.DeviceMessagePresenter;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息记录分页获取工具
 */
public class RecordMessagePageUtil {
    private final String TAG = "RecordMessagePageUtil";

    /**
     * Receives the merged result together with the date that was asked for, so a caller can match
     * each reply to its request.
     */
    public interface Listener {
        void result(int year, int month, int day, List<MsgAlarmBean> data);
    }

    /**
     * Signals that getEventPic has finished filling URLs on the alarms it was given.
     */
    interface EventListener {
        void result();
    }

    /**
     * Sent as maxResults; a page with this many items or more triggers a request for another page.
     */
    private final int PAGE_SIZE = 100;
    /**
     * Pictures already fetched, shared by all requests made through this instance so the same
     * event id is not queried twice; entries are added here and never removed.
     */
    private List<MsgPicBean> cachePicList = new ArrayList<>();

    public void request(String[] iotIdArr, int year, int month, int day, Listener recordListener) {
        long startTime = DateTimeUtil.formatDate(year, month, day);
        // One-element array so the lambdas can count finished devices; with an empty iotIdArr
        // nothing is sent and the listener is never called.
        final int[] finishCount = {0};
        final List<MsgAlarmBean> allList = new ArrayList<>();
        for (String iotId : iotIdArr) {
            // Each device gets its own list, which the private request fills page by page.
            List<MsgAlarmBean> msgAlarmList = new ArrayList<>();
            request(iotId, startTime, msgAlarmList, data -> {
                // The Boolean passed in is ignored, so a failed page still counts as finished and
                // keeps the pages already gathered; messages with an empty event id are dropped
                // here.
                for (MsgAlarmBean dta : msgAlarmList) {
                    if (!TextUtils.isEmpty(dta.getEventId())) {
                        allList.add(dta);
                    }
                }

                finishCount[0]++;
                // Only the last device to finish delivers the result, so the listener fires once
                // per call.
                if (finishCount[0] == iotIdArr.length) {
                    // Descending by gmtCreate: create times 100, 300, 200 come out as 300, 200,
                    // 100.
                    Collections.sort(allList, (lhs, rhs) -> Long.compare(rhs.getGmtCreate(), lhs.getGmtCreate()));

                    LogUtils.i(TAG, "All msgList=" + allList.size());
                    recordListener.result(year, month, day, allList);
                }
            });
        }
    }

    /**
     * @param list     分页加载
     */
    private void request(String iotId, long startTime, List<MsgAlarmBean> list, Callback<Boolean> callback) {
        long endTime;
        // The first page covers the whole day: with startTime 0, endTime is 86,399,999, one
        // millisecond short of 24 hours.
        if (list.isEmpty()) {
            endTime = 24 * 3600000 - 1 + startTime;
        } else {
            // Later pages end one millisecond before the last held item's create time, so only
            // older messages come back; a last item at 5,000 gives endTime 4,999.
            endTime = list.get(list.size() - 1).getGmtCreate() - 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("startCreateTime", startTime);
        params.put("endCreateTime", endTime);
        params.put("messageType", "device");
        params.put("type", "MESSAGE");
        params.put("nextToken", 0);
        params.put("maxResults", PAGE_SIZE);
        params.put("sortType", 0);
        params.put("iotId", iotId);

        // Effectively final copy of endTime, used by the log line in the callback.
        long toTime = endTime;
        new IotRequestManager().sendRequest(
                "/message/center/query/push/message",
                "1.0.1",
                params,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        // A failed page ends paging for this device with false rather than
                        // retrying.
                        callback.call(false);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        List<MsgAlarmBean> msgList = AppHelper.iotResponse(ioTRequest, ioTResponse, result -> {
                            List<MsgAlarmBean> tempList = null;
                            // A result whose maxResults is zero or below yields an empty list
                            // rather than null.
                            if (result.getInt("maxResults") > 0) {
                                // Items in "data" hold nested objects as quoted strings. Parsing
                                // those strings lets fastjson read them as objects, so
                                // "{\"k\":1}" becomes {"k":1}.
                                String dataJson = DeviceMessagePresenter.unwrapNested(result.getJSONArray("data")).toString();
                                tempList = JSON.parseArray(dataJson, MsgAlarmBean.class);
                            }
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            return tempList;
                        });

                        LogUtils.i(TAG, "request iotId=" + iotId + " " + startTime + "~" + toTime + " data=" + (msgList == null ? "null" : msgList.size()));
                        // A null list ends paging with true and adds nothing.
                        if (msgList != null) {
                            for (MsgAlarmBean msg : msgList) {
                                // Tags each message with the device it came from, since the final
                                // list mixes devices.
                                msg.setIotId(iotId);
                            }
                            getEventPic(iotId, msgList, cachePicList, () -> {
                                // Items go into list only after their URLs are filled, and the
                                // next page is asked for only then, because the next endTime is
                                // taken from list's last item.
                                if (msgList.size() >= PAGE_SIZE) {
                                    list.addAll(msgList);

                                    request(iotId, startTime, list, callback);
                                } else {
                                    list.addAll(msgList);

                                    callback.call(true);
                                }
                            });
                        } else {
                            callback.call(true);
                        }
                    }
                });
    }

    private void getEventPic(String iotId, List<MsgAlarmBean> alarmList, List<MsgPicBean> cachePicList, EventListener eventListener) {
        // Lookup runs on a snapshot of the cache, so this loop does not see entries that are added
        // to cachePicList afterwards.
        List<MsgPicBean> copyCachePicList = new ArrayList<>(cachePicList);
        final List<MsgPicBean> resultPicList = new ArrayList<>();

        List<String> eventIdList = new ArrayList<>();
        for (MsgAlarmBean alarm : alarmList) {
            String eventId = alarm.getEventId();
            // Alarms without an event id get no URLs and are not queried.
            if (eventId == null) continue;

            boolean isNeedRequest = true;
            for (MsgPicBean pic : copyCachePicList) {
                if (eventId.equals(pic.getEventId())) {
                    alarm.setRecordSnapshotUrl(pic.getRecordSnapshotUrl());
                    alarm.setRecordSdUrl(pic.getPicUrl());
                    isNeedRequest = false;
                    break;
                }
            }

            if (isNeedRequest) {
                eventIdList.add(eventId);
            }
        }

        // Every id was found in the cache, so no request is sent and the listener is called at
        // once.
        if (eventIdList.isEmpty()) {
            eventListener.result();  //都包含
            return;
        }

        // Each of the two queries below calls callback once, on success or on failure, so the
        // count reaches 2 and the URLs are applied only after both replies.
        final int[] finishCount = {0};
        Callback callback = (Callback<List>) picList -> {
            finishCount[0]++;
            if (finishCount[0] == 2) {    // 2 接口返回
                // New pictures go into the shared cache before they are applied, so later pages
                // and later requests reuse them.
                cachePicList.addAll(resultPicList);
                for (MsgAlarmBean alarm : alarmList) {
                    String eventId = alarm.getEventId();
                    if (eventId == null) continue;

                    for (MsgPicBean pic : resultPicList) {
                        if (eventId.equals(pic.getEventId())) {
                            alarm.setRecordSnapshotUrl(pic.getRecordSnapshotUrl());
                            alarm.setRecordSdUrl(pic.getPicUrl());
                            break;
                        }
                    }
                }

                eventListener.result();
            }
        };

        // Asks the event query for the uncached ids with record snapshots included; its reply
        // supplies the snapshot URLs.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventIds", eventIdList);
        params.put("needRecordSnapshot", true);
        new IotRequestManager().sendRequest(
                "/vision/customer/event/query/byeventids",
                "1.0.0",
                params,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        callback.call(null);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        List<MsgPicBean> cloudList = AppHelper.iotResponse(ioTRequest, ioTResponse, result -> {
                            String dataJson = result.getJSONArray("eventList").toString();
                            return JSON.parseArray(dataJson, MsgPicBean.class);
                        });
                        LogUtils.i(TAG, "getCloud=" + (cloudList == null ? "null" : cloudList.size()));
                        if (cloudList != null) {
                            // Both replies write to resultPicList, so merging is done under its
                            // lock.
                            synchronized (resultPicList) {
                                for (MsgPicBean pic : cloudList) {
                                    if (!TextUtils.isEmpty(pic.getEventId())) {
                                        // true means no entry with this event id is held yet; when
                                        // one exists, only the snapshot URL is copied onto it,
                                        // keeping any picture URL set from the other reply.
                                        boolean existent = true;
                                        for (MsgPicBean resPic : resultPicList) {
                                            if (pic.getEventId().equals(resPic.getEventId())) {
                                                resPic.setRecordSnapshotUrl(pic.getRecordSnapshotUrl());
                                                existent = false;
                                                break;
                                            }
                                        }

                                        if (existent) {
                                            resultPicList.add(pic);
                                        }
                                    }
                                }
                            }
                        }

                        // Counted even when the reply is null, so a bad reply does not stall the
                        // wait for both queries.
                        callback.call(null);
                    }
                });

        // A second query for the same ids; its reply supplies picture URLs, which are stored on
        // alarms as the record SD URL.
        Map<String, Object> picParams = new HashMap<>();
        picParams.put("iotId", iotId);
        picParams.put("eventIds", eventIdList);
        new IotRequestManager().sendRequest(
                "/vision/customer/pic/getbyevent",
                "2.1.0",
                picParams,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        callback.call(null);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        List<MsgPicBean> picList = AppHelper.iotResponse(ioTRequest, ioTResponse, result -> {
                            String dataJson = result.getJSONArray("pictureList").toString();
                            return JSON.parseArray(dataJson, MsgPicBean.class);
                        });
                        LogUtils.i(TAG, "getSdCard=" + (picList == null ? "null" : picList.size()));
                        if (picList != null) {
                            synchronized (resultPicList) {
                                for (MsgPicBean pic : picList) {
                                    if (!TextUtils.isEmpty(pic.getEventId())) {
                                        // Same merge as above but copying the picture URL, so an
                                        // event returned by both queries ends up as one entry
                                        // holding both URLs.
                                        boolean existent = true;
                                        for (MsgPicBean resPic : resultPicList) {
                                            if (pic.getEventId().equals(resPic.getEventId())) {
                                                resPic.setPicUrl(pic.getPicUrl());
                                                existent = false;
                                                break;
                                            }
                                        }

                                        if (existent) {
                                            resultPicList.add(pic);
                                        }
                                    }
                                }
                            }
                        }

                        // Counted even when picList is null, so the wait still ends after the
                        // second reply.
                        callback.call(null);
                    }
                }
        );
    }
}
