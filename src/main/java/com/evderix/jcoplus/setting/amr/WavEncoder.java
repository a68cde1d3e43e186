/*
 * Turns a raw PCM file into a WAV file by writing a 44-byte header and then the PCM bytes
 * unchanged. init must run before encode. It sets the sample rate and channel count inherited from
 * AudioEncoder and picks a new destination path named after the current time in milliseconds.
 * encode builds the header from those values and the PCM file length. It then replaces any file
 * already at the destination and copies the data. A missing input, a header error or an I/O error
 * makes it log and return without any result to the caller.
 */
package com.evderix.jcoplus.setting.amr;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Encodes PCM data into a WAV file
 */

public class WavEncoder extends AudioEncoder {

    @Override
    public void init(int sampleRate, int channelCount, int bitRate) {
        super.init(sampleRate, channelCount, bitRate);
        this.destinationFile = AudioFileUtils.getWavFileAbsolutePath(System.currentTimeMillis() + "");
    }

    @Override
    public void encode(String pcmPath) {
        File pcmFile = new File(pcmPath);
        if (!pcmFile.exists()) {
            return;
        }
        // The PCM byte count becomes the size of the data chunk.
        int totalAudioLen = (int) pcmFile.length();
        // The RIFF size counts everything after the first 8 header bytes, which is the other 36
        // header bytes plus the data. For example, 32000 PCM bytes give 32036.
        int totalDataLen = totalAudioLen + 36;
        byte[] header;
        WaveHeader wavHeader = new WaveHeader();
        wavHeader.fileLength = totalDataLen;
        wavHeader.FmtHdrLeth = 16;
        wavHeader.BitsPerSample = 16;
        wavHeader.Channels = (short) CHANNEL_COUNT;
        // In the WAV format, tag 1 means uncompressed integer PCM.
        wavHeader.FormatTag = 0x0001;
        wavHeader.SamplesPerSec = SAMPLE_RATE;
        // For 2 channels at 16 bits, BlockAlign is 2 × 16 / 8 = 4 bytes per frame. At 44100 Hz
        // this gives AvgBytesPerSec = 4 × 44100 = 176400.
        wavHeader.BlockAlign = (short) (wavHeader.Channels * wavHeader.BitsPerSample / 8);
        wavHeader.AvgBytesPerSec = wavHeader.BlockAlign * wavHeader.SamplesPerSec;
        wavHeader.DataHdrLeth = totalAudioLen;
        try {
            header = wavHeader.getHeader();
        } catch (IOException e) {
            Log.e("WavEncoder", e.getMessage());
            return;
        }
        // Any header that is not exactly the standard 44 bytes aborts the method before the output
        // file is created.
        if (header.length != 44) {
            return;
        }
        File wavFile = new File(destinationFile);
        if (wavFile.exists()) {
            wavFile.delete();
        }
        try (OutputStream output = new BufferedOutputStream(new FileOutputStream(destinationFile));
             InputStream input = new BufferedInputStream(new FileInputStream(pcmFile))) {
            // The header goes first, then the PCM data in 4 KB chunks. Try-with-resources closes
            // both streams even when a write fails.
            byte data[] = new byte[4096];
            output.write(header, 0, header.length);
            int length;
            while ((length = input.read(data)) != -1) {
                output.write(data, 0, length);
            }
        } catch (FileNotFoundException e) {
            Log.e("WavEncoder", e.getMessage());
            return;
        } catch (IOException e) {
            Log.e("WavEncoder", e.getMessage());
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");//设置日期格式
        Log.i("WavEncoder", "makePCMFileToWAVFile  success!" + df.format(new Date()));
    }
}
