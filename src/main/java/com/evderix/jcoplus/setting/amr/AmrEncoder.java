/*
 * Feeds the PCM file to a MediaCodec encoder in 20 ms chunks and writes each encoded output buffer
 * straight to the .amr file. Each loop pass tries one input step and one output step, each waiting
 * up to 10 ms, until the codec flags end of stream. SAMPLE_RATE, CHANNEL_COUNT, bitRate and
 * destinationFile come from AudioEncoder. Any I/O or codec error deletes the partial output.
 */
package com.evderix.jcoplus.setting.amr;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Encodes a 16-bit PCM file (8000 Hz mono unless init says otherwise) into an AMR-NB file with
 * the device's MediaCodec encoder. The output sits next to the input with ".amr" for its
 * extension: a "#!AMR\n" magic followed by the encoder's frames, each starting with its frame
 * header byte. Nothing is written when the device has no AMR-NB encoder.
 */
public class AmrEncoder extends AudioEncoder {
    private static final String TAG = "AmrEncoder";
    private static final byte[] AMR_MAGIC = "#!AMR\n".getBytes();
    /** AMR-NB frames are 20 ms: 160 samples at 8000 Hz. */
    private static final int FRAME_MS = 20;
    /**
     * Each dequeue call waits at most 10000 µs (10 ms), so the loop keeps alternating between
     * feeding and draining.
     */
    private static final long TIMEOUT_US = 10000;

    public AmrEncoder() {
        // 12200 bit/s is the highest AMR-NB mode.
        bitRate = 12200;
    }

    @Override
    public void encode(String pcmPath) {
        // The custom-sound screen encodes before its first recording exists (no path yet).
        if (pcmPath == null) {
            return;
        }
        // A missing input returns before destinationFile is set, so it keeps its earlier value.
        File pcmFile = new File(pcmPath);
        if (!pcmFile.exists()) {
            return;
        }
        int dot = pcmPath.lastIndexOf('.');
        // The extension is replaced only when the last dot is in the file name. For example,
        // /a/rec.pcm becomes /a/rec.amr, while /a.b/rec becomes /a.b/rec.amr.
        destinationFile = (dot > pcmPath.lastIndexOf(File.separatorChar) ? pcmPath.substring(0, dot) : pcmPath) + ".amr";
        File amrFile = new File(destinationFile);
        if (amrFile.exists()) {
            amrFile.delete();
        }

        MediaCodec codec = null;
        try (InputStream input = new BufferedInputStream(new FileInputStream(pcmFile));
             OutputStream output = new BufferedOutputStream(new FileOutputStream(amrFile))) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, SAMPLE_RATE, CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            output.write(AMR_MAGIC);
            // At 8000 Hz mono this is 160 samples × 1 channel × 2 bytes = 320 bytes, one AMR frame
            // per input buffer.
            byte[] frame = new byte[SAMPLE_RATE * FRAME_MS / 1000 * CHANNEL_COUNT * 2];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long presentationUs = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        inBuffer.clear();
                        // Reads no more than the codec's input buffer can hold, so put never
                        // overflows it.
                        int len = readFully(input, frame, Math.min(frame.length, inBuffer.remaining()));
                        // An empty read queues a zero-length buffer flagged end of stream. The
                        // codec then drains and flags its last output, which ends the loop.
                        if (len <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            inBuffer.put(frame, 0, len);
                            codec.queueInputBuffer(inIndex, 0, len, presentationUs, 0);
                            // The timestamp advances by the samples queued. Example: 320 bytes / 2
                            // / 1 = 160 samples, and 160 × 1000000 / 8000 = 20000 µs.
                            presentationUs += len / 2 / CHANNEL_COUNT * 1000000L / SAMPLE_RATE;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    // Codec-config and empty buffers are skipped, so only encoded frames follow
                    // the magic.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        byte[] amrFrame = new byte[info.size];
                        outBuffer.get(amrFrame);
                        output.write(amrFrame);
                    }
                    // Every output buffer must go back to the codec, written or not, or the codec
                    // runs out of buffers.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            Log.i(TAG, "encode success: " + destinationFile);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "encode failed: " + e.getMessage());
            // The partial output is removed so a failed encode leaves no .amr file.
            amrFile.delete();
        } finally {
            // Runs on success and on failure. The streams are already closed by try-with-resources
            // at this point.
            if (codec != null) {
                codec.release();
            }
        }
    }

    /**
     * Reads up to len bytes, fewer only at the end of the stream; -1 when nothing is left.
     */
    private static int readFully(InputStream input, byte[] buffer, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = input.read(buffer, total, len - total);
            if (n == -1) {
                break;
            }
            total += n;
        }
        // Zero bytes read becomes -1 so the caller sees end of stream. A short final read still
        // returns its count.
        return total == 0 ? -1 : total;
    }
}
