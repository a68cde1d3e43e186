package com.evderix.jcoplus.ipcview.util.panel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one parsed JCP reply as key/value pairs.
 */
public class JcpResult {
    private Map<String, String> map;

    public JcpResult(Map<String, String> map) {
        this.map = map == null ? new HashMap<>() : map;
    }

    /**
     * Returns null when the reply had no such key.
     */
    public String get(String key) {
        return map.get(key);
    }
}
