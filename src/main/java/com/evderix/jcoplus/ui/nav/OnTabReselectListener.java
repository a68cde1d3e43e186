/*
 * Callback, taking no arguments, for a tab that is selected again.
 */
package com.evderix.jcoplus.ui.nav;

public interface OnTabReselectListener {
    /**
     * Tab被再次选中时回调
     */
    void onTabReselect();
}
