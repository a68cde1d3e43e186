// Stand-in for the OpenAccount Taobao OAuth provider: keeps the login callback of a Taobao
// sign-in in progress. The stand-in has no Taobao sign-in, so none is ever set.
package com.alibaba.sdk.android.oauth.taobao;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public class Taobao2ndOauthServiceProviderImpl {

    private static LoginCallback loginCallback;

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }
}
