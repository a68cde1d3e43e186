package com.evderix.jcoplus.setting.amr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 44-byte header of a PCM WAV file: the RIFF chunk, the 16-byte "fmt " chunk and the "data"
 * chunk header. Numbers are written little-endian.
 */
public class WaveHeader {
    /** RIFF chunk size: the file length minus the 8 bytes of "RIFF" and this field. */
    public int fileLength;
    /** Size of the "fmt " chunk, 16 for PCM. */
    public int FmtHdrLeth;
    /** 1 for PCM. */
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    public int AvgBytesPerSec;
    public short BlockAlign;
    public short BitsPerSample;
    /** Number of PCM data bytes. */
    public int DataHdrLeth;

    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeChars(bos, "RIFF");
        writeInt(bos, fileLength);
        writeChars(bos, "WAVE");
        writeChars(bos, "fmt ");
        writeInt(bos, FmtHdrLeth);
        writeShort(bos, FormatTag);
        writeShort(bos, Channels);
        writeInt(bos, SamplesPerSec);
        writeInt(bos, AvgBytesPerSec);
        writeShort(bos, BlockAlign);
        writeShort(bos, BitsPerSample);
        writeChars(bos, "data");
        writeInt(bos, DataHdrLeth);
        bos.flush();
        byte[] r = bos.toByteArray();
        bos.close();
        return r;
    }

    private void writeShort(ByteArrayOutputStream bos, int s) {
        bos.write(s & 0xff);
        bos.write((s >> 8) & 0xff);
    }

    private void writeInt(ByteArrayOutputStream bos, int n) {
        bos.write(n & 0xff);
        bos.write((n >> 8) & 0xff);
        bos.write((n >> 16) & 0xff);
        bos.write((n >> 24) & 0xff);
    }

    private void writeChars(ByteArrayOutputStream bos, String id) {
        for (int i = 0; i < id.length(); i++) {
            bos.write(id.charAt(i));
        }
    }
}
