/*
 * Loads one page of push messages for each device in parallel, fills in their event images, and
 * merges the pages into a date-grouped list for display. request sends one query per iotId and
 * stores each answer, either a list or an error text, in a slot of a shared array. Before storing
 * a list, getEventPic runs, so stored messages already carry image URLs. When the last slot is
 * filled, the Listener receives every device's page at once. Callers then pass those pages to map,
 * which merges them into the per-device lists it is given and returns a newest-first list with a
 * header row before each new day.
 */
package com.evderix.jcoplus.message.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.MsgExpandBean;
import com.evderix.jcoplus.message.model.MsgPicBean;
import com.evderix.jcoplus.message.presenter.DeviceMessagePresenter;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.IotRequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessagePageUtil {

    //一次请求的消息个数
    private static final int PAGE_SIZE = 30;

    /*
     * @Param cacheList 已缓存的事件图片
     * @Param targets 设备iotId集合
     * @Param emptyLists 各设备已加载的消息列表
     * @Param date 指定拉取消息日期的起点时间，毫秒为单位
     * @Param listener 结果获取接口
     * */
    public static void request(List<MsgPicBean> cacheList, String[] targets, List<List<MsgAlarmBean>> emptyLists, Long date, Listener listener) {
        // One slot per target, in target order. A slot is non-null once that device has answered:
        // it holds a List on success or a String error on failure. The array doubles as the lock
        // that every callback takes before writing.
        Object[] datas = new Object[targets.length];
        // Stays 0, so every request asks for the first page and sends sortType 0. Paging instead
        // moves endCreateTime back past messages already loaded.
        Integer nextToken = 0;
        // emptyLists must have at least targets.length entries, indexed the same way. With an
        // empty targets array no request is sent, check never runs and the listener is never
        // called.
        for (int i = 0; i < targets.length; i++) {
            final int finalI = i;
            //以已加载的最后一条消息的创建时间作为本次结束时间
            List<MsgAlarmBean> cacheById = emptyLists.get(i);
            // One millisecond before the oldest loaded message, so that message is not fetched
            // again. For example, a last gmtCreate of 1000 gives 999. With nothing loaded,
            // Long.MAX_VALUE leaves the other bound in charge.
            long lastId = cacheById.isEmpty() ? Long.MAX_VALUE : cacheById.get(cacheById.size() - 1).getGmtCreate() - 1;
            Map<String, Object> map = new HashMap<>();
            if (date != null) {
                // 86399999 is one day minus one millisecond. For a date at the start of a day, the
                // window covers that whole day, cut short at lastId when older pages are already
                // loaded. For example, with lastId 999 the end is min(date + 86399999, 999).
                long endTime = Math.min(date + 86399999L, lastId);
                map.put("startCreateTime", date);
                map.put("endCreateTime", endTime);
            } else {
                // Without a date there is no start bound, and the window runs back from now, or
                // from just before the oldest loaded message.
                long endTime = Math.min(System.currentTimeMillis(), lastId);
                map.put("endCreateTime", endTime);
            }
            map.put("messageType", "device");
            map.put("type", "MESSAGE");
            map.put("nextToken", nextToken);
            map.put("maxResults", PAGE_SIZE);
            map.put("sortType", nextToken);
            map.put("iotId", targets[i]);
            new IotRequestManager().sendRequest("/message/center/query/push/message", "1.0.1", map, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    synchronized (datas) {
                        datas[finalI] = AppHelper.iotFailureMessage(JcoApplication.get(), request, e);
                        check();
                    }
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    // iotResponse returns null when the response is treated as failed; the lambda
                    // is only used to parse a successful payload. A maxResults of 0 yields an
                    // empty list rather than null, so a device with no messages counts as
                    // answered, not as failed.
                    List<MsgAlarmBean> list = AppHelper.iotResponse(request, response, ((object) -> {
                        List<MsgAlarmBean> listData = null;
                        //有数据
                        if (object.getInt("maxResults") > 0) {
                            //去掉嵌套JSON字符串的转义
                            String safe = DeviceMessagePresenter.unwrapNested(object.getJSONArray("data")).toString();
                            listData = JSON.parseArray(safe, MsgAlarmBean.class);
                        }
                        return listData == null ? new ArrayList<>() : listData;
                    }));
                    if (list != null) {
                        // The slot is filled only after image lookup finishes. The listener
                        // therefore sees messages with URLs already set, and a device's answer is
                        // not complete until both image requests for it return.
                        getEventPic(targets[finalI], list, cacheList, () -> {
                            synchronized (datas) {
                                datas[finalI] = list;
                                check();
                            }
                        });
                    } else {
                        synchronized (datas) {
                            datas[finalI] = JcoApplication.get().getString(R.string.request_exception);
                            check();
                        }
                    }
                }

                // Runs after every device callback, with its slot filled under the same lock. It
                // returns early while any slot is empty, so the listener fires once, when all
                // devices have answered.
                private void check() {
                    // Devices that failed get empty lists, so the result array holds no null
                    // entries for the listener to check.
                    List[] lists = new List[targets.length];
                    String error = null;
                    boolean hasMsg = false, hasPart = false, hasFull = false;
                    for (int i = 0; i < targets.length; i++) {
                        if (datas[i] != null) {
                            if (datas[i] instanceof List) {
                                lists[i] = (List<MsgAlarmBean>) datas[i];
                                hasMsg = true;
                                if (lists[i].size() >= PAGE_SIZE) {
                                    hasFull = true;
                                } else {
                                    hasPart = true;
                                }
                            } else {
                                // With several failures, the error from the last failing target in
                                // array order is the one kept.
                                error = (String) datas[i];
                                lists[i] = new ArrayList<>();
                            }
                        } else {
                            return;
                        }
                    }
                    // The error is passed only when no device returned a list. For example, with
                    // two devices returning 30 and 5 messages, the call gets error null, hasFull
                    // true (a page was full, so more may exist) and hasPart true. If both devices
                    // fail, hasMsg is false and the last error text is passed along with two empty
                    // lists.
                    listener.result(lists, hasMsg ? null : error, hasFull, hasPart);
                }

            });
        }
    }

    /**
     * Sets iotId on every message, including those without an eventId. It then fills image URLs
     * from cacheList where possible and queries two endpoints for the rest. listener.result is
     * called exactly once: at once when nothing is missing, otherwise after both requests report,
     * whether they succeed or fail.
     */
    private static void getEventPic(String iot, List<MsgAlarmBean> newList, List<MsgPicBean> cacheList, EventListener listener) {
        // Iterates a snapshot. cacheList itself is appended to once both lookups finish, possibly
        // by another device's answer on another thread, so both take its lock.
        List<MsgPicBean> cache;
        synchronized (cacheList) {
            cache = new ArrayList<>(cacheList);
        }
        List<MsgPicBean> result = new ArrayList<>();
        List<String> missingEventIdList = new ArrayList<>();
        for (MsgAlarmBean bean : newList) {
            String eventId = bean.getEventId();
            //写入iotId
            bean.setIotId(iot);
            // Messages without an eventId keep their iotId but get no image lookup.
            if (eventId == null) {
                continue;
            }
            //全部消息图片缓存获取
            boolean miss = true;
            for (MsgPicBean picBean : cache) {
                if (eventId.equals(picBean.getEventId())) {
                    //TF卡
                    bean.setRecordSnapshotUrl(picBean.getRecordSnapshotUrl());
                    bean.setRecordSdUrl(picBean.getPicUrl());
                    miss = false;
                    break;
                }
            }
            // Only a message not found in the snapshot is queried. A message whose eventId matches
            // no cache entry and no response entry ends with no image URLs.
            if (miss) {
                missingEventIdList.add(eventId);
            }
        }
        if (missingEventIdList.isEmpty()) {
            //图片均已缓存，无需查询
            listener.result();
            return;
        }
        // Counts finished lookups, atomically as the two answers may come on different threads. 2
        // equals the number of requests sent below. Adding a request means raising that target.
        AtomicInteger check = new AtomicInteger();
        // Merging waits for the second report, so both endpoints' data is in result before any
        // message is updated. Failures also call back, so a failed request cannot leave the
        // device's slot empty forever.
        Callback callback = new Callback() {
            @Override
            public void call(Object data) {
                if (check.incrementAndGet() == 2) {
                    //添加至数据源
                    synchronized (cacheList) {
                        // Adds all merged entries to the shared cache, so later pages and other
                        // devices can find these images without another request.
                        cacheList.addAll(result);
                    }
                    //前后两个接口都返回后添加至数据对象
                    for (MsgAlarmBean bean : newList) {
                        String eventId = bean.getEventId();
                        if (eventId == null) {
                            continue;
                        }
                        for (MsgPicBean picBean : result) {
                            if (eventId.equals(picBean.getEventId())) {
                                bean.setRecordSnapshotUrl(picBean.getRecordSnapshotUrl());
                                //TF卡
                                bean.setRecordSdUrl(picBean.getPicUrl());
                                break;
                            }
                        }
                    }
                    listener.result();
                }
            }
        };
        //查询事件结果图片，事件和模型图片获取两接口关联
        Map<String, Object> param = new HashMap<>();
        param.put("iotId", iot);
        param.put("eventIds", missingEventIdList);
        param.put("needRecordSnapshot", true);
        // Provides recordSnapshotUrl for each event. Entries merge into result by eventId with the
        // picture response, which may arrive first.
        new IotRequestManager().sendRequest("/vision/customer/event/query/byeventids", "1.0.0", param, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.call(null);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                final List<MsgPicBean> list = AppHelper.iotResponse(request, response, object -> {
                    return JSON.parseArray(object.getJSONArray("eventList").toString(), MsgPicBean.class);
                });
                if (list != null) {
                    // Both responses may arrive on different threads and both edit result, so each
                    // merge holds its lock. Entries with an empty eventId are skipped because they
                    // could not be matched to a message.
                    synchronized (result) {
                        for (MsgPicBean bean : list) {
                            if (TextUtils.isEmpty(bean.getEventId())) {
                                continue;
                            }
                            boolean newData = true;
                            for (MsgPicBean resultBean : result) {
                                if (bean.getEventId().equals(resultBean.getEventId())) {
                                    // If the picture response arrived first, only the snapshot URL
                                    // is added to its entry, which keeps the picUrl already set.
                                    resultBean.setRecordSnapshotUrl(bean.getRecordSnapshotUrl());
                                    newData = false;
                                    break;
                                }
                            }
                            if (newData) {
                                result.add(bean);
                            }
                        }
                    }
                }
                callback.call(null);
            }
        });

        //查询模型图片
        Map<String, Object> picParams = new HashMap<>();
        picParams.put("iotId", iot);
        picParams.put("eventIds", missingEventIdList);
        // Provides picUrl for each event, which ends up in the message's recordSdUrl. Matching
        // entries from the event response get only picUrl added.
        new IotRequestManager().sendRequest("/vision/customer/pic/getbyevent", "2.1.0", picParams, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.call(null);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                final List<MsgPicBean> list = AppHelper.iotResponse(request, response, object ->
                        JSON.parseArray(object.getJSONArray("pictureList").toString(), MsgPicBean.class)
                );
                if (list != null) {
                    synchronized (result) {
                        for (MsgPicBean bean : list) {
                            if (TextUtils.isEmpty(bean.getEventId())) {
                                continue;
                            }
                            //另一接口可能已先写入数据
                            boolean newData = true;
                            for (MsgPicBean resultBean : result) {
                                if (bean.getEventId().equals(resultBean.getEventId())) {
                                    resultBean.setPicUrl(bean.getPicUrl());
                                    newData = false;
                                    break;
                                }
                            }
                            if (newData) {
                                result.add(bean);
                            }
                        }
                    }
                }
                callback.call(null);
            }
        });
    }

    //将新消息合并到各设备列表，按时间倒序排列并插入日期分组
    public static List<MsgExpandBean> map(boolean isAll, List<List<MsgAlarmBean>> cameraLists, List<MsgAlarmBean>[] otherArray) {
        List<MsgExpandBean> beans = new ArrayList<>();
        for (int i = 0; i < otherArray.length; i++) {
            List<MsgAlarmBean> otherList = otherArray[i];
            List<MsgAlarmBean> camera = cameraLists.get(i);
            for (MsgAlarmBean bean : otherList) {
                boolean add = true;
                for (MsgAlarmBean cacheBean : camera) {
                    if (cacheBean.getId() == bean.getId()) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    camera.add(bean);
                }
            }
        }
        List<MsgAlarmBean> list = new ArrayList<>();
        String last = null;
        Long end = null;
        // When isAll is false, end becomes the id of the last message in the last non-empty list
        // whose final gmtCreate is positive. Later lists overwrite earlier ones.
        for (List<MsgAlarmBean> msgList : cameraLists) {
            list.addAll(msgList);
            if (!isAll && !msgList.isEmpty() && msgList.get(msgList.size() - 1).getGmtCreate() > 0) {
                end = msgList.get(msgList.size() - 1).getId();
            }
        }
        if (list.isEmpty()) {
            return beans;
        }
        //按新消息反序
        Collections.sort(list, (o1, o2) -> Long.compare(o2.getGmtCreate(), o1.getGmtCreate()));
        for (MsgAlarmBean alarmBean : list) {
            long time = alarmBean.getGmtCreate();
            String commentDateStr = DateUtil.getCommentDateStr(time);
            // Adds a header row whenever the formatted day changes, as in header, messages of one
            // day, header, messages of the next. Equal date strings are never repeated because the
            // list is sorted.
            if (!commentDateStr.equals(last)) {
                beans.add(new MsgExpandBean(commentDateStr));
                last = commentDateStr;
            }
            beans.add(new MsgExpandBean(alarmBean));
            // Stops output after the end message. For example, device A holds times 500 and 100
            // and device B holds 400 and 300. end is B's 300 message, so the output is 500, 400,
            // 300 and A's 100 is left out, although it stays in cameraLists.
            if (end != null && end == alarmBean.getId()) {
                break;
            }
        }
        return beans;
    }

    interface EventListener {
        void result();
    }

    /**
     * The listener is called once per request call, after every device has answered. hasMsgFull
     * means some device returned a full page of 30. hasMsgPart means some device returned fewer
     * than 30.
     */
    public interface Listener {
        //result按targets顺序对应各设备的消息集合
        void result(List<MsgAlarmBean>[] result, String error, boolean hasMsgFull, boolean hasMsgPart);
    }
}
