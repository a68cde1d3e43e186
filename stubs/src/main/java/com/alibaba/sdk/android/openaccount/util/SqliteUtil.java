// Stand-in for the OpenAccount SDK's offline-login store: keeps account/password pairs in memory.
package com.alibaba.sdk.android.openaccount.util;

import java.util.HashMap;
import java.util.Map;

public class SqliteUtil {

    private final Map<String, String> saved = new HashMap<>();

    public synchronized void saveToSqlite(String account, String password) {
        saved.put(account, password);
    }
}
