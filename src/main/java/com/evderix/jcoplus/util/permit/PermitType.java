/*
 * Lists the app's permission groups. Each pairs a request code, a rationale string shown when
 * asking, a deny-hint string for the settings dialog, and the Manifest permissions requested
 * together. PermitListener and BleHelper match results on the request code alone, so codes must
 * differ across constants. CAMERA_SCAN and CAMERA_PHOTO request the same permission but differ in
 * code and rationale. STORAGE and STORAGE_MEDIA_SAVE differ in code only.
 */
package com.evderix.jcoplus.util.permit;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;

/**
 * {@link android.Manifest.permission}
 */
@SuppressWarnings("unused")
public enum PermitType {
    /**
     * 扫描
     */
    CAMERA_SCAN(1000,
            R.string.permit_camera_hint,
            R.string.camera_permission_must,
            new String[]{Manifest.permission.CAMERA}),
    /**
     * 拍照、摄像
     */
    CAMERA_PHOTO(1011,
            R.string.permit_camera_photo,
            R.string.camera_permission_must,
            new String[]{Manifest.permission.CAMERA}),

    /**
     * 存储
     */
    STORAGE(2000,
            R.string.permit_storage_hint,
            R.string.read_write_permission_must,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}),
    /**
     * 媒体存储
     */
    STORAGE_MEDIA_SAVE(2001,
            R.string.permit_storage_hint,
            R.string.read_write_permission_must,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}),
    /**
     * 音频
     */
    AUDIO(3000,
            R.string.permit_audio_hint,
            R.string.permission_must_audio,
            new String[]{Manifest.permission.RECORD_AUDIO}),
    /**
     * 定位
     */
    LOCATION(4000,
            R.string.permit_location_hint,
            R.string.location_permission_must,
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});

    /**
     * Compared with incoming result codes to decide whether a callback belongs to this type.
     */
    final public int requestCode;
    @StringRes
    final public int rationale;
    @StringRes
    final public int denyHint;
    @NonNull
    final public String[] perms;

    PermitType(int requestCode, @StringRes int rationale, @StringRes int denyHint, @NonNull String[] perms) {
        this.requestCode = requestCode;
        // The array is stored as given, so changing it changes what every later request asks for.
        this.perms = perms;
        this.rationale = rationale;
        this.denyHint = denyHint;
    }

    /**
     * Looks the text up through JcoApplication on every call instead of caching it; getDenyHint
     * does the same for denyHint.
     */
    public String getRationale() {
        return JcoApplication.get().getString(rationale);
    }

    public String getDenyHint() {
        return JcoApplication.get().getString(denyHint);
    }

}
