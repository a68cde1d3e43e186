package com.evderix.jcoplus.ipcview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Shared steps of the live-view and playback tests: a camera bound to the signed-in account, opened from its card. */
public final class LiveSupport {

    private LiveSupport() {
    }

    /** Server up, agreement accepted (the SDKs start, the product table loads) and the account signed in. */
    public static void start(String account) {
        TestSupport.server();
        // A fresh process would find its folders anew; each test has its own storage.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evderix.jcoplus.util.file.FileHelper.class, "instance", null);
        TestSupport.agree();
        // What the app's own sign-out does to the user it keeps (a test before may have left one).
        com.evderix.jcoplus.account.util.UserUtil.getInstance().release();
        TestSupport.signIn(account);
        TestSupport.idleUntil(() -> !DeviceUtil.getDeviceProductKeyStr().isEmpty(), 30);
    }

    /** Binds a camera of the product to the signed-in account, as adding it does; returns its iotId. */
    public static String bind(String productKey, String deviceName) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        return ((org.json.JSONObject) cloud("/awss/time/window/user/bind", params).getData()).optString("iotId");
    }

    /** Removes the camera from the signed-in account, as deleting it does (the cloud no longer has it). */
    public static void unbind(String iotId) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        cloud("/uc/unbindAccountAndDev", params);
    }

    private static IoTResponse cloud(String path, Map<String, Object> params) {
        IoTRequest request = new IoTRequestBuilder().setPath(path).setApiVersion("1.0.8")
                .setAuthType("iotAuth").setParams(params).build();
        final Object[] answer = new Object[1];
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                answer[0] = e;
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                answer[0] = response;
            }
        });
        TestSupport.idle();
        return (IoTResponse) answer[0];
    }

    /** Opens the main screen and lets the device list load. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.recycler_view);
        // the cards and the cameras' states (which the playback pages read)
        TestSupport.idleUntil(() -> list.getChildCount() > 0 && com.evderix.jcoplus.util.DeviceCache.getInstance().getAllMyDeviceIds().stream()
                .allMatch(id -> com.evderix.jcoplus.ipcview.util.DeviceStatusHelper.getInstance().getDevice(id) != null), 30);
        return main;
    }

    /** Opens the main screen, lets the device list load and clicks the card's picture; returns the started intent. */
    public static Intent openCard() {
        MainActivity main = main();
        ListView list = main.findViewById(R.id.recycler_view);
        View card = list.getChildAt(0);
        // The cards ignore a click within a moment of the last one; the fake clock restarts with each test.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evderix.jcoplus.device.adapter.ListCardAdapter.class, "lastClickTime", 0L);
        card.findViewById(R.id.card_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lets the player stand-in start a stream, or its connect timeout run out. */
    public static void waitForPlayer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /** Picks a row of the app's list dialog (CommonSelectDialog) as a tap would. */
    public static void pick(android.app.Dialog dialog, int row) {
        ListView list = dialog.findViewById(R.id.common_select_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        TestSupport.idle();
    }

    /** Asks the camera's stand-in for a command's settings ("name -act list"), as the app's JCP helper does. */
    public static String jcpList(String iotId, String name) {
        final String[] answer = new String[1];
        com.evderix.jcoplus.iotservice.manager.IPCManager.getInstance().getDevice(iotId)
                .dataServicesByJcp(name + " -act list", (ok, o) -> answer[0] = String.valueOf(o));
        TestSupport.idle();
        return answer[0];
    }

    /** Clicks the item of a live page's function list whose name is the string. */
    public static void clickFun(android.app.Activity a, int name) {
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.moreFunRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (a.getString(name).contentEquals(((TextView) item.findViewById(R.id.tvName)).getText())) {
                item.findViewById(R.id.viewClick).performClick();
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no function " + a.getString(name) + " among " + list.getChildCount() + " of " + list.getAdapter().getItemCount());
    }

    /** A property's value as the camera's stand-in keeps it, or null. */
    public static Object property(String iotId, String name) {
        final Object[] answer = new Object[1];
        com.evderix.jcoplus.iotservice.manager.IPCManager.getInstance().getDevice(iotId).getPanelDevice().getProperties((ok, o) -> {
            com.alibaba.fastjson.JSONObject p = com.alibaba.fastjson.JSON.parseObject(String.valueOf(o)).getJSONObject("data").getJSONObject(name);
            answer[0] = p == null ? null : p.get("value");
        }, null);
        TestSupport.idle();
        return answer[0];
    }

    /** The first view with the id that the user can see, or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The files the signed-in user keeps in one of FileHelper's folders (e.g. FileHelper.s()::getSnapshotDir). */
    public static java.io.File[] saved(java.util.function.Function<String, java.io.File> folder) {
        java.io.File[] found = folder.apply(com.evderix.jcoplus.account.util.UserUtil.getInstance().getUserName()).listFiles();
        return found == null ? new java.io.File[0] : found;
    }

    /** Grants what the live and playback pages ask for before snapshots, recordings and talk. */
    public static void grantMediaPermissions() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.RECORD_AUDIO);
    }

    /** Taps the page's Full screen button and turns the phone to landscape, as the page asks. */
    public static void fullScreen(org.robolectric.android.controller.ActivityController<?> page, int button) {
        page.get().findViewById(button).performClick();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        TestSupport.idle();
    }

    /** The page's video cells that show: each TextureViewContainer in its player. */
    public static java.util.List<View> cells(android.app.Activity a) {
        java.util.List<View> cells = new java.util.ArrayList<>();
        ViewGroup player = a.findViewById(R.id.playerContainer);
        for (int i = 0; i < player.getChildCount(); i++) {
            View cell = player.getChildAt(i);
            if (cell instanceof com.evderix.jcoplus.ipcview.view.TextureViewContainer && cell.isShown()) cells.add(cell);
        }
        return cells;
    }
}
