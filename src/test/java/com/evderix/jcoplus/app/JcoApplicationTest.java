/*
 * Checks the application class and its request path. One test saves the agreement flag and reruns
 * onCreate. It then waits for the product-type entry to change from "-1" before showing a toast
 * through ToastUtil. The other binds a camera through IotRequestManager, lists the account's
 * bindings and checks the list holds it. The anonymous callbacks pass their answers out through a
 * shared array, one slot per request.
 */
package com.evderix.jcoplus.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JcoApplicationTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** A start with the agreement saved runs initAl: the toast service works and the product table is fetched. */
    @Test
    public void startWithTheAgreementAcceptedSetsUpTheSdks() {
        TestSupport.server();
        SharedPreferencesUtil.setSharedPreferences("login_agreement", true);
        JcoApplication.get().onCreate();
        assertTrue(TestSupport.idleUntil(
                () -> !"-1".equals(SharedPreferencesUtil.getJcoProductType("product_type_cloud_list")), 30));
        ToastUtil.show("started");
        // idle runs the main-looper work the toast needs before ShadowToast is read.
        TestSupport.idle();
        assertEquals("started", ShadowToast.getTextOfLatestToast());
    }

    /** The app's request goes through IoTAPIClient to the cloud stand-in, which keeps it and answers on the main thread. */
    @Test
    public void iotRequestAnswersTheAppsCallback() throws Exception {
        TestSupport.agree();
        TestSupport.signIn("13900000601");
        Map<String, Object> bind = new HashMap<>();
        bind.put("productKey", "a1LocIPC001");
        bind.put("deviceName", "APP0601");
        // Callbacks cannot assign locals, so each writes its own slot of this array: 0 for the
        // bind, 1 for the listing.
        IoTResponse[] answers = new IoTResponse[2];
        IotRequestManager iot = new IotRequestManager();
        iot.sendRequest("/awss/time/window/user/bind", bind, callback(answers, 0));
        assertTrue(TestSupport.idleUntil(() -> answers[0] != null, 30));
        // A 200 code means the bind was accepted, which the listing below depends on.
        assertEquals(200, answers[0].getCode());
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", 1);
        page.put("pageSize", 20);
        iot.sendRequest("/uc/listBindingByAccount", page, callback(answers, 1));
        assertTrue(TestSupport.idleUntil(() -> answers[1] != null, 30));
        // The listing's data is a JSON object whose "data" array holds the bound devices; exactly
        // one entry, the camera bound above, is expected.
        JSONArray devices = ((JSONObject) answers[1].getData()).getJSONArray("data");
        assertEquals(1, devices.length());
        assertEquals("APP0601", devices.getJSONObject(0).getString("deviceName"));
        // The bound camera must come back with a non-empty iotId, not just its name.
        assertNotEquals("", devices.getJSONObject(0).getString("iotId"));
    }

    /**
     * The callback asserts that it runs on the main looper, so an answer delivered on another
     * thread fails the test. Any failure is rethrown as an AssertionError rather than just leaving
     * the slot null.
     */
    private static IoTCallback callback(IoTResponse[] answers, int i) {
        return new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers[i] = response;
            }
        };
    }
}
