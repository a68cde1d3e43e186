/*
 * Forwards each of the four TextureView surface callbacks unchanged to the listener given at
 * construction.
 */
package com.evderix.jcoplus.ipcview.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;

public class SurfaceTextureListenerProxy implements TextureView.SurfaceTextureListener {
    /**
     * Every callback dereferences this listener without a check, so it must be non-null.
     */
    private SurfaceTextureListener listener;

    public SurfaceTextureListenerProxy(SurfaceTextureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        listener.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        listener.onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning the wrapped listener's answer keeps its choice of whether TextureView releases
        // the SurfaceTexture after destruction.
        return listener.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        listener.onSurfaceTextureUpdated(surface);
    }
}
