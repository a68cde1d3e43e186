package com.evderix.jcoplus.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's logger. Nothing is logged until a Builder turns it on; with a log folder set, every
 * line is also appended to a file per day in that folder.
 */
public class WLog {

    /**
     * True once logging is turned on; callers check it before building a message.
     */
    public static boolean LOG = false;

    private static String sTag = "WLog";
    private static boolean sLogHead = true;
    private static String sHeadSep = " : ";
    private static String sLogDir;
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static void i(String msg) {
        log(Log.INFO, true, sTag, 3, msg);
    }

    /**
     * level is a Log priority (Log.INFO …). With head, the line starts with the calling class,
     * method and line, found stackDepth frames up the stack.
     */
    public static void log(int level, boolean head, String tag, int stackDepth, Object msg) {
        if (!LOG) {
            return;
        }
        String text = String.valueOf(msg);
        if (head && sLogHead) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            int index = Math.min(Math.max(stackDepth - 1, 0), stack.length - 1);
            if (index >= 0) {
                StackTraceElement e = stack[index];
                String cls = e.getClassName();
                text = cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName()
                        + "(" + e.getFileName() + ":" + e.getLineNumber() + ")" + sHeadSep + text;
            }
        }
        String useTag = tag == null ? sTag : tag;
        Log.println(level, useTag, text);
        writeFile(level, useTag, text);
    }

    private static void writeFile(final int level, final String tag, final String text) {
        final String dir = sLogDir;
        if (dir == null) {
            return;
        }
        final Date now = new Date();
        WRITER.execute(() -> {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            try (FileWriter writer = new FileWriter(new File(folder, day + ".txt"), true)) {
                writer.write(time + " " + level + "/" + tag + ": " + text + "\n");
            } catch (IOException ignored) {
            }
        });
    }

    /**
     * Sets the logger up; setLogDir applies the settings.
     */
    public static class Builder {
        private boolean enable;
        private boolean logHead = true;
        private String headSep = " : ";
        private String tag = "WLog";

        public Builder enable() {
            enable = true;
            return this;
        }

        public Builder enableLogHead(boolean logHead) {
            this.logHead = logHead;
            return this;
        }

        public Builder setHeadSep(String headSep) {
            this.headSep = headSep;
            return this;
        }

        public Builder setLogTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void setLogDir(String dir) {
            sLogHead = logHead;
            sHeadSep = headSep;
            sTag = tag;
            sLogDir = dir;
            LOG = enable;
        }
    }
}
