/*
 * Working replacement of the object storage that keeps profile avatars, which can't be had here: the
 * host that the IoT cloud's avatar signature (IoTCloudStore, /living/user/avatar/upload/signature/get)
 * hands out. UserInfoActivity posts the picture there as a multipart form (OkhttpPost.postImageForm) and
 * then shows it from https://host/key. An in-process HTTPS server on 127.0.0.1 with an ephemeral port,
 * using the JDK's com.sun.net.httpserver, started on first use. Its TLS key is the one the build makes
 * (pom.xml, target/picture-storage.p12), named by the standard javax.net.ssl.keyStore properties;
 * the runs trust it through javax.net.ssl.trustStore. signature(key) signs one upload: a policy (the
 * object key, the largest size, the expiry) and its HMAC. A POST is kept only when its access key,
 * policy and signature are ones it handed out, the key is the policy's and the file fits; GET /key
 * serves the kept file back. Files are kept in memory.
 */
package com.evderix.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PictureStorage {

    /** The largest picture an upload may carry. */
    static final int MAX_BYTES = 10 * 1024 * 1024;
    /** How long a signed policy stays good. */
    private static final long VALID_MS = 15 * 60 * 1000L;
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type: *(\\S+)");

    private static PictureStorage instance;

    private final String accessKey = UUID.randomUUID().toString().replace("-", "");
    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.US_ASCII);
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final HttpsServer server;

    private PictureStorage() throws IOException, GeneralSecurityException {
        // The key named by javax.net.ssl.keyStore, in the first provider's TLS: under Robolectric that is
        // Conscrypt, beside which the JDK's own TLS fails to start.
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore", ""))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        server.start();
    }

    /** The running storage; the first call starts it. */
    public static synchronized PictureStorage get() throws IOException, GeneralSecurityException {
        if (instance == null) {
            instance = new PictureStorage();
        }
        return instance;
    }

    /** The form fields for one upload under key: host (bare, as the app adds https://), accessKey, policy, signature, dir (the key). */
    public Map<String, String> signature(String key) throws GeneralSecurityException {
        JSONObject policy = new JSONObject().fluentPut("key", key).fluentPut("maxBytes", MAX_BYTES)
                .fluentPut("expiration", System.currentTimeMillis() + VALID_MS);
        String encoded = Base64.getEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("host", "127.0.0.1:" + server.getAddress().getPort());
        fields.put("accessKey", accessKey);
        fields.put("policy", encoded);
        fields.put("signature", sign(encoded));
        fields.put("dir", key);
        return fields;
    }

    private String sign(String policy) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.US_ASCII)));
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        int status;
        String message = "";
        byte[] body = null;
        String key = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = parts(exchange);
                String policy = form.get("policy");
                JSONObject p = policy == null ? null
                        : JSON.parseObject(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
                String file = form.get("file");
                if (!accessKey.equals(form.get("OSSAccessKeyId")) || p == null || !sign(policy).equals(form.get("Signature"))) {
                    status = 403;
                    message = "signature does not match";
                } else if (p.getLongValue("expiration") < System.currentTimeMillis()) {
                    status = 403;
                    message = "policy expired";
                } else if (!p.getString("key").equals(form.get("key"))) {
                    status = 403;
                    message = "key not allowed by the policy";
                } else if (file == null || file.length() > p.getIntValue("maxBytes")) {
                    status = 400;
                    message = file == null ? "no file" : "file too large";
                } else {
                    files.put(form.get("key"), file.getBytes(StandardCharsets.ISO_8859_1));
                    types.put(form.get("key"), form.getOrDefault("file.type", "application/octet-stream"));
                    status = "200".equals(form.get("success_action_status")) ? 200 : 204;
                }
            } else if (files.containsKey(key)) {
                status = 200;
                body = files.get(key);
                exchange.getResponseHeaders().set("Content-Type", types.get(key));
            } else {
                status = 404;
                message = "no such key: " + key;
            }
        } catch (Exception e) {
            status = 400;
            message = String.valueOf(e);
        }
        if (body == null) {
            body = message.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A multipart/form-data body's parts by name, as ISO-8859-1 text (one char a byte); a part's type under name + ".type". */
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (b < 0) {
            return parts;
        }
        for (String part : body.split(Pattern.quote("--" + type.substring(b + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) {
                continue;
            }
            // The part ends with the line break before the next boundary.
            parts.put(name.group(1), part.substring(end + 4, part.length() - 2));
            Matcher partType = PART_TYPE.matcher(part.substring(0, end));
            if (partType.find()) {
                parts.put(name.group(1) + ".type", partType.group(1));
            }
        }
        return parts;
    }
}
