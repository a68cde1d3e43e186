/*
 * Tests the profile screen opened from the user tab: nickname, QR card, password reset, account
 * deletion and avatar. setUp mirrors the user-tab tests but sets region DEU, grants storage
 * permissions and resets two static caches. profile chains userTab, a tap on the header and a
 * build of UserInfoActivity from the intent it started for a result. Screens opened with a plain
 * start go through open. The avatar tests use pickAvatar to answer the gallery and then the crop
 * request with chosen bytes. They then wait for the success toast in assertSaved and download the
 * stored address with fetch, comparing bytes.
 */
package com.evderix.jcoplus.account.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.openaccount.rpc.AccountServer;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.account.activity.login.EmailRestActivity;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.activity.login.PhoneRestActivity;
import com.evderix.jcoplus.account.ui.UserQrCodeDialog;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.stubs.server.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Profile (nickname, QR card, avatar) and account deletion, from the user tab's profile screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.agree();
        UserCenterFragmentTest.country("DEU");
        // Storage access is granted up front for the gallery and crop files that the avatar tests
        // write and the screen reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file helper and the file provider keep the storage folders of the first test's app; each test's app has its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(FileHelper.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /** Signs in, opens the user tab and taps the profile header. */
    private static UserInfoActivity profile(String account) {
        MainActivity main = UserCenterFragmentTest.userTab(account);
        main.findViewById(R.id.rl_user_top).performClick();
        // The header opens the profile for a result, so the intent comes from the for-result queue
        // rather than the plain one.
        Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoActivity.class.getName(), i.getComponent().getClassName());
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
        TestSupport.idle();
        return a;
    }

    /**
     * Asserting the class before building makes a wrong route fail with both class names, not with
     * a cast or null error.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void renamedNicknameShowsInTheUserTab() {
        UserInfoActivity info = profile("13900000941");
        assertEquals("13900000941", ((TextView) info.findViewById(R.id.tv_user_account)).getText().toString());
        info.findViewById(R.id.rl_user_nick).performClick();
        UserNickActivity nick = open(info, UserNickActivity.class);
        // Saving an empty nickname shows the input_nickname toast and leaves the screen open; a
        // non-empty one is saved, toasted and finishes the screen.
        nick.findViewById(R.id.btn_save).performClick();
        assertEquals(text(R.string.input_nickname), ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        ((EditText) nick.findViewById(R.id.et_nick)).setText("New Nick");
        nick.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        assertEquals(text(R.string.set_alias_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isFinishing());

        ActivityStackUtil.clearAll();
        MainActivity again = UserCenterFragmentTest.userTab("13900000941");
        // An extra second of looper time before reading the nickname, which the user tab fills in
        // after it loads the account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("New Nick", ((TextView) again.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void qrCardShowsTheAccount() {
        UserInfoActivity info = profile("13900000942");
        info.findViewById(R.id.rl_user_code).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UserQrCodeDialog && d.isShowing());
        assertEquals("13900000942", ((TextView) d.findViewById(R.id.dialog_tv_user_account)).getText().toString());
    }

    @Test
    public void changePasswordOpensTheResetForTheAccountKind() {
        // Phone-number accounts reset through PhoneRestActivity and e-mail accounts through
        // EmailRestActivity.
        UserInfoActivity phone = profile("13900000945");
        phone.findViewById(R.id.rl_user_update_pwd).performClick();
        assertEquals(PhoneRestActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        ActivityStackUtil.clearAll();
        TestSupport.armClicks();
        UserInfoActivity mail = profile("profile@example.com");
        mail.findViewById(R.id.rl_user_update_pwd).performClick();
        assertEquals(EmailRestActivity.class.getName(), shadowOf(mail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountEndsItAndReturnsToLogin() {
        VendorServer server = TestSupport.server();
        // The account is registered with a password so that after deletion a login with the same
        // credentials can be tried against the account server.
        TestSupport.register("13900000943", "secret943");
        UserInfoActivity info = profile("13900000943");
        info.findViewById(R.id.rl_app_logout).performClick();
        AccountSafetyActivity safety = open(info, AccountSafetyActivity.class);
        safety.findViewById(R.id.view_safety).performClick();
        AccountLogoutActivity logout = open(safety, AccountLogoutActivity.class);
        logout.findViewById(R.id.btn_logout_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        // Waits, with a limit of 30, for an unregisterUser request whose userName field is this
        // account.
        assertTrue(TestSupport.idleUntil(() -> !server.received("/userInfoTask/v2/unregisterUser").isEmpty()
                && server.received("/userInfoTask/v2/unregisterUser").stream()
                .anyMatch(f -> "13900000943".equals(f.get("userName"))), 30));
        assertFalse(LoginBusiness.isLogin());
        assertEquals(OALoginActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        p.put("loginId", "13900000943");
        p.put("password", "secret943");
        // A login request for the deleted credentials returns CODE_ACCOUNT_NOT_FOUND, showing the
        // account itself is gone and not just the session.
        assertEquals(AccountServer.CODE_ACCOUNT_NOT_FOUND, AccountServer.invoke("loginRequest", p, "login").code);
    }

    @Test
    public void pickedAvatarIsKeptOnTheAccountAndShownAfterReopen() throws Exception {
        byte[] picture = picture(0xffcc2222);
        pickAvatar(profile("13900000944"), picture);
        assertSaved();
        String url = SharedPreferencesUtil.getJcoUserHeaderPic();
        // The stored avatar address points at a local HTTPS server on the loopback host, and
        // downloading it returns exactly the bytes that were picked.
        assertTrue(url, url.startsWith("https://127.0.0.1:"));
        assertArrayEquals(picture, fetch(url));

        // Reopened after a sign-out cleared it: the account (which has no nickname) gives the address
        // back, and the user tab and the profile show the picture.
        ActivityStackUtil.clearAll();
        UserInfoActivity again = profile("13900000944");
        assertEquals(url, SharedPreferencesUtil.getJcoUserHeaderPic());
        for (ImageView head : new ImageView[] {again.findViewById(R.id.iv_user_head),
                UserCenterFragmentTest.userTab("13900000944").findViewById(R.id.my_head)}) {
            // Each head view counts as loaded once its drawable is a bitmap not made from the
            // default_header resource, that is, once the picture has replaced the placeholder.
            assertTrue(TestSupport.idleUntil(() -> head.getDrawable() instanceof BitmapDrawable
                    && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_header, 30));
        }
    }

    @Test
    public void eachAccountKeepsItsOwnAvatarAndTooLargeIsRefused() throws Exception {
        byte[] red = picture(0xffcc2222);
        byte[] blue = picture(0xff2222cc);
        pickAvatar(profile("13900000946"), red);
        assertSaved();
        ActivityStackUtil.clearAll();
        // Resetting toasts keeps the first account's success toast from satisfying the second
        // account's assertSaved.
        ShadowToast.reset();
        UserInfoActivity other = profile("13900000947");
        // The second account starts with no stored avatar address, so the first account's picture
        // did not carry over.
        assertEquals("", SharedPreferencesUtil.getJcoUserHeaderPic());
        pickAvatar(other, blue);
        assertSaved();
        ActivityStackUtil.clearAll();
        profile("13900000946");
        assertArrayEquals(red, fetch(SharedPreferencesUtil.getJcoUserHeaderPic()));

        // Over 10 MiB the screen refuses before asking for a signature; the avatar stays.
        ActivityStackUtil.clearAll();
        UserInfoActivity big = profile("13900000947");
        String kept = SharedPreferencesUtil.getJcoUserHeaderPic();
        assertArrayEquals(blue, fetch(kept));
        // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one over 10 MiB; the screen refuses on size
        // with user_info_header_tip and leaves the stored address unchanged.
        pickAvatar(big, new byte[10 * 1024 * 1024 + 1]);
        TestSupport.idle();
        assertEquals(text(R.string.user_info_header_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(kept, SharedPreferencesUtil.getJcoUserHeaderPic());
    }

    /** Taps the avatar, picks a picture from the gallery, and the system cropper answers with it. */
    private static void pickAvatar(UserInfoActivity info, byte[] cropped) throws Exception {
        // The album button starts the gallery for a result; answering it with a file Uri makes the
        // screen ask for a crop, and answering that with RESULT_OK and no data makes it read the
        // crop file, which the test has just filled with the same bytes.
        info.findViewById(R.id.rl_user_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), cropped);
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Files.write(FileHelper.getInstance().getCropFile().toPath(), cropped);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Waits for the screen to say the avatar is set. */
    private static void assertSaved() {
        // idleUntil's own result is ignored; the assertEquals after it reports the actual toast
        // text when the wait runs out.
        TestSupport.idleUntil(() -> text(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()), 30);
        assertEquals(text(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    /** A small PNG of one colour. */
    private static byte[] picture(int argb) throws Exception {
        // An 8 by 8 image; the loop fills all 64 pixels with i % 8 as column and i / 8 as row, so
        // i = 9 colours pixel (1, 1).
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, argb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the response, and the 200 check comes before reading the body
        // so an error page is not compared as picture bytes.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    /**
     * Same resource lookup as UserCenterFragmentTest.text, kept here for this file's toast
     * assertions.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
