/*
 * Checks whether the microphone can record by opening an AudioRecord with the static settings
 * below, starting it and reading back its recording state. The recorder is released on every path,
 * and a failed start or an exception reports false.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

public class AudioRecordUtil {


    private static int audioSource = AudioSource.MIC;
    private static int sampleRateInHz = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //指定音频数据格式(PCM八位/十六位)
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //指定缓冲区大小。调用AudioRecord类的getMinBufferSize方法可以获得
    private static int bufferSizeInBytes = 0;


    /**
     * bufferSizeInBytes is recomputed from the platform minimum on each call for 44.1 kHz stereo
     * 16-bit PCM. Any state other than recording right after start counts as unusable.
     */
    public static boolean audioRecordIsCanUse(Context context) {
        bufferSizeInBytes = 0;
        //初始化
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord =
                new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,
                        bufferSizeInBytes);
        try {
            //开始录制音频
            audioRecord.startRecording();
            // 判断是否可用,1/0的不稳定状态或状态异常直接取为不可用
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // 录音不可用
                audioRecord.release();
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }
        return true;
    }
}
