// Stand-in for the Pluto dependency injector: fills each @Autowired field of an object (its class
// and superclasses) with the OpenAccountSDK service of the field's type.
package com.alibaba.sdk.android.pluto;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.pluto.annotation.Autowired;

import java.lang.reflect.Field;

public class Pluto {

    public static void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Autowired.class)) {
                    continue;
                }
                Object service = OpenAccountSDK.getService(field.getType());
                if (service == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, service);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
