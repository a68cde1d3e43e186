package com.evderix.jcoplus.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.activity.VideoAovActivity;
import com.evderix.jcoplus.ipcview.activity.VideoLpcActivity;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Set-up shared by the device-settings tests: a signed-in account with one camera bound in the IoT
 * stand-in, listed into the app's device caches as the device list does, and the camera's own
 * answers (what it reports of itself, e.g. its capability set) given to the device stand-in
 * through its command channel.
 */
public final class SettingDevices {

    private SettingDevices() {
    }

    /** Signs in, binds a camera of the product and lists the account's devices; returns its iotId. */
    public static String bind(String account, String productKey, String deviceName) {
        TestSupport.server();
        if (!(boolean) SharedPreferencesUtil.getSharedPreferences("login_agreement", false)) {
            TestSupport.agree();
        }
        TestSupport.signIn(account);
        if ("-1".equals(SharedPreferencesUtil.getJcoProductType("product_type_cloud_list"))) {
            DeviceUtil.queryProductType();
            for (int i = 0; i < 250 && "-1".equals(SharedPreferencesUtil.getJcoProductType("product_type_cloud_list")); i++) {
                wait(20);
            }
        }
        Map<String, Object> p = new HashMap<>();
        p.put("productKey", productKey);
        p.put("deviceName", deviceName);
        IotRequestManager iot = new IotRequestManager();
        iot.sendRequest("/awss/time/window/user/bind", p, callback(null));
        TestSupport.idle();
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", 1);
        page.put("pageSize", 100);
        List<DeviceInfoBean> devices = new ArrayList<>();
        iot.sendRequest("/uc/listBindingByAccount", page, callback(response -> {
            JSONObject data = (JSONObject) response.getData();
            devices.addAll(JSON.parseArray(data.optJSONArray("data").toString(), DeviceInfoBean.class));
        }));
        TestSupport.idle();
        List<DeviceInfoStatus> statuses = new ArrayList<>();
        String iotId = null;
        for (DeviceInfoBean d : devices) {
            DeviceInfoStatus s = new DeviceInfoStatus();
            s.setDeviceInfoBean(d);
            statuses.add(s);
            if (deviceName.equals(d.getDeviceName())) iotId = d.getIotId();
        }
        DeviceCache.getInstance().setDeviceCacheList(devices);
        DeviceStatusHelper.getInstance().setData(statuses);
        return iotId;
    }

    /** What the camera itself holds before the app asks, e.g. "devrecordcfg -act set -sd_stat 2" (a card it can't write). */
    public static void device(String iotId, String cmd) {
        Map<String, Object> args = new HashMap<>();
        args.put("cmd", cmd);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("iotId", iotId);
        params.put("identifier", "ServicesByJcp");
        params.put("args", args);
        new PanelDevice(iotId).invokeService(params.toJSONString(), null, null);
    }

    /** The camera's kept answer to a list command, as the app reads it. */
    public static String read(String iotId, String cmd) {
        String[] out = new String[1];
        Map<String, Object> args = new HashMap<>();
        args.put("cmd", cmd);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("iotId", iotId);
        params.put("identifier", "ServicesByJcp");
        params.put("args", args);
        new PanelDevice(iotId).invokeService(params.toJSONString(),
                (ok, data) -> out[0] = JSON.parseObject(String.valueOf(data)).getJSONObject("data").getString("result"), null);
        TestSupport.idle();
        return out[0];
    }

    /** The intent the device card's settings button gives for this camera. */
    public static Intent settings(String iotId) {
        Intent intent = new Intent(JcoApplication.get(), com.evderix.jcoplus.setting.activity.DeviceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        return intent;
    }

    /**
     * The intent the device card's settings button gives for a battery camera (LPC 4G, AOV) after the
     * user opened its live page, which wakes it (the list itself wakes none): once the camera reports
     * ActiveStatus 1, the card adds "preview" and "active".
     */
    public static Intent batterySettings(String iotId) {
        Class<? extends Activity> page = DeviceUtil.deviceIsAov(DeviceCache.getInstance().getDevice(iotId))
                ? VideoAovActivity.class : VideoLpcActivity.class;
        Intent live = new Intent(JcoApplication.get(), page);
        live.putExtra("iotId", iotId);
        Robolectric.buildActivity(page, live).setup().pause().stop().destroy();
        Boolean[] awake = new Boolean[1];
        PropertiesHelper.getInstance().queryProperties(iotId, (id, bean, error) ->
                awake[0] = bean != null && bean.activeStatus() != null && bean.activeStatus() == 1);
        for (int i = 0; i < 100 && awake[0] == null; i++) run(50);
        Intent intent = settings(iotId);
        if (Boolean.TRUE.equals(awake[0])) {
            intent.putExtra("preview", true);
            intent.putExtra("active", true);
        }
        return intent;
    }

    /**
     * Opens the settings hub with the intent, taps its row, which must show, and opens the page that it
     * starts, which must be the screen; then lets the page's reads run for settleMillis.
     */
    public static <T extends Activity> T openFromHub(Intent hubIntent, int row, Class<T> screen, long settleMillis) {
        com.evderix.jcoplus.setting.activity.DeviceSettingActivity hub = Robolectric.buildActivity(
                com.evderix.jcoplus.setting.activity.DeviceSettingActivity.class, hubIntent).setup().get();
        run(1000);
        Assert.assertTrue("the hub shows the row", hub.findViewById(row).isShown());
        hub.findViewById(row).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, next).setup().get();
        run(settleMillis);
        return page;
    }

    /** Taps the row at the position in the open choice dialog (CommonSelectDialog). */
    public static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(com.evderix.caihongyun.R.id.common_select_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        run(500);
    }

    /**
     * Runs the main looper for the given time, e.g. for timers and the stand-ins' answers, in
     * steps that also give the vendor server's requests (on their own threads) real time.
     */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += 50) {
            wait(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void wait(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
        TestSupport.idle();
    }

    private interface OnOk {
        void ok(IoTResponse response) throws Exception;
    }

    private static IoTCallback callback(OnOk onOk) {
        return new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                throw new IllegalStateException(e);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() != 200) throw new IllegalStateException(request.getPath() + ": " + response.getMessage());
                try {
                    if (onOk != null) onOk.ok(response);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
