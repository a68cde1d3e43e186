package com.evderix.jcoplus.setting.amr;

/**
 * Base of the encoders that turn a 16-bit PCM file into an audio file. init sets the PCM's sample
 * rate and channel count (8000 Hz mono until then) and the target bit rate; subclasses write to
 * destinationFile.
 */
public abstract class AudioEncoder {
    protected int SAMPLE_RATE = 8000;
    protected int CHANNEL_COUNT = 1;
    protected int bitRate;
    protected String destinationFile;

    public void init(int sampleRate, int channelCount, int bitRate) {
        this.SAMPLE_RATE = sampleRate;
        this.CHANNEL_COUNT = channelCount;
        this.bitRate = bitRate;
    }

    /**
     * Encodes the PCM file at pcmPath into destinationFile.
     */
    public abstract void encode(String pcmPath);
}
