// Stand-in for the push SDK's init status: whether push has initialised, and the listener told of
// the result. The stand-in push registers nothing; its init result is reported by BaseNotifyClick.
package com.alibaba.sdk.android.push;

public class PushInitStatus {

    private static final PushInitStatus instance = new PushInitStatus();

    public boolean isInitPush;
    public IPushInitListener listener;

    public static PushInitStatus getInstance() {
        return instance;
    }

    public interface IPushInitListener {
        void onInitResult(boolean isInitPush);
    }
}
