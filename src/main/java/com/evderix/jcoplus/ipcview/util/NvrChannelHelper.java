/*
 * Loads the sorted channel list of one NVR device, named by the iotId given to the constructor,
 * and hands it to callbacks. getChannel answers at once from the in-memory list. Failing that, it
 * uses the JSON saved in SharedPreferences, and failing that, it sends a JCP command through
 * JcpChannelInfoManager. Callbacks that arrive while a load is running are queued in callBacks,
 * and one call() pass serves them all. Channels get their iotId by matching device name and
 * product key against the user's sub-device list from AllNvrSubHelper. The list is sorted by
 * channel number before it is stored or handed out.
 */
package com.evderix.jcoplus.ipcview.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NvrChannelHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CallBack> callBacks = new ArrayList<>();
    private final String iotId;
    /**
     * Stays null until a list is loaded; once set, every later getChannel returns it directly
     * without queuing.
     */
    private List<ChannelBean> channelList;
    /**
     * True while a load is in progress, so concurrent requests only queue their callback; call()
     * resets it, which allows a retry after a failed load.
     */
    private boolean run;

    public NvrChannelHelper(String iotId) {
        this.iotId = iotId;
    }

    /**
     * Returns false when the list came from memory or saved preferences, and true otherwise. That
     * includes a device missing from DeviceCache, even though the callback has then already run
     * with a null list.
     */
    public boolean getChannel(CallBack callBack) {
        if (channelList != null) {
            callBack.onChannel(iotId, channelList, false);
            return false;
        }

        callBacks.add(callBack);
        if (run) {
            return true;
        }
        run = true;

        if (DeviceCache.getInstance().getDevice(iotId) == null) {
            call(false);
            return true;
        }

        String jcoDeviceSubNvrList = SharedPreferencesUtil.getJcoDeviceSubNvr(iotId);
        if (!TextUtils.isEmpty(jcoDeviceSubNvrList)) {
            List<ChannelBean> channelBeans = new Gson().fromJson(jcoDeviceSubNvrList, new TypeToken<List<ChannelBean>>() {
            }.getType());
            if (channelBeans == null) {
                channelBeans = new ArrayList<>();
            }
            channelSort(channelBeans);
            // An empty saved list falls through to the network request below instead of being
            // served.
            if (!channelBeans.isEmpty()) {
                for (ChannelBean channelBean : channelBeans) {
                    // One channel without an iotId is enough to re-resolve ids for the whole list
                    // and save it back, so the lookup is not repeated on the next load.
                    if (channelBean.getIotId() == null) {
                        setChannelIotId(channelBeans);
                        String json = new Gson().toJson(channelBeans);
                        SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, json);
                        break;
                    }
                }
                channelList = channelBeans;
                call(false);
                return false;
            }
        }

        JcpChannelInfoManager jcpChannelInfoManager = new JcpChannelInfoManager(iotId, (success, subList) -> {
            // The result is posted to the main looper, so fields and callbacks are touched on the
            // main thread. On failure or an empty result the callbacks still run, with channelList
            // left null and isNetworking true.
            handler.post(() -> {
                if (success && subList != null && !subList.isEmpty()) {
                    List<ChannelBean> channelBeans = new ArrayList<>(subList);
                    setChannelIotId(channelBeans);
                    channelBeans = DeviceUtil.removeDuplicateChannel(channelBeans);
                    channelSort(channelBeans);
                    String json = new Gson().toJson(channelBeans);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, json);
                    channelList = channelBeans;
                    call(true);
                } else {
                    call(true);
                }
            });
        });
        jcpChannelInfoManager.sendJCPCmd();
        return true;
    }

    private void setChannelIotId(List<ChannelBean> channelBeans) {
        List<DeviceInfoBean> allSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
        if (allSubList == null) allSubList = new ArrayList<>();
        for (ChannelBean channelBean : channelBeans) {
            for (DeviceInfoBean deviceInfoBean : allSubList) {
                if (channelBean.getDeviceName() != null
                        && channelBean.getProductKey() != null
                        && channelBean.getDeviceName().equals(deviceInfoBean.getDeviceName())
                        && channelBean.getProductKey().equals(deviceInfoBean.getProductKey())) {
                    channelBean.setIotId(deviceInfoBean.getIotId());
                    break;
                }
            }
        }
    }

    private void call(boolean isNetworking) {
        // Iterating a copy and clearing first lets a callback add to callBacks without disturbing
        // the loop.
        ArrayList<CallBack> copy = new ArrayList<>(callBacks);
        callBacks.clear();
        for (CallBack callBack : copy) {
            callBack.onChannel(iotId, channelList, isNetworking);
        }
        run = false;
    }

    private void channelSort(List<ChannelBean> channelList) {
        Collections.sort(channelList, (o1, o2) -> {
            int i = o1.getChannelNumber();
            int j = o2.getChannelNumber();
            return i - j;
        });
    }

    public interface CallBack {
        void onChannel(String iotId, List<ChannelBean> channels, boolean isNetworking);
    }
}
