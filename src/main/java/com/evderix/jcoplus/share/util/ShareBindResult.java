/*
 * Reports a share bind's boolean outcome, or calls onBestLimit instead.
 */
package com.evderix.jcoplus.share.util;

public interface ShareBindResult {
    void onResult(boolean result);

    void onBestLimit();
}
