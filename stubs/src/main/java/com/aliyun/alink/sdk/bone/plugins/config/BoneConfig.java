// Stand-in for the bone plugin configuration: a key/value store (e.g. the language the app sets).
package com.aliyun.alink.sdk.bone.plugins.config;

import java.util.concurrent.ConcurrentHashMap;

public class BoneConfig {

    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static void set(String key, String value) {
        if (key == null) return;
        if (value == null) values.remove(key); else values.put(key, value);
    }
}
