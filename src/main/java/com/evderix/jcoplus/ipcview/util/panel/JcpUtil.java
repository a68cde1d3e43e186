/*
 * Parses semicolon-separated key=value text into maps. parseJcpId first splits the text on '#'
 * into segments, parses each one, and groups the segments by their "id" value, so "id=1;a=2#b=3"
 * yields id 1 with {id, a} and an id-less map {b}.
 */
package com.evderix.jcoplus.ipcview.util.panel;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evderix.jcoplus.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

public class JcpUtil {

    private static Map<String, String> parse(String data) {
        Map<String, String> map = new HashMap<>();
        if (data == null) return map;
        // Each item with '=' gives a trimmed key and value, e.g. " a = 1 " gives ("a", "1") and
        // "a=" gives ("a", ""); an item without '=' becomes a key with an empty value, and a
        // repeated key keeps the later value.
        String[] split = data.split(";");
        for (String item : split) {
            if (item != null && item.contains("=")) {
                String[] itemSplit = item.split("=");
                String key = itemSplit[0].trim();
                String value = "";
                if (itemSplit.length > 1) {
                    value = itemSplit[1].trim();
                }
                map.put(key, value);
            } else if (!TextUtils.isEmpty(item)) {
                map.put(item.trim(), "");
            }
        }
        return map;
    }

    public static JcpResult parseJcp(String data) {
        return new JcpResult(parse(data));
    }

    public static JcpIdResult parseJcpId(String data) {
        Map<String, String> noIdMap = new HashMap<>();
        SparseArray<Map<String, String>> idMapSparseArray = new SparseArray<>();
        String[] split = data.split("#");
        for (String item : split) {
            if (TextUtils.isEmpty(item)) continue;
            Map<String, String> parse = parse(item);
            String idStr = parse.get("id");

            Integer id = DataUtil.convertToInt(idStr);
            // When DataUtil.convertToInt gives null, the segment is merged into the id-less map.
            if (id == null) {
                noIdMap.putAll(parse);
            } else {
                // Segments that repeat an id are merged into the first map stored for it, and
                // later values overwrite keys already present.
                Map<String, String> map = idMapSparseArray.get(id);
                if (map == null) {
                    idMapSparseArray.put(id, parse);
                } else {
                    map.putAll(parse);
                }
            }
        }
        return new JcpIdResult(noIdMap, idMapSparseArray);
    }
}
