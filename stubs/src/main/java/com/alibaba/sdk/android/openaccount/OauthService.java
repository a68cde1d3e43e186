// Stand-in for the OpenAccount SDK's third-party OAuth service. No OAuth provider exists in the
// stand-in, so OpenAccountSDK registers none and results have nothing to resume.
package com.alibaba.sdk.android.openaccount;

import android.content.Intent;

public class OauthService {

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
