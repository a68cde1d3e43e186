// Stand-in for the OpenAccount SDK's RSA public-key holder: the key of the stand-in account service.
package com.alibaba.sdk.android.openaccount.util.safe;

import com.alibaba.sdk.android.openaccount.rpc.AccountServer;

public class RSAKey {

    public static String getRsaPubkey() {
        return AccountServer.getPublicKey();
    }
}
