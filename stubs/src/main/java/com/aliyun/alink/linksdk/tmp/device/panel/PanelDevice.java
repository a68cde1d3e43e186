// Stand-in for the alink thing-model panel of one device (properties, services, events through the
// IoT cloud). The cloud side keeps each device's properties in memory: properties set are read back
// as {"code":200,"data":{"Name":{"value":v,"time":ms}}}, set answers {"code":200}. Services are
// carried out by the device, which is a plain in-memory stand-in here that keeps what the app writes
// and answers reads from it, nothing more:
// - "ServicesByJcp": the camera's text commands "name -act set -key value ...", kept per command
//   name (and per "-id n" / "-index n" section); "name -act list" answers "[Success]key=value;..."
//   from what was set (numbered sections "id=n;...;" from 0 on, joined by '#'); "alarmmanage -act
//   list" sums up the detections' settings as "mdmbcfg:enable=1;..."; a card format ends at once
//   (progress 100); other actions answer "[Success]". A custom alarm sound sent as
//   "AMR1.0=start|seq|end" is kept as the device's sound file and answered "success".
// - "XxxSet" services keep their arguments, "XxxQuery" answers them back (no data before any set);
//   a set answers result true.
// Other services (recordings, channels, PTZ motion) need a real camera: they fail with an AError.
// No device publishes events, so a subscription never fires. Callbacks arrive on the main Looper.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PanelDevice {

    /** The service call got no answer from the device. */
    private static final int ERROR_DEVICE_NO_ANSWER = 4201;

    /** iotId -> property name -> {"value", "time"}. */
    private static final Map<String, JSONObject> properties = new HashMap<>();
    /** iotId -> command name -> section number (NO_ID without "-id"/"-index") -> key -> value. */
    private static final Map<String, Map<String, Map<Integer, Map<String, String>>>> jcpStore = new HashMap<>();
    private static final int NO_ID = -1;
    /** "iotId|command" -> the word that numbers its sections ("id" or "index"). */
    private static final Map<String, String> sectionLabels = new HashMap<>();
    /** The detections that "alarmmanage -act list" sums up. */
    private static final String[] ALARM_COMMANDS = {"mdmbcfg", "humandetectcfg", "vgrect", "vgline",
            "throwdetectcfg", "cardetectcfg", "alarmaudio"};
    /** iotId -> service name (without Set/Query) -> kept arguments. */
    private static final Map<String, Map<String, JSONObject>> services = new HashMap<>();
    private static final Map<String, ByteArrayOutputStream> soundUploads = new HashMap<>();
    private static final Map<String, byte[]> sounds = new HashMap<>();

    private final String iotId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPanelEventCallback eventCallback;
    private boolean initialized;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public void init(Context context, IPanelCallback callback) {
        initialized = true;
        reply(callback, true, null);
    }

    public void getProperties(IPanelCallback callback, Object extra) {
        JSONObject data;
        synchronized (properties) {
            JSONObject stored = properties.get(iotId);
            data = stored == null ? new JSONObject() : JSON.parseObject(stored.toJSONString());
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("data", data);
        reply(callback, true, answer.toJSONString());
    }

    /** params: {"iotId": ..., "items": {"Name": value, ...}}. */
    public void setProperties(String params, IPanelCallback callback, Object extra) {
        JSONObject items;
        try {
            items = JSON.parseObject(params).getJSONObject("items");
        } catch (Exception e) {
            reply(callback, false, new AError(400, "bad properties: " + e.getMessage()));
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (properties) {
            JSONObject stored = properties.get(iotId);
            if (stored == null) {
                stored = new JSONObject();
                properties.put(iotId, stored);
            }
            if (items != null) {
                for (Map.Entry<String, Object> e : items.entrySet()) {
                    JSONObject p = new JSONObject();
                    p.put("value", e.getValue());
                    p.put("time", now);
                    stored.put(e.getKey(), p);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        reply(callback, true, answer.toJSONString());
    }

    /** params: {"iotId": ..., "identifier": ..., "args": {...}}. */
    public void invokeService(String params, IPanelCallback callback, Object extra) {
        String identifier;
        JSONObject args;
        try {
            JSONObject p = JSON.parseObject(params);
            identifier = p.getString("identifier");
            args = p.getJSONObject("args");
        } catch (Exception e) {
            reply(callback, false, new AError(400, "bad service call: " + e.getMessage()));
            return;
        }
        if (identifier == null) identifier = "";
        if (args == null) args = new JSONObject();
        JSONObject data;
        if ("ServicesByJcp".equals(identifier)) {
            data = new JSONObject();
            data.put("result", jcp(iotId, args.getString("cmd")));
        } else if (identifier.endsWith("Set") && identifier.length() > 3) {
            synchronized (services) {
                Map<String, JSONObject> mine = services.computeIfAbsent(iotId, k -> new HashMap<>());
                String name = identifier.substring(0, identifier.length() - 3);
                JSONObject kept = mine.computeIfAbsent(name, k -> new JSONObject());
                kept.putAll(args);
            }
            data = new JSONObject();
            data.put("result", true);
        } else if (identifier.endsWith("Query") && identifier.length() > 5) {
            synchronized (services) {
                Map<String, JSONObject> mine = services.get(iotId);
                JSONObject kept = mine == null ? null : mine.get(identifier.substring(0, identifier.length() - 5));
                data = kept == null ? null : JSON.parseObject(kept.toJSONString());
            }
        } else {
            reply(callback, false, new AError(ERROR_DEVICE_NO_ANSWER, "device did not answer"));
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("data", data);
        reply(callback, true, answer.toJSONString());
    }

    /**
     * Carries out one camera text command on the kept settings of device iotId and gives its answer;
     * the cloud channel ("ServicesByJcp") and the camera's LAN/hotspot stand-in both come here.
     */
    public static String jcp(String iotId, String cmd) {
        if (cmd == null || cmd.trim().isEmpty()) return "no such command";
        if (cmd.startsWith("AMR1.0=")) return sound(iotId, cmd.substring(7));
        List<String> tokens = tokens(cmd);
        String name = tokens.get(0);
        String act = "";
        Integer id = null;
        String label = "id";
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 1; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if (!isKey(t)) continue;
            String key = t.substring(1);
            String value = "";
            if (i + 1 < tokens.size() && !isKey(tokens.get(i + 1))) {
                value = tokens.get(++i);
            }
            if ("act".equals(key)) {
                act = value;
            } else if (("id".equals(key) || "index".equals(key)) && value.matches("\\d+")) {
                id = Integer.valueOf(value);
                label = key;
            } else {
                values.put(key, value);
            }
        }
        synchronized (jcpStore) {
            Map<String, Map<Integer, Map<String, String>>> mine = jcpStore.computeIfAbsent(iotId, k -> new HashMap<>());
            Map<Integer, Map<String, String>> sections = mine.computeIfAbsent(name, k -> new TreeMap<>());
            int section = id == null ? NO_ID : id;
            if ("format".equals(name) || "diskformat".equals(name)) {
                // A card format finishes at once: its progress reads 100 from then on.
                mine.computeIfAbsent("mkdosfsprogbar", k -> new TreeMap<>())
                        .computeIfAbsent(NO_ID, k -> new LinkedHashMap<>()).put("progbar", "100");
                return "[Success]";
            }
            if ("set".equals(act)) {
                sections.computeIfAbsent(section, k -> new LinkedHashMap<>()).putAll(values);
                if (id != null) sectionLabels.put(iotId + "|" + name, label);
                return "[Success]";
            }
            if ("list".equals(act) && "alarmmanage".equals(name)) {
                // The alarm overview: each detection's kept settings as "command:key=value;".
                StringBuilder sb = new StringBuilder("[Success]");
                for (String detection : ALARM_COMMANDS) {
                    Map<Integer, Map<String, String>> kept = mine.get(detection);
                    if (kept == null || kept.get(NO_ID) == null) continue;
                    for (Map.Entry<String, String> v : kept.get(NO_ID).entrySet()) {
                        sb.append(detection).append(':').append(v.getKey()).append('=').append(v.getValue()).append(';');
                    }
                }
                return sb.toString();
            }
            if ("list".equals(act)) {
                // Numbered sections come in order from 0, each "#"-separated and led by its number,
                // so a reader may also take them by position.
                StringBuilder sb = new StringBuilder("[Success]");
                Map<String, String> plain = sections.get(NO_ID);
                if (plain != null && id == null) append(sb, plain);
                int last = -1;
                for (Integer n : sections.keySet()) last = Math.max(last, n);
                String numbered = sectionLabels.get(iotId + "|" + name);
                for (int n = id == null ? 0 : id; n <= (id == null ? last : id); n++) {
                    if (sb.length() > 9) sb.append('#');
                    sb.append(numbered == null ? label : numbered).append('=').append(n).append(';');
                    if (sections.get(n) != null) append(sb, sections.get(n));
                }
                return sb.toString();
            }
            return "[Success]";
        }
    }

    private static void append(StringBuilder sb, Map<String, String> values) {
        for (Map.Entry<String, String> v : values.entrySet()) {
            sb.append(v.getKey()).append('=').append(v.getValue()).append(';');
        }
    }

    /** The custom alarm sound upload: "start file_size=n", "seq file_seq=nnn base64", "end". */
    private static String sound(String iotId, String part) {
        synchronized (sounds) {
            if (part.startsWith("start")) {
                soundUploads.put(iotId, new ByteArrayOutputStream());
            } else if (part.startsWith("seq")) {
                ByteArrayOutputStream upload = soundUploads.get(iotId);
                int space = part.indexOf(' ', part.indexOf("file_seq="));
                if (upload == null || space < 0) return "fail";
                byte[] bytes = Base64.decode(part.substring(space + 1).trim(), Base64.DEFAULT);
                upload.write(bytes, 0, bytes.length);
            } else if (part.startsWith("end")) {
                ByteArrayOutputStream upload = soundUploads.remove(iotId);
                if (upload == null) return "fail";
                sounds.put(iotId, upload.toByteArray());
            } else {
                return "fail";
            }
            return "success";
        }
    }

    /** The alarm sound file the app sent to the device, or null. */
    public static byte[] alarmSound(String iotId) {
        synchronized (sounds) {
            return sounds.get(iotId);
        }
    }

    private static boolean isKey(String token) {
        return token.length() > 1 && token.charAt(0) == '-' && Character.isLetter(token.charAt(1));
    }

    /** Splits a command line on blanks; '...' and "..." (also written \"...\") group words. */
    private static List<String> tokens(String cmd) {
        List<String> tokens = new ArrayList<>();
        StringBuilder cur = null;
        char quote = 0;
        for (int i = 0; i < cmd.length(); i++) {
            char c = cmd.charAt(i);
            if (c == '\\' && i + 1 < cmd.length() && (cmd.charAt(i + 1) == '"' || cmd.charAt(i + 1) == '\'')) {
                continue;
            }
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    cur.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                if (cur == null) cur = new StringBuilder();
            } else if (Character.isWhitespace(c)) {
                if (cur != null) tokens.add(cur.toString());
                cur = null;
            } else {
                if (cur == null) cur = new StringBuilder();
                cur.append(c);
            }
        }
        if (cur != null) tokens.add(cur.toString());
        if (tokens.isEmpty()) tokens.add("");
        return tokens;
    }

    public void subAllEvents(IPanelEventCallback eventCallback, IPanelCallback callback) {
        this.eventCallback = eventCallback;
        reply(callback, true, null);
    }

    public void uninit() {
        initialized = false;
        eventCallback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void reply(IPanelCallback callback, boolean success, Object data) {
        if (callback == null) return;
        mainHandler.post(() -> callback.onComplete(success, data));
    }
}
