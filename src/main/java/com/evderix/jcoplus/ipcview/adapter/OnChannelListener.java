/*
 * Callback for a tapped channel, giving its list index and its bean.
 */
package com.evderix.jcoplus.ipcview.adapter;

import com.evderix.jcoplus.device.bean.ChannelBean;

public interface OnChannelListener {
    void click(int index, ChannelBean data);
}
