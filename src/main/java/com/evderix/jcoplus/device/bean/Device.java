/*
 * Two public string fields and no methods; callers set and read them directly.
 */
package com.evderix.jcoplus.device.bean;

public class Device {
    public String dn;
    public String pk;
}
