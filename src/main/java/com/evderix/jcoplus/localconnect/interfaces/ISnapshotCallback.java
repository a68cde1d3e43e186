package com.evderix.jcoplus.localconnect.interfaces;

/**
 * Result of a snapshot: the result code and the picture's file path.
 */
public interface ISnapshotCallback {
    void onSnapshotResult(int result, String filePath);
}
