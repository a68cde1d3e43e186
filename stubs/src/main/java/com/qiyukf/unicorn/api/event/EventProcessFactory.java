package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for the Qiyu customer-service SDK's EventProcessFactory (com.qiyukf): gives the app's
 * handler for an event number, or null for the SDK's default.
 */
public interface EventProcessFactory {

    UnicornEventBase eventOf(int eventType);
}
