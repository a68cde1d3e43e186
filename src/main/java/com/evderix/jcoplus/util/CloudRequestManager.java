/*
 * Builds the full address from CountryUtils.getAppServerUrl plus path, posts the form through
 * OkhttpPost.postForm, and forwards OkHttp's outcome to the ICallback. A null callback means the
 * result is dropped.
 */
package com.evderix.jcoplus.util;

import androidx.annotation.NonNull;

import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts a form to a path on the app server and hands the outcome to an ICallback.
 */
public class CloudRequestManager {

    public static void requestByParam(String path, ParamKeyValue[] params, final ICallback callback) {
        OkhttpPost.postForm(CountryUtils.getAppServerUrl() + path, params, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    // Only the Call is passed on; the IOException is not.
                    callback.onCallFailure(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (callback != null) {
                    // The Response is handed over as it is, and reading and closing its body is
                    // left to the callback.
                    callback.onCallResponse(call, response);
                }
            }
        });
    }
}
