// Stand-in for the IoT app framework's OkHttp logging interceptor: passes each call through and hands
// the request/response lines (BASIC) or also the bodies (BODY) to the logger.
package com.aliyun.iot.aep.sdk.framework.log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, BODY }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        RequestBody body = request.body();
        if (level == Level.BODY && body != null && !(body instanceof okhttp3.MultipartBody)) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            logger.log(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + ms + "ms)");
        if (level == Level.BODY && response.body() != null) {
            ResponseBody peek = response.peekBody(Long.MAX_VALUE);
            logger.log(peek.string());
        }
        return response;
    }
}
