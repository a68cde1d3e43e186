// Stand-in for the alink device-center's discovery kinds: the ways a nearby device can be found.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    LOCAL_NETWORK,
    SOFT_AP,
    BLE
}
