/*
 * Turns a device's cloud-storage status codes into yes/no answers: open, expiring, present, not
 * open and not supported. Each question has three overloads; the DeviceInfoStatus and
 * OpenStatusBean ones forward status, expiredDays and freeStatus to an int overload that holds the
 * rule. status and freeStatus are tested independently against CloudDetailState values, so either
 * field alone can satisfy a check, and the checks are not exclusive: status OPENED_NORMAL with
 * freeStatus NOT_OPEN makes both queryOpenCloud and isNotOpenCloud true.
 */
package com.evderix.jcoplus.cloud.util;

import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.device.bean.CloudDetailState;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;

/**
 * 云存储的一些状态信息获取
 */
public class CloudStatusUtil {

    /**
     * 是否开通云
     *
     * @param deviceInfoStatus
     * @return
     */
    public static boolean queryOpenCloud(DeviceInfoStatus deviceInfoStatus) {

        // A null bean counts as not open.
        return deviceInfoStatus != null && queryOpenCloud(deviceInfoStatus.getStatus(), deviceInfoStatus.getExpiredDays(), deviceInfoStatus.getFreeStatus());

    }

    /**
     * 是否开通云
     *
     * @param openStatusBean
     * @return
     */
    public static boolean queryOpenCloud(OpenStatusBean openStatusBean) {

        return openStatusBean != null && queryOpenCloud(openStatusBean.getStatus(), openStatusBean.getExpiredDays(), openStatusBean.getFreeStatus());

    }

    /**
     * Open is the union of queryExistCloud and isExpireIng. Example: status HAS_EXPIRED with
     * expiredDays 3 is open; with expiredDays 0 it is not, and isNotOpenCloud turns true instead.
     */
    public static boolean queryOpenCloud(int status, int expiredDays, int freeStatus) {

        return status == CloudDetailState.OPENED_NORMAL.getValue()
                || status == CloudDetailState.NEAR_EXPIRE.getValue()
                || freeStatus == CloudDetailState.OPENED_NORMAL.getValue()
                || freeStatus == CloudDetailState.NEAR_EXPIRE.getValue()
                || (status == CloudDetailState.HAS_EXPIRED.getValue() && expiredDays > 0)
                || (freeStatus == CloudDetailState.HAS_EXPIRED.getValue() && expiredDays > 0);
    }

    /**
     * 是否过期中
     *
     * @param deviceInfoStatus
     * @return
     */
    public static boolean isExpireIng(DeviceInfoStatus deviceInfoStatus) {
        return deviceInfoStatus != null && isExpireIng(deviceInfoStatus.getStatus(), deviceInfoStatus.getExpiredDays(), deviceInfoStatus.getFreeStatus());

    }

    /**
     * 是否过期中
     *
     * @param openStatusBean
     * @return
     */
    public static boolean isExpireIng(OpenStatusBean openStatusBean) {
        return openStatusBean != null && isExpireIng(openStatusBean.getStatus(), openStatusBean.getExpiredDays(), openStatusBean.getFreeStatus());

    }

    /**
     * A HAS_EXPIRED code with days left counts as expiring; the single expiredDays value decides
     * for either field's code.
     */
    public static boolean isExpireIng(int status, int expiredDays, int freeStatus) {
        return (status == CloudDetailState.HAS_EXPIRED.getValue() && expiredDays > 0)
                || (freeStatus == CloudDetailState.HAS_EXPIRED.getValue() && expiredDays > 0);

    }

    /**
     * 是否存在云存储
     *
     * @param deviceInfoStatus
     * @return
     */
    public static boolean queryExistCloud(DeviceInfoStatus deviceInfoStatus) {

        return deviceInfoStatus != null && queryExistCloud(deviceInfoStatus.getStatus(), deviceInfoStatus.getExpiredDays(), deviceInfoStatus.getFreeStatus());

    }

    /**
     * 是否存在云存储
     *
     * @param openStatusBean
     * @return
     */
    public static boolean queryExistCloud(OpenStatusBean openStatusBean) {
        return openStatusBean != null && queryExistCloud(openStatusBean.getStatus(), openStatusBean.getExpiredDays(), openStatusBean.getFreeStatus());
    }

    /**
     * Unlike queryOpenCloud, this ignores expiredDays and every expired state.
     */
    public static boolean queryExistCloud(int status, int expiredDays, int freeStatus) {

        return status == CloudDetailState.OPENED_NORMAL.getValue()
                || status == CloudDetailState.NEAR_EXPIRE.getValue()
                || freeStatus == CloudDetailState.OPENED_NORMAL.getValue()
                || freeStatus == CloudDetailState.NEAR_EXPIRE.getValue();
    }


    /**
     * 是否未开通云
     *
     * @param deviceInfoStatus
     * @return
     */
    public static boolean isNotOpenCloud(DeviceInfoStatus deviceInfoStatus) {

        // The reverse null rule of the other wrappers: a missing bean counts as not open.
        return deviceInfoStatus == null || isNotOpenCloud(deviceInfoStatus.getStatus(), deviceInfoStatus.getExpiredDays(), deviceInfoStatus.getFreeStatus());

    }

    /**
     * 是否未开通云
     *
     * @param openStatusBean
     * @return
     */
    public static boolean isNotOpenCloud(OpenStatusBean openStatusBean) {
        return openStatusBean == null || isNotOpenCloud(openStatusBean.getStatus(), openStatusBean.getExpiredDays(), openStatusBean.getFreeStatus());
    }

    /**
     * NOT_SUPPORT also counts as not open, and the expired cases use expiredDays <= 0, the exact
     * complement of isExpireIng, so an expired code is either expiring or not open, never both.
     */
    public static boolean isNotOpenCloud(int status, int expiredDays, int freeStatus) {

        return (status == CloudDetailState.NOT_OPEN.getValue()
                || status == CloudDetailState.NOT_SUPPORT.getValue()
                || freeStatus == CloudDetailState.NOT_OPEN.getValue()
                || freeStatus == CloudDetailState.NOT_SUPPORT.getValue()
                || (status == CloudDetailState.HAS_EXPIRED.getValue() && expiredDays <= 0)
                || (freeStatus == CloudDetailState.HAS_EXPIRED.getValue() && expiredDays <= 0));
    }

    /**
     * 是否不支持云
     *
     * @param deviceInfoStatus
     * @return
     */
    public static boolean isNotSupport(DeviceInfoStatus deviceInfoStatus) {

        return deviceInfoStatus != null && isNotSupport(deviceInfoStatus.getStatus(), deviceInfoStatus.getExpiredDays(), deviceInfoStatus.getFreeStatus());

    }

    /**
     * 是否不支持云
     *
     * @param openStatusBean
     * @return
     */
    public static boolean isNotSupport(OpenStatusBean openStatusBean) {
        return openStatusBean != null && isNotSupport(openStatusBean.getStatus(), openStatusBean.getExpiredDays(), openStatusBean.getFreeStatus());
    }

    /**
     * Only status decides; freeStatus and expiredDays are not read, so freeStatus NOT_SUPPORT
     * alone gives false here though isNotOpenCloud counts it.
     */
    public static boolean isNotSupport(int status, int expiredDays, int freeStatus) {

        return status == CloudDetailState.NOT_SUPPORT.getValue();
    }


}
