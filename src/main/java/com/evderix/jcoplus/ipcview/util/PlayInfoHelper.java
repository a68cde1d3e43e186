/*
 * Shows a player's current frame rate and data rate in a TextView, refreshed once a second while
 * the view is attached. The Listener supplies the LVPlayInfo on each refresh. The main-thread
 * handler re-posts WHAT_REFRESH to itself after every update, forming a one-second loop; the
 * attach listener and showPlayInfo restart it, and detaching removes it.
 */
package com.evderix.jcoplus.ipcview.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;

public class PlayInfoHelper {

    private final int WHAT_REFRESH = 100;
    private final TextView playInfoTv;
    private final Listener listener;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (WHAT_REFRESH == msg.what) {
                updatePlayInfo();
                // Each refresh schedules the next one, so the loop runs until the pending message
                // is removed.
                handler.sendEmptyMessageDelayed(WHAT_REFRESH, 1000);
            }
        }
    };

    public PlayInfoHelper(TextView playInfoTv, Listener listener) {
        this.playInfoTv = playInfoTv;
        this.listener = listener;
        // Refreshing stops while the text view is off screen and starts again when it returns.
        playInfoTv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (v.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(WHAT_REFRESH);
                    handler.sendEmptyMessageDelayed(WHAT_REFRESH, 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeMessages(WHAT_REFRESH);
            }
        });
    }

    public void showPlayInfo() {
        playInfoTv.setVisibility(View.VISIBLE);
        updatePlayInfo();
        // Removing first keeps a single refresh chain; a second chain would double the update
        // rate.
        handler.removeMessages(WHAT_REFRESH);
        handler.sendEmptyMessageDelayed(WHAT_REFRESH, 1000);
    }

    private void dismissPlayInfo() {
        playInfoTv.setVisibility(View.GONE);
        handler.removeMessages(WHAT_REFRESH);
    }

    public void updatePlayInfo() {
        LVPlayInfo playInfo = listener.getCurrentPlayInfo();
        if (playInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(playInfo.frameRate).append("fps").append("\n")
                    .append(playInfo.bitRate / 1024 / 8).append("KBps");
            playInfoTv.setText(sb.toString());
        } else {
            playInfoTv.setText("");
        }
    }

    public interface Listener {
        LVPlayInfo getCurrentPlayInfo();
    }
}
