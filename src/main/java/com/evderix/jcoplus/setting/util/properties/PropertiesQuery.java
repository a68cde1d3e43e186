/*
 * Callback of queryProperties; bean is null exactly when error isn't NON.
 */
package com.evderix.jcoplus.setting.util.properties;

public interface PropertiesQuery {

    void onResult(String dev, PropertiesBean bean, PropertiesError error);
}
