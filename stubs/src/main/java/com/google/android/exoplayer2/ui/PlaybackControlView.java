package com.google.android.exoplayer2.ui;

/**
 * Stand-in for ExoPlayer 2.x's PlaybackControlView (com.google.android.exoplayer2.ui), which the
 * served 2.19.1 calls PlayerControlView: only its VisibilityListener, which is 2.19.1's
 * PlayerControlView.VisibilityListener, so PlayerView takes it.
 */
public final class PlaybackControlView {

    private PlaybackControlView() {
    }

    public interface VisibilityListener extends PlayerControlView.VisibilityListener {
    }
}
