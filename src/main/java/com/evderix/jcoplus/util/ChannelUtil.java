package com.evderix.jcoplus.util;

import com.evderix.jcoplus.device.bean.ChannelBean;

import java.util.Collections;
import java.util.List;

/**
 * Orders NVR channels.
 */
public class ChannelUtil {

    /**
     * Sorts the list in place by channel number, ascending, and returns it.
     */
    public static List<ChannelBean> channelSort(List<ChannelBean> list) {
        if (list == null || list.size() < 2) {
            return list;
        }
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getChannelNumber(), o2.getChannelNumber()));
        return list;
    }
}
