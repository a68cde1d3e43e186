package com.evderix.jcoplus.util;

import android.hardware.Camera;

/**
 * Before runtime permissions a refused camera shows only when opening it fails.
 */
public class CameraUtil {

    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
