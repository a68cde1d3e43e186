/*
 * Store of the working replacement of the vendor's REST server (see VendorServer): keeps in memory
 * what the app posts (device bindings, groups and their devices, transfers, share permissions and
 * codes, friend remarks, page visits, free-offer records, AI-service switches, SIM cards, orders)
 * and answers each path from it and from the shipped data file vendor-server/data.json (product
 * table, device registry, firmware, app builds). A completed device transfer also hands the device's
 * owner binding in the IoT cloud stand-in to the receiver (IoTCloudOwnership), as the vendor's server
 * does on the IoT platform. Every order, payment, cloud plan and 4G plan is
 * unpaid and not open; only a test's own call (setOrderPaid, setSimActivated) changes that.
 */
package com.evderix.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class VendorStore {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** A transfer code is valid for 30 minutes, as the app's transfer screens show. */
    private static final long TRANSFER_VALID = 30L * 60 * 1000;

    static class Group {
        int groupId;
        int groupSort;
        String groupName;
        final List<String> devices = new ArrayList<>();
    }

    static class Transfer {
        String code, fromUser, toUserName, deviceInfo;
        int status; // 0 in progress, 1 finished, 2 cancelled, 3 expired
        long createTime, updateTime;
    }

    static class Order {
        String orderId, user, iotId, iccid, commodityName, price, agreementNo, complaintReason, payType;
        int type; // 1 cloud, 2 4G data
        int months;
        boolean paid, cancelled, autoRenew, enabled;
        int appealStatus;
        long createTime, startTime, endTime, appealTime, processTime;
    }

    static class Sim {
        boolean activated, freeClaimed, telecomFreeClaimed;
    }

    private final JSONObject data;
    private final Map<String, String[]> bindings = new HashMap<>(); // deviceId -> user, productKey, deviceName
    private final Map<String, List<Group>> groups = new HashMap<>();
    private int nextGroupId = 1;
    private final Map<String, String> sharePermissions = new HashMap<>();
    private final Map<String, JSONObject> shareCodes = new HashMap<>();
    private final Map<String, Map<String, String>> remarks = new HashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, JSONObject> freeOffers = new HashMap<>(); // iotId -> claim
    private final Map<String, Boolean> freeEnabled = new HashMap<>();
    private final Map<String, Set<Integer>> aiOn = new HashMap<>();
    private final Set<String> aiAgreed = new HashSet<>();
    private final Map<String, String> deviceIccid = new HashMap<>();
    private final Map<String, Set<String>> seenCards = new HashMap<>(); // deviceId -> "iccid:x" / "imei:y"
    private final Map<String, Sim> sims = new HashMap<>();
    private final List<String[]> pageVisits = new ArrayList<>(); // user, page, appType
    private final List<JSONObject> records = new ArrayList<>(); // logs the app posts and never reads back
    private int serial = 100000;

    public VendorStore() {
        data = shippedData();
    }

    /** A fresh copy of the shipped data file, vendor-server/data.json (the camera stand-ins read it too). */
    public static JSONObject shippedData() {
        try (InputStream in = VendorStore.class.getResourceAsStream("/vendor-server/data.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("vendor-server/data.json not on the classpath", e);
        }
    }

    // ---------------------------------------------------------------- test hooks

    /** Stands for the store page creating an order; the order starts unpaid. Returns its id. */
    public synchronized String placeOrder(String user, int type, String iotId, String iccid, String commodityName,
                                          int months, String price, boolean autoRenew) {
        Order o = new Order();
        o.orderId = "JCO" + (++serial);
        o.user = user;
        o.type = type;
        o.iotId = iotId;
        o.iccid = iccid;
        o.commodityName = commodityName;
        o.months = months;
        o.price = price;
        o.autoRenew = autoRenew;
        o.agreementNo = autoRenew ? "AGR" + serial : null;
        o.createTime = System.currentTimeMillis();
        orders.add(o);
        return o.orderId;
    }

    /** A test's own call: marks the order paid, which starts its plan. */
    public synchronized boolean setOrderPaid(String orderId) {
        return setOrderPaid(orderId, null);
    }

    /** As above, paid the given way ("alipay", "wechat"; null when not known). */
    public synchronized boolean setOrderPaid(String orderId, String payType) {
        Order o = order(orderId);
        if (o == null || o.cancelled) {
            return false;
        }
        o.paid = true;
        o.payType = payType;
        o.startTime = System.currentTimeMillis();
        o.endTime = o.startTime + o.months * 30L * DAY;
        return true;
    }

    /** A test's own call: marks the SIM card activated. */
    public synchronized void publishApp(String versionName, int versionCode, String minVersionName, String log, String url) {
        app(null, null).fluentPut("versionName", versionName).fluentPut("versionCode", versionCode)
                .fluentPut("minVersionName", minVersionName).fluentPut("log", log).fluentPut("url", url);
    }

    public synchronized void setSimActivated(String iccid) {
        sim(iccid).activated = true;
    }

    public synchronized List<String[]> pageVisits() {
        return new ArrayList<>(pageVisits);
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one posted path; null when the path is not served. */
    public synchronized JSONObject handle(String path, Map<String, String> f, JSONObject sign, String base) {
        String user = nz(f.get("appUserName")).isEmpty() ? nz(f.get("userName")) : f.get("appUserName");
        switch (path) {
            // ---- groups
            case "/deviceTask/v2/queryUserDeviceGroup": {
                JSONArray arr = new JSONArray();
                for (Group g : userGroups(user)) {
                    JSONObject o = new JSONObject(new LinkedHashMap<>());
                    o.put("groupId", g.groupId);
                    o.put("groupSort", g.groupSort);
                    o.put("groupName", g.groupName);
                    JSONArray devs = new JSONArray();
                    for (String d : g.devices) {
                        devs.add(new JSONObject().fluentPut("deviceId", d));
                    }
                    o.put("deviceList", devs);
                    arr.add(o);
                }
                return ok(arr);
            }
            case "/deviceTask/v2/addUserDeviceGroup": {
                if (nz(f.get("groupName")).isEmpty()) {
                    return fail(400, "groupName empty");
                }
                Group g = new Group();
                g.groupId = nextGroupId++;
                g.groupSort = toInt(f.get("groupSort"), userGroups(user).size() + 1);
                g.groupName = f.get("groupName");
                userGroups(user).add(g);
                return ok(g.groupId);
            }
            case "/deviceTask/v2/deleteUserDeviceGroup": {
                Group g = group(user, toInt(f.get("groupId"), 0));
                if (g == null) {
                    return fail(404, "no such group");
                }
                userGroups(user).remove(g);
                return ok(null);
            }
            case "/deviceTask/v2/updateUserDeviceGroupName": {
                Group g = group(user, toInt(f.get("groupId"), 0));
                if (g == null || nz(f.get("groupName")).isEmpty()) {
                    return fail(404, "no such group");
                }
                g.groupName = f.get("groupName");
                return ok(null);
            }
            case "/deviceTask/v2/updateUserDeviceGroupSort": {
                for (Object item : JSON.parseArray(nz(f.get("groupSortData")).isEmpty() ? "[]" : f.get("groupSortData"))) {
                    JSONObject s = (JSONObject) item;
                    Group g = group(user, s.getIntValue("groupId"));
                    if (g != null) {
                        g.groupSort = s.getIntValue("groupSort");
                    }
                }
                return ok(null);
            }
            case "/deviceTask/v2/updateGroupDeviceData": {
                // Each pair moves the device into the group; group 0 leaves it in no group.
                for (Object item : JSON.parseArray(nz(f.get("groupDeviceData")).isEmpty() ? "[]" : f.get("groupDeviceData"))) {
                    JSONObject s = (JSONObject) item;
                    String deviceId = s.getString("deviceId");
                    Group target = group(user, s.getIntValue("groupId"));
                    if (s.getIntValue("groupId") != 0 && target == null) {
                        return fail(404, "no such group");
                    }
                    for (Group g : userGroups(user)) {
                        g.devices.remove(deviceId);
                    }
                    if (target != null) {
                        target.devices.add(deviceId);
                    }
                }
                return ok(null);
            }
            // ---- bindings and device facts
            case "/deviceTask/v2/bindDevice":
                bindings.put(f.get("deviceId"), new String[]{user, f.get("productKey"), f.get("deviceName")});
                return ok(null);
            case "/deviceTask/v2/userForceBindDevice": {
                int n = 0;
                for (Object item : JSON.parseArray(nz(f.get("deviceInfo")).isEmpty() ? "[]" : f.get("deviceInfo"))) {
                    JSONObject d = (JSONObject) item;
                    bindings.put(d.getString("productKey") + "@" + d.getString("deviceName"),
                            new String[]{user, d.getString("productKey"), d.getString("deviceName")});
                    n++;
                }
                return ok(new JSONObject().fluentPut("code", "200").fluentPut("count", n));
            }
            case "/deviceTask/v2/unbindDevice":
                bindings.remove(f.get("deviceId"));
                for (Group g : userGroups(user)) {
                    g.devices.remove(f.get("deviceId"));
                }
                return ok(null);
            case "/deviceTask/v2/queryProductType": {
                JSONArray arr = new JSONArray();
                for (Object p : data.getJSONArray("products")) {
                    JSONObject o = ((JSONObject) p).clone();
                    o.remove("selfOta");
                    arr.add(o);
                }
                return ok(arr);
            }
            case "/deviceTask/v2/getDeviceInfoByCode":
                for (Object d : data.getJSONArray("devices")) {
                    JSONObject dev = (JSONObject) d;
                    if (dev.getString("code").equals(f.get("code"))) {
                        return ok(new JSONObject().fluentPut("productKey", dev.get("productKey"))
                                .fluentPut("deviceName", dev.get("deviceName")).fluentPut("mac", dev.get("mac")));
                    }
                }
                return fail(404, "unknown device code");
            case "/deviceTask/v2/query4GDeviceInfo": {
                // 1 where this device reported the card or the module before.
                Set<String> seen = seenCards.computeIfAbsent(nz(f.get("deviceId")), k -> new HashSet<>());
                JSONObject o = new JSONObject().fluentPut("iccid", seen.contains("iccid:" + f.get("iccid")) ? 1 : 0)
                        .fluentPut("imei", seen.contains("imei:" + f.get("imei")) ? 1 : 0);
                seen.add("iccid:" + f.get("iccid"));
                seen.add("imei:" + f.get("imei"));
                if (!nz(f.get("iccid")).isEmpty()) {
                    deviceIccid.put(f.get("deviceId"), f.get("iccid"));
                }
                return ok(o);
            }
            case "/simController/v2/deviceBindCard":
                deviceIccid.put(f.get("deviceId"), f.get("iccid"));
                sim(f.get("iccid"));
                return ok(null);
            case "/deviceTask/v2/queryDeviceNewVersion": {
                String old = nz(f.get("oldVersion"));
                for (Object item : data.getJSONArray("firmware")) {
                    JSONObject fw = (JSONObject) item;
                    if (old.startsWith(fw.getString("match")) && compareVersion(fw.getString("version"), old) > 0) {
                        return ok(new JSONObject().fluentPut("newVersion", fw.get("version"))
                                .fluentPut("forceUpdateType", fw.get("forceUpdateType"))
                                .fluentPut("updateFrequency", fw.get("updateFrequency"))
                                .fluentPut("updateLog", fw.get("log")));
                    }
                }
                return ok(new JSONObject());
            }
            // ---- sharing
            case "/deviceTask/v2/setSharePermission":
                sharePermissions.put(f.get("deviceId"), nz(f.get("permission")));
                return ok(null);
            case "/deviceTask/v2/querySharePermission":
                return ok(nz(sharePermissions.get(f.get("deviceId"))));
            case "/deviceTask/deviceShare/getDeviceQRShareCode": {
                String[] parts = nz(f.get("deviceId")).split("@");
                if (parts.length != 3 || nz(f.get("qrKey")).isEmpty()) {
                    return fail(400, "bad share request");
                }
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                JSONObject share = new JSONObject(new LinkedHashMap<>());
                share.put("qrKey", f.get("qrKey"));
                share.put("permission", nz(f.get("permission")));
                share.put("deviceId", f.get("deviceId"));
                share.put("appUserName", user);
                share.put("iotIdList", new JSONArray().fluentAdd(parts[2]));
                share.put("appName", appName(sign));
                shareCodes.put(code, share);
                return ok(code);
            }
            case "/deviceTask/deviceShare/getQRCodeShareInfoByCode": {
                JSONObject share = shareCodes.get(f.get("code"));
                return share == null ? fail(404, "unknown share code") : ok(share);
            }
            case "/userInfoTask/v2/addFriendRemark":
                remarks.computeIfAbsent(user, k -> new HashMap<>()).put(f.get("friendName"), nz(f.get("remark")));
                return ok(null);
            case "/userInfoTask/v2/queryFriendsRemarks": {
                JSONArray arr = new JSONArray();
                Map<String, String> mine = remarks.getOrDefault(user, new HashMap<>());
                // One entry per friend asked for; the remark only where one was set.
                for (String name : nz(f.get("friendNames")).split(",")) {
                    if (!name.isEmpty()) {
                        arr.add(new JSONObject().fluentPut("friendName", name).fluentPut("remark", mine.get(name)));
                    }
                }
                return ok(arr);
            }
            // ---- device transfer
            case "/deviceTask/v2/getDeviceTransferCode": {
                if (nz(f.get("toUserName")).isEmpty() || JSON.parseArray(nz(f.get("deviceInfo")).isEmpty() ? "[]" : f.get("deviceInfo")).isEmpty()) {
                    return fail(400, "nothing to transfer");
                }
                Transfer t = new Transfer();
                // 32 characters: the receiver's scan reads the code at [8, 40) of "transfer" + code + account.
                t.code = UUID.randomUUID().toString().replace("-", "");
                t.fromUser = user;
                t.toUserName = f.get("toUserName");
                t.deviceInfo = f.get("deviceInfo");
                t.createTime = t.updateTime = System.currentTimeMillis();
                transfers.add(0, t);
                return ok(new JSONObject().fluentPut("code", t.code));
            }
            case "/deviceTask/v2/cancelTransferDevice": {
                Transfer t = transfer(f.get("code"));
                if (t == null || t.status != 0 || !t.fromUser.equals(user)) {
                    return fail(400, "transfer not in progress");
                }
                t.status = 2;
                t.updateTime = System.currentTimeMillis();
                return ok(null);
            }
            case "/deviceTask/v2/transferDevice": {
                // data: 0 done, 1 already finished, 2 cancelled, 3 expired, 4 unknown code or account.
                Transfer t = transfer(f.get("code"));
                if (t == null || !t.toUserName.equals(user)) {
                    return ok(4);
                }
                if (t.status != 0) {
                    return ok(t.status);
                }
                for (Object item : JSON.parseArray(t.deviceInfo)) {
                    String iotId = ((JSONObject) item).getString("iotId");
                    String[] b = bindings.get(iotId);
                    bindings.put(iotId, new String[]{user, b == null ? ((JSONObject) item).getString("productKey") : b[1],
                            b == null ? ((JSONObject) item).getString("deviceName") : b[2]});
                    for (Group g : userGroups(t.fromUser)) {
                        g.devices.remove(iotId);
                    }
                    // the vendor's server moves the device's owner binding in the IoT cloud too
                    com.aliyun.iot.aep.sdk.apiclient.IoTCloudOwnership.transfer(iotId, user);
                }
                t.status = 1;
                t.updateTime = System.currentTimeMillis();
                return ok(0);
            }
            case "/deviceTask/v2/getDeviceTransferList": {
                int pageNum = Math.max(1, toInt(f.get("pageNum"), 1));
                int pageSize = Math.max(1, toInt(f.get("pageSize"), 10));
                List<Transfer> mine = new ArrayList<>();
                for (Transfer t : transfers) {
                    if (t.fromUser.equals(user)) {
                        transfer(t.code);
                        mine.add(t);
                    }
                }
                JSONArray rows = new JSONArray();
                for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
                    Transfer t = mine.get(i);
                    JSONObject r = new JSONObject(new LinkedHashMap<>());
                    r.put("code", t.code);
                    r.put("status", t.status);
                    r.put("toUserName", t.toUserName);
                    r.put("deviceInfo", t.deviceInfo);
                    r.put("createTime", time(t.createTime));
                    r.put("updateTime", time(t.updateTime));
                    rows.add(r);
                }
                return ok(new JSONObject().fluentPut("rows", rows).fluentPut("total", mine.size()).fluentPut("pageNo", pageNum));
            }
            // ---- cloud status, plans and orders
            case "/orderTask/v3/queryDevicesCloudOpenStatus":
            case "/orderTask/v2/querySubDevicesCloudOpenStatus":
            case "/orderTask/v2/queryDevicesCloudStatus": {
                JSONArray arr = new JSONArray();
                for (String item : nz(f.get("deviceIds")).split(";")) {
                    String[] p = item.split(",");
                    if (!p[0].isEmpty()) {
                        arr.add(cloudStatus(p[0], p.length > 1 ? p[1] : null));
                    }
                }
                return ok(arr);
            }
            case "/orderTask/v2/queryDeviceOpenedCloudDetail2":
                return ok(openedList(f.get("deviceId")));
            case "/orderTask/v2/setCommodityEnable": {
                String iotId = f.get("iotId");
                Order target = null;
                for (Order o : cloudOrders(iotId)) {
                    if (o.orderId.equals(f.get("aliyunOrderId"))) {
                        target = o;
                    }
                }
                if (target == null) {
                    return fail(404, "no such opened commodity");
                }
                for (Order o : cloudOrders(iotId)) {
                    o.enabled = o == target;
                }
                freeEnabled.put(iotId, false);
                return ok(openedList(iotId));
            }
            case "/orderTask/v2/setFreeCommodityEnable": {
                String iotId = f.get("iotId");
                if (!freeOffers.containsKey(iotId)) {
                    return fail(404, "no free commodity");
                }
                for (Order o : cloudOrders(iotId)) {
                    o.enabled = false;
                }
                freeEnabled.put(iotId, true);
                return ok(openedList(iotId));
            }
            case "/orderTask/v2/checkCommodity": {
                JSONObject p = product(productOf(f.get("deviceId"), null));
                if (nz(f.get("commodityCode")).isEmpty() || (p != null && p.getIntValue("supportCloud") != 1)) {
                    return fail(400, "commodity not available for this device");
                }
                return ok(null);
            }
            case "/orderTask/v2/checkOrder": {
                Order o = order(f.get("orderId"));
                if (o == null) {
                    return fail(404, "no such order");
                }
                return ok(null).fluentPut("success", o.paid).fluentPut("orderId", o.orderId);
            }
            case "/orderTask/v3/checkTradeOrder": {
                for (Order o : orders) {
                    if (o.agreementNo != null && o.agreementNo.equals(f.get("agreementNo"))) {
                        return ok(null).fluentPut("success", o.paid).fluentPut("orderId", o.orderId);
                    }
                }
                return fail(404, "no such agreement");
            }
            case "/orderTask/v2/cancelOrder": {
                Order o = order(f.get("orderId"));
                if (o == null || o.paid) {
                    return fail(400, "order cannot be cancelled");
                }
                o.cancelled = true;
                return ok(null);
            }
            case "/orderTask/v2/saveFreeOrder":
            case "/orderTask/v2/cosumeFreeCommodityInfo": {
                // Free-offer records: kept, and read by the experience offer; they open no plan.
                String iotId = f.containsKey("iotId") ? f.get("iotId") : f.get("deviceId");
                if (nz(iotId).isEmpty()) {
                    return fail(400, "device empty");
                }
                boolean consume = path.endsWith("cosumeFreeCommodityInfo");
                JSONObject p = product(productOf(iotId, f.get("productKey")));
                if (consume && (freeOffers.containsKey(iotId) || (p != null && p.getIntValue("freeCloud") != 1))) {
                    return fail(400, "free commodity not available");
                }
                JSONObject rec = new JSONObject(new LinkedHashMap<>(f));
                rec.put("path", path);
                rec.put("time", time(System.currentTimeMillis()));
                freeOffers.put(iotId, rec);
                if (consume) {
                    // The free storage the IoT cloud presented to the device is claimed with it.
                    com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.consumePresented(iotId);
                }
                return ok(rec);
            }
            case "/orderTask/v3/queryDeviceSupportExpirenceCommodity": {
                String iotId = f.get("iotId");
                JSONObject p = product(productOf(iotId, f.get("productKey")));
                boolean everPaid = false;
                for (Order o : orders) {
                    everPaid |= o.type == 1 && o.paid && iotId != null && iotId.equals(o.iotId);
                }
                return ok(p != null && p.getIntValue("freeCloud") == 1 && !freeOffers.containsKey(iotId) && !everPaid ? 1 : 0);
            }
            case "/orderTask/v2/queryDeviceOpenAiServiceListV2": {
                JSONArray arr = new JSONArray();
                Set<Integer> on = aiOn.getOrDefault(f.get("iotId"), new HashSet<>());
                for (Object code : data.getJSONArray("aiServices")) {
                    arr.add(new JSONObject().fluentPut("serviceCode", code).fluentPut("status", on.contains(code)));
                }
                return ok(arr);
            }
            case "/orderTask/v2/openAiService":
            case "/orderTask/v2/closeAiService": {
                String iotId = f.get("iotId");
                boolean open = path.endsWith("openAiService");
                int st = cloudStatus(iotId, null).getIntValue("status");
                if (open && st != 1 && st != 2) {
                    return fail(403, "cloud service not open");
                }
                Set<Integer> on = aiOn.computeIfAbsent(iotId, k -> new HashSet<>());
                for (String code : nz(f.get("serviceCodes")).split(",")) {
                    if (!data.getJSONArray("aiServices").contains(toInt(code, -1))) {
                        return fail(404, "unknown service " + code);
                    }
                    if (open) {
                        on.add(toInt(code, -1));
                    } else {
                        on.remove(toInt(code, -1));
                    }
                }
                return ok(new JSONArray(new ArrayList<>(on)));
            }
            case "/orderManage/orderList":
            case "/orderManage/autoOrderList": {
                boolean renew = path.endsWith("autoOrderList");
                JSONArray arr = new JSONArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.user.equals(user) && (!renew || (o.paid && o.autoRenew))) {
                        arr.add(orderJson(o, renew));
                    }
                }
                return ok(arr);
            }
            case "/orderManage/orderAppeal": {
                Order o = order(f.get("orderId"));
                if (o == null || !o.user.equals(user) || !o.paid || o.appealStatus != 0) {
                    return fail(400, "This order can't be appealed.");
                }
                o.appealStatus = 1;
                o.appealTime = System.currentTimeMillis();
                o.complaintReason = f.get("complaintReason");
                return ok(null);
            }
            case "/orderManage/cancelComplaint": {
                Order o = order(f.get("orderId"));
                if (o == null || o.appealStatus != 1) {
                    return fail(400, "This order has no appeal in progress.");
                }
                o.appealStatus = 4;
                o.processTime = System.currentTimeMillis();
                return ok(null);
            }
            case "/orderManage/cancelAgreement": {
                for (Order o : orders) {
                    if (o.user.equals(user) && (f.get("agreementNo") != null)
                            && (f.get("agreementNo").equals(o.agreementNo) || f.get("agreementNo").equals(o.orderId))) {
                        o.autoRenew = false;
                        return ok(null);
                    }
                }
                return fail(404, "no such agreement");
            }
            case "/deviceTask/v2/getTransferCloudInfo": {
                // The user's other devices holding running cloud plans that may move to this one.
                JSONArray arr = new JSONArray();
                for (Map.Entry<String, String[]> e : bindings.entrySet()) {
                    if (!e.getValue()[0].equals(user) || e.getKey().equals(f.get("deviceId"))) {
                        continue;
                    }
                    JSONArray list = new JSONArray();
                    for (Order o : cloudOrders(e.getKey())) {
                        list.add(new JSONObject().fluentPut("orderId", o.orderId).fluentPut("lifecycle", o.months * 30)
                                .fluentPut("endTime", time(o.endTime)));
                    }
                    if (!list.isEmpty()) {
                        arr.add(new JSONObject().fluentPut("deviceId", e.getKey()).fluentPut("productKey", e.getValue()[1])
                                .fluentPut("deviceName", e.getValue()[2]).fluentPut("commodityList", list));
                    }
                }
                return ok(arr).fluentPut("num", arr.size());
            }
            case "/deviceTask/v2/transferCloudStorage": {
                List<Order> move = new ArrayList<>();
                for (String id : nz(f.get("orderIds")).split(",")) {
                    Order o = order(id);
                    if (!id.isEmpty() && (o == null || !o.user.equals(user) || !o.paid || !o.iotId.equals(f.get("srcIotId")))) {
                        return fail(400, "order " + id + " cannot be moved");
                    }
                    if (o != null) {
                        move.add(o);
                    }
                }
                for (Order o : move) {
                    o.iotId = f.get("dstIotId");
                }
                return move.isEmpty() ? fail(400, "no orders") : ok(null);
            }
            // ---- 4G cards
            case "/pageSimController/v3/queryFlowInfo": {
                String iccid = f.get("iccid");
                Order plan = simPlan(iccid);
                JSONObject o = new JSONObject(new LinkedHashMap<>());
                o.put("iccid", iccid);
                o.put("status", sim(iccid).activated ? 1 : 0);
                o.put("expired", plan == null);
                o.put("verified", false);
                o.put("authentication", false);
                o.put("flowAlarm", false);
                o.put("bigCapacity", false);
                o.put("autoRenew", plan != null && plan.autoRenew);
                if (plan != null) {
                    o.put("current", plan.commodityName);
                    o.put("expireTime", time(plan.endTime));
                } else {
                    o.put("flow", "0");
                }
                return ok(o);
            }
            case "/pageSimController/v3/batchQueryFlowByDeviceId": {
                JSONArray arr = new JSONArray();
                for (String id : nz(f.get("deviceIds")).split(",")) {
                    String iccid = deviceIccid.get(id);
                    if (iccid != null) {
                        arr.add(new JSONObject().fluentPut("deviceId", id).fluentPut("iccid", iccid)
                                .fluentPut("hasFlow", simPlan(iccid) != null));
                    }
                }
                return ok(arr);
            }
            case "/pageSimController/v2/getSimType": {
                String iccid = nz(f.get("iccid"));
                int type = !sim(iccid).activated ? 0 : 2;
                for (Object prefix : data.getJSONArray("telecomIccidPrefixes")) {
                    if (type == 2 && iccid.startsWith((String) prefix)) {
                        type = 3;
                    }
                }
                return code(0).fluentPut("data", type);
            }
            case "/pageSimController/v2/queryIccidStatus":
                return sim(f.get("iccid")).activated ? code(0) : code(1004).fluentPut("msg", "card not activated");
            case "/pageSimController/v2/queryActivityServices":
                return ok(new JSONObject().fluentPut("receive", sim(f.get("iccid")).freeClaimed ? 1 : 0));
            case "/pageSimController/v2/queryTelecomFreeRecordConfig":
                return ok(new JSONObject().fluentPut("receive", sim(f.get("iccid")).telecomFreeClaimed ? 1 : 0));
            case "/pageSimController/v2/receiveActivityServices":
            case "/pageSimController/v2/receiveTelecomFreeFlowConfig": {
                // Records the claim of the free-data offer; it opens no 4G plan.
                Sim s = sim(f.get("iccid"));
                boolean telecom = path.endsWith("receiveTelecomFreeFlowConfig");
                if (telecom ? s.telecomFreeClaimed : s.freeClaimed) {
                    return fail(400, "already received");
                }
                if (telecom) {
                    s.telecomFreeClaimed = true;
                } else {
                    s.freeClaimed = true;
                }
                return ok(null);
            }
            // ---- user, app and resources
            case "/userInfoTask/v2/userAccessAppPage":
                pageVisits.add(new String[]{user, f.get("page"), f.get("appType")});
                return ok(pageVisits.size());
            case "/userInfoTask/v2/setUserAIPrivacyAgreementSignStatus":
                if ("1".equals(f.get("agree"))) {
                    aiAgreed.add(user);
                } else {
                    aiAgreed.remove(user);
                }
                return ok(aiAgreed.contains(user) ? 1 : 0);
            case "/userInfoTask/v2/queryUserAIPrivacyAgreementSignStatus":
                return ok(aiAgreed.contains(user) ? 1 : 0);
            case "/userInfoTask/v2/supportUserCancel":
                return ok(app(f.get("packageName"), sign).getBooleanValue("supportUserCancel"));
            case "/userInfoTask/v2/unregisterUser":
                groups.remove(user);
                remarks.remove(user);
                aiAgreed.remove(user);
                bindings.values().removeIf(b -> b[0].equals(user));
                return record(path, f);
            case "/userInfoTask/v2/saveUserRegisterInfo":
                f.remove("password"); // the server keeps no password
                return record(path, f);
            case "/deviceTask/v2/eventRecordPlanLog":
            case "/resourcesTask/v2/appForceLogin":
                return record(path, f);
            case "/userInfoTask/v2/getAppUpgradeStatus": {
                JSONObject a = app(null, sign);
                String version = sign == null ? "" : nz(sign.getString("version"));
                int status = compareVersion(version, a.getString("minVersionName")) < 0 ? 2
                        : compareVersion(version, a.getString("versionName")) < 0 ? 1 : 0;
                return code(200).fluentPut("data", status).fluentPut("msg", a.getString("log"))
                        .fluentPut("version", a.getString("versionName"));
            }
            case "/appTask/queryAppVersion": {
                JSONObject a = app(f.get("appPackage"), sign);
                boolean newer = toInt(f.get("versionCode"), 0) < a.getIntValue("versionCode");
                return code(200).fluentPut("canUpdate", newer ? 1 : 0).fluentPut("versionName", a.get("versionName"))
                        .fluentPut("fileSize", a.get("fileSize")).fluentPut("log", a.get("log")).fluentPut("url", a.get("url"));
            }
            case "/resourcesTask/v2/queryOtaUrl":
                return code(200).fluentPut("url", base + "/otaUpgradeService/queryOtaInfo")
                        .fluentPut("canDownloadUrl", base + "/otaUpgradeService/querySupportDownload");
            case "/resourcesTask/v2/queryAppVersionSupportOta": {
                JSONArray keys = new JSONArray();
                for (Object p : data.getJSONArray("products")) {
                    if (((JSONObject) p).getIntValue("selfOta") == 1) {
                        keys.add(((JSONObject) p).getString("productKey"));
                    }
                }
                return code(0).fluentPut("support", keys.isEmpty() ? 0 : 1).fluentPut("productKey", keys);
            }
            case "/otaUpgradeService/queryOtaInfo": {
                for (Object item : data.getJSONArray("firmware")) {
                    JSONObject fw = (JSONObject) item;
                    if (fw.getString("devclass").equalsIgnoreCase(nz(f.get("devclass")))
                            && compareVersion(fw.getString("version"), nz(f.get("version"))) > 0) {
                        return ok(new JSONObject().fluentPut("upgradeVersion", fw.get("version")).fluentPut("upgradeLog", fw.get("log"))
                                .fluentPut("upgradeURL", base + "/otaUpgradeService/firmware?file=" + fw.getString("file")));
                    }
                }
                return ok(new JSONObject());
            }
            case "/otaUpgradeService/querySupportDownload":
                return code(0).fluentPut("support", 1).fluentPut("token", UUID.randomUUID().toString().replace("-", ""));
            case "/resourcesTask/v3/getSpeechAccessToken":
                return code(200).fluentPut("appKey", data.getString("speechAppKey"))
                        .fluentPut("token", UUID.randomUUID().toString().replace("-", ""))
                        .fluentPut("expireTime", System.currentTimeMillis() / 1000 + 24 * 3600);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject cloudStatus(String iotId, String productKey) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("deviceId", iotId);
        o.put("freeStatus", 0);
        JSONObject p = product(productOf(iotId, productKey));
        if (p != null && p.getIntValue("supportCloud") != 1) {
            o.put("status", 4);
            return o;
        }
        long now = System.currentTimeMillis();
        Order running = null, last = null;
        for (Order ord : orders) {
            if (ord.type == 1 && ord.paid && iotId.equals(ord.iotId)) {
                if (ord.endTime > now && (running == null || ord.enabled)) {
                    running = ord;
                }
                if (last == null || ord.endTime > last.endTime) {
                    last = ord;
                }
            }
        }
        if (running != null) {
            o.put("status", running.endTime - now < 7 * DAY ? 2 : 1);
            o.put("endTime", time(running.endTime));
            o.put("nearExpiredTime", time(running.endTime - 7 * DAY));
            o.put("months", running.months);
            o.put("lifecycle", running.months * 30);
            o.put("commodityType", 1);
            o.put("hasContinuousCommodity", 1);
            o.put("autoRenew", running.autoRenew ? 1 : 0);
            o.put("openedAutoRenewal", running.autoRenew ? 1 : 0);
        } else if (last != null) {
            // Expired: recordings stay for up to 7 days after the end.
            o.put("status", 3);
            o.put("endTime", time(last.endTime));
            o.put("expiredDays", (int) Math.max(0, 7 - (now - last.endTime) / DAY));
        } else {
            o.put("status", 0);
        }
        return o;
    }

    private List<Order> cloudOrders(String iotId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.type == 1 && o.paid && o.endTime > System.currentTimeMillis() && o.iotId != null && o.iotId.equals(iotId)) {
                list.add(o);
            }
        }
        return list;
    }

    private JSONArray openedList(String iotId) {
        JSONArray arr = new JSONArray();
        // The plan in use is the one cloudStatus reports: the enabled one, else the first running.
        Order inUse = null;
        for (Order o : cloudOrders(iotId)) {
            if (inUse == null || o.enabled) {
                inUse = o;
            }
        }
        for (Order o : cloudOrders(iotId)) {
            // commodityStatus as the app reads it: 1 in use, 3 bought but not in use.
            arr.add(new JSONObject().fluentPut("startTime", time(o.startTime)).fluentPut("endTime", time(o.endTime))
                    .fluentPut("commodityStatus", o == inUse ? 1 : 3).fluentPut("jcoOrderId", o.orderId)
                    .fluentPut("aliyunOrderId", o.orderId).fluentPut("commodityName", o.commodityName)
                    .fluentPut("months", o.months).fluentPut("lifecycle", o.months * 30).fluentPut("commodityType", 1)
                    .fluentPut("price", o.price));
        }
        return arr;
    }

    private JSONObject orderJson(Order o, boolean renew) {
        long now = System.currentTimeMillis();
        JSONObject j = new JSONObject(new LinkedHashMap<>());
        j.put("orderId", renew && o.agreementNo != null ? o.agreementNo : o.orderId);
        j.put("type", o.type);
        j.put("commodityName", o.commodityName);
        j.put("productPrice", o.price);
        j.put("orderBelong", o.type == 1 ? productKeyAndName(o.iotId) : o.iccid);
        j.put("createTime", time(o.createTime));
        j.put("autoRenew", o.autoRenew ? 1 : 0);
        j.put("orderStatus", !o.paid ? 0 : o.endTime > now ? 2 : 3);
        j.put("appealStatus", o.appealStatus);
        if (o.appealTime > 0) {
            j.put("appealTime", time(o.appealTime));
        }
        if (o.processTime > 0) {
            j.put("processTime", time(o.processTime));
        }
        if (o.payType != null) {
            j.put("payType", o.payType);
        }
        j.put("supportAppeal", o.paid && o.appealStatus == 0 ? 1 : 0);
        if (renew) {
            j.put("nextDeductionTime", time(o.endTime));
            j.put("nextPrice", o.price);
        }
        return j;
    }

    private Order simPlan(String iccid) {
        for (Order o : orders) {
            String card = o.iccid != null ? o.iccid : deviceIccid.get(o.iotId);
            if (o.type == 2 && o.paid && o.endTime > System.currentTimeMillis() && card != null && card.equals(iccid)) {
                return o;
            }
        }
        return null;
    }

    private Sim sim(String iccid) {
        return sims.computeIfAbsent(nz(iccid), k -> new Sim());
    }

    /** A cloud order's device as the app looks it up: product key and device name joined, else the iotId. */
    private String productKeyAndName(String iotId) {
        String[] b = bindings.get(iotId);
        String[] d = b != null ? new String[]{b[1], b[2]} : com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.device(iotId);
        return d == null ? iotId : d[0] + d[1];
    }

    private String productOf(String iotId, String productKey) {
        if (productKey != null && !productKey.isEmpty()) {
            return productKey;
        }
        String[] b = iotId == null ? null : bindings.get(iotId);
        return b == null ? null : b[1];
    }

    private JSONObject product(String productKey) {
        for (Object p : data.getJSONArray("products")) {
            if (((JSONObject) p).getString("productKey").equals(productKey)) {
                return (JSONObject) p;
            }
        }
        return null;
    }

    private JSONObject app(String packageName, JSONObject sign) {
        String pkg = packageName != null ? packageName : sign == null ? null : sign.getString("packageName");
        JSONArray apps = data.getJSONArray("apps");
        for (Object a : apps) {
            if (((JSONObject) a).getString("packageName").equals(pkg)) {
                return (JSONObject) a;
            }
        }
        return apps.getJSONObject(0);
    }

    private String appName(JSONObject sign) {
        return app(null, sign).getString("appName");
    }

    private List<Group> userGroups(String user) {
        return groups.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private Group group(String user, int groupId) {
        for (Group g : userGroups(user)) {
            if (g.groupId == groupId) {
                return g;
            }
        }
        return null;
    }

    /** Finds a transfer and marks it expired once its 30 minutes have passed. */
    private Transfer transfer(String code) {
        for (Transfer t : transfers) {
            if (t.code.equals(code)) {
                if (t.status == 0 && System.currentTimeMillis() - t.createTime > TRANSFER_VALID) {
                    t.status = 3;
                    t.updateTime = t.createTime + TRANSFER_VALID;
                }
                return t;
            }
        }
        return null;
    }

    private Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private JSONObject record(String path, Map<String, String> f) {
        JSONObject rec = new JSONObject(new LinkedHashMap<>(f));
        rec.put("path", path);
        rec.put("time", time(System.currentTimeMillis()));
        records.add(rec);
        return ok(records.size());
    }

    /** Numeric parts compared in order: "V5.1.10" is above "V5.1.8". */
    static int compareVersion(String a, String b) {
        String[] x = nz(a).replaceAll("[^0-9.]", "").split("\\.");
        String[] y = nz(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static JSONObject code(int code) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("code", code);
    }

    private static JSONObject ok(Object data) {
        return code(200).fluentPut("msg", "success").fluentPut("data", data);
    }

    private static JSONObject fail(int code, String msg) {
        return code(code).fluentPut("msg", msg);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
