// Stand-in for the alink SDK's log level switch: keeps the level the app sets.
package com.aliyun.alink.linksdk.tools;

public class ALog {

    private static byte level;

    public static void setLevel(byte l) {
        level = l;
    }
}
