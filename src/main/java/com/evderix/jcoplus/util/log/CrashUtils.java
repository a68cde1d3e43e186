/*
 * Installs a default handler for uncaught exceptions. For each crash it writes the thread name and
 * the stack trace into a new text file under crashDir, named after the current time to the second,
 * and then passes the crash on to the handler that was in place before.
 */
package com.evderix.jcoplus.util.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception's stack trace to a file in a folder, then lets the previous
 * handler run.
 */
public class CrashUtils {

    public static final String FILE_SEP = File.separator;

    /**
     * Set by the first init call; any later call returns at once, so the crashDir given first is
     * the one kept.
     */
    private static boolean sInit;

    public static synchronized void init(Context context, final String crashDir) {
        if (sInit) {
            return;
        }
        sInit = true;
        // Read before replacing, so the earlier handler can still run after the file is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            File dir = new File(crashDir);
            if (dir.exists() || dir.mkdirs()) {
                String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".txt";
                try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
                    writer.println("thread: " + thread.getName());
                    throwable.printStackTrace(writer);
                } catch (Exception ignored) {
                }
            }
            // This is reached even when the folder or file could not be written, because those
            // failures are swallowed above.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
