/*
 * Walks every activity declared in the app's package under Robolectric and collects each one that
 * throws, shows no content, or neither finishes nor resumes, instead of stopping at the first. The
 * single test prepares shared state first: the local vendor server, the accepted agreement, a
 * signed-in account, a media player that accepts any source, and one bound camera kept in the
 * static device field. launch builds each screen with the device keys plus the per-screen extras
 * chosen by extras, then tears it down in its finally. bind and call drive the app's IoT request
 * client and idle the main looper until answers come back, and all failures are reported in one
 * assertion message.
 */
package com.evderix.jcoplus;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.OrderBean;
import com.evderix.jcoplus.account.bean.QuestionBean;
import com.evderix.jcoplus.cloud.model.FreeCommodityBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.TransferPageRecord;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.constant.DeviceType;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every activity of the manifest starts from the intent its callers give (a signed-in user, one bound camera,
 * the agreement accepted), shows its layout and reaches onResume, or finishes by its own code.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLaunchTest {

    /** Screens with no layout of their own: they hand a push click or a shared-in file on and close. */
    private static final List<String> TRAMPOLINES = Arrays.asList("CallAlarm0Activity", "CallAlarm1Activity",
            "CallAlarm2Activity", "CallAlarm3Activity", "CallAlarm4Activity", "MessageActivity", "LanFileReceiveActivity");

    /**
     * Set once by the test before any launch; launch and extras both dereference it, so neither
     * may run before bind has returned.
     */
    private static DeviceInfoStatus device;

    /** Binds and names a camera in the IoT stand-in, as the add flow does, and lists it, as the device list does. */
    private static DeviceInfoStatus bind(String productKey, String deviceName) {
        // Binding needs the cloud product list stored first, so idleUntil polls the preference
        // until it no longer reads "-1", for at most 30 seconds.
        DeviceUtil.queryProductType();
        TestSupport.idleUntil(() -> !"-1".equals(SharedPreferencesUtil.getJcoProductType("product_type_cloud_list")), 30);
        Map<String, Object> p = new HashMap<>();
        p.put("productKey", productKey);
        p.put("deviceName", deviceName);
        // The bind answer is a JSONObject whose iotId names the camera in the nickname call and in
        // every intent the screens get.
        String iotId = ((JSONObject) call("/awss/time/window/user/bind", p)).optString("iotId");
        // The one map is cleared and refilled for each request, so no key of one call is sent with
        // the next.
        p.clear();
        p.put("iotId", iotId);
        p.put("nickName", "Front door");
        call("/uc/setDeviceNickName", p);
        p.clear();
        p.put("pageNo", 1);
        p.put("pageSize", 100);
        // One page of up to 100 bindings is requested, and the data array is turned back into text
        // so fastjson can map it to DeviceInfoBean objects.
        String list = ((JSONObject) call("/uc/listBindingByAccount", p)).optJSONArray("data").toString();
        List<DeviceInfoBean> devices = JSON.parseArray(list, DeviceInfoBean.class);
        DeviceInfoStatus status = new DeviceInfoStatus();
        // Takes the first listed binding as the camera; an empty list throws
        // IndexOutOfBoundsException and the test ends before any screen is launched.
        status.setDeviceInfoBean(devices.get(0));
        // Both singletons are filled because screens read the device from them; tearDown releases
        // and clears the same two.
        DeviceCache.getInstance().setDeviceCacheList(devices);
        DeviceStatusHelper.getInstance().setData(new ArrayList<>(Collections.singletonList(status)));
        return status;
    }

    /** The IoT cloud's answer to the app's request. */
    private static Object call(String path, Map<String, Object> params) {
        // A one-element array lets the anonymous callback hand the response back, since an inner
        // class can only capture effectively final locals.
        IoTResponse[] answer = new IoTResponse[1];
        new IotRequestManager().sendRequest(path, params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A failed request becomes an AssertionError that carries the path and the cause,
                // and it is thrown on the thread that runs the callback.
                throw new AssertionError(path, e);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                answer[0] = response;
            }
        });
        // Waits up to 30 seconds for onResponse; if none arrives, answer[0] stays null and getData
        // throws NullPointerException.
        TestSupport.idleUntil(() -> answer[0] != null, 30);
        return answer[0].getData();
    }

    @After
    public void tearDown() {
        // Undoes the singleton state that bind filled and ends the session, so a later test in the
        // same sandbox starts without a bound device or a user.
        DeviceCache.getInstance().release();
        DeviceStatusHelper.getInstance().clear();
        TestSupport.signOut();
    }

    @Test
    public void everyManifestActivityResumesOrFinishes() throws Exception {
        TestSupport.server();
        TestSupport.agree();
        TestSupport.signIn("13900000301");
        // Every media player gets empty media info for any source, so screens that prepare a video
        // or a sound do not throw on a data source Robolectric does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        device = bind("a1LocIPC001", "LAUNCH01");
        // GET_ACTIVITIES returns the activities that the app's own package declares, the
        // trampolines included.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        // Each activity is launched in turn and its failure text is kept, so one broken screen
        // does not hide the ones after it.
        for (ActivityInfo info : activities) {
            String failure = launch(info.name);
            if (failure != null) {
                failures.add(info.name + ": " + failure);
            }
        }
        // The message gives the count of failures out of the total, then one line per screen with
        // its reason.
        assertTrue(failures.size() + " of " + activities.length + " failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** What the callers of these screens put in their intents besides the device. */
    private static void extras(String screen, Intent i) {
        // Every file extra names a clip under the files directory built from the iotId, a fixed
        // millisecond value and a channel suffix: "<filesDir>/<iotId>_1700000000000_0.mp4", whose
        // replace below gives the matching "_1.mp4" clip for LocalQpcActivity.
        String iotId = device.getDeviceInfoBean().getIotId();
        String file = RuntimeEnvironment.getApplication().getFilesDir() + "/" + iotId + "_1700000000000_0.mp4";
        switch (screen) {
            case "HelpQuestionAnswerActivity":
                // The title extra is a string resource id, an int, not the text itself.
                i.putExtra("title", R.string.panoramic_camera);
                i.putExtra("bean", JSON.parseObject("{\"title\":\"Q\",\"answer\":\"A\"}", QuestionBean.class));
                break;
            case "OrderDetailActivity":
            case "OrderRenewDetailActivity":
                i.putExtra("data", JSON.parseObject("{\"orderId\":\"O1\",\"commodityName\":\"C\"}", OrderBean.class));
                break;
            case "CloudFreePayActivity":
                i.putExtra("freeCommodityBean", JSON.parseObject("{\"type\":1,\"lifecycle\":7,\"months\":1}", FreeCommodityBean.class));
                break;
            case "TransferCodeActivity":
                // The intent gets its own ArrayList holding the cached devices, the type its extra
                // needs to be serializable.
                i.putExtra("list", new ArrayList<>(DeviceCache.getInstance().getDeviceCacheList()));
                i.putExtra("userName", "13900000302");
                break;
            case "TransferDetailActivity":
                i.putExtra("data", JSON.parseObject("{\"code\":\"T1\",\"toUserName\":\"13900000302\",\"devices\":[]}", TransferPageRecord.class));
                break;
            case "LocalQpcActivity":
                i.putExtra("videoPath0", file);
                i.putExtra("videoPath1", file.replace("_0.mp4", "_1.mp4"));
                break;
            case "LocalRecordActivity":
                i.putExtra("record_path", file);
                break;
            case "PictureInfoActivity":
                ImageBean image = new ImageBean(ImageType.IMAGE_TYPE_VIDEO, DeviceType.DEVICE_NORMAL,
                        0, RuntimeEnvironment.getApplication().getFilesDir().getPath(), iotId + "_1700000000000_0.mp4");
                i.putExtra("SELECT_OBJ", image);
                i.putExtra("PIC_OBJ_LIST", new ArrayList<>(Collections.singletonList(image)));
                break;
            case "MessageDetailsActivity":
                i.putExtra("msgAlarmBean", JSON.parseObject("{\"iotId\":\"" + iotId + "\",\"title\":\"T\",\"body\":\"B\"}", MsgAlarmBean.class));
                break;
            case "DeviceZoneActivity":
                i.putExtra("time_zone", "GMT+08:00");
                i.putExtra("time_zone_index", -1);
                break;
            case "SingleUserSharedDeviceActivity":
                i.putExtra("share_user", JSON.parseObject("{\"identityId\":\"u2\",\"identityAlias\":\"13900000302\",\"deviceIdList\":[\"" + iotId + "\"]}", ShareUserBean.class));
                break;
            case "ThrowDetectVideoActivity":
                i.putExtra("throw_detect", new HashMap<String, String>());
                break;
            case "VGLineDetectVideoActivity":
                i.putExtra("vg_line", new HashMap<String, String>());
                break;
            case "VGRectDetectVideoActivity":
                i.putExtra("vg_rect", new HashMap<String, String>());
                break;
            case "WebViewActivity":
                i.putExtra("TITLE", "Help");
                i.putExtra("URL", "https://www.example.com/help");
                break;
            case "OtaActivity":
                i.putExtra("version", "1.0.0");
                break;
            case "ShareQRCodeActivity":
                i.putExtra("deviceId", iotId);
                i.putExtra("permission", "1,1,0;");
                break;
            case "SingleUserUnsharedDeviceActivity":
                i.putExtra("from", 1);
                i.putExtra("user_name", "13900000302");
                break;
            case "EventRecordActivity":
            case "EventCloudRecordActivity":
                i.putExtra("startTime", 1700000000);
                i.putExtra("chn", 1);
                i.putExtra("eventId", "E1");
                break;
            case "GunBallLinkActivity":
                // Opened for a gun-ball camera: its gun lens is a sub-device named "<device>:01".
                DeviceInfoBean gun = JSON.parseObject(JSON.toJSONString(device.getDeviceInfoBean()), DeviceInfoBean.class);
                // The bean is cloned through a JSON round trip, so renaming it leaves the shared
                // device's name as it was.
                gun.setDeviceName(gun.getDeviceName() + ":01");
                // Registered under "launch"; the finally in launch clears AllQpcSubHelper after
                // every screen, so this sub-device exists only for this one launch.
                AllQpcSubHelper.getInstance().setConfigInfo("launch", new ArrayList<>(Collections.singletonList(gun)));
                break;
            case "PassengerDetectVideoActivity":
                i.putExtra("passenger_detect", new HashMap<String, String>());
                break;
            // Screens not named above get only the three device extras that launch adds.
            default:
        }
    }

    @SuppressWarnings("unchecked")
    private static String launch(String name) {
        // Declared outside the try so the finally can still tear down a controller whose setup
        // threw part-way.
        ActivityController<? extends Activity> c = null;
        try {
            // Manifest names are fully qualified, so Class.forName loads each activity class
            // directly; the cast is the unchecked one the annotation covers.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // Device screens are opened for one device: their callers name it by these keys.
            intent.putExtra("iotId", device.getDeviceInfoBean().getIotId());
            intent.putExtra("device_id", device.getDeviceInfoBean().getIotId());
            intent.putExtra("DeviceInfoStatus", device);
            // Per-screen extras are matched by simple name, so the switch cases are class names
            // without their package.
            extras(cls.getSimpleName(), intent);
            c = Robolectric.buildActivity(cls, intent);
            // setup runs create, start, postCreate, resume and visible; any exception in them
            // falls to the catch and becomes this screen's failure text.
            c.setup();
            Activity a = c.get();
            ViewGroup content = a.findViewById(android.R.id.content);
            // An empty or missing content frame means no layout was set, which is allowed only for
            // the names in TRAMPOLINES.
            if ((content == null || content.getChildCount() == 0) && !TRAMPOLINES.contains(cls.getSimpleName())) {
                return "no layout";
            }
            // A screen that finished passes even if it never resumed; any other must be in the
            // RESUMED stage.
            if (!a.isFinishing() && ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a) != Stage.RESUMED) {
                return "not resumed";
            }
            return null;
        } catch (Throwable t) {
            // The failure text keeps at most the first 12 lines of the stack trace, enough for the
            // exception and its top frames while keeping the final report readable.
            StringWriter w = new StringWriter();
            t.printStackTrace(new PrintWriter(w));
            String[] lines = w.toString().split("\n");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Math.min(lines.length, 12); i++) {
                sb.append(lines[i]).append('\n');
            }
            return sb.toString();
        } finally {
            // Cleared even when extras did not set it, so no gun-ball sub-device carries over to
            // the next screen.
            AllQpcSubHelper.getInstance().clear();
            if (c != null) {
                // Ends the screen even where a step of its lifecycle throws, so it leaves no window behind.
                final ActivityController<? extends Activity> done = c;
                // Throwables from these steps are dropped, because the screen's result has already
                // been decided above.
                for (Runnable step : new Runnable[]{done::pause, done::stop, done::destroy}) {
                    try {
                        step.run();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }
}
