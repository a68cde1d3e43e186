// Stand-in for the alink thing-model panel of one device (properties, services, events through the
// IoT cloud). The cloud side keeps each device's properties in memory: properties set are read back
// as {"code":200,"data":{"Name":{"value":v,"time":ms}}}, set answers {"code":200}; before any set, what
// the device's product reports (IoTCloudStore.properties: a battery camera asleep, ActiveStatus 0); a
// camera woken or sent to sleep (DeviceWakeAndSleep 1/0) reports that as its ActiveStatus. Services are
// carried out by the device, which is a plain in-memory stand-in here that keeps what the app writes
// and answers reads from it, nothing more:
// - "ServicesByJcp": the camera's text commands "name -act set -key value ...", kept per command
//   name (and per "-id n" / "-index n" section; each in one command starts its own); "name -act
//   list" answers "[Success]key=value;..." from what was set (numbered sections "id=n;...;" from 0
//   on, joined by '#'), or whole JSON from factory.json's "answers" (devveopt); presets set or
//   cleared with "pelcod20ctrl -type 2 -cmd 1|3 -data2 n" are kept as "presetcfg" section n-1
//   (enable, name; factory: six empty slots); a panoramic sweep answers its time; "alarmmanage -act list" sums up the detections'
//   settings as "mdmbcfg:enable=1;..."; a card format ends at once (progress 100); other actions
//   answer "[Success]". A custom alarm sound sent as "AMR1.0=start|seq|end" is kept as the
//   device's sound file and answered "success".
// - "XxxSet" services keep their arguments, "XxxQuery" answers them back (no data before any set);
//   a set answers result true.
// - Before the app sets a command or service, it answers the camera's factory settings from
//   panel-device/factory.json (both the cloud channel and other channels through jcp(iotId, cmd));
//   its capability set, "devappopt -act list", is its product's entry's "devappopt" in
//   iot-cloud/products.json (IoTCloudStore.capabilities; the product of a bound camera, or the
//   one a placed camera carries in aliconfcfg) and its version, its product's entry's "version", as
//   is "{version}" in a factory value (otainfocfg); "{serial}" / "{mac}" in a factory value are the
//   camera's own digits, from its device name (its MACs, IMEI, hotspot name, its two SIM cards'
//   ICCIDs: "sim4g -act set -card n" makes it answer card n's).
//   A camera whose product brings sub-devices (a QPC's lenses, an NVR's channels) has its on-screen
//   text, "osdcfg", once for each, as sections "id=0;...#id=1;...".
// - A recorder's "chn=N#command" is carried out by its channel N's camera (its sub-device). Handed a
//   firmware address ("otaUpgradeUrl -act set -url"), a camera runs from then on the version that
//   the vendor server's firmware list (vendor-server/data.json) gives the file the address names.
// - "timecfg" is the camera's clock: the time now, from the time last set, in the zone last set.
// - The SD card holds the recordings a test's own call (recordToCard) has the camera make:
//   "searchfilecfg -act list" answers the files of the asked day ("A_HHmmss_LLLL.mp4", A alarm, P
//   plan, 50 a page, in its card's folder "mp4dir", the card's name and "/"; a QPC's by lens, A/S
//   and W/T, a three-lens camera's lenses 1 and 2 both W/T (one stream), its lenses answering for
//   its card), "queryrecord -act list -month yyyyMM" the days with files, QueryRecordList those in the asked range, as
//   does RecordTimeListByJcp for an NVR channel (its sub-device). A camera that never recorded
//   answers these from what was set, and has no card; one that recorded lists its card
//   (factory.json "card") in "devrecordcfg", free space less its recordings; a format empties it.
// - A recorder's disks are those its product comes with (IoTCloudStore.disks): "diskcount -act
//   list" counts them ("disk_count=n;disk_index_1=1;..."), "diskinfoall -act list" gives each as
//   JSON {"diskinfoall":[{disk_index, disk_status 0, disk_total_siz, disk_free_size (GB)}]}, empty.
// - "ChannelInfoByJcp" lists a gateway's channels, the sub-devices the IoT cloud keeps for it.
// - PTZ motion (StartPTZAction, PTZActionControl, StopPTZAction) is carried out by a camera whose
//   capability set ("devappopt") says ptz=1; other services fail with an AError.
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
    /** iotId -> the card's recordings {start ms, seconds, alarm 1/0, lens (-1 a one-lens camera)}, in recording order. */
    private static final Map<String, List<long[]>> cardRecords = new HashMap<>();
    /** A several-lens camera's file letters by lens: alarm, then plan (a three-lens camera's lenses 1 and 2 are one stream, its second sub-device's). */
    private static final String[] LENS_LETTERS = {"AS", "WT", "WT"};
    /** A lens's iotId -> the several-lens camera whose card it searches. */
    private static final Map<String, String> lensCards = new HashMap<>();
    /** iotId -> how far the camera's clock is ahead of this machine's, in seconds. */
    private static final Map<String, Long> clocks = new HashMap<>();
    /** iotId -> files of the last searchfilecfg search not yet answered. */
    private static final Map<String, List<String>> searches = new HashMap<>();
    private static JSONObject factory;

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
        String initial = com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.properties(iotId);
        if (initial != null) {
            // What its product reports before any set (a battery camera: asleep).
            for (Map.Entry<String, Object> e : JSON.parseObject(initial).entrySet()) {
                if (!data.containsKey(e.getKey())) data.put(e.getKey(), new JSONObject().fluentPut("value", e.getValue()).fluentPut("time", 0));
            }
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
                // A battery camera woken (1) or sent to sleep (0) reports that as its ActiveStatus.
                Object wake = items.get("DeviceWakeAndSleep");
                if ("1".equals(String.valueOf(wake)) || "0".equals(String.valueOf(wake))) items.put("ActiveStatus", String.valueOf(wake));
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
        } else if ("ChannelInfoByJcp".equals(identifier) && !com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.subDevices(iotId).isEmpty()) {
            com.alibaba.fastjson.JSONArray channels = new com.alibaba.fastjson.JSONArray();
            for (String[] sub : com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.subDevices(iotId)) {
                channels.add(new JSONObject().fluentPut("iotId", sub[0]).fluentPut("ProductKey", sub[1])
                        .fluentPut("DeviceName", sub[2]).fluentPut("ChannelNumber", Integer.valueOf(sub[3])));
            }
            data = new JSONObject().fluentPut("ChannelList", channels);
        } else if ("QueryRecordList".equals(identifier) && hasRecorded(iotId)) {
            data = new JSONObject().fluentPut("RecordList", recordList(iotId, args));
        } else if ("RecordTimeListByJcp".equals(identifier) && hasRecorded(iotId)) {
            // An NVR channel's recordings, asked as {StartTime, EndTime (s), QuerySize}.
            data = new JSONObject().fluentPut("TimeList", recordList(iotId, new JSONObject().fluentPut("BeginTime", args.get("StartTime"))
                    .fluentPut("EndTime", args.get("EndTime")).fluentPut("QuerySize", args.get("QuerySize"))));
        } else if (identifier.contains("PTZ") && "1".equals(capability(iotId, "ptz"))) {
            // A camera with a motor turns (or stops) as asked.
            data = new JSONObject();
        } else if (identifier.endsWith("Set") && identifier.length() > 3) {
            synchronized (services) {
                Map<String, JSONObject> mine = services.computeIfAbsent(iotId, k -> new HashMap<>());
                String name = identifier.substring(0, identifier.length() - 3);
                JSONObject kept = mine.computeIfAbsent(name, PanelDevice::factoryService);
                kept.putAll(args);
            }
            data = new JSONObject();
            data.put("result", true);
        } else if (identifier.endsWith("Query") && identifier.length() > 5) {
            synchronized (services) {
                Map<String, JSONObject> mine = services.computeIfAbsent(iotId, k -> new HashMap<>());
                JSONObject kept = mine.computeIfAbsent(identifier.substring(0, identifier.length() - 5), PanelDevice::factoryService);
                data = kept.isEmpty() ? null : JSON.parseObject(kept.toJSONString());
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
        if (cmd.startsWith("chn=") && cmd.contains("#")) {
            // A recorder's command for its channel N, "chn=N#command": that channel's camera carries it out.
            for (String[] sub : com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.subDevices(iotId)) {
                if (sub[3].equals(cmd.substring(4, cmd.indexOf('#')))) return jcp(sub[0], cmd.substring(cmd.indexOf('#') + 1));
            }
        }
        List<String> tokens = tokens(cmd);
        String name = tokens.get(0);
        String act = "";
        Integer id = null;
        String label = "id";
        Map<String, String> values = new LinkedHashMap<>();
        // Each "-id n" / "-index n" starts its own section; a set may carry several (both streams).
        Map<Integer, Map<String, String>> parts = new LinkedHashMap<>();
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
                parts.computeIfAbsent(id, k -> new LinkedHashMap<>());
            } else {
                values.put(key, value);
                parts.computeIfAbsent(id == null ? NO_ID : id, k -> new LinkedHashMap<>()).put(key, value);
            }
        }
        if ("pelcod20ctrl".equals(name) && "2".equals(values.get("type")) && parseInt(values.get("data2"), 0) > 0
                && ("1".equals(values.get("cmd")) || "3".equals(values.get("cmd")))) {
            // Preset n set (cmd 1, named by -packet) or cleared (cmd 3): kept as presetcfg section n-1.
            boolean set = "1".equals(values.get("cmd"));
            return jcp(iotId, "presetcfg -act set -id " + (parseInt(values.get("data2"), 0) - 1) + " -enable " + (set ? 1 : 0)
                    + " -name \"" + (set ? values.getOrDefault("packet", "") : "") + "\"");
        }
        // A panoramic sweep (-type 3 -data2 10 across, 12 up and down) answers how long it takes (ms, factory pelcod20ctrl).
        if ("pelcod20ctrl".equals(name) && "3".equals(values.get("type")) && values.getOrDefault("data2", "").matches("1[02]")) act = "list";
        if ("list".equals(act) && factory().getJSONObject("answers").containsKey(name)) {
            return "[Success]" + factory().getJSONObject("answers").getJSONObject(name).toJSONString();
        }
        if ("otaUpgradeUrl".equals(name) && "set".equals(act)) upgrade(iotId, values.get("url"));
        // Worked out before the store is locked: the IoT cloud, asked for the camera's product or disks, has its own lock.
        Map<Integer, Map<String, String>> fresh = unkeptFactoryCommand(iotId, name);
        List<Integer> disks = "list".equals(act) && ("diskcount".equals(name) || "diskinfoall".equals(name))
                ? com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.disks(iotId) : java.util.Collections.emptyList();
        synchronized (jcpStore) {
            Map<String, Map<Integer, Map<String, String>>> mine = jcpStore.computeIfAbsent(iotId, k -> new HashMap<>());
            Map<Integer, Map<String, String>> sections = mine.computeIfAbsent(name, k -> fresh);
            if ("timecfg".equals(name)) clock(iotId, act, values, sections.computeIfAbsent(NO_ID, k -> new LinkedHashMap<>()));
            if ("list".equals(act) && "searchfilecfg".equals(name) && hasRecorded(card(iotId))) return searchFiles(card(iotId), values);
            if ("list".equals(act) && hasRecorded(iotId)) {
                if ("queryrecord".equals(name)) return recordDays(iotId, values.get("month"));
            }
            if ("diskcount".equals(name) && !disks.isEmpty()) {
                StringBuilder sb = new StringBuilder("[Success]disk_count=" + disks.size() + ";");
                for (int i = 1; i <= disks.size(); i++) sb.append("disk_index_").append(i).append('=').append(i).append(';');
                return sb.toString();
            }
            if ("diskinfoall".equals(name) && !disks.isEmpty()) {
                // Each disk as it leaves the factory (or a format): sound (status 0) and empty.
                com.alibaba.fastjson.JSONArray all = new com.alibaba.fastjson.JSONArray();
                for (int i = 0; i < disks.size(); i++) {
                    all.add(new JSONObject().fluentPut("disk_index", i + 1).fluentPut("disk_status", 0)
                            .fluentPut("disk_total_siz", disks.get(i)).fluentPut("disk_free_size", disks.get(i)));
                }
                return "[Success]" + new JSONObject().fluentPut("diskinfoall", all).toJSONString();
            }
            if ("format".equals(name) || "diskformat".equals(name)) {
                // A card format finishes at once: its progress reads 100 from then on.
                mine.computeIfAbsent("mkdosfsprogbar", k -> new TreeMap<>())
                        .computeIfAbsent(NO_ID, k -> new LinkedHashMap<>()).put("progbar", "100");
                synchronized (cardRecords) {
                    if (cardRecords.containsKey(iotId)) cardRecords.get(iotId).clear();
                }
                cardSpace(iotId);
                return "[Success]";
            }
            if ("set".equals(act)) {
                if (parts.isEmpty()) parts.put(NO_ID, values);
                for (Map.Entry<Integer, Map<String, String>> part : parts.entrySet()) {
                    sections.computeIfAbsent(part.getKey(), k -> new LinkedHashMap<>()).putAll(part.getValue());
                }
                if (id != null) sectionLabels.put(iotId + "|" + name, label);
                // A dual-SIM camera switched to card n ("sim4g -card n") answers that card's ICCID ("iccidn").
                Map<String, String> sim = "sim4g".equals(name) ? sections.get(NO_ID) : null;
                if (sim != null && sim.containsKey("iccid" + values.get("card"))) sim.put("iccid", sim.get("iccid" + values.get("card")));
                return "[Success]";
            }
            if ("list".equals(act) && "alarmmanage".equals(name)) {
                // The alarm overview: each detection's kept (or factory) settings as "command:key=value;".
                StringBuilder sb = new StringBuilder("[Success]");
                for (String detection : ALARM_COMMANDS) {
                    Map<Integer, Map<String, String>> kept = mine.computeIfAbsent(detection, PanelDevice::factoryCommand);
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

    /** From now on the camera runs this version, and tells it where the app reads it. */
    public static void runs(String iotId, String version) {
        for (String report : new String[]{"devappopt -act set -version ", "otainfocfg -act set -version ", "version -act set -serverver "}) {
            jcp(iotId, report + version);
        }
    }

    /**
     * The firmware address the app hands the camera (otaUpgradeUrl): it fetches the file the address
     * names and from then on runs the version the vendor server's firmware list gives that file.
     */
    private static void upgrade(String iotId, String url) {
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("[?&]file=([^&]+)").matcher(String.valueOf(url));
        if (!file.find()) return;
        for (Object fw : com.evderix.stubs.server.VendorStore.shippedData().getJSONArray("firmware")) {
            if (file.group(1).equals(((JSONObject) fw).getString("file"))) runs(iotId, ((JSONObject) fw).getString("version"));
        }
    }

    /**
     * The camera's clock: it runs from the time last set (-time or -epoch_secs, seconds) and answers
     * the time now, in both forms the time pages read, in the zone last set (-timezone or -tz).
     */
    private static void clock(String iotId, String act, Map<String, String> values, Map<String, String> kept) {
        long now = System.currentTimeMillis() / 1000;
        String time = values.getOrDefault("time", values.get("epoch_secs"));
        String zone = values.getOrDefault("timezone", values.get("tz"));
        if ("set".equals(act) && time != null && time.matches("\\d+")) clocks.put(iotId, Long.parseLong(time) - now);
        if ("set".equals(act) && zone != null) {
            kept.put("timezone", zone);
            kept.put("tz", zone);
        }
        String at = String.valueOf(now + clocks.getOrDefault(iotId, 0L));
        kept.put("time", at);
        kept.put("epoch_secs", at);
    }

    // ---------------------------------------------------------------- factory settings

    private static synchronized JSONObject factory() {
        if (factory == null) {
            try (java.io.InputStream in = PanelDevice.class.getResourceAsStream("/panel-device/factory.json")) {
                factory = JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8),
                        com.alibaba.fastjson.parser.Feature.OrderedField);
            } catch (java.io.IOException | NullPointerException e) {
                throw new IllegalStateException("panel-device/factory.json not on the classpath", e);
            }
        }
        return factory;
    }

    /** A command's kept sections as the camera leaves the factory. */
    private static Map<Integer, Map<String, String>> factoryCommand(String name) {
        Map<Integer, Map<String, String>> sections = new TreeMap<>();
        JSONObject set = factory().getJSONObject("jcp").getJSONObject(name);
        if (set != null) {
            for (Object v : set.values()) {
                if (v instanceof com.alibaba.fastjson.JSONArray) {
                    // Numbered sections ("index": [{...}, ...]), from 0 on.
                    com.alibaba.fastjson.JSONArray numbered = (com.alibaba.fastjson.JSONArray) v;
                    for (int n = 0; n < numbered.size(); n++) sections.put(n, factoryCommandValues(numbered.getJSONObject(n)));
                }
            }
            sections.put(NO_ID, factoryCommandValues(set));
        }
        return sections;
    }

    /** A factory entry's plain values (its numbered sections aside) as text. */
    private static Map<String, String> factoryCommandValues(JSONObject set) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : set.entrySet()) {
            if (!(e.getValue() instanceof com.alibaba.fastjson.JSONArray)) values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return values;
    }

    /**
     * A command's kept sections as this camera leaves the factory: "devappopt" is its product's
     * capability set (IoTCloudStore.capabilities) and its version (IoTCloudStore.version, also
     * "{version}" in a factory value); "osdcfg" has a section for each
     * of its product's sub-devices (lenses, channels) when it has several; "{serial}" in a factory
     * value is the camera's own six digits (the last six of its device name, or taken from the
     * whole name) and "{mac}" the same as three MAC octets.
     */
    private static Map<Integer, Map<String, String>> factoryCommand(String iotId, String name) {
        Map<Integer, Map<String, String>> sections = factoryCommand(name);
        String[] device = com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.device(iotId);
        String productKey = device != null ? device[0] : placedProductKey(iotId);
        String version = com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.version(productKey);
        int subDevices = "osdcfg".equals(name) ? com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.subDeviceCount(productKey) : 0;
        if (subDevices > 1 && sections.containsKey(NO_ID)) {
            Map<String, String> each = sections.remove(NO_ID);
            for (int n = 0; n < subDevices; n++) sections.put(n, new LinkedHashMap<>(each));
        }
        if ("devappopt".equals(name)) {
            String set = com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.capabilities(productKey);
            Map<String, String> opt = new LinkedHashMap<>();
            if (set != null) {
                for (Map.Entry<String, Object> e : JSON.parseObject(set).entrySet()) opt.put(e.getKey(), String.valueOf(e.getValue()));
            }
            if (version != null) opt.put("version", version);
            sections.put(NO_ID, opt);
        }
        String deviceName = device != null ? device[1] : String.valueOf(iotId);
        String digits = deviceName.replaceAll("\\D", "");
        String serial = digits.length() >= 6 ? digits.substring(digits.length() - 6)
                : String.format(java.util.Locale.US, "%06d", Math.floorMod(deviceName.hashCode(), 1000000));
        for (Map<String, String> values : sections.values()) {
            values.replaceAll((k, v) -> v.replace("{serial}", serial).replace("{mac}", serial.replaceAll("(..)(?!$)", "$1:"))
                    .replace("{version}", version == null ? "" : version));
        }
        return sections;
    }

    /**
     * factoryCommand(iotId, name) for a command the camera keeps nothing of yet, else null (what it
     * keeps stays kept): worked out only once, and outside the store's lock.
     */
    private static Map<Integer, Map<String, String>> unkeptFactoryCommand(String iotId, String name) {
        synchronized (jcpStore) {
            Map<String, Map<Integer, Map<String, String>>> mine = jcpStore.get(iotId);
            if (mine != null && mine.containsKey(name)) return null;
        }
        return factoryCommand(iotId, name);
    }

    /** The product key a camera on the LAN or its hotspot carries (LanCamera.place), or null. */
    private static String placedProductKey(String iotId) {
        synchronized (jcpStore) {
            Map<String, Map<Integer, Map<String, String>>> mine = jcpStore.get(iotId);
            Map<Integer, Map<String, String>> conf = mine == null ? null : mine.get("aliconfcfg");
            return conf == null || conf.get(NO_ID) == null ? null : conf.get(NO_ID).get("product_key");
        }
    }

    private static JSONObject factoryService(String name) {
        JSONObject set = factory().getJSONObject("services").getJSONObject(name);
        return set == null ? new JSONObject() : JSON.parseObject(set.toJSONString());
    }

    /** A value of the camera's capability set ("devappopt"), or null. */
    private static String capability(String iotId, String key) {
        Map<Integer, Map<String, String>> fresh = unkeptFactoryCommand(iotId, "devappopt");
        synchronized (jcpStore) {
            Map<Integer, Map<String, String>> opt = jcpStore.computeIfAbsent(iotId, k -> new HashMap<>()).computeIfAbsent("devappopt", k -> fresh);
            return opt.get(NO_ID) == null ? null : opt.get(NO_ID).get(key);
        }
    }

    // ---------------------------------------------------------------- the SD card's recordings

    /**
     * A test's own call: the camera records a file of the given length to its SD card, starting at
     * startMillis (an alarm recording or a planned one).
     */
    public static void recordToCard(String iotId, long startMillis, int seconds, boolean alarm) {
        recordToCard(iotId, -1, startMillis, seconds, alarm);
    }

    /**
     * The same, with lens 0 or 1 of a two-lens camera (a QPC), or 0 to 2 of a three-lens one: its files
     * are named in its lens's letters (LENS_LETTERS), and its lenses (sub-devices) search the camera's card.
     */
    public static void recordToCard(String iotId, int lens, long startMillis, int seconds, boolean alarm) {
        if (lens >= 0) {
            for (String[] sub : com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.subDevices(iotId)) {
                synchronized (lensCards) {
                    lensCards.put(sub[0], iotId);
                }
            }
        }
        synchronized (cardRecords) {
            cardRecords.computeIfAbsent(iotId, k -> new ArrayList<>()).add(new long[]{startMillis, seconds, alarm ? 1 : 0, lens});
        }
        cardSpace(iotId);
    }

    /** The camera whose card a device's searches read: a lens's camera, else its own. */
    private static String card(String iotId) {
        synchronized (lensCards) {
            return lensCards.getOrDefault(iotId, iotId);
        }
    }

    /**
     * A camera that recorded has its card (factory.json "card", sizes in MB) in its "devrecordcfg",
     * the free space less its recordings (64 KB a second).
     */
    private static void cardSpace(String iotId) {
        if (!hasRecorded(iotId)) return;
        long used = 0;
        for (long[] r : recordings(iotId, 0, Long.MAX_VALUE)) used += r[1] * 64;
        synchronized (jcpStore) {
            Map<String, String> cfg = jcpStore.computeIfAbsent(iotId, k -> new HashMap<>())
                    .computeIfAbsent("devrecordcfg", PanelDevice::factoryCommand).computeIfAbsent(NO_ID, k -> new LinkedHashMap<>());
            cfg.putAll(factoryCommandValues(factory().getJSONObject("card")));
            cfg.put("diskfree0", String.valueOf(parseInt(cfg.get("disktotal0"), 0) - used / 1024));
        }
    }

    private static boolean hasRecorded(String iotId) {
        synchronized (cardRecords) {
            return cardRecords.containsKey(iotId);
        }
    }

    /** The card's recordings that start from..to (ms), by start time. */
    private static List<long[]> recordings(String iotId, long from, long to) {
        List<long[]> found = new ArrayList<>();
        synchronized (cardRecords) {
            for (long[] r : cardRecords.getOrDefault(iotId, new ArrayList<>())) {
                if (r[0] >= from && r[0] <= to) found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(a[0], b[0]));
        return found;
    }

    private static long parseTime(String text, long otherwise) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(text.trim()).getTime();
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** "searchfilecfg -act list -research 1|0 -starttime t -endtime t -itemnum n": a page of the day's files. */
    private static String searchFiles(String iotId, Map<String, String> values) {
        List<String> left = searches.get(iotId);
        if (!"0".equals(values.get("research")) || left == null) {
            left = new ArrayList<>();
            for (long[] r : recordings(iotId, parseTime(values.getOrDefault("starttime", ""), 0),
                    parseTime(values.getOrDefault("endtime", ""), Long.MAX_VALUE))) {
                String letter = r[3] < 0 ? (r[2] == 1 ? "A" : "P") : String.valueOf(LENS_LETTERS[(int) r[3]].charAt(r[2] == 1 ? 0 : 1));
                left.add(String.format(java.util.Locale.US, "%s_%s_%04d.mp4", letter,
                        new java.text.SimpleDateFormat("HHmmss", java.util.Locale.US).format(new java.util.Date(r[0])), r[1]));
            }
            searches.put(iotId, left);
        }
        int n = Math.min(left.size(), Math.max(1, parseInt(values.get("itemnum"), 50)));
        List<String> page = new ArrayList<>(left.subList(0, n));
        left.subList(0, n).clear();
        return "[Success]complete=" + (left.isEmpty() ? 0 : 1) + ";itemnum=" + n + ";mp4dir=" + factory().getJSONObject("card").getString("diskname0")
                + "/;resultlist=" + String.join("#", page) + ";";
    }

    /** "queryrecord -act list -month yyyyMM": the days of the month with files, e.g. "days=3,16;". */
    private static String recordDays(String iotId, String month) {
        java.util.Set<Integer> days = new java.util.TreeSet<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (long[] r : recordings(iotId, 0, Long.MAX_VALUE)) {
            c.setTimeInMillis(r[0]);
            if (String.format(java.util.Locale.US, "%04d%02d", c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1).equals(month)) {
                days.add(c.get(java.util.Calendar.DAY_OF_MONTH));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Integer d : days) sb.append(sb.length() == 0 ? "" : ",").append(d);
        return "[Success]days=" + sb + ";";
    }

    /** QueryRecordList {BeginTime, EndTime (s), QuerySize, PageNo}: the files in that range. */
    private static com.alibaba.fastjson.JSONArray recordList(String iotId, JSONObject args) {
        List<long[]> found = recordings(iotId, args.getLongValue("BeginTime") * 1000, args.getLongValue("EndTime") * 1000);
        int size = Math.max(1, args.getIntValue("QuerySize"));
        int from = (Math.max(1, args.getIntValue("PageNo")) - 1) * size;
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            long[] r = found.get(i);
            list.add(new JSONObject().fluentPut("BeginTime", r[0] / 1000).fluentPut("EndTime", r[0] / 1000 + r[1])
                    .fluentPut("FileName", String.format(java.util.Locale.US, "%s_%d.mp4", r[2] == 1 ? "A" : "P", r[0] / 1000))
                    .fluentPut("Size", r[1] * 64 * 1024).fluentPut("Type", r[2]));
        }
        return list;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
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
