/*
 * Sets up a device's recording plans after linkage for one commodity type. The public method
 * starts a background thread, and each step is then chained through asynchronous callbacks. For
 * the continuous type: if a continuous plan is already bound, an event plan is added directly;
 * otherwise a continuous plan is added first, and then the event plan is queried and added if
 * missing. For the event type, only the query-then-add step runs. Results are only logged.
 */
package com.evderix.jcoplus.cloud.util;

import com.evderix.jcoplus.util.LogUtils;

/**
 * 设备联动时添加连续录像和事件录像的计划
 */
public class CloudLinkPlanHelper {
    private static final String TAG = CloudLinkPlanHelper.class.getSimpleName();

    /**
     * 添加连续录像或事件录像
     * @param iotId
     * @param commodityType 商品类型 1 连续录像 2 事件录像
     */
    public void addPlan(String iotId, int commodityType){
        // The thread only issues the first request; later steps run in the request callbacks. A
        // commodityType other than 1 or 2 does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (commodityType){
                    case CloudConstants.COMMODITY_TYPE_CONTINUOUS:
                        queryContinuousPlan(iotId);
                        break;
                    case CloudConstants.COMMODITY_TYPE_EVENT:
                        queryEventPlan(iotId);
                        break;
                }
            }
        }).start();
    }

    private void queryContinuousPlan(final String iotId){
        LogUtils.d(TAG, "queryContinuousPlan:" + iotId);
        CloudPlanHelper.getInstance().queryPlan(iotId, new CloudPlanHelper.RecordPlanListener() {
            @Override
            public void onGetBindStatus(boolean hasBinded) {
                LogUtils.d(TAG, "hasContinuous:" + hasBinded);
                if (hasBinded){
                    // When a continuous plan exists, the event plan is added without querying
                    // first.
                    addEventPlan(iotId);
                }else {
                    addContinuousPlan(iotId);
                }
            }

            @Override
            public void onBindStatus(boolean isSuccess) {

            }

            @Override
            public void onUnbindStatus(boolean isSuccess) {

            }
        });
    }

    private void addContinuousPlan(final String iotId){
        LogUtils.d(TAG, "addContinuousPlan:" + iotId);
        CloudPlanHelper.getInstance().addRecordPlan(iotId, new CloudPlanHelper.RecordPlanListener() {
            @Override
            public void onGetBindStatus(boolean hasBinded) {

            }

            // The event plan step runs whether or not binding the continuous plan succeeded.
            @Override
            public void onBindStatus(boolean isSuccess) {
                LogUtils.d(TAG, "addContinuousPlan:" + isSuccess);
                queryEventPlan(iotId);
            }

            @Override
            public void onUnbindStatus(boolean isSuccess) {

            }
        });
    }

    private void queryEventPlan(final String iotId){
        LogUtils.d(TAG, "addEventPlan:" + iotId);
        CloudEventPlanHelper.getInstance().queryEventPlan(iotId, new CloudEventPlanHelper.EventPlanListener() {
            @Override
            public void onGetBindStatus(boolean hasBinded) {
                LogUtils.d(TAG, "EventPlan onGetBindStatus:" + hasBinded);
                // An event plan is added only when none is bound, which avoids creating a
                // duplicate.
                if (!hasBinded){
                    addEventPlan(iotId);
                }
            }

            @Override
            public void onBindStatus(boolean isSuccess) {

            }

            @Override
            public void onUnbindStatus(boolean isSuccess) {

            }
        });
    }

    private void addEventPlan(final String iotId){
        LogUtils.d(TAG, "addEventPlan:" + iotId);
        // shortRecord is false, so the new plan uses the record duration of 20.
        CloudEventPlanHelper.getInstance().addEventPlan(iotId, false, new CloudEventPlanHelper.EventPlanListener() {
            @Override
            public void onGetBindStatus(boolean hasBinded) {

            }

            @Override
            public void onBindStatus(boolean isSuccess) {
                LogUtils.d(TAG, "onBindStatus:" + isSuccess);
            }

            @Override
            public void onUnbindStatus(boolean isSuccess) {

            }
        });
    }
}
