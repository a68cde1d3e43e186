// Stand-in for the OpenAccount SDK's secure store: an in-memory key/value store (the SDK uses it
// for the login-id history).
package com.alibaba.sdk.android.openaccount.security;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardService {

    private static final SecurityGuardService instance = new SecurityGuardService();

    private final Map<String, String> dynamicDataStore = new HashMap<>();

    public static SecurityGuardService getInstance() {
        return instance;
    }

    public synchronized String getValueFromDynamicDataStore(String key) {
        return dynamicDataStore.get(key);
    }

    public synchronized void putValueInDynamicDataStore(String key, String value) {
        dynamicDataStore.put(key, value);
    }
}
