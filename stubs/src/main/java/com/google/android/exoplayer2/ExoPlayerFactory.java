package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Stand-in for ExoPlayer 2.x's ExoPlayerFactory (com.google.android.exoplayer2), which the served
 * 2.19.1 no longer has: builds the player through 2.19.1's ExoPlayer.Builder.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static ExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }

    public static ExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector) {
        return new ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();
    }
}
