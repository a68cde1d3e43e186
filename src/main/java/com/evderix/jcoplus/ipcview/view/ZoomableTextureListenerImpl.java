/*
 * Implements every ZoomableTextureView callback as a no-op, so callers can override only the ones
 * they need.
 */
package com.evderix.jcoplus.ipcview.view;

import android.view.MotionEvent;

public class ZoomableTextureListenerImpl implements ZoomableTextureView.OnZoomableTextureListener {

    @Override
    public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent event) {
        return false;
    }

    @Override
    public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent event) {

    }

    @Override
    public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent event) {
        // Returning false lets ZoomableTextureView run its own double-tap zoom toggle.
        return false;
    }

    @Override
    public void onScaleChanged(ZoomableTextureView zoomableTextureView, float scale) {

    }
}
