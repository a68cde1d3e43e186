package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the NUI speech SDK's engine (com.alibaba.idst.nui.NativeNui), TTS mode. The speech
 * cloud is not reachable here, so no audio is made: tts_initialize accepts a ticket that holds an
 * app_key and a token, and each startTts then reports TTS_EVENT_START and TTS_EVENT_END for a new
 * task with no data callbacks. Without a successful initialize, startTts fails and calls nothing.
 */
public class NativeNui {

    /** Returned when the ticket is not JSON or lacks app_key or token. */
    private static final int ERROR_INVALID_TICKET = 240001;
    /** Returned by startTts before a successful tts_initialize. */
    private static final int ERROR_NOT_INITIALIZED = 240002;

    private final Map<String, String> ttsParams = new HashMap<>();
    private INativeTtsCallback callback;

    public NativeNui(Constants.ModeType mode) {
    }

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        try {
            JSONObject json = new JSONObject(ticket);
            if (json.optString("app_key").isEmpty() || json.optString("token").isEmpty()) {
                return ERROR_INVALID_TICKET;
            }
        } catch (JSONException e) {
            return ERROR_INVALID_TICKET;
        }
        this.callback = callback;
        return 0;
    }

    public synchronized int setparamTts(String param, String value) {
        ttsParams.put(param, value);
        return 0;
    }

    /**
     * @param priority the task's priority
     * @param taskId   the caller's task id, or empty for a new one
     * @param text     the text to speak
     */
    public synchronized int startTts(String priority, String taskId, String text) {
        if (callback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        String id = taskId == null || taskId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : taskId;
        callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, id, 0);
        callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, id, 0);
        return 0;
    }

    public synchronized int tts_release() {
        callback = null;
        ttsParams.clear();
        return 0;
    }
}
