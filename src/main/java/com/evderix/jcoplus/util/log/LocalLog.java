/*
 * Keeps a process-wide switch for writing logs to local files, saved in shared preferences under
 * "checkLogEnable". checkLogEnable restores the switch at startup and starts file logging when it
 * is on. init turns a view into a hidden toggle that flips the switch after rapid taps and tints
 * the view while it is on. Starting file logging configures WLog to write into a "log" folder in
 * the temporary directory and points CrashUtils at a crash folder inside it.
 */
package com.evderix.jcoplus.util.log;

import android.view.View;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;

public class LocalLog {

    // 标记 true 开启日志且保存到本地，false 关闭
    private static boolean isLocalLog = false;
    // 记录点击次数
    private static int clickNum = 0;
    // 记录首次点击的时间
    private static long clickTime = 0;


    // 3秒内连续点击10次切换日志本地保存
    public static void init(View v) {
        v.setOnClickListener(view -> {
            long nowTime = System.currentTimeMillis();
            // The first tap of a burst resets the count to zero, so eleven taps in all within
            // three seconds of that first tap flip the switch; a later tap starts a new burst.
            if (nowTime - clickTime > 3 * 1000) {
                clickNum = 0;
                clickTime = nowTime;
            } else {
                clickNum++;
                if (clickNum >= 10) {
                    clickNum = 0;
                    clickTime = nowTime;
                    isLocalLog = !isLocalLog;
                    SharedPreferencesUtil.setSharedPreferences("checkLogEnable", isLocalLog);
                    // initLog runs on both flips, whether the switch turned on or off.
                    initLog();
                    // 选中状态
                    v.setBackgroundColor(isLocalLog ? 0x11000000 : 0);
                }
            }
        });
        if (isLocalLog) {
            v.setBackgroundColor(0x11000000);
        }
    }

    public static void checkLogEnable() {
        Object checkLogEnable = SharedPreferencesUtil.getSharedPreferences("checkLogEnable", false);
        // The cast assumes a Boolean is stored; false is passed as the default.
        isLocalLog = (boolean) checkLogEnable;
        if (isLocalLog) {
            initLog();
        }
    }

    private static void initLog() {
        File logDir = new File(FileHelper.getInstance().getTemporaryDir(), "log");
        new WLog.Builder()
                .enable()
                .enableLogHead(true)
                .setHeadSep(" : ")
                .setLogTag("JCOLog")
                .setLogDir(logDir.getAbsolutePath());

        String separator = CrashUtils.FILE_SEP;
        String crashDirect = separator + "crash" + separator;
        // Crash files go to the log folder plus "crash", with CrashUtils.FILE_SEP on both sides.
        CrashUtils.init(JcoApplication.get(),logDir.getAbsolutePath()+crashDirect);
    }


    public static boolean isIsLocalLog() {
        return isLocalLog;
    }
}
