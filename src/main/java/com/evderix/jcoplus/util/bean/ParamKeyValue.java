package com.evderix.jcoplus.util.bean;

/**
 * One request parameter: a form field name and its value.
 */
public class ParamKeyValue {
    private String key;
    private String value;

    public ParamKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
