package com.evderix.jcoplus.adddevice.ggw;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays 16-bit mono PCM samples (the sound wave GgwHelper generates) once through an AudioTrack on
 * its own thread. onProgress gets the number of samples written so far, onCompletion is called
 * after the last sample has been written, unless playback was stopped first.
 */
public class PlaybackThread {

    private final int sampleRate;
    private final short[] samples;
    private final PlaybackListener listener;

    /**
     * Run flag of the current pass; each pass has its own, so a stopped pass never resumes.
     */
    private volatile AtomicBoolean running;

    public PlaybackThread(int sampleRate, short[] samples, PlaybackListener listener) {
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.listener = listener;
    }

    public void startPlayback() {
        if (running != null) {
            return;
        }
        final AtomicBoolean flag = new AtomicBoolean(true);
        running = flag;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(flag);
            }
        }).start();
    }

    /**
     * Ends the current pass. Safe to call from the listener, which runs on the playback thread.
     */
    public void stopPlayback() {
        if (running == null) {
            return;
        }
        running.set(false);
        running = null;
    }

    private void play(AtomicBoolean flag) {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = sampleRate * 2;
        }
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();

        int chunk = bufferSize / 2;
        int written = 0;
        while (flag.get() && written < samples.length) {
            int count = Math.min(chunk, samples.length - written);
            int result = audioTrack.write(samples, written, count);
            if (result <= 0) {
                break;
            }
            written += result;
            if (listener != null) {
                listener.onProgress(written);
            }
        }

        boolean finished = flag.get();
        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.stop();
        }
        audioTrack.release();

        if (finished && listener != null) {
            listener.onCompletion();
        }
    }
}
