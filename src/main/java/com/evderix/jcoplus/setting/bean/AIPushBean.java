/*
 * Holds a list of per-event push settings; each entry has an on/off switch and an integer
 * strategy, through plain accessors with no checks.
 */
package com.evderix.jcoplus.setting.bean;

import java.util.List;

public class AIPushBean {

    private List<EventPushConfigListBean> eventPushConfigList;

    public List<EventPushConfigListBean> getEventPushConfigList() {
        return eventPushConfigList;
    }

    public void setEventPushConfigList(List<EventPushConfigListBean> eventPushConfigList) {
        this.eventPushConfigList = eventPushConfigList;
    }

    /**
     * Each entry keeps its switch and strategy separately, and the fields default to false and 0
     * until set.
     */
    public static class EventPushConfigListBean {
        private boolean pushStrategySwitch;
        private int pushStrategy;

        public boolean isPushStrategySwitch() {
            return pushStrategySwitch;
        }

        public void setPushStrategySwitch(boolean pushStrategySwitch) {
            this.pushStrategySwitch = pushStrategySwitch;
        }

        public int getPushStrategy() {
            return pushStrategy;
        }

        public void setPushStrategy(int pushStrategy) {
            this.pushStrategy = pushStrategy;
        }
    }
}
