/*
 * One track and one writer thread serve all playback. play() builds the AudioTrack on first use or
 * after stop(), starts it and launches a thread that takes queued buffers and writes them to the
 * track until playing turns false. pause() interrupts that thread and pauses the track but keeps
 * the track and the queue, so the next play() continues with the data still waiting.
 */
package com.evderix.jcoplus.account.ui;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays 16-bit mono PCM at 8000 Hz (the speech synthesis output) as it arrives: setAudioData
 * queues data, play() starts or resumes output, pause() holds it, stop() ends it and drops what is
 * queued.
 */
public class AudioPlayer {

    private static final int SAMPLE_RATE = 8000;

    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private AudioTrack audioTrack;
    private Thread playThread;
    private volatile boolean playing;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    public void setAudioData(byte[] data) {
        if (data != null && data.length > 0) {
            // Copied so the caller may reuse its array; null and empty data are ignored.
            queue.offer(data.clone());
        }
    }

    public synchronized void play() {
        if (playing) {
            return;
        }
        if (audioTrack == null) {
            int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least 2048 bytes, or the platform minimum if that is larger.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048), AudioTrack.MODE_STREAM);
        }
        playing = true;
        audioTrack.play();
        if (callback != null) {
            callback.playStart();
        }
        playThread = new Thread(() -> {
            while (playing) {
                try {
                    // Timed poll so the loop rechecks playing at least every 100 ms.
                    byte[] data = queue.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    // Local copy, since stop() may null the field while this thread runs.
                    AudioTrack track = audioTrack;
                    if (data != null && track != null) {
                        track.write(data, 0, data.length);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "AudioPlayer");
        playThread.start();
    }

    public synchronized void pause() {
        playing = false;
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
        if (audioTrack != null) {
            audioTrack.pause();
        }
    }

    public synchronized void stop() {
        pause();
        queue.clear();
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        if (callback != null) {
            // playOver fires on every stop(), even if play() never ran.
            callback.playOver();
        }
    }
}
