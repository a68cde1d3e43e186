// Stand-in for the IoT SDK's QR scan result listener: decode success/failure from camera or picture.
package com.aliyun.iot.aep.sdk.scan.manager;

public interface OnDecodeOverListener {
    void onDecodeSucess(String content);

    void onDecodeSucessFormPic(String path);

    void onDecodeFail();

    void onDecodeFailFromPic();
}
