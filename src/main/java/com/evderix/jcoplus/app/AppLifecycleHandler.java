/*
 * Tracks the activity currently in front and, once the user has agreed, checks the clipboard for a
 * device share link whenever the app comes back to the foreground. register installs a single
 * instance as both activity and component callbacks. agree must have been called before a resume
 * for the clipboard check to run. The top activity is mirrored into ShareIotHelper, and
 * onTrimMemory sets the background flag that arms the next check.
 */
package com.evderix.jcoplus.app;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evderix.jcoplus.share.util.ShareIotHelper;

public class AppLifecycleHandler extends AppLifecycleImpl {

    /**
     * Set only by agree and never cleared here; while it is false, resumes still update the top
     * activity but skip the clipboard check and leave isInBackground true.
     */
    private static boolean agree;
    /**
     * Double-checked locking on a volatile field keeps repeated register calls from adding the
     * callbacks twice.
     */
    private static volatile AppLifecycleHandler callback;

    public static void register(Application application){
        if (callback == null){
            synchronized (AppLifecycleHandler.class){
                if (callback == null){
                    callback = new AppLifecycleHandler();
                    application.registerActivityLifecycleCallbacks(callback);
                    application.registerComponentCallbacks(callback);
                }
            }
        }
    }

    public static void agree(){
        agree = true;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Activity topActivity;
    /**
     * Starts true so the first resume after agreement counts as a return to the foreground; only
     * onTrimMemory sets it back to true.
     */
    private boolean isInBackground = true;

    /**
     * Every change, including null, is also passed to ShareIotHelper, so both hold the same
     * activity.
     */
    private void setTopActivity(Activity activity) {
        topActivity = activity;
        ShareIotHelper.getInstance().setTopActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setTopActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
        if (isInBackground && agree) {
            isInBackground = false;
            // Check the clipboard for a copied device share link once the app comes to the foreground
            handler.postDelayed(()->{
                try {
                    // The 500 ms delay lets a quick trip to the background set the flag again, in
                    // which case this stale check is dropped.
                    if (isInBackground) return;

                    JcoApplication application = JcoApplication.get();
                    if (application == null) return;
                    ClipboardManager cm = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm == null) return;
                    if (!cm.hasPrimaryClip()) return;
                    ClipData data = cm.getPrimaryClip();
                    if (data == null) return;
                    if (data.getItemCount() <= 0) return;
                    ClipData.Item item = data.getItemAt(0);
                    // A clip with no text makes this line throw, and the catch below quietly ends
                    // the check.
                    String text = item.getText().toString();
                    if (!text.contains("/deviceTask/deviceShare/qRCodePage")) return;
                    if (!text.contains("code")) return;
                    if (!text.contains("chyview")) return;
                    // The clipboard is emptied before parsing, so a matching link is used up once
                    // even if the appName check below then rejects it.
                    cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                    Uri uri = Uri.parse(text);
                    // For a link whose query has appName=chyview and code=X, X is handed to
                    // ShareIotHelper; a link with no code parameter passes null.
                    if (!"chyview".equals(uri.getQueryParameter("appName"))) return;
                    String code = uri.getQueryParameter("code");
                    ShareIotHelper.getInstance().setShareCode(code);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }, 500);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause, stop and destroy clear the reference only while it still points at this activity,
        // so a newer activity set on create or resume is not wiped.
        if (topActivity == activity) setTopActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (topActivity == activity) setTopActivity(null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) setTopActivity(null);
    }

    @Override
    public void onTrimMemory(int level) {
        // Both UI_HIDDEN and COMPLETE mark the app as backgrounded, which arms the clipboard check
        // for the next resume.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true;
        }
        else if (level == TRIM_MEMORY_COMPLETE) {
            isInBackground = true;
        }
    }
}
