package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for the Qiyu customer-service SDK's SDKEvents (com.qiyukf): holds the app's event
 * handler factory.
 */
public class SDKEvents {

    public EventProcessFactory eventProcessFactory;
}
