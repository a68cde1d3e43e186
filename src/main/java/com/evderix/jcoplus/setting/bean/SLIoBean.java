/*
 * Output setting that adds no fields; both constructors just delegate to SLBaseBean.
 */
package com.evderix.jcoplus.setting.bean;

import java.util.Map;

/**
 * 网关或卡片的输出属性
 */
public class SLIoBean extends SLBaseBean {
    public SLIoBean() {
        super();
    }

    public SLIoBean(Map<String, String> kv) {
        super(kv);
    }
}
