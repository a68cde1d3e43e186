/*
 * Opens the help pages level by level, the NVR reset page and the offline FAQ under Robolectric.
 * No page script runs: pageCalls calls the JavaScript interface that the activity registered on
 * its WebView by reflection, as the page's script would. open builds whichever activity the
 * previous one started, from that intent. Assertions read the WebView's last loaded URL or last
 * evaluated script.
 */
package com.evderix.jcoplus.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.scan.NVRResetCaptureActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The help pages (vendor web pages with their JS bridge), the NVR password reset and the offline FAQ. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void setUp() {
        TestSupport.armClicks();
        TestSupport.server();
        TestSupport.agree();
        UserCenterFragmentTest.country("DEU");
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    private static WebView web(Activity a) {
        return UserCenterFragmentTest.find(a.getWindow().getDecorView(), WebView.class);
    }

    /** What the page's script does: calls the app's bridge. */
    private static void pageCalls(Activity a, String method, String arg) {
        // The bridge is looked up by the name the activity registered it under; ReflectionHelpers
        // fails if the method is missing.
        Object bridge = shadowOf(web(a)).getJavascriptInterface("clickServiceInterfaceName");
        ReflectionHelpers.callInstanceMethod(bridge, method, ClassParameter.from(String.class, arg));
        // Idled so that work the bridge posted, such as starting the next screen, has run before
        // open reads the started intent.
        TestSupport.idle();
    }

    /**
     * Builds the activity named by the screen's last started intent; when nothing was started the
     * intent is null and this throws NullPointerException.
     */
    private static Activity open(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void helpPagesOpenLevelByLevel() {
        MainActivity main = UserCenterFragmentTest.userTab("13900000971");
        main.findViewById(R.id.view_help).performClick();
        Activity help = open(main);
        assertEquals(HelpActivity.class, help.getClass());
        // The top level loads the server's help controller, and the relative urls the pages pass,
        // such as /help/camera, resolve against the same base url.
        assertTrue(shadowOf(web(help)).getLastLoadedUrl().startsWith(TestSupport.server().getBaseUrl() + "/clinetHelpController/help"));
        pageCalls(help, "showCommodityType", "{\"title\":\"Camera\",\"url\":\"/help/camera\"}");
        Activity second = open(help);
        assertEquals(HelpSecondLevelActivity.class, second.getClass());
        assertEquals(TestSupport.server().getBaseUrl() + "/help/camera", shadowOf(web(second)).getLastLoadedUrl());
        pageCalls(second, "showCommodityType", "{\"title\":\"Offline\",\"url\":\"/help/camera/offline\"}");
        Activity third = open(second);
        assertEquals(HelpThirdLevelActivity.class, third.getClass());
        pageCalls(third, "showCommodityType", "{\"title\":\"Reset\",\"url\":\"/help/camera/offline/reset\"}");
        Activity page = open(third);
        assertEquals(BaseWebViewActivity.class, page.getClass());
        assertEquals(TestSupport.server().getBaseUrl() + "/help/camera/offline/reset", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void nvrResetScansTheCodeIntoThePage() {
        TestSupport.signIn("13900000972");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // A url under /deviceTask/v2/security leads to NVRResetActivity rather than another help
        // level.
        pageCalls(help, "showCommodityType", "{\"title\":\"NVR\",\"url\":\"/deviceTask/v2/security?x=1\"}");
        Activity reset = open(help);
        assertEquals(NVRResetActivity.class, reset.getClass());
        pageCalls(reset, "scanNVRCode", "");
        ShadowActivity.IntentForResult scan = shadowOf(reset).getNextStartedActivityForResult();
        assertEquals(NVRResetCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan returns "nvr?code=AB'12"; the page receives only the value after code=, with
        // its quote escaped, so AB'12 arrives as setNVRCode('AB\'12').
        shadowOf(reset).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "nvr?code=AB'12"));
        TestSupport.idle();
        assertEquals("javascript:setNVRCode('AB\\'12')", shadowOf(web(reset)).getLastEvaluatedJavascript());
    }

    @Test
    public void offlineFaqShowsTheAnswer() {
        HelpCommonQuestionActivity faq = Robolectric.buildActivity(HelpCommonQuestionActivity.class).setup().get();
        // This tab's questions take their answers from the answer_2 array, so the first item's
        // answer must be answers[0].
        faq.findViewById(R.id.tv_type_2).performClick();
        ListView list = faq.findViewById(R.id.question_list_lv);
        assertTrue(list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        Activity answer = open(faq);
        assertEquals(HelpQuestionAnswerActivity.class, answer.getClass());
        String[] answers = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.answer_2);
        assertEquals(answers[0], ((TextView) answer.findViewById(R.id.tv_answer)).getText().toString());
    }
}
