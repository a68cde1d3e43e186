// Stand-in for the IoT SDK's mobile-number country selector page (only named as a class by the app).
package com.aliyun.iot.aep.sdk.page;

import android.app.Activity;

public class OAMobileCountrySelectorActivity extends Activity {
}
