package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for the Qiyu customer-service SDK's EventCallback (com.qiyukf): how an app's event
 * handler tells the SDK it handled an event.
 */
public interface EventCallback<T> {

    void onProcessEventSuccess(T entry);

    /** The app handled the event itself (the user refused): the SDK makes no request. */
    void onInterceptEvent();
}
