/*
 * Collects every cloud recording of a device within a time range by paging through the record
 * query endpoint until a short page arrives, then hands the whole gathered list to a
 * CloudRecordListener in one call. The three query methods differ only in the request: one adds
 * recordType 1, one sends the plain query, one uses API version 2.1.1 and passes needSnapshot. All
 * three share the singleton's recordList and mPageStart: a call with pageStart 0 resets both, and
 * each full page appends to recordList, raises mPageStart and re-invokes the same method for the
 * next page from inside the response callback.
 */
package com.evderix.jcoplus.cloud.util;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.cloud.model.CloudRecordListBean;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CloudRecordHelper {

    private volatile static CloudRecordHelper instance;
    /**
     * Index of the page being requested during a paging run; set to 0 by any query started with
     * pageStart 0 and raised by one per full page.
     */
    public int mPageStart = 0;
    /**
     * Holds the records of every page of the current run; null until the first call with pageStart
     * 0, and replaced with a new list each time a run starts at page 0.
     */
    private List<CloudRecordListBean.RecordFileListBean> recordList;

    private CloudRecordHelper() {
    }

    public static CloudRecordHelper getInstance() {
        if (instance == null) {
            synchronized (CloudRecordHelper.class) {
                if (instance == null) {
                    instance = new CloudRecordHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 查询包含事件的云录像
     *
     * @param iotId
     * @param beginTime
     * @param endTime
     * @param pageStart
     * @param pageSize
     * @param listener
     */
    public void queryEventCloudRecord(String iotId, int beginTime, int endTime, final int pageStart, final int pageSize,
                                      CloudRecordListener listener) {

        LogUtils.e("pageStart:" + pageStart + ";pageSize:" + pageSize);

        // Only a first-page call starts a new run; later pages arrive through the recursive call
        // with the raised mPageStart and keep adding to the same list.
        if (pageStart == 0) {
            recordList = new ArrayList<>();
            mPageStart = 0;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("pageStart", pageStart);
        params.put("pageSize", pageSize);
        // recordType 1 is the only parameter that separates this query from the six-argument
        // queryCloudRecord.
        params.put("recordType", 1);

        new IotRequestManager().sendRequest("/vision/customer/record/query", "2.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    // true marks a request that failed without a response; the non-200 branch
                    // below passes false.
                    listener.onGetError(true);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                LogUtils.d("CloudRecordHelper", "query record list " + ((respCode == 200) ? "successfully" : "error"));

                CloudRecordListBean recordListBean = null;

                if (respCode == 200) {
                    Object data = ioTResponse.getData();
                    // A null or non-JSONObject payload leaves recordListBean null, which ends the
                    // run below with whatever was gathered so far.
                    if ((data != null) && (data instanceof JSONObject)) {
                        try {
                            recordListBean = JSON.parseObject(((JSONObject) data).toString(), CloudRecordListBean.class);

                            // Null or empty page lists add nothing, so only real records reach the
                            // shared list.
                            if (recordListBean != null && !DataUtil.isEmpty(recordListBean.getRecordFileList())) {
                                recordList.addAll(recordListBean.getRecordFileList());
                                LogUtils.e("recordListBean.getRecordFileList().size():" + recordListBean.getRecordFileList().size());
                            }
                        } catch (Exception e) {
                            // The exception is only printed; if parseObject threw, recordListBean
                            // stays null and the run ends with the records gathered so far.
                            e.printStackTrace();
                        }
                    }

                    // A page as large as pageSize means more may follow. Example: pageSize 20 and
                    // pages of 20, 20 and 7 records send requests with pageStart 0, 1 and 2, and
                    // the listener gets one list of 47; with exactly 40 records a third, empty
                    // page ends the run.
                    if (recordListBean != null && recordListBean.getRecordFileList() != null
                            && recordListBean.getRecordFileList().size() >= pageSize) {
                        mPageStart += 1;
                        // Recursing from inside the callback means the next request starts only
                        // after this response, so pages are fetched one at a time and appended in
                        // order.
                        queryEventCloudRecord(iotId, beginTime, endTime, mPageStart, pageSize, listener);
                    } else {
                        if (listener != null) {
                            // A fresh bean wraps the shared recordList, so the listener gets the
                            // records of every page, not only those of the last response.
                            CloudRecordListBean gatheredListBean = new CloudRecordListBean();
                            gatheredListBean.setRecordFileList(recordList);
                            listener.onGetCloudList(gatheredListBean);
                        }
                    }
                } else {
                    if (listener != null) {
                        // A non-200 code ends the run without calling onGetCloudList, so records
                        // from earlier pages are not delivered.
                        listener.onGetError(false);
                    }
                }

            }
        });

    }


    /**
     * 查询云录像
     *
     * @param pageStart
     * @param pageSize
     */
    public void queryCloudRecord(String iotId, int beginTime, int endTime, final int pageStart, final int pageSize,
                                 CloudRecordListener listener) {

        // Same paging run as queryEventCloudRecord, with the same shared state and outcomes, but
        // sent to API version 2.0.0 with no recordType parameter.
        LogUtils.e("pageStart:" + pageStart + ";pageSize:" + pageSize);

        if (pageStart == 0) {
            recordList = new ArrayList<>();
            mPageStart = 0;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("pageStart", pageStart);
        params.put("pageSize", pageSize);

        new IotRequestManager().sendRequest("/vision/customer/record/query", "2.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    listener.onGetError(true);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                LogUtils.d("CloudRecordHelper", "query record list " + ((respCode == 200) ? "successfully" : "error"));

                CloudRecordListBean recordListBean = null;

                if (respCode == 200) {
                    Object data = ioTResponse.getData();
                    if ((data != null) && (data instanceof JSONObject)) {
                        try {
                            recordListBean = JSON.parseObject(((JSONObject) data).toString(), CloudRecordListBean.class);

                            if (recordListBean != null && !DataUtil.isEmpty(recordListBean.getRecordFileList())) {
                                recordList.addAll(recordListBean.getRecordFileList());
                                LogUtils.e("recordListBean.getRecordFileList().size():" + recordListBean.getRecordFileList().size());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (recordListBean != null && recordListBean.getRecordFileList() != null
                            && recordListBean.getRecordFileList().size() >= pageSize) {
                        mPageStart += 1;

                        // Calls this same six-argument overload, so follow-up pages keep the same
                        // parameters and listener.
                        queryCloudRecord(iotId, beginTime, endTime, mPageStart, pageSize, listener);
                    } else {

                        if (listener != null) {
                            CloudRecordListBean gatheredListBean = new CloudRecordListBean();
                            gatheredListBean.setRecordFileList(recordList);
                            listener.onGetCloudList(gatheredListBean);
                        }

                    }
                } else {
                    if (listener != null) {
                        listener.onGetError(false);
                    }
                }

            }
        });

    }

    /**
     * 查询云录像
     *
     * @param iotId
     * @param beginTime
     * @param endTime
     * @param pageStart
     * @param pageSize
     * @param listener
     */
    public void queryCloudRecord(String iotId, int beginTime, int endTime, final int pageStart, final int pageSize,
                                 boolean needSnapshot, CloudRecordListener listener) {

        // Variant sent to API version 2.1.1 with needSnapshot added; the paging, shared state and
        // listener outcomes match the other two queries.
        LogUtils.e("pageStart:" + pageStart + ";pageSize:" + pageSize);

        if (pageStart == 0) {
            recordList = new ArrayList<>();
            mPageStart = 0;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("pageStart", pageStart);
        params.put("pageSize", pageSize);
        // Resent unchanged on every later page through the recursive call below.
        params.put("needSnapshot", needSnapshot);

        new IotRequestManager().sendRequest("/vision/customer/record/query", "2.1.1", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    listener.onGetError(true);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                LogUtils.d("CloudRecordHelper", "query record list " + ((respCode == 200) ? "successfully" : "error"));

                CloudRecordListBean recordListBean = null;

                if (respCode == 200) {
                    Object data = ioTResponse.getData();
                    if ((data != null) && (data instanceof JSONObject)) {
                        try {
                            recordListBean = JSON.parseObject(((JSONObject) data).toString(), CloudRecordListBean.class);

                            if (recordListBean != null && !DataUtil.isEmpty(recordListBean.getRecordFileList())) {
                                recordList.addAll(recordListBean.getRecordFileList());
                                LogUtils.e("recordListBean.getRecordFileList().size():" + recordListBean.getRecordFileList().size());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (recordListBean != null && recordListBean.getRecordFileList() != null
                            && recordListBean.getRecordFileList().size() >= pageSize) {
                        mPageStart += 1;

                        // Passing needSnapshot keeps later pages on this overload and the 2.1.1
                        // API rather than the six-argument one.
                        queryCloudRecord(iotId, beginTime, endTime, mPageStart, pageSize, needSnapshot, listener);
                    } else {

                        if (listener != null) {
                            CloudRecordListBean gatheredListBean = new CloudRecordListBean();
                            gatheredListBean.setRecordFileList(recordList);
                            listener.onGetCloudList(gatheredListBean);
                        }

                    }
                } else {
                    if (listener != null) {
                        listener.onGetError(false);
                    }
                }

            }
        });

    }

    /**
     * onGetCloudList is called once per finished run with all pages; onGetError gets true for a
     * transport failure and false for a non-200 response code.
     */
    public interface CloudRecordListener {
        void onGetCloudList(CloudRecordListBean recordListBean);

        void onGetError(boolean isException);
    }
}
