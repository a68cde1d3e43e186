/*
 * Drives snapshots and video recording on top of a PlayerProxy and updates the preview and timer
 * views passed to the constructor. A recording is active exactly while recordPlayer is non-null;
 * clickRecord starts one through recodeVideo or ends it through stopRecord. All view changes go
 * through myHandler messages: a self-repeating elapsed-time tick, a stop message, a thumbnail
 * show, and a preview hide that fires 2000 ms after a snapshot or a finished recording.
 * clickPicture and clickRecordPlay open the last picture or recording and hide the preview first.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;

public class RecordHelper {

    private static final int HANDLER_REFRESH_RECORD_TIME = 1;
    private static final int HANDLER_REFRESH_RECORD_STOP = 2;
    private static final int HANDLER_SNAP_HIDE = 3;
    private static final int HANDLER_RECORD_SHOW = 4;
    private final Activity activity;
    private final View llRecordTime;
    private final TextView tvRecordTime;
    private final View layoutShowSnap;
    private final ImageView ivSnapShow;
    private final ImageView ivSnapPlay;
    private final Listener listener;
    private String currPicturePath;
    /**
     * Path of the last successful recording; cleared when a new recording starts, so a failed
     * start leaves it empty.
     */
    private String mCurrRecordPath;
    private PlayerProxy recordPlayer;
    /**
     * Created without a Looper, so it runs on the thread that builds this helper, which must
     * therefore have one.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_RECORD_TIME:
                    listener.onRecordChange(true);
                    // msg.obj carries the start time in milliseconds and is copied into each
                    // re-posted tick, so the shown time is always measured from the same start.
                    // After about three ticks it shows roughly 3000 ms, formatted by StringUtil.
                    long startTime = (long) msg.obj;
                    long currTime = System.currentTimeMillis();
                    long timeSpan = currTime - startTime;
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(timeSpan));
                    llRecordTime.setVisibility(View.VISIBLE);
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, startTime), 1000);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    listener.onRecordChange(false);
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    break;
                case HANDLER_SNAP_HIDE:
                    layoutShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case HANDLER_RECORD_SHOW:
                    String path = (String) msg.obj;
                    showRecordSnapView(path);
                    break;
            }
        }
    };

    public RecordHelper(Activity activity, View llRecordTime, TextView tvRecordTime,
                        View layoutShowSnap, ImageView ivSnapShow, ImageView ivSnapPlay, Listener listener) {
        this.activity = activity;
        this.llRecordTime = llRecordTime;
        this.tvRecordTime = tvRecordTime;
        this.layoutShowSnap = layoutShowSnap;
        this.ivSnapShow = ivSnapShow;
        this.ivSnapPlay = ivSnapPlay;
        this.listener = listener;
    }

    public void clickCapture(PlayerProxy player, String deviceName, int channelNumber, boolean isFlipHorizontal) {
        try {
            Bitmap bitmap = player.snapShot();
            if (null == bitmap) {
                ToastUtil.show(R.string.msg_snapshot_error);
                return;
            }

            Bitmap snapshot = BitmapUtil.scalePixelChange(bitmap, isFlipHorizontal, deviceName);
            String fileName = FileHelper.getInstance().getSnapshotPath(deviceName, channelNumber);
            // A null path ends the capture silently, with no toast.
            if (null == fileName) return;
            FileUtil.savePic(snapshot, fileName);
            // 0: picture
            MediaUtils.saveFileToMedia(fileName, 0);

            File f = new File(fileName);
            if (f.exists()) {
                currPicturePath = fileName;
                layoutShowSnap.setVisibility(View.VISIBLE);
                Bitmap bitmapFromSD = BitmapUtil.getBitmapFromSdByPath(f.getAbsolutePath());
                ivSnapShow.setImageBitmap(bitmapFromSD);
                // Removing the pending hide first restarts the 2000 ms window, so a second capture
                // keeps the preview up for a full two seconds.
                myHandler.removeMessages(HANDLER_SNAP_HIDE);
                myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clickPicture() {
        // A GONE play icon means the preview shows a picture rather than a recording thumbnail, so
        // only then is the picture page opened.
        if (ivSnapPlay.getVisibility() == View.GONE && null != currPicturePath) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            FileUtil.toPictureInfoPage(activity, currPicturePath);
        }
    }

    public boolean isRecording() {
        return recordPlayer != null;
    }

    public void clickRecordPlay() {
        if (!TextUtils.isEmpty(mCurrRecordPath)) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            Intent intent = new Intent(activity, LocalRecordActivity.class);
            intent.putExtra("record_path", mCurrRecordPath);
            activity.startActivity(intent);
        }
    }

    public void clickRecord(PlayerProxy player, String deviceName) {
        if (recordPlayer == null) {
            mCurrRecordPath = null;
            recodeVideo(player, deviceName);
        } else {
            stopRecord();
            // stopRecord has already queued the stop and hide messages. The thumbnail show
            // therefore runs after the hide, and the new delayed hide closes it 2000 ms later.
            if (!TextUtils.isEmpty(mCurrRecordPath)) {
                myHandler.sendMessage(myHandler.obtainMessage(HANDLER_RECORD_SHOW, mCurrRecordPath));
                myHandler.removeMessages(HANDLER_SNAP_HIDE);
                myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
            }
        }
    }

    private void recodeVideo(PlayerProxy liveOrVodPlayer, String deviceName) {
        try {
            File f = new File(FileHelper.getInstance().getRecordFilePath(deviceName, 1, ".mp4"));

            // Set before starting, so the failure paths can call stopRecord, which only acts when
            // recordPlayer is non-null, and clear it again.
            recordPlayer = liveOrVodPlayer;
            LVPlayerCode result = recordPlayer.startRecordingContent(f.getAbsolutePath());
            if (result == LVPlayerCode.LV_PLAYER_SUCCESS) {
                mCurrRecordPath = f.getAbsolutePath();
                // The snapshot taken at start becomes the thumbnail that showRecordSnapView later
                // finds through the same getRecordFileThumbPath call.
                Bitmap bitmap = recordPlayer.snapShot();
                if (null != bitmap) {
                    String mThumbPath = FileHelper.getInstance().getRecordFileThumbPath(mCurrRecordPath, ".mp4");
                    File file = new File(mThumbPath);
                    file.createNewFile();
                    FileUtil.savePic(bitmap, mThumbPath);
                }
                myHandler.sendMessage(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, System.currentTimeMillis()));
            } else {
                ToastUtil.show(R.string.open_record_fail);
                stopRecord();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(R.string.open_record_fail);
            stopRecord();
        }
    }

    public void stopRecord() {
        if (recordPlayer != null) {
            recordPlayer.stopRecordingContent();
            // 1: video
            MediaUtils.saveFileToMedia(mCurrRecordPath, 1);
            // Removing the tick ends the timer loop. The stop message then clears the text and
            // hides the timer, and recordPlayer is cleared last.
            myHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
            myHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            recordPlayer = null;
        }
    }

    private void showRecordSnapView(String path) {
        // Nothing is shown if no thumbnail was saved, for example when the start snapshot returned
        // null.
        String mThumbPath = FileHelper.getInstance().getRecordFileThumbPath(path, ".mp4");
        File f = new File(mThumbPath);
        if (f.exists()) {
            layoutShowSnap.setVisibility(View.VISIBLE);
            ivSnapPlay.setVisibility(View.VISIBLE);
            Bitmap bitmapFromSD = BitmapUtil.getBitmapFromSdByPath(f.getAbsolutePath());
            if (null != bitmapFromSD) {
                ivSnapShow.setImageBitmap(bitmapFromSD);
            }
        }
    }

    public interface Listener {
        void onRecordChange(boolean isRecording);
    }
}
