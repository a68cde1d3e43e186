/*
 * Maps image flip modes to the integer codes 0 to 3 and converts a code back to its mode.
 */
package com.evderix.jcoplus.ipcview.enums;

import java.lang.reflect.Field;

public enum FlipType {
    UPRIGHT(0),//正常
    HORIZONTAL(1),//水平翻转
    VERTICAL(2),//垂直翻转
    TURN180(3);  // 180°翻转

    final int num;

    FlipType(int i) {
        this.num = i;
    }

    public int intVal() {
        return num;
    }

    /**
     * Scans the public fields reflectively, keeps enum constants declared here, and returns the
     * first one whose code equals i. For example, 3 gives TURN180. A code with no match, such as
     * 4, returns null, and so does a failure to read a field.
     */
    public static FlipType getFlipType(int i) {
        Field[] fields = FlipType.class.getFields();
        for (Field field : fields) {
            if (field.getDeclaringClass() == FlipType.class) {
                if (field.isEnumConstant()) {
                    try {
                        FlipType flipType = (FlipType) field.get(null);
                        if (flipType.intVal() == i) {
                            return flipType;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
