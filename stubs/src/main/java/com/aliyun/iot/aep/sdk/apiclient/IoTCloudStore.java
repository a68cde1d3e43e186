// Stand-in for the IoT cloud behind IoTAPIClient (a server that commands cameras): one in-memory
// store that answers each API path from what the app has sent it before: accounts seen signed in,
// device bindings and names, shares and share notices, share QR keys, message/push settings, alarm
// intervals, recording plans, time zones, reported firmware versions and feedback. What nothing has
// set answers empty, in the shape the app parses. A camera reports alarm events to it only through
// reportAlarm (a test's own call plays the camera): it keeps the event (never a picture) and an alarm
// message for it, and the event's clip name when the camera records events to cloud storage; it
// holds no other recordings. A device bound here counts as online from its binding on (a device can
// only be bound once it has reached the cloud). It presents free cloud storage to a device only when
// a test's own call (presentFreeCloud) has presented it.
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
                JSONObject d = devices.get(p.optString("iotId"));
                if (d == null || binding(who, d.getString("iotId")) == null) return error(ERR_NOT_FOUND, "device not bound to this account");
                d.put("nickName", p.optString("nickName"));
                return ok(null);
            }
            case "living/device/subdevice/query":
                return ok(page(new ArrayList<>(), p));
            case "thing/info/get": {
                JSONObject d = devices.get(p.optString("iotId"));
                return d == null ? error(ERR_NOT_FOUND, "unknown device") : ok(new JSONObject(d.toString()));
            }
            case "thing/status/get": {
                JSONObject d = devices.get(p.optString("iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "unknown device");
                return ok(new JSONObject().put("status", d.getInt("status")).put("time", d.getLong("time")));
            }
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
                String qrKey = newId();
                qrShares.put(qrKey, new JSONObject().put("initiator", who).put("iotIdList", new JSONArray(ids)));
                return ok(new JSONObject().put("qrKey", qrKey));
            }
            case "uc/scanBindByShareQrCode":
                return scanBind(me, p);

            // ---- accounts
            case "user/account/regcheck":
                return ok(findAccount(p.optString("phone", null), p.optString("email", null)) != null);
            case "user/account/identity/query": {
                Account a = findAccount(p.optString("phone", null), p.optString("email", null));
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
                if (TextUtils.isEmpty(authCode)) return error(ERR_BAD_REQUEST, "authCode missing");
                settings.put("thirdparty|" + who + "|TAOBAO", new JSONObject().put("accountId", "taobao-" + authCode)
                        .put("accountType", "TAOBAO").put("linkIndentityId", who).toString());
                return ok(null);
            }
            case "living/user/avatar/upload/signature/get":
                return error(ERR_FORBIDDEN, "avatar storage is not available");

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
                return ok(new JSONObject().put("recordFileList", new JSONArray()));
            case "vision/customer/monthrecord/query":
                return ok(new JSONObject().put("recordFlags", ""));
            case "vision/customer/vod/getbyeventid": {
                JSONObject e = events.get(p.optString("eventId"));
                JSONArray vodList = new JSONArray();
                if (e != null && e.getString("iotId").equals(p.optString("iotId")) && e.has("eventFileName")) {
                    vodList.put(new JSONObject().put("fileName", e.getString("eventFileName")));
                }
                return ok(new JSONObject().put("vodList", vodList));
            }
            case "vision/customer/vod/cloudfile/get":
                return error(ERR_NOT_FOUND, "no such cloud recording");
            case "vision/customer/record/batchdelete":
                return ok(null);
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
                JSONObject info = new JSONObject().put("iotId", p.optString("iotId"));
                Object v = settings.get("firmware|" + p.optString("iotId"));
                if (v != null) info.put("currentVersion", v);
                return ok(info);
            }
            case "thing/ota/progress/getByUser":
                return ok(new JSONObject().put("iotId", p.optString("iotId")));
            case "thing/ota/batchUpgradeByUser":
                return error(ERR_NOT_FOUND, "no newer firmware for the device");

            // ---- 4G devices report a bind token once they reach the cloud; none has
            case "awss/token/check":
                return ok(null);

            default:
                return error(ERR_NOT_FOUND, "unsupported API: " + path);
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
        }
        String iotId = device.getString("iotId");
        for (JSONObject b : bindings) {
            if (iotId.equals(b.getString("iotId")) && b.getInt("owned") == 1 && !me.identityId.equals(b.getString("identityId"))) {
                return error(ERR_DEVICE_HAD_BIND, "device is bound to another account");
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
        for (Iterator<JSONObject> it = bindings.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
        for (Iterator<JSONObject> it = notices.iterator(); it.hasNext(); ) {
            if (iotId.equals(it.next().getString("iotId"))) it.remove();
        }
        bindings.add(new JSONObject().put("identityId", to.identityId).put("iotId", iotId).put("owned", 1)
                .put("gmtCreate", System.currentTimeMillis()));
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
        try {
            return instance.storeAlarm(iotId, alarmType, gmtCreate, cloudClip);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String storeAlarm(String iotId, int alarmType, long gmtCreate, boolean cloudClip) throws JSONException {
        String eventId = newId();
        JSONObject event = new JSONObject().put("eventId", eventId).put("iotId", iotId).put("eventType", alarmType)
                .put("eventTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(gmtCreate)));
        if (cloudClip) event.put("eventFileName", eventId + ".m3u8");
        events.put(eventId, event);
        // extData travels as a JSON string, as the app's parsing unescapes it.
        String extData = new JSONObject().put("extParam", new JSONObject().put("eventId", eventId).put("alarmType", alarmType)).toString();
        alarms.add(new JSONObject().put("id", ++lastAlarmId).put("keyId", newId()).put("iotId", iotId)
                .put("type", "MESSAGE").put("messageType", "device").put("title", "").put("gmtCreate", gmtCreate)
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

    // ---------------------------------------------------------------- sharing

    private IoTResponse share(Account me, JSONObject p) throws JSONException {
        String attr = p.optString("accountAttr");
        Account target = findAccount(attr, attr);
        if (target == null) return error(ERR_NOT_FOUND, "account not found: " + attr);
        if (target == me) return error(ERR_BAD_REQUEST, "cannot share with yourself");
        List<String> ids = strings(p.opt("iotIdList"));
        for (String id : ids) {
            JSONObject b = binding(me.identityId, id);
            if (b == null || b.getInt("owned") != 1) return error(ERR_FORBIDDEN, "only the owner can share " + id);
            if (binding(target.identityId, id) != null || pendingNotice(target.identityId, id) != null) {
                return error(ERR_DUPLICATE_SHARE, "already shared with this account");
            }
        }
        String batchId = newId();
        long now = System.currentTimeMillis();
        for (String id : ids) {
            JSONObject d = devices.get(id);
            String name = d.optString("nickName", "");
            notices.add(new JSONObject()
                    .put("recordId", newId())
                    .put("batchId", batchId)
                    .put("iotId", id)
                    .put("productKey", d.getString("productKey"))
                    .put("deviceName", name.isEmpty() ? d.getString("deviceName") : name)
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
                            .put("owned", 0).put("gmtCreate", System.currentTimeMillis()));
                }
            }
        }
        return ok(null);
    }

    private IoTResponse scanBind(Account me, JSONObject p) throws JSONException {
        JSONObject share = qrShares.get(p.optString("qrKey"));
        if (share == null) return error(ERR_QR_KEY_UNKNOWN, "share QR code unknown or expired");
        if (me.identityId.equals(share.getString("initiator"))) return error(ERR_BAD_REQUEST, "cannot share with yourself");
        JSONArray bound = new JSONArray();
        for (String id : strings(share.get("iotIdList"))) {
            if (!devices.containsKey(id)) continue;
            if (binding(me.identityId, id) == null) {
                bindings.add(new JSONObject().put("identityId", me.identityId).put("iotId", id)
                        .put("owned", 0).put("gmtCreate", System.currentTimeMillis()));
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
        com.alibaba.sdk.android.openaccount.rpc.AccountServer.remove(me.alias());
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
