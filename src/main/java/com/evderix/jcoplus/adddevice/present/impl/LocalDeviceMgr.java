/*
 * Implements the ILocalDeviceMgr discovery interface with the SearchDev camera search. The one
 * shared instance creates and initialises SearchDev on the first startDiscovery and reuses it
 * afterwards; stopDiscovery stops the search only if one was created. Each non-empty reply is
 * parsed into a key/value map, loaded into a LanDevBean, and reported to the listener as a single
 * LOCAL_NETWORK device carrying its id as device name and its device type.
 */
package com.evderix.jcoplus.adddevice.present.impl;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.ILocalDeviceMgr;
import com.evderix.jcoplus.jcoplayer.jni.SearchDev;
import com.evderix.jcoplus.lan.bean.LanDevBean;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own LAN discovery: the camera search of SearchDev, each reply ("key:value" lines)
 * reported as one found device.
 */
public class LocalDeviceMgr implements ILocalDeviceMgr {

    private static final LocalDeviceMgr instance = new LocalDeviceMgr();
    private SearchDev searchDev;

    public static LocalDeviceMgr getInstance() {
        return instance;
    }

    @Override
    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params, IDeviceDiscoveryListener listener) {
        if (searchDev == null) {
            searchDev = new SearchDev();
            searchDev.init();
        }
        searchDev.startIpc(msg -> {
            if (TextUtils.isEmpty(msg)) return;
            Map<String, String> map = new HashMap<>();
            // Splits on LF or CRLF; the key is the text before the first colon and the value all
            // after it, so "a:b:c" gives key "a" and value "b:c". Lines with no colon or starting
            // with one are skipped, and a repeated key keeps its last value.
            for (String line : msg.split("\\r?\\n")) {
                int index = line.indexOf(":");
                if (index > 0) map.put(line.substring(0, index), line.substring(index + 1));
            }
            LanDevBean dev = new LanDevBean();
            dev.setData(map);
            // Replies that yield no id are dropped rather than reported.
            if (TextUtils.isEmpty(dev.id)) return;
            DeviceInfo info = new DeviceInfo();
            info.deviceName = dev.id;
            info.devType = dev.devType;
            listener.onDeviceFound(DiscoveryType.LOCAL_NETWORK, Collections.singletonList(info));
        });
    }

    @Override
    public void stopDiscovery() {
        if (searchDev != null) searchDev.stopIpc();
    }
}
