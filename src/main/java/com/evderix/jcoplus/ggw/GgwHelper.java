/*
 * Bridges Java to a native library that is loaded once, when the class is first initialized.
 * Callers get the single instance and call init once with a Config, which passes the settings to
 * initNative. After that, parseText takes sample data and generateData takes text with a count and
 * a flag. The two private onReceived methods hand byte and short results to whichever Listener is
 * currently set.
 */
package com.evderix.jcoplus.ggw;

public class GgwHelper {

    private volatile static GgwHelper instance;

    static {
        // Runs before any native method can be called; if the library cannot be loaded, class
        // initialization fails and getInstance throws.
        System.loadLibrary("ggw-cpp");
    }

    private Listener listener;

    /**
     * Cleared by the first init call, so every later Config is ignored for the life of the
     * singleton.
     */
    private boolean needInit = true;

    private GgwHelper() {

    }

    public static GgwHelper getInstance() {
        // Double-checked locking; instance is volatile so another thread never sees a partly built
        // object.
        if (instance == null) {
            synchronized (GgwHelper.class) {
                if (instance == null) {
                    instance = new GgwHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null config throws only on the first call, because later calls never read it.
     */
    public void init(GgwHelper.Config config) {
        if (needInit) {
            needInit = false;
            initNative(config.debugLog, config.sampleRate, config.sampleRateInp,
                    config.sampleRateOut, config.samplesPerFrame);
        }
    }

    public void setListener(GgwHelper.Listener listener) {
        this.listener = listener;
    }

    public native void initNative(boolean debugLog, float sampleRate, float sampleRateInp,
                                  float sampleRateOut, int samplesPerFrame);

    public native void parseText(short[] data);

    public native void generateData(String text, int sendCount, boolean systemAudio);

    private void onReceivedText(byte[] text) {
        // Reads the field once into a local so a setListener(null) between the check and the call
        // cannot cause a NullPointerException.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onReceivedText(text);
        }
    }

    private void onReceivedData(short[] data) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onReceivedData(data);
        }
    }

    /**
     * Chainable setters, for example new Config().sampleRate(48000f).samplesPerFrame(1024); fields
     * left unset reach native as false or zero.
     */
    public static class Config {

        private boolean debugLog = false;
        private int samplesPerFrame = 0;
        private float sampleRate = 0.0f;

        private float sampleRateInp = 0.0f;
        private float sampleRateOut = 0.0f;

        public Config debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Config samplesPerFrame(int samplesPerFrame) {
            this.samplesPerFrame = samplesPerFrame;
            return this;
        }

        public Config sampleRate(float sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Config sampleRateInp(float sampleRateInp) {
            this.sampleRateInp = sampleRateInp;
            return this;
        }

        public Config sampleRateOut(float sampleRateOut) {
            this.sampleRateOut = sampleRateOut;
            return this;
        }

    }

    public interface Listener {

        void onReceivedText(byte[] text);

        void onReceivedData(short[] data);

    }

}
