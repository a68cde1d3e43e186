package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.event.SDKEvents;

/**
 * Stand-in for the Qiyu customer-service SDK's options (com.qiyukf): event handlers, notification
 * settings and UI customization given to Unicorn.init.
 */
public class YSFOptions {

    public SDKEvents sdkEvents;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
}
