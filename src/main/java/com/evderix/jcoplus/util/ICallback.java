/*
 * Callback pair reporting an OkHttp call's failure or its received response.
 */
package com.evderix.jcoplus.util;

import okhttp3.Call;
import okhttp3.Response;

public interface ICallback {

    void onCallFailure(Call call);

    void onCallResponse(Call call, Response response);
}
