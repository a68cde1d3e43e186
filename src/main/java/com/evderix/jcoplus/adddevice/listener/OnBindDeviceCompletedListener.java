package com.evderix.jcoplus.adddevice.listener;

/**
 * 设备绑定完成回调<br />
 */
public interface OnBindDeviceCompletedListener {
    /**
     * 绑定成功<br />
     *
     * @param deviceId 设备id
     */
    void onSuccess(String deviceId);

    /**
     * 绑定失败<br />
     */
    void onFailed(Exception e);

    /**
     * 绑定失败<br />
     *
     * @param errorCode    绑定失败错误值
     * @param errorMessage 绑定失败错误信息
     * @param detail       绑定失败详细信息
     */
    void onFailed(int errorCode, String errorMessage, String detail);
}
