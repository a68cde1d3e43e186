/*
 * Working replacement of the vendor's REST server (CountryUtils.getAppServerUrl() + path, posted
 * as a form with an App-Sign header by OkhttpPost / ServerRequestUtil / CloudRequestManager), and
 * of the vendor's OTA and app-upgrade hosts (OtaRequestManager, AppUpgradeManager), which the
 * real vendor runs and which can't be had here. An in-process HTTP server on 127.0.0.1 with an
 * ephemeral port, using the JDK's com.sun.net.httpserver. start() also sets the system property
 * "app.server.url" that points the app at it. It serves only the paths the app posts; answers
 * come from VendorStore, which keeps what the app posted. It also serves the files of the IoT
 * cloud's recordings (GET /cloudfile, the address IoTCloudStore gives for a clip). Orders,
 * payments, cloud and 4G plans answer unpaid and not open; only a test's own call (setOrderPaid,
 * setSimActivated) changes that.
 */
package com.evderix.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VendorServer {

    public static final String PROPERTY = "app.server.url";

    private final VendorStore store = new VendorStore();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private HttpServer server;
    private String baseUrl;

    /** Starts the server, sets "app.server.url" to its address and returns that address. */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::serve);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server and clears "app.server.url" if it still points here. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            if (baseUrl.equals(System.getProperty(PROPERTY))) {
                System.clearProperty(PROPERTY);
            }
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** A test's own call: sets the order paid. */
    public boolean setOrderPaid(String orderId) {
        return store.setOrderPaid(orderId);
    }

    /** A test's own call: sets the order paid the given way ("alipay", "wechat"). */
    public boolean setOrderPaid(String orderId, String payType) {
        return store.setOrderPaid(orderId, payType);
    }

    /** A test's own call: the vendor publishes an app release (minVersionName: oldest version still allowed). */
    public void publishApp(String versionName, int versionCode, String minVersionName, String log, String url) {
        store.publishApp(versionName, versionCode, minVersionName, log, url);
    }

    /** A test's own call: activates a SIM card. */
    public void setSimActivated(String iccid) {
        store.setSimActivated(iccid);
    }

    /**
     * Stands for the store page creating an unpaid order (type 1 cloud for iotId, 2 4G data for
     * iccid or the card of iotId). Returns the order id.
     */
    public String placeOrder(String userName, int type, String iotId, String iccid, String commodityName,
                             int months, String price, boolean autoRenew) {
        return store.placeOrder(userName, type, iotId, iccid, commodityName, months, price, autoRenew);
    }

    /** The forms posted to a path, oldest first, with the App-Sign header under "App-Sign". */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    /** Page visits posted to /userInfoTask/v2/userAccessAppPage: user, page, appType. */
    public List<String[]> pageVisits() {
        return store.pageVisits();
    }

    /** GET /cloudfile?iotId=&fileName=: the bytes of a cloud clip the IoT cloud keeps (from "bytes=n-" on). */
    private void serveCloudFile(HttpExchange exchange) throws IOException {
        Map<String, String> q = parseForm(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery());
        byte[] body = com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.cloudFile(q.get("iotId"), q.get("fileName"));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Math.min(body.length, Integer.parseInt(range.substring(6, range.length() - 1))) : 0;
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length == from ? -1 : body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/cloudfile")) {
            serveCloudFile(exchange);
            return;
        }
        int status = 200;
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (exchange.getRequestURI().getRawQuery() != null) {
                form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
            }
            String signHeader = exchange.getRequestHeaders().getFirst("App-Sign");
            Map<String, String> copy = new LinkedHashMap<>(form);
            copy.put("App-Sign", signHeader);
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(copy);
            }
            JSONObject sign = null;
            try {
                sign = signHeader == null ? null : JSON.parseObject(signHeader);
            } catch (Exception ignored) {
            }
            if (sign == null) {
                answer = new JSONObject().fluentPut("code", 401).fluentPut("msg", "App-Sign header missing");
            } else {
                answer = store.handle(path, form, sign, baseUrl);
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().fluentPut("code", 404).fluentPut("msg", "no such path: " + path);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = new JSONObject().fluentPut("code", 500).fluentPut("msg", String.valueOf(e));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
