// Stand-in for the IoT cloud behind IoTAPIClient (a server that commands cameras): one in-memory
// store that answers each API path from what the app has sent it before: accounts seen signed in,
// device bindings and each account's name for its devices, shares and share notices, share QR keys,
// message/push settings, alarm intervals, recording plans, time zones, reported firmware versions and
// feedback. What nothing has set answers empty, in the shape the app parses. A camera reports alarm
// events to it only through reportAlarm (a test's own call plays the camera): it keeps the event
// (never a picture), an alarm message of the type the camera reports, and, when the camera records
// events to cloud storage, the event's clip, which is listed, fetched (from the vendor server's
// replacement, cloudFile) and deleted; it holds no other recordings. A 4G camera announces the bind
// token it read from the app's QR code only through reportToken (a test's own call). A gateway
// product (an NVR, a dual-lens QPC) brings its sub-devices with it (an NVR its disks too); a product's cameras' version and its firmware
// upgrades come from the product table in iot-cloud/products.json; an upgrade finishes after two progress queries
// and leaves the camera with the new version. A device bound here counts as online from its binding
// on (a device can only be bound once it has reached the cloud). It presents free cloud storage to a
// device only when a test's own call (presentFreeCloud) has presented it; once claimed it is consumed.
package com.aliyun.iot.aep.sdk.apiclient;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every answer comes from this one instance's memory, so a new process starts with no accounts,
 * devices, bindings or shares, whereas the platform keeps them. An account is known only once it
 * has made a request in this process, so the registration check, the identity query, sharing and
 * ownership transfer cannot find any other account.
 */
public final class IoTCloudStore {

    static final int OK = 200;
    static final int ERR_BAD_REQUEST = 400;
    static final int ERR_FORBIDDEN = 403;
    static final int ERR_NOT_FOUND = 404;
    static final int ERR_CONFLICT = 409;
    /** The app's code for a device already bound to another account (IotConstants.IOT_CODE_DEVICE_HAD_BIND). */
    static final int ERR_DEVICE_HAD_BIND = 2064;
    /** The app shows "already shared" for this code. */
    static final int ERR_DUPLICATE_SHARE = 2088;
    /** The app shows "QR code expired" for this code. */
    static final int ERR_QR_KEY_UNKNOWN = 2068;

    static final class Account {
        final String identityId;
        String userId;
        String phone;
        String email;
        final JSONObject info = new JSONObject();

        Account(String identityId) {
            this.identityId = identityId;
        }

        String alias() {
            if (!TextUtils.isEmpty(phone)) return phone;
            if (!TextUtils.isEmpty(email)) return email;
            return userId;
        }
    }

    private static final IoTCloudStore instance = new IoTCloudStore();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** iotId -> device record (iotId, productKey, deviceName, nickName, thingType, status, time). */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** identityId, iotId, owned (1 owner, 0 shared), gmtCreate. */
    private final List<JSONObject> bindings = new ArrayList<>();
    /** Share invitations; status -1 pending, 0 accepted, 1 rejected. */
    private final List<JSONObject> notices = new ArrayList<>();
    private final Map<String, JSONObject> qrShares = new HashMap<>();
    /** planId -> recording plan as set (record and event-record plans). */
    private final Map<String, JSONObject> plans = new HashMap<>();
    /** Settings the app sets and reads back, by "what|whose" key. */
    private final Map<String, Object> settings = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    /** iotId -> free cloud storage presented to the device; only a test's own call presents one. */
    private final Map<String, JSONObject> presented = new HashMap<>();
    /** Alarm messages the cameras reported, oldest first; each names its event in extData. */
    private final List<JSONObject> alarms = new ArrayList<>();
    /** eventId -> the reported event (eventId, iotId, eventTime, eventType; eventFileName of a cloud clip). */
    private final Map<String, JSONObject> events = new LinkedHashMap<>();
    private long lastAlarmId;
    /** Cloud clips the cameras' events left, oldest first (iotId, fileName, begin/end, recordType). */
    private final List<JSONObject> clips = new ArrayList<>();
    /** gateway iotId -> its sub-devices' iotIds, by channel. */
    private final Map<String, List<String>> subDevices = new HashMap<>();
    /** bind token -> {productKey, deviceName} a 4G camera announced. */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** iotId -> firmware upgrade under way {version, queries}. */
    private final Map<String, JSONObject> upgrades = new HashMap<>();
    private static org.json.JSONArray products;

    static IoTCloudStore get() {
        return instance;
    }

    static IoTResponse ok(Object data) {
        return new IoTResponse(OK, data, "success", "success");
    }

