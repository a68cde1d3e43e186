package com.evderix.jcoplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.sdk.android.openaccount.model.SessionData;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.evderix.stubs.server.VendorServer;

import java.io.IOException;
import java.util.UUID;

/**
 * Shared set-up of the app's Robolectric tests: the vendor server's replacement on this machine (the app
 * is pointed at it through app.server.url), and a signed-in user in the sign-in stand-in.
 */
public final class TestSupport {

    private static VendorServer server;

    private TestSupport() {
    }

    /** Starts the vendor server's replacement once per test JVM sandbox and returns it. */
    public static synchronized VendorServer server() {
        if (server == null) {
            server = new VendorServer();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Opens a session for the account, as the sign-in service does after a login. */
    public static void signIn(String account) {
        SessionData data = new SessionData();
        data.sessionId = UUID.randomUUID().toString();
        data.userId = "user-" + account;
        data.loginId = account;
        data.mobile = account;
        SessionManagerService.getInstance().updateSession(data);
    }

    public static void signOut() {
        SessionManagerService.getInstance().invalidateSession();
    }

    /** Registers a phone account with the sign-in stand-in (code, then password), without signing in. */
    public static void register(String mobile, String password) {
        com.alibaba.sdk.android.openaccount.rpc.AccountServer.sendCode(null, mobile, "register");
        java.util.Map<String, Object> sms = new java.util.HashMap<>();
        sms.put("mobile", mobile);
        sms.put("smsCode", com.alibaba.sdk.android.openaccount.rpc.AccountServer.getSentCode(mobile));
        java.util.Map<String, Object> check = new java.util.HashMap<>();
        check.put("checkSmsCodeRequest", sms);
        java.util.Map<String, Object> fill = new java.util.HashMap<>();
        try {
            fill.put("token", com.alibaba.sdk.android.openaccount.rpc.AccountServer.invoke("request", check,
                    "checksmscodeforregister").data.getString("token"));
            fill.put("password", com.alibaba.sdk.android.openaccount.util.safe.Rsa.encrypt(password,
                    com.alibaba.sdk.android.openaccount.rpc.AccountServer.getPublicKey()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.alibaba.sdk.android.openaccount.rpc.AccountServer.invoke("request", fill, "register");
    }

    /** Accepts the first-run agreement as StartActivity does: saves it and starts the SDKs. */
    public static void agree() {
        com.evderix.jcoplus.util.SharedPreferencesUtil.setSharedPreferences("login_agreement", true);
        com.evderix.jcoplus.app.AppInitialize.initAl();
    }

    /**
     * Lets ButterKnife's click bindings take clicks again: their debounce flag is static and is re-armed by a
     * main-looper post, which is lost when a test ends right after a click.
     */
    public static void armClicks() {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class,
                "enabled", true);
    }

    /** Yesterday at that time of day by the phone's clock, e.g. when a test's camera recorded to its card. */
    public static java.util.Calendar yesterdayAt(int hour, int minute) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        day.set(java.util.Calendar.HOUR_OF_DAY, hour);
        day.set(java.util.Calendar.MINUTE, minute);
        return day;
    }

    /** A time between this midnight and now: a clip reported at it shows on today's page, even just after midnight. */
    public static long earlierToday() {
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        return (midnight.getTimeInMillis() + System.currentTimeMillis()) / 2;
    }

    /** Runs what is due on the main looper, e.g. the stand-ins' callbacks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done holds or the seconds pass (REST answers arrive on OkHttp's
     * threads and post back to the main looper). Returns whether done held.
     */
    public static boolean idleUntil(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return done.getAsBoolean();
    }
}
