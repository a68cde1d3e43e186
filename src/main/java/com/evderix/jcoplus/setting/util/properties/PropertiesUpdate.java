/*
 * Callback of updateProperties; u is true only on a code-200 reply.
 */
package com.evderix.jcoplus.setting.util.properties;

public interface PropertiesUpdate {

    void onResult(String dev, boolean u);
}
