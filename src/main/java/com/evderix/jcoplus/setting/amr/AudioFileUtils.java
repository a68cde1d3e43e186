package com.evderix.jcoplus.setting.amr;

import com.evderix.jcoplus.util.file.FileHelper;

/**
 * Paths of the encoded audio files, kept in the user's sound directory.
 */
public class AudioFileUtils {

    /**
     * Returns &lt;sound dir&gt;/name.wav, or null when the sound directory cannot be had.
     */
    public static String getWavFileAbsolutePath(String fileName) {
        return FileHelper.s().getSoundPath(fileName + ".wav");
    }
}
