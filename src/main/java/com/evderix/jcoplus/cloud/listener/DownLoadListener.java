/*
 * Callbacks for a download's progress and its success, failure, pause or cancel.
 */
package com.evderix.jcoplus.cloud.listener;

public interface DownLoadListener {

    void onProgress(int progress);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();
}
