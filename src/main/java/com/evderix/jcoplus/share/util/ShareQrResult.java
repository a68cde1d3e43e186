/*
 * Reports an add result: success with a permit-setting flag, or an error message.
 */
package com.evderix.jcoplus.share.util;

public interface ShareQrResult {
    public void onAddSuc(boolean needSetPermit);
    public void onAddErr(String errMsg);
}
