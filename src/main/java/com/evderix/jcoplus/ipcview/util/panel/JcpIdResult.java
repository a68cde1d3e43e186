/*
 * Lookup wrapper over parsed JCP data: one map for entries without an id and a SparseArray of maps
 * keyed by id. Id lookups give null for a single key, or fall back to the id-less map when that id
 * has no entries.
 */
package com.evderix.jcoplus.ipcview.util.panel;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class JcpIdResult {
    private Map<String, String> map;
    private SparseArray<Map<String, String>> idData;

    public JcpIdResult(Map<String, String> map, SparseArray<Map<String, String>> idData) {
        this.map = map;
        this.idData = idData;
    }

    public String get(String key) {
        return map.get(key);
    }

    public String get(int id, String key) {
        Map<String, String> map = idData.get(id);
        return map == null ? null : map.get(key);
    }

    public Map<String, String> getMap() {
        // A null id-less map comes back as a fresh empty HashMap, so changes made to it are not
        // kept.
        return map == null ? new HashMap<>() : map;
    }

    public Map<String, String> getMap(int id) {
        Map<String, String> map = idData.get(id);
        return map == null ? getMap() : map;
    }

}