    static IoTResponse error(int code, String message) {
        return new IoTResponse(code, message, message, message);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The signed-in account making a request; made known to the cloud on its first request. */
    synchronized Account signedIn(String userId, String phone, String email) {
        Account found = null;
        for (Account a : accounts.values()) {
            if (!TextUtils.isEmpty(userId) ? userId.equals(a.userId)
                    : (!TextUtils.isEmpty(phone) && phone.equals(a.phone))
                    || (!TextUtils.isEmpty(email) && email.equals(a.email))) {
                found = a;
                break;
            }
        }
        if (found == null) {
            found = new Account(newId());
            accounts.put(found.identityId, found);
        }
        found.userId = userId;
        if (!TextUtils.isEmpty(phone)) found.phone = phone;
        if (!TextUtils.isEmpty(email)) found.email = email;
        return found;
    }

    /**
     * A path with no case below fails with 404 in this stub, even where the platform serves that
     * API.
     */
    synchronized IoTResponse handle(Account me, String path, Map<String, Object> params) throws JSONException {
        if (path == null) return error(ERR_BAD_REQUEST, "no API path");
        if (me == null) return error(401, "not signed in");
        String api = path.startsWith("/") ? path.substring(1) : path;
        JSONObject p = new JSONObject(JSON.toJSONString(params == null ? Collections.emptyMap() : params));
        String who = me.identityId;
        switch (api) {
            // ---- bindings and devices
            case "awss/time/window/user/bind":
            case "awss/subdevice/bind":
                return bind(me, p, api.startsWith("awss/time"));
            case "uc/listBindingByAccount":
                return listBindingByAccount(me, p);
            case "uc/listBindingByDev":
                return listBindingByDev(p);
            case "uc/unbindAccountAndDev":
                return unbindAccountAndDev(me, p);
            case "uc/unbindByManager":
                return unbindByManager(me, p);
            case "uc/setDeviceNickName": {
                JSONObject b = binding(who, p.optString("iotId"));
                if (b == null) return error(ERR_NOT_FOUND, "This camera is not on your account.");
                b.put("nickName", p.optString("nickName"));
                return ok(null);
            }
            case "living/device/subdevice/query": {
                List<JSONObject> list = new ArrayList<>();
                for (String id : subDevices.getOrDefault(p.optString("iotId"), Collections.emptyList())) {
                    JSONObject d = devices.get(id);
                    list.add(new JSONObject().put("iotId", id).put("productKey", d.getString("productKey"))
                            .put("deviceName", d.getString("deviceName")).put("bound", binding(who, id) == null ? 0 : 1));
                }
                return ok(page(list, p));
            }
            case "thing/info/get": {
                JSONObject d = devices.get(p.optString("iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "unknown device");
                JSONObject b = binding(who, d.getString("iotId"));
                return ok(new JSONObject(d.toString()).put("nickName", b == null ? "" : b.optString("nickName")));
            }
            case "thing/status/get": {
                JSONObject d = devices.get(p.optString("iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "unknown device");
                return ok(new JSONObject().put("status", d.getInt("status")).put("time", d.getLong("time")));
            }
            // This stub always answers an empty list, even for a device that reportAlarm has given
            // events; the platform answers from the events the device reported.
            case "thing/events/get":
                return ok(new JSONArray());

            // ---- sharing
            case "uc/shareDevicesAndScenes":
                return share(me, p);
            case "uc/getShareNoticeList":
                return noticeList(me, p);
            case "uc/confirmShare":
                return confirmShare(me, p);
            case "uc/clearShareNoticeList":
                for (JSONObject n : notices) {
                    if (visibleTo(n, who)) n.put("clearedBy_" + who, true);
                }
                return ok(null);
            case "uc/generateShareQrCode": {
                List<String> ids = strings(p.opt("iotIdList"));
                for (String id : ids) {
                    JSONObject b = binding(who, id);
                    if (b == null || b.getInt("owned") != 1) return error(ERR_FORBIDDEN, "only the owner can share " + id);
                }
                // A key made here is never removed from qrShares, so it never expires or gets used
                // up, and any number of accounts can scan it while the process runs; the
                // platform's share codes expire.
                String qrKey = newId();
                qrShares.put(qrKey, new JSONObject().put("initiator", who).put("iotIdList", new JSONArray(ids)));
                return ok(new JSONObject().put("qrKey", qrKey));
            }
            case "uc/scanBindByShareQrCode":
                return scanBind(me, p);

            // ---- accounts
            case "user/account/regcheck":
                // Only an account that has made a request in this process counts as registered
                // here; the platform checks every account it holds.
                return ok(findAccount(p.optString("phone", null), p.optString("email", null)) != null);
            case "user/account/identity/query": {
                String phone = p.optString("phone", null), email = p.optString("email", null);
                // one number may be two accounts under two calling codes: the signed-in one answers for its own
                Account a = phone != null && phone.equals(me.phone) || email != null && email.equals(me.email)
                        ? me : findAccount(phone, email);
                return a == null ? error(ERR_NOT_FOUND, "account not found") : ok(accountJson(a));
            }
            case "iotx/account/modifyAccount": {
                Account a = accounts.get(p.optString("identityId", who));
                if (a == null) a = me;
                if (a == null) return error(ERR_NOT_FOUND, "account not found");
                for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!"identityId".equals(k)) a.info.put(k, p.get(k));
                }
                return ok(null);
            }
            case "account/unregister":
                return unregister(me);
            case "account/thirdparty/get": {
                Object link = settings.get("thirdparty|" + who + "|" + p.optString("accountType"));
                return ok(link == null ? new JSONObject() : new JSONObject(link.toString()));
            }
            case "account/thirdparty/unbind":
                settings.remove("thirdparty|" + who + "|" + p.optString("accountType"));
                return ok(null);
            case "account/taobao/bind": {
                // Taobao's OAuth server can't be had to redeem the code: the link is kept as sent.
                String authCode = p.optString("authCode");
                if (TextUtils.isEmpty(authCode)) return error(ERR_BAD_REQUEST, "Taobao did not confirm the authorization. Please try again.");
                settings.put("thirdparty|" + who + "|TAOBAO", new JSONObject().put("accountId", "taobao-" + authCode)
                        .put("accountType", "TAOBAO").put("linkIndentityId", who).toString());
                return ok(null);
            }
            case "living/user/avatar/upload/signature/get":
                // One upload to the picture storage's replacement on this machine, under a key of the account's own.
                try {
                    return ok(new JSONObject(com.evderix.stubs.server.PictureStorage.get().signature("avatar/" + who + "/" + newId())));
                } catch (java.io.IOException | java.security.GeneralSecurityException e) {
                    e.printStackTrace();
                    return error(ERR_FORBIDDEN, "The picture could not be uploaded. Please try again later.");
                }

            // ---- message and push settings
            case "living/message/device/notice/user/config/get":
                return ok(setting("userNotice|" + who, ""));
            case "living/message/device/notice/user/config/set":
                settings.put("userNotice|" + who, p.optString("noticeMode"));
                return ok(null);
            case "message/center/device/global/notice/get":
                return ok(setting("deviceNotice|" + who + "|" + p.optString("iotId"), ""));
            case "message/center/device/global/notice/set":
                settings.put("deviceNotice|" + who + "|" + p.optString("iotId"), p.optString("noticeMode"));
                return ok(null);
            case "living/device/global/notice/sharing/config/set":
                settings.put("sharedNotice|" + p.optString("targetIdentityId") + "|" + p.optString("iotId"), p.optString("noticeMode"));
                return ok(null);
            // This stub always answers an empty page, because nothing here records device notices.
            case "message/center/device/notice/list":
                return ok(page(new ArrayList<>(), p));
            case "message/center/device/notice/sharing/config/set":
                settings.put("sharedEventNotice|" + p.optString("targetId") + "|" + p.optString("iotId") + "|" + p.optString("eventId"), p.opt("noticeEnabled"));
                return ok(null);
            case "vision/customer/push/strategy/query": {
                JSONArray list = new JSONArray();
                String prefix = "pushStrategy|" + p.optString("iotId") + "|";
                for (Map.Entry<String, Object> e : settings.entrySet()) {
                    if (e.getKey().startsWith(prefix)) list.put(new JSONObject(e.getValue().toString()));
                }
                return ok(new JSONObject().put("eventPushConfigList", list));
            }
            case "vision/customer/push/strategy/set": {
                JSONObject entry = new JSONObject(p.toString());
                entry.remove("iotId");
                settings.put("pushStrategy|" + p.optString("iotId") + "|" + p.optString("pushStrategy"), entry.toString());
                return ok(null);
            }
            case "vision/customer/bizevent/config/get": {
                Object c = settings.get("bizEvent|" + p.optString("iotId") + "|" + p.optString("eventType"));
                return ok(c == null ? new JSONObject() : new JSONObject(c.toString()));
            }
            case "vision/customer/bizevent/config/set": {
                JSONObject c = new JSONObject(p.toString());
                c.remove("iotId");
                settings.put("bizEvent|" + p.optString("iotId") + "|" + p.optString("eventType"), c.toString());
                return ok(null);
            }
            case "message/center/timezone/add":
                for (String id : strings(p.opt("iotIdList"))) {
                    settings.put("timeZone|" + id, p.opt("timeZone"));
                }
                return ok(null);

            // ---- alarm messages, as the cameras reported them (reportAlarm)
            case "message/center/query/push/message":
                return queryAlarms(who, p);
            case "message/center/record/delete": {
                List<String> keyIds = strings(p.optJSONObject("requestDTO") == null ? null : p.getJSONObject("requestDTO").opt("keyIds"));
                for (Iterator<JSONObject> it = alarms.iterator(); it.hasNext(); ) {
                    JSONObject m = it.next();
                    if (keyIds.contains(m.getString("keyId")) && binding(who, m.getString("iotId")) != null) it.remove();
                }
                return ok(null);
            }
            case "message/center/record/modify": {
                JSONObject dto = p.optJSONObject("requestDTO");
                for (JSONObject m : alarms) {
                    if (dto != null && m.getString("keyId").equals(dto.optString("keyId")) && binding(who, m.getString("iotId")) != null) {
                        m.put("isRead", dto.optInt("isRead"));
                    }
                }
                return ok(null);
            }
            case "message/center/message/alldelete":
            case "message/center/message/allupdate": {
                List<String> ids = strings(p.opt("iotIds"));
                for (Iterator<JSONObject> it = alarms.iterator(); it.hasNext(); ) {
                    JSONObject m = it.next();
                    if (!ids.contains(m.getString("iotId")) || binding(who, m.getString("iotId")) == null) continue;
                    if (api.endsWith("alldelete")) it.remove(); else m.put("isRead", 1);
                }
                return ok(null);
            }

            // ---- cloud recordings, events and pictures: reported events only, never a picture
            case "vision/customer/event/query/byeventids": {
                JSONArray list = new JSONArray();
                for (String eventId : strings(p.opt("eventIds"))) {
                    JSONObject e = events.get(eventId);
                    if (e != null && e.getString("iotId").equals(p.optString("iotId"))) list.put(new JSONObject(e.toString()));
                }
                return ok(new JSONObject().put("eventList", list));
            }
            case "vision/customer/pic/getbyevent":
                return ok(new JSONObject().put("pictureList", new JSONArray()));
            case "vision/customer/record/query":
                return queryClips(who, p);
            case "vision/customer/monthrecord/query":
                return monthClips(who, p);
            case "vision/customer/vod/getbyeventid": {
                JSONObject e = events.get(p.optString("eventId"));
                JSONArray vodList = new JSONArray();
                if (e != null && e.getString("iotId").equals(p.optString("iotId")) && e.has("eventFileName")) {
                    vodList.put(new JSONObject().put("fileName", e.getString("eventFileName")));
                }
                return ok(new JSONObject().put("vodList", vodList));
            }
            case "vision/customer/vod/cloudfile/get": {
                // The clip's bytes are served by the vendor server's replacement on this machine.
                String host = System.getProperty("app.server.url");
                if (clip(p.optString("iotId"), p.optString("fileName")) == null || binding(who, p.optString("iotId")) == null) {
                    return error(ERR_NOT_FOUND, "no such cloud recording");
                }
                // Without the app.server.url system property, no cloud recording can be fetched in
                // this stub, even one that is kept; the platform hands out a URL from its own
                // storage.
                if (host == null) return error(ERR_NOT_FOUND, "no file host");
                return ok(new JSONObject().put("progress", 100).put("status", 0).put("url", host + "/cloudfile?iotId="
                        + java.net.URLEncoder.encode(p.optString("iotId"), java.nio.charset.StandardCharsets.UTF_8) + "&fileName="
                        + java.net.URLEncoder.encode(p.optString("fileName"), java.nio.charset.StandardCharsets.UTF_8)));
            }
            case "vision/customer/record/batchdelete": {
                if (binding(who, p.optString("iotId")) == null) return error(ERR_FORBIDDEN, "device not bound to this account");
                List<String> names = strings(p.opt("fileNameList"));
                int deleted = 0;
                for (Iterator<JSONObject> it = clips.iterator(); it.hasNext(); ) {
                    JSONObject c = it.next();
                    if (c.getString("iotId").equals(p.optString("iotId")) && names.contains(c.getString("fileName"))) {
                        it.remove();
                        deleted++;
                    }
                }
                return ok(new JSONObject().put("deletedCount", deleted));
            }
            case "vision/customer/feedback/report":
                feedback.add(p);
                return ok(null);
            case "vision/customer/cloudstorage/presented/get":
                // Free cloud storage presented to the device, if a test presented any.
                return ok(presented.containsKey(p.optString("iotId")) ? new JSONObject(presented.get(p.optString("iotId")).toString()) : null);

            // ---- recording plans
            case "vision/customer/record/plan/set":
            case "vision/customer/eventrecord/plan/set": {
                String planId = p.optString("planId", "");
                if (planId.isEmpty() || !plans.containsKey(planId)) planId = newId();
                p.put("planId", planId);
                plans.put(planId, p);
                return ok(new JSONObject().put("planId", planId));
            }
            case "vision/customer/record/plan/bind":
            case "vision/customer/eventrecord/plan/device/bind": {
                String planId = p.optString("planId");
                if (!plans.containsKey(planId)) return error(ERR_NOT_FOUND, "unknown plan");
                settings.put(planKey(api) + p.optString("iotId"), planId);
                return ok(null);
            }
            case "vision/customer/record/plan/unbind":
            case "vision/customer/eventrecord/plan/unbind":
                settings.remove(planKey(api) + p.optString("iotId"));
                return ok(null);
            case "vision/customer/record/plan/getbyiotid":
            case "vision/customer/eventrecord/plan/getbyiotid": {
                Object planId = settings.get(planKey(api) + p.optString("iotId"));
                JSONObject plan = planId == null ? null : plans.get(planId.toString());
                return ok(plan == null ? null : new JSONObject(plan.toString()));
            }

            // ---- face library: no picture can be stored, so it stays empty
            case "vision/customer/face/user/query":
                return ok(new JSONObject().put("userInfoList", new JSONArray()));
            case "vision/customer/face/file/upload":
                return error(ERR_FORBIDDEN, "face picture storage is not available");
            case "vision/customer/face/user/get":
            case "vision/customer/face/user/update":
            case "vision/customer/face/user/add":
            case "vision/customer/face/picture/add":
                return error(ERR_NOT_FOUND, "unknown face user or picture");
            case "vision/customer/face/user/delete":
            case "vision/customer/face/picture/delete":
                return ok(null);

            // ---- firmware
            case "thing/ota/version/reportByUser":
                settings.put("firmware|" + p.optString("iotId"), p.optString("version"));
                return ok(null);
            case "thing/ota/info/queryByUser": {
                String iotId = p.optString("iotId");
                JSONObject info = new JSONObject().put("iotId", iotId);
                String current = firmwareVersion(iotId);
                JSONObject newer = newerFirmware(iotId);
                if (current != null) info.put("currentVersion", current).put("version", current);
                if (newer != null) info.put("version", newer.getString("version")).put("desc", newer.optString("desc"));
                return ok(info);
            }
            case "thing/ota/progress/getByUser": {
                // The camera upgrades over two progress queries, then runs the new version.
                String iotId = p.optString("iotId");
                JSONObject up = upgrades.get(iotId);
                JSONObject info = new JSONObject().put("iotId", iotId);
                if (up == null) return ok(info.put("upgradeStatus", 0));
                int queries = up.getInt("queries") + 1;
                up.put("queries", queries);
                if (queries < 2) return ok(info.put("upgradeStatus", 1).put("step", 50));
                upgrades.remove(iotId);
                settings.put("firmware|" + iotId, up.getString("version"));
                com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.runs(iotId, up.getString("version"));
                return ok(info.put("upgradeStatus", 4).put("step", 100));
            }
            case "thing/ota/batchUpgradeByUser": {
                List<String> ids = strings(p.opt("iotIds"));
                for (String id : ids) {
                    if (binding(who, id) == null) return error(ERR_FORBIDDEN, "device not bound to this account");
                    if (newerFirmware(id) == null) return error(ERR_NOT_FOUND, "no newer firmware for the device");
                }
                for (String id : ids) {
                    upgrades.put(id, new JSONObject().put("version", newerFirmware(id).getString("version")).put("queries", 0));
                }
                return ok(null);
            }

            // ---- 4G cameras announce the bind token they read from the app's QR code (reportToken)
            case "awss/token/check": {
                JSONObject d = tokens.get(p.optString("token"));
                return ok(d == null ? null : new JSONObject(d.toString()));
            }

            default:
                return error(ERR_NOT_FOUND, "This function is not available.");
        }
    }

    // ---------------------------------------------------------------- bindings

    private IoTResponse bind(Account me, JSONObject p, boolean returnIotId) throws JSONException {
        String pk = p.optString("productKey");
        String dn = p.optString("deviceName");
        if (pk.isEmpty() || dn.isEmpty()) return error(ERR_BAD_REQUEST, "productKey and deviceName are required");
        JSONObject device = null;
        for (JSONObject d : devices.values()) {
            if (pk.equals(d.getString("productKey")) && dn.equals(d.getString("deviceName"))) {
                device = d;
                break;
            }
        }
        if (device == null) {
            String iotId = newId();
            device = new JSONObject().put("iotId", iotId).put("productKey", pk).put("deviceName", dn)
                    .put("thingType", "DEVICE").put("status", 1).put("time", System.currentTimeMillis());
            devices.put(iotId, device);
            JSONObject product = product(pk);
            JSONArray subs = product == null ? null : product.optJSONArray("subDevices");
            for (int i = 0; subs != null && i < subs.length(); i++) {
                String subId = newId();
                devices.put(subId, new JSONObject().put("iotId", subId).put("productKey", product.getString("subProductKey"))
                        .put("deviceName", String.format(subs.getString(i), dn)).put("thingType", "DEVICE").put("status", 1)
                        .put("time", System.currentTimeMillis()).put("gateway", iotId).put("channel", i + 1));
                subDevices.computeIfAbsent(iotId, k -> new ArrayList<>()).add(subId);
            }
        }
        String iotId = device.getString("iotId");
        for (JSONObject b : bindings) {
            if (iotId.equals(b.getString("iotId")) && b.getInt("owned") == 1 && !me.identityId.equals(b.getString("identityId"))) {
                return error(ERR_DEVICE_HAD_BIND, "This camera has already been added by another account");
            }
        }
        JSONObject mine = binding(me.identityId, iotId);
        if (mine == null) {
            mine = new JSONObject().put("identityId", me.identityId).put("iotId", iotId).put("gmtCreate", System.currentTimeMillis());
            bindings.add(mine);
        }
        mine.put("owned", 1);
        if (p.has("groupIds")) mine.put("groupIds", p.get("groupIds"));
        return ok(returnIotId ? new JSONObject().put("iotId", iotId) : null);
    }

    private IoTResponse listBindingByAccount(Account me, JSONObject p) throws JSONException {
        String thingType = p.optString("thingType", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : bindings) {
            if (!me.identityId.equals(b.getString("identityId"))) continue;
            JSONObject d = devices.get(b.getString("iotId"));
            if (d == null || (!thingType.isEmpty() && !thingType.equals(d.getString("thingType")))) continue;
            list.add(bindingEntry(d, b));
        }
        return ok(page(list, p));
    }

    private IoTResponse listBindingByDev(JSONObject p) throws JSONException {
        String iotId = p.optString("iotId");
        JSONObject d = devices.get(iotId);
        if (d == null) return error(ERR_NOT_FOUND, "unknown device");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : bindings) {
            if (!iotId.equals(b.getString("iotId"))) continue;
            if (p.has("owned") && p.getInt("owned") != b.getInt("owned")) continue;
            list.add(bindingEntry(d, b));
        }
        return ok(page(list, p));
    }

    private JSONObject bindingEntry(JSONObject device, JSONObject b) throws JSONException {
        JSONObject e = new JSONObject(device.toString());
        e.remove("gateway");
        e.remove("channel");
        e.put("nickName", b.optString("nickName"));
        e.put("owned", b.getInt("owned"));
        e.put("identityId", b.getString("identityId"));
        Account a = accounts.get(b.getString("identityId"));
        if (a != null) e.put("identityAlias", a.alias());
        e.put("gmtCreate", b.getLong("gmtCreate"));
        return e;
    }

    private IoTResponse unbindAccountAndDev(Account me, JSONObject p) throws JSONException {
        String iotId = p.optString("iotId");
        JSONObject mine = binding(me.identityId, iotId);
        if (mine == null) return error(ERR_NOT_FOUND, "device not bound to this account");
        if (mine.getInt("owned") == 1) {
            removeDevice(iotId);
        } else {
            bindings.remove(mine);
        }
        return ok(null);
    }

    private IoTResponse unbindByManager(Account me, JSONObject p) throws JSONException {
        String target = p.optString("targetIdentityId");
        List<String> ids = strings(p.opt("iotIdList"));
        for (String id : ids) {
            JSONObject b = binding(me.identityId, id);
            if (b == null || b.getInt("owned") != 1) return error(ERR_FORBIDDEN, "only the owner can remove a share of " + id);
        }
        for (String id : ids) {
            JSONObject b = binding(target, id);
            if (b != null) bindings.remove(b);
        }
        return ok(null);
    }

    /** An owner unbinding resets the device: every binding, share and plan binding of it goes. */
    private void removeDevice(String iotId) throws JSONException {
        for (String sub : subDevices.getOrDefault(iotId, Collections.emptyList())) {
            if (devices.containsKey(sub)) removeDevice(sub);
        }
        subDevices.remove(iotId);
        devices.remove(iotId);
        for (Iterator<JSONObject> it = bindings.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
        for (Iterator<JSONObject> it = notices.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
        settings.remove(planKey("vision/customer/record/plan/bind") + iotId);
        settings.remove(planKey("vision/customer/eventrecord/plan/device/bind") + iotId);
        for (Iterator<JSONObject> it = alarms.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
    }

    /** A completed ownership transfer: the account becomes the device's only owner, and its shares end. */
    synchronized boolean transferOwner(String iotId, String toAccount) throws JSONException {
        Account to = findAccount(toAccount, toAccount);
        if (to == null || !devices.containsKey(iotId)) return false;
        // The camera keeps the name its owner gave it.
        String name = ownerName(iotId);
        for (Iterator<JSONObject> it = bindings.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
        for (Iterator<JSONObject> it = notices.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
        bindings.add(new JSONObject().put("identityId", to.identityId).put("iotId", iotId).put("owned", 1)
                .put("gmtCreate", System.currentTimeMillis()).put("nickName", name));
        return true;
    }

    private JSONObject binding(String identityId, String iotId) throws JSONException {
        for (JSONObject b : bindings) {
            if (b.getString("identityId").equals(identityId) && b.getString("iotId").equals(iotId)) return b;
        }
        return null;
    }

    // ---------------------------------------------------------------- free cloud storage

    /**
     * A test's own call: the cloud presents the device free cloud storage of the given months, not
     * yet consumed or expired. Nothing else presents any.
     */
    public static void presentFreeCloud(String iotId, int months) {
        try {
            JSONObject offer = new JSONObject().put("type", 1).put("months", months).put("lifecycle", 7)
                    .put("consumed", 0).put("expired", 0);
            synchronized (instance) {
                instance.presented.put(iotId, offer);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- alarm messages

    /**
     * A camera reporting an alarm event (alarmType as the app reads extParam.alarmType) at gmtCreate:
     * the cloud keeps the event, with a clip name when the camera records events to cloud storage
     * (cloudClip), and one unread alarm message for it. Returns the event id.
     */
    public static String reportAlarm(String iotId, int alarmType, long gmtCreate, boolean cloudClip) {
        return reportAlarm(iotId, "MESSAGE", alarmType, gmtCreate, cloudClip);
    }

    /**
     * As above, with the message type the camera reports: MESSAGE for a mains camera's alarm,
     * NOTICE for a battery camera's clip notice.
     */
    public static String reportAlarm(String iotId, String type, int alarmType, long gmtCreate, boolean cloudClip) {
        try {
            return instance.storeAlarm(iotId, type, alarmType, gmtCreate, cloudClip);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Length of the clip a camera records to cloud storage for one event. */
    private static final int EVENT_CLIP_SECONDS = 15;

    private synchronized String storeAlarm(String iotId, String type, int alarmType, long gmtCreate, boolean cloudClip) throws JSONException {
        String eventId = newId();
        JSONObject event = new JSONObject().put("eventId", eventId).put("iotId", iotId).put("eventType", alarmType)
                .put("eventTime", time(gmtCreate));
        if (cloudClip) {
            event.put("eventFileName", eventId + ".m3u8");
            long begin = gmtCreate / 1000;
            clips.add(new JSONObject().put("iotId", iotId).put("fileName", eventId + ".m3u8").put("recordType", 1)
                    .put("beginTimestamp", begin).put("endTimestamp", begin + EVENT_CLIP_SECONDS)
                    .put("beginTime", time(begin * 1000)).put("endTime", time((begin + EVENT_CLIP_SECONDS) * 1000)));
        }
        events.put(eventId, event);
        // extData travels as a JSON string, as the app's parsing unescapes it.
        String extData = new JSONObject().put("extParam", new JSONObject().put("eventId", eventId).put("alarmType", alarmType)).toString();
        alarms.add(new JSONObject().put("id", ++lastAlarmId).put("keyId", newId()).put("iotId", iotId)
                .put("type", type).put("messageType", "device").put("title", "").put("gmtCreate", gmtCreate)
                .put("isRead", 0).put("extData", extData));
        return eventId;
    }

    /** One page of the account's alarm messages of the asked devices, in the asked time range. */
    private IoTResponse queryAlarms(String who, JSONObject p) throws JSONException {
        List<String> ids = p.has("iotIds") ? strings(p.opt("iotIds")) : Collections.singletonList(p.optString("iotId"));
        long start = p.optLong("startCreateTime", Long.MIN_VALUE);
        long end = p.optLong("endCreateTime", Long.MAX_VALUE);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : alarms) {
            long t = m.getLong("gmtCreate");
            if (ids.contains(m.getString("iotId")) && binding(who, m.getString("iotId")) != null
                    && m.getString("type").equals(p.optString("type", "MESSAGE")) && t >= start && t <= end) {
                found.add(m);
            }
        }
        // sortType 0: newest first.
        found.sort((a, b) -> Long.compare(b.optLong("gmtCreate"), a.optLong("gmtCreate")) * (p.optInt("sortType") == 0 ? 1 : -1));
        int from = Math.max(0, p.optInt("nextToken"));
        int size = p.optInt("maxResults", 20);
        JSONArray data = new JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            data.put(new JSONObject(found.get(i).toString()));
        }
        return ok(new JSONObject().put("data", data).put("maxResults", data.length()).put("nextToken", from + data.length()));
    }

    private static String time(long ms) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(ms));
    }

    // ---------------------------------------------------------------- cloud clips

    private JSONObject clip(String iotId, String fileName) throws JSONException {
        for (JSONObject c : clips) {
            if (c.getString("iotId").equals(iotId) && c.getString("fileName").equals(fileName)) return c;
        }
        return null;
    }

    /** One page (pageStart from 0) of the device's clips that overlap beginTime..endTime (seconds). */
    private IoTResponse queryClips(String who, JSONObject p) throws JSONException {
        String iotId = p.optString("iotId");
        if (binding(who, iotId) == null) return error(ERR_FORBIDDEN, "device not bound to this account");
        long begin = p.optLong("beginTime"), end = p.optLong("endTime", Long.MAX_VALUE);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : clips) {
            if (c.getString("iotId").equals(iotId) && c.getLong("endTimestamp") > begin && c.getLong("beginTimestamp") < end
                    && (!p.has("recordType") || p.optInt("recordType") == c.getInt("recordType"))) {
                found.add(c);
            }
        }
        int size = p.optInt("pageSize", 20);
        JSONArray list = new JSONArray();
        for (int i = p.optInt("pageStart") * size; i < found.size() && list.length() < size; i++) {
            list.put(new JSONObject(found.get(i).toString()).put("snapshotUrl", ""));
        }
        return ok(new JSONObject().put("recordFileList", list));
    }

    /** The days of the month ("yyyyMM") with clips, as one '0'/'1' flag per day. */
    private IoTResponse monthClips(String who, JSONObject p) throws JSONException {
        String month = p.optString("month").replaceAll("[^0-9]", "");
        if (month.length() < 6 || binding(who, p.optString("iotId")) == null) return ok(new JSONObject().put("recordFlags", ""));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1, 1);
        char[] flags = new char[c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)];
        java.util.Arrays.fill(flags, '0');
        for (JSONObject clip : clips) {
            java.util.Calendar t = java.util.Calendar.getInstance();
            t.setTimeInMillis(clip.getLong("beginTimestamp") * 1000);
            if (clip.getString("iotId").equals(p.optString("iotId")) && t.get(java.util.Calendar.YEAR) == c.get(java.util.Calendar.YEAR)
                    && t.get(java.util.Calendar.MONTH) == c.get(java.util.Calendar.MONTH)) {
                flags[t.get(java.util.Calendar.DAY_OF_MONTH) - 1] = '1';
            }
        }
        return ok(new JSONObject().put("recordFlags", new String(flags)));
    }

    /** The bytes of a kept cloud clip (a stand-in for its video: a line naming the clip), or null. */
    public static byte[] cloudFile(String iotId, String fileName) {
        synchronized (instance) {
            try {
                JSONObject c = instance.clip(iotId, fileName);
                return c == null ? null : ("cloud clip " + fileName + " of " + iotId + ", " + c.getString("beginTime")
                        + " to " + c.getString("endTime") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    // ---------------------------------------------------------------- gateways, firmware, 4G tokens

    /** The product's entry in iot-cloud/products.json, or null. */
    private static synchronized JSONObject product(String productKey) throws JSONException {
        if (products == null) {
            try (java.io.InputStream in = IoTCloudStore.class.getResourceAsStream("/iot-cloud/products.json")) {
                products = new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("products");
            } catch (java.io.IOException | NullPointerException e) {
                throw new IllegalStateException("iot-cloud/products.json not on the classpath", e);
            }
        }
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("productKey").equals(productKey)) return products.getJSONObject(i);
        }
        return null;
    }

    /**
     * A gateway's sub-devices in channel order, each {iotId, productKey, deviceName, channel}; empty
     * for a device that has none. The gateway itself (PanelDevice) answers its channel list from them.
     */
    public static List<String[]> subDevices(String gatewayIotId) {
        List<String[]> out = new ArrayList<>();
        synchronized (instance) {
            for (String id : instance.subDevices.getOrDefault(gatewayIotId, Collections.emptyList())) {
                JSONObject d = instance.devices.get(id);
                out.add(new String[]{id, d.optString("productKey"), d.optString("deviceName"), d.optString("channel")});
            }
        }
        return out;
    }

    /** A device's product key and device name, or null for a device the cloud does not know. */
    public static String[] device(String iotId) {
        synchronized (instance) {
            JSONObject d = instance.devices.get(iotId);
            return d == null ? null : new String[]{d.optString("productKey"), d.optString("deviceName")};
        }
    }

    /** The capacities (GB) of the disks a device's product comes with (its entry's "disks"); empty for others. */
    public static List<Integer> disks(String iotId) {
        List<Integer> out = new ArrayList<>();
        try {
            JSONObject d;
            synchronized (instance) {
                d = instance.devices.get(iotId);
            }
            JSONObject product = d == null ? null : product(d.getString("productKey"));
            JSONArray disks = product == null ? null : product.optJSONArray("disks");
            for (int i = 0; disks != null && i < disks.length(); i++) out.add(disks.getInt(i));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The properties a device's product reports before any is set (its entry's "properties", JSON), or null. */
    public static String properties(String iotId) {
        try {
            JSONObject d;
            synchronized (instance) {
                d = instance.devices.get(iotId);
            }
            JSONObject product = d == null ? null : product(d.getString("productKey"));
            JSONObject properties = product == null ? null : product.optJSONObject("properties");
            return properties == null ? null : properties.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A product's entry in the product table; empty for a null or unknown key. */
    private static JSONObject entry(String productKey) {
        try {
            JSONObject product = productKey == null ? null : product(productKey);
            return product == null ? new JSONObject() : product;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many sub-devices (an NVR's channels, a QPC's lenses) a product brings (its entry's "subDevices"). */
    public static int subDeviceCount(String productKey) {
        JSONArray subs = entry(productKey).optJSONArray("subDevices");
        return subs == null ? 0 : subs.length();
    }

    /** The capability set a product's cameras answer to "devappopt" (its entry's "devappopt", JSON), or null. */
    public static String capabilities(String productKey) {
        JSONObject set = entry(productKey).optJSONObject("devappopt");
        return set == null ? null : set.toString();
    }

    /** The version a product's cameras leave the factory with (its entry's "version"), or null. */
    public static String version(String productKey) {
        return entry(productKey).optString("version", null);
    }

    /** The version the camera runs: reported to the cloud, else what the camera itself tells. */
    private String firmwareVersion(String iotId) {
        Object v = settings.get("firmware|" + iotId);
        if (v != null) return v.toString();
        String answer = com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice.jcp(iotId, "devappopt -act list");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\]])version=([^;]+)").matcher(answer);
        return m.find() ? m.group(1) : null;
    }

    /** The product's firmware entry when it is newer than what the camera runs, else null. */
    private JSONObject newerFirmware(String iotId) throws JSONException {
        JSONObject d = devices.get(iotId);
        JSONObject product = d == null ? null : product(d.getString("productKey"));
        JSONObject fw = product == null ? null : product.optJSONObject("firmware");
        String current = firmwareVersion(iotId);
        if (fw == null || current == null || !current.startsWith(fw.getString("match"))) return null;
        return compareVersion(fw.getString("version"), current) > 0 ? fw : null;
    }

    /** Numeric parts compared in order: "V2.0.10" is above "V2.0.9". */
    private static int compareVersion(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * A test's own call: the 4G camera productKey/deviceName, having read the app's QR code, announces
     * the bind token it worked out from it; the token check then answers that camera.
     */
    public static void reportToken(String productKey, String deviceName, String token) {
        synchronized (instance) {
            try {
                instance.tokens.put(token, new JSONObject().put("productKey", productKey).put("deviceName", deviceName));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The free cloud storage presented to the device was claimed (the vendor's server consumed it). */
    public static void consumePresented(String iotId) {
        synchronized (instance) {
            try {
                JSONObject offer = instance.presented.get(iotId);
                if (offer == null) return;
                long now = System.currentTimeMillis();
                long end = now + offer.getInt("months") * 30L * 24 * 3600 * 1000;
                java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                offer.put("consumed", 1).put("startTime", time(now)).put("endTime", time(end))
                        .put("startTimeUTC", utc.format(new java.util.Date(now))).put("endTimeUTC", utc.format(new java.util.Date(end)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------------------------------------------------------------- sharing

    private String ownerName(String iotId) throws JSONException {
        for (JSONObject b : bindings) {
            if (b.getString("iotId").equals(iotId) && b.getInt("owned") == 1) return b.optString("nickName");
        }
        return "";
    }

    private IoTResponse share(Account me, JSONObject p) throws JSONException {
        String attr = p.optString("accountAttr");
        Account target = findAccount(attr, attr);
        if (target == null) return error(ERR_NOT_FOUND, "This account is not registered.");
        if (target == me) return error(ERR_BAD_REQUEST, "You can't share a camera with your own account.");
        List<String> ids = strings(p.opt("iotIdList"));
        for (String id : ids) {
            JSONObject b = binding(me.identityId, id);
            if (b == null || b.getInt("owned") != 1) return error(ERR_FORBIDDEN, "Only the camera's owner can share it.");
            if (binding(target.identityId, id) != null || pendingNotice(target.identityId, id) != null) {
                return error(ERR_DUPLICATE_SHARE, "already shared with this account");
            }
        }
        String batchId = newId();
        long now = System.currentTimeMillis();
        for (String id : ids) {
            JSONObject d = devices.get(id);
            notices.add(new JSONObject()
                    .put("recordId", newId())
                    .put("batchId", batchId)
                    .put("iotId", id)
                    .put("productKey", d.getString("productKey"))
                    .put("deviceName", d.getString("deviceName"))
                    .put("initiatorIdentityId", me.identityId)
                    .put("initiatorAlias", me.alias())
                    // the app reads a notice's targetId as the shared device's iotId
                    .put("targetId", id)
                    .put("receiverIdentityId", target.identityId)
                    .put("receiverAlias", target.alias())
                    .put("status", -1)
                    .put("gmtCreate", String.valueOf(now)));
        }
        return ok(null);
    }

    private IoTResponse noticeList(Account me, JSONObject p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject n = notices.get(i);
            if (!visibleTo(n, me.identityId)) continue;
            JSONObject e = new JSONObject(n.toString());
            for (Iterator<String> it = n.keys(); it.hasNext(); ) {
                String k = it.next();
                if (k.startsWith("clearedBy_")) e.remove(k);
            }
            e.put("isReceiver", me.identityId.equals(n.getString("receiverIdentityId")) ? 1 : 0);
            list.add(e);
        }
        return ok(page(list, p));
    }

    private IoTResponse confirmShare(Account me, JSONObject p) throws JSONException {
        boolean agree = p.optInt("agree") == 1;
        for (String recordId : strings(p.opt("recordIdList"))) {
            for (JSONObject n : notices) {
                if (!recordId.equals(n.getString("recordId"))) continue;
                if (!me.identityId.equals(n.getString("receiverIdentityId"))) return error(ERR_FORBIDDEN, "not the receiver of this share");
                if (n.getInt("status") != -1) continue;
                n.put("status", agree ? 0 : 1);
                if (agree && devices.containsKey(n.getString("iotId")) && binding(me.identityId, n.getString("iotId")) == null) {
                    bindings.add(new JSONObject().put("identityId", me.identityId).put("iotId", n.getString("iotId"))
                            .put("owned", 0).put("gmtCreate", System.currentTimeMillis()).put("nickName", ownerName(n.getString("iotId"))));
                }
            }
        }
        return ok(null);
    }

    private IoTResponse scanBind(Account me, JSONObject p) throws JSONException {
        JSONObject share = qrShares.get(p.optString("qrKey"));
        if (share == null) return error(ERR_QR_KEY_UNKNOWN, "share QR code unknown or expired");
        if (me.identityId.equals(share.getString("initiator"))) return error(ERR_BAD_REQUEST, "You can't share a camera with your own account.");
        JSONArray bound = new JSONArray();
        for (String id : strings(share.get("iotIdList"))) {
            if (!devices.containsKey(id)) continue;
            if (binding(me.identityId, id) == null) {
                bindings.add(new JSONObject().put("identityId", me.identityId).put("iotId", id)
                        .put("owned", 0).put("gmtCreate", System.currentTimeMillis()).put("nickName", ownerName(id)));
            }
            bound.put(id);
        }
        return ok(new JSONObject().put("iotIdList", bound));
    }

    private boolean visibleTo(JSONObject n, String identityId) throws JSONException {
        return !n.optBoolean("clearedBy_" + identityId)
                && (identityId.equals(n.getString("receiverIdentityId")) || identityId.equals(n.getString("initiatorIdentityId")));
    }

    private JSONObject pendingNotice(String targetId, String iotId) throws JSONException {
        for (JSONObject n : notices) {
            if (n.getInt("status") == -1 && targetId.equals(n.getString("receiverIdentityId")) && iotId.equals(n.getString("iotId"))) return n;
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private Account findAccount(String phone, String email) {
        for (Account a : accounts.values()) {
            if ((!TextUtils.isEmpty(phone) && phone.equals(a.phone)) || (!TextUtils.isEmpty(email) && email.equals(a.email))) {
                return a;
            }
        }
        return null;
    }

    private JSONObject accountJson(Account a) throws JSONException {
        JSONObject o = new JSONObject(a.info.toString());
        o.put("identityId", a.identityId);
        // every field the app reads, empty where unset
        o.put("nickName", a.info.optString("nickName"));
        o.put("avatarUrl", a.info.optString("avatarUrl"));
        if (a.phone != null) o.put("phone", a.phone);
        if (a.email != null) o.put("email", a.email);
        return o;
    }

    private IoTResponse unregister(Account me) throws JSONException {
        for (JSONObject b : new ArrayList<>(bindings)) {
            if (!me.identityId.equals(b.getString("identityId"))) continue;
            if (b.getInt("owned") == 1) removeDevice(b.getString("iotId")); else bindings.remove(b);
        }
        for (Iterator<JSONObject> it = notices.iterator(); it.hasNext(); ) {
            JSONObject n = it.next();
            if (me.identityId.equals(n.getString("receiverIdentityId")) || me.identityId.equals(n.getString("initiatorIdentityId"))) it.remove();
        }
        accounts.remove(me.identityId);
        // The account service loses the account too, and with it the session.
        com.alibaba.sdk.android.openaccount.rpc.AccountServer.remove(me.userId, me.alias());
        com.alibaba.sdk.android.openaccount.session.SessionManagerService.getInstance().invalidateSession();
        return ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private Object setting(String key, Object empty) {
        Object v = settings.get(key);
        return v == null ? empty : v;
    }

    private static String planKey(String api) {
        return api.contains("eventrecord") ? "eventPlan|" : "recordPlan|";
    }

    /** A list parameter, sent as a JSON array or as one comma-separated string. */
    private static List<String> strings(Object value) throws JSONException {
        List<String> out = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        } else if (value != null && value != JSONObject.NULL) {
            for (String s : value.toString().split(",")) {
                if (!s.trim().isEmpty()) out.add(s.trim());
            }
        }
        return out;
    }

    private static JSONObject page(List<JSONObject> all, JSONObject p) throws JSONException {
        int pageNo = Math.max(1, p.optInt("pageNo", 1));
        int pageSize = p.optInt("pageSize", 20);
        if (pageSize <= 0) pageSize = 20;
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            data.put(all.get(i));
        }
        return new JSONObject().put("data", data).put("total", all.size()).put("pageNo", pageNo).put("pageSize", pageSize);
    }
}
