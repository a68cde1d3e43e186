package com.qiyukf.unicorn.api.event;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK's event handler base (com.qiyukf): the app's handler
 * for one kind of SDK event, and for its denial.
 */
public interface UnicornEventBase<T> {

    void onEvent(T entry, Context context, EventCallback<T> callback);

    boolean onDenyEvent(Context context, T entry);
}
