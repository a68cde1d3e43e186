package com.evderix.jcoplus.setting.amr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The custom alarm sound's encodings: a PCM recording becomes a 44-byte-header WAV file or an AMR-NB
 * file ("#!AMR\n" then the encoder's frames), and no AMR file is left when the encoder fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioEncodingTest {
    /** Bytes of one 20 ms AMR-NB frame at 12.2 kbit/s, header byte included. */
    private static final int AMR_FRAME = 32;
    /** Frame header of mode 7 (12.2 kbit/s) with the quality bit. */
    private static final byte AMR_HEADER = 0x3C;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    private File pcm(int bytes) throws IOException {
        byte[] data = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            data[i] = (byte) (i * 7);
        }
        File file = tmp.newFile("record.pcm");
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void wavFileHoldsTheHeaderOfTheGivenFormatThenThePcm() throws IOException {
        File pcm = pcm(1000);
        WavEncoder encoder = new WavEncoder();
        encoder.init(16000, 2, 0);
        encoder.encode(pcm.getAbsolutePath());

        File wav = new File(encoder.destinationFile);
        assertTrue(wav.getName().endsWith(".wav"));
        byte[] out = Files.readAllBytes(wav.toPath());
        assertEquals(44 + 1000, out.length);
        ByteBuffer h = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(out, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(1036, h.getInt(4));
        assertEquals("WAVEfmt ", new String(out, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));
        assertEquals(2, h.getShort(22));
        assertEquals(16000, h.getInt(24));
        assertEquals(64000, h.getInt(28));
        assertEquals(4, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(out, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(1000, h.getInt(40));
        assertArrayEquals(Files.readAllBytes(pcm.toPath()), Arrays.copyOfRange(out, 44, out.length));
    }

    @Test
    public void amrFileIsTheMagicThenOneFrameFor20MsOfPcm() throws IOException {
        // A stand-in AMR-NB encoder: every 320-byte PCM block (20 ms at 8000 Hz mono) gives one
        // 32-byte frame led by its mode byte.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
                new ShadowMediaCodec.CodecConfig(320, AMR_FRAME, (in, out) -> {
                    if (in.remaining() == 0) {
                        return;
                    }
                    in.position(in.limit());
                    out.put(AMR_HEADER);
                    out.put(new byte[AMR_FRAME - 1]);
                }));
        File pcm = pcm(8000 + 100); // half a second and part of a frame: 25 + 1 frames

        new AmrEncoder().encode(pcm.getAbsolutePath());

        File amr = new File(pcm.getParent(), "record.amr");
        byte[] out = Files.readAllBytes(amr.toPath());
        assertEquals("#!AMR\n", new String(out, 0, 6, StandardCharsets.US_ASCII));
        assertEquals(6 + 26 * AMR_FRAME, out.length);
        for (int at = 6; at < out.length; at += AMR_FRAME) {
            assertEquals(AMR_HEADER, out[at]);
        }
    }

    @Test
    public void noAmrFileIsLeftWhenTheEncoderFails() throws IOException {
        // Robolectric always has some codec for a type, so the device's lack of an AMR-NB encoder
        // is played by one that rejects the format, as a codec does that cannot take it.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
                new ShadowMediaCodec.CodecConfig(320, AMR_FRAME, new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        throw new IllegalArgumentException("no AMR-NB encoder");
                    }
                }));
        File pcm = pcm(3200);
        File amr = new File(pcm.getParent(), "record.amr");
        Files.write(amr.toPath(), new byte[]{1, 2, 3});

        new AmrEncoder().encode(pcm.getAbsolutePath());

        assertFalse(amr.exists());
    }
}
