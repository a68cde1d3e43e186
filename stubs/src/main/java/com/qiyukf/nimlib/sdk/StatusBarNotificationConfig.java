package com.qiyukf.nimlib.sdk;

/**
 * Stand-in for the Qiyu customer-service SDK's notification settings (com.qiyukf): the app only
 * passes a default one, which the stand-in keeps in its options.
 */
public class StatusBarNotificationConfig {
}
