// Stand-in link between the vendor's REST server replacement and the IoT cloud stand-in (both in
// this process): when the vendor's server completes a device ownership transfer, it hands the
// device's binding in the IoT cloud to the receiving account, as the vendor's server does on the
// real IoT platform.
package com.aliyun.iot.aep.sdk.apiclient;

import org.json.JSONException;

public final class IoTCloudOwnership {

    private IoTCloudOwnership() {
    }

    /** Makes the account (phone or email) the device's only owner; false when either is unknown. */
    public static boolean transfer(String iotId, String toAccount) {
        try {
            return IoTCloudStore.get().transferOwner(iotId, toAccount);
        } catch (JSONException e) {
            return false;
        }
    }
}
