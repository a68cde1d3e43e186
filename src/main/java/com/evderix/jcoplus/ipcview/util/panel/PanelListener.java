/*
 * Receives the PanelState and result text of one sendJcp call, tagged with its request code.
 */
package com.evderix.jcoplus.ipcview.util.panel;

public interface PanelListener {
    void onResult(int reqCode, PanelState state, String result);
}
