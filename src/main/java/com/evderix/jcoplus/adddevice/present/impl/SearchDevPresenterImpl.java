/*
 * Runs local device discovery and forwards the devices it finds to a search view. The constructor
 * picks the local device manager from ConfigUtil.openSearch(): the class in this package when
 * true, the SDK's otherwise. Both start and stop go through that one manager. Each also notifies
 * the view, start before discovery begins and stop after it ends.
 */
package com.evderix.jcoplus.adddevice.present.impl;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.ILocalDeviceMgr;
import com.evderix.jcoplus.adddevice.present.ISearchDevPresenter;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.util.ConfigUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.util.EnumSet;
import java.util.List;

/**
 * 搜索设备表现器实现类<br />
 */

public class SearchDevPresenterImpl implements ISearchDevPresenter {
    private ISearchDevView mSearchView;
    private ILocalDeviceMgr localDeviceMgr;
    private volatile boolean mIsSearching = false;
    public SearchDevPresenterImpl(ISearchDevView view) {
        mSearchView = view;
        if (ConfigUtil.openSearch()) {
            localDeviceMgr = LocalDeviceMgr.getInstance();
        }else {
            localDeviceMgr = com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr.getInstance();
        }
    }

    @Override
    public void startSearchDevice() {
        setIsSearching(true);

        if (null != mSearchView) {
            mSearchView.onStartSearchingDevice();
        }

        // All DiscoveryType values are requested at once, and every batch the listener receives is
        // passed to the view as a list.
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.allOf(DiscoveryType.class);
        localDeviceMgr.startDiscovery(JcoApplication.get(), discoveryTypes, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                LogUtils.e("收到设备信息",list.toString());
                mSearchView.onSearchDeviceInfoResultBack(list);
            }
        });
    }

    @Override
    public void stopSearchDevice() {
        setIsSearching(false);
        // Discovery stops before the view is told, so onStopSearchingDevice arrives after the
        // manager has already stopped.
        localDeviceMgr.stopDiscovery();

        if (null != mSearchView) {
            mSearchView.onStopSearchingDevice();
        }
    }

    private void setIsSearching(boolean isSearching) {
        this.mIsSearching = isSearching;
    }

    private boolean isIsSearching() {
        return this.mIsSearching;
    }
}
