package com.evderix.jcoplus.setting.bean;

/**
 * Alarm sensitivity. The int value is the level sent to and read from the device
 * ("-level"), and also the row of the low/medium/high dialog plus one.
 */
public enum AlarmLevel {
    Close(0),
    Low(1),
    Medium(2),
    High(3);

    private final int intVal;

    AlarmLevel(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }

    /**
     * Returns the level with this value, or null when there is none.
     */
    public static AlarmLevel getAlarmLevel(int intVal) {
        for (AlarmLevel level : values()) {
            if (level.intVal == intVal) {
                return level;
            }
        }
        return null;
    }
}
