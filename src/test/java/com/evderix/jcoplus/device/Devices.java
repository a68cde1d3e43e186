package com.evderix.jcoplus.device;

import android.view.View;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.IotRequestManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Set-up shared by the device-list, group, transfer and share tests: cameras bound to the signed-in
 * account in the IoT stand-in and named, as the add-device flow leaves them, and the home screen
 * opened until its device list has loaded.
 */
public final class Devices {

    private Devices() {
    }

    /** Starts the vendor server's replacement and signs the account in, the agreement accepted. */
    public static void signIn(String account) {
        TestSupport.server();
        TestSupport.agree();
        TestSupport.signIn(account);
    }

    /** Signs out as the app's logout does: the session ends and the user's caches are cleared. */
    public static void signOut() {
        // lets answers still on their way land and ButterKnife's click debounce re-arm
        TestSupport.idleUntil(() -> false, 1);
        TestSupport.signOut();
        AppHelper.clearLogoutCache();
    }

    /** Binds a camera to the signed-in account and names it; returns its iotId. */
    public static String bind(String productKey, String deviceName, String nickName) {
        Map<String, Object> p = new HashMap<>();
        p.put("productKey", productKey);
        p.put("deviceName", deviceName);
        String[] iotId = new String[1];
        new IotRequestManager().sendRequest("/awss/time/window/user/bind", "1.0.7", p, callback(r -> {
            iotId[0] = ((JSONObject) r.getData()).optString("iotId");
        }));
        TestSupport.idle();
        name(iotId[0], nickName);
        return iotId[0];
    }

    /** Names a bound camera, as adding it does. */
    public static void name(String iotId, String nickName) {
        Map<String, Object> n = new HashMap<>();
        n.put("iotId", iotId);
        n.put("nickName", nickName);
        new IotRequestManager().sendRequest("/uc/setDeviceNickName", "1.0.2", n, callback(null));
        TestSupport.idle();
    }

    /** Opens the home screen and waits until its device tab shows the list or the empty view. */
    public static MainActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> {
            ListView list = main.findViewById(R.id.recycler_view);
            View empty = main.findViewById(R.id.rl_empty);
            return (list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0)
                    || (empty.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        }, 30);
        return main;
    }

    /** The card row at the position, laid out as the list shows it. */
    public static View card(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.recycler_view);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a button on card i; the cards take one tap a second, so it waits that out first. */
    public static void tapCard(MainActivity main, int i, int id) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        card(main, i).findViewById(id).performClick();
    }

    /** Row i of a recycler view, after laying it out at phone size. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** Taps row i of the list in the latest dialog (the app's pick-one dialogs). */
    public static void pickInDialog(int i) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.common_select_list);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private interface OnOk {
        void call(IoTResponse response) throws Exception;
    }

    private static IoTCallback callback(OnOk ok) {
        return new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                throw new IllegalStateException(e);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() != 200) {
                    throw new IllegalStateException(request.getPath() + ": " + response.getCode());
                }
                try {
                    if (ok != null) ok.call(response);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
