/*
 * Drives capture and recording for a LanPlayer on behalf of an Activity and the views passed in. A
 * snapshot is saved to a per-device path and shown as a preview that hides after 2 seconds.
 * Recording starts and stops the player's recorder, takes a thumbnail next to the video file, and
 * shows the elapsed time, which myHandler reschedules every second. Tapping the preview opens
 * either the picture page or LocalRecordActivity. All view updates go through myHandler, whose
 * message codes decide what is shown or hidden.
 */
package com.evderix.jcoplus.lan.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;

public class LanRecordHelper {

   public interface Listener {

        void onRecordChange(boolean isRecord);
    }

    private final Activity activity;
    private final View llRecordTime;
    private final TextView tvRecordTime;
    private final View layoutShowSnap;
    private final ImageView ivSnapShow,ivSnapPlay;
    private final Listener listener;

    public LanRecordHelper(Activity activity, View llRecordTime, TextView tvRecordTime,
                           View layoutShowSnap, ImageView ivSnapShow,ImageView ivSnapPlay, Listener listener) {
        this.activity = activity;
        this.llRecordTime = llRecordTime;
        this.tvRecordTime = tvRecordTime;
        this.layoutShowSnap = layoutShowSnap;
        this.ivSnapShow = ivSnapShow;
        this.ivSnapPlay = ivSnapPlay;
        this.listener = listener;
    }

    private String currPicturePath;
    /**
     * Calls the blocking snapShot, which can hold the calling thread for up to a second, then
     * checks whether the file exists. A missing file shows the same error toast as a player that
     * is not playing.
     */
    public void clickCapture(LanPlayer lanPlayer, String devCode, int channel, boolean hasRecord) {
        try {
            if (lanPlayer.isPlaying()) {
                String fileName = FileHelper.s().getSnapshotPath(devCode, channel);
                if (fileName == null) {
                    return;
                }
                boolean isOk = false;

                lanPlayer.snapShot(fileName,0);

                File file = new File(fileName);
                if (file.exists()) {
                    currPicturePath = fileName;
                    layoutShowSnap.setVisibility(View.VISIBLE);
                    isOk = true;
                    Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                    ivSnapShow.setImageBitmap(bitmap);
                    // Removing the pending hide before sending a new one means a second capture
                    // gets a full 2 seconds of preview.
                    myHandler.removeMessages(HANDLER_SNAP_HIDE);
                    myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
                }

                if (!isOk) {
                    ToastUtil.show(R.string.msg_snapshot_error);
                }
            } else {
                ToastUtil.show(R.string.msg_snapshot_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickPicture() {
        // The play icon is visible only for a recording preview, so this opens the picture page
        // only for a snapshot preview.
        if (ivSnapPlay.getVisibility() == View.GONE) {
            if (currPicturePath != null) {
                myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                FileUtil.toPictureInfoPage(activity, currPicturePath);
            }
        }
    }

    private LanPlayer recordPlayer;
    private String mCurrRecordPath;
    public boolean isRecording() {
        // Recording state is held only by whether a player reference is stored here.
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

    public void clickRecord(LanPlayer lanPlayer, String devCode) {
        if (recordPlayer == null) {
            mCurrRecordPath = null;
            recodeVideo(lanPlayer, devCode);
        } else {
            stopRecord();
            if (!TextUtils.isEmpty(mCurrRecordPath)) {
                myHandler.sendMessage(myHandler.obtainMessage(HANDLER_RECORD_SHOW, mCurrRecordPath));
                myHandler.removeMessages(HANDLER_SNAP_HIDE);
                myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);

            }
        }
    }

    /**
     * Always 1, so record file paths use channel 1 whatever channel the player is showing.
     */
    private final static int channel = 1;
    /**
     * 视频录像
     */
    private void recodeVideo(LanPlayer lanPlayer, String devCode) {
        try {
            File recordFile = new File(FileHelper.s().getRecordFilePath(devCode, channel, ".mp4"));
            recordPlayer = lanPlayer;

            // A return of 0 from startRecord is treated as success; any other value shows the
            // failure toast and runs stopRecord to clear recordPlayer.
            if (recordPlayer.startRecord(recordFile.getAbsolutePath())==0) {
                mCurrRecordPath = recordFile.getAbsolutePath();
                //record success
                recordPlayer.snapShot(FileHelper.s().getRecordFileThumbPath(mCurrRecordPath, ".mp4"), 0, null);

                // The message carries the start time, which each tick keeps passing on.
                myHandler.sendMessage(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, System.currentTimeMillis()));
            } else {
                ToastUtil.show(R.string.open_record_fail);
                stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.open_record_fail);
            stopRecord();
        }
    }

    public void stopRecord() {
        if (recordPlayer != null) {
            recordPlayer.stopRecord();
            // The pending tick is removed before the stop message, so the timer does not show the
            // time again after it is cleared.
            myHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
            myHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);

            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            recordPlayer = null;
        }
    }



    /***************************message**************************/
    private static final int HANDLER_REFRESH_RECORD_TIME = 1;
    private static final int HANDLER_REFRESH_RECORD_STOP = 2;
    private static final int HANDLER_SNAP_HIDE = 3;
    private static final int HANDLER_RECORD_SHOW = 4;

    /**
     * Created with no Looper, so it uses the looper of the thread that builds this helper.
     */
    private final Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_RECORD_TIME:
                    listener.onRecordChange(true);
                    long lastTime = (long) msg.obj;
                    long currTime = System.currentTimeMillis();
                    long time = currTime - lastTime;
                    String timeStr = StringUtil.getTimeFormatMills(time);
                    tvRecordTime.setText(timeStr);
                    llRecordTime.setVisibility(View.VISIBLE);
                    // Reschedules itself with the original start time, so the display tracks total
                    // elapsed time. For example, a start at t shows 3000 ms elapsed on the tick
                    // near t+3000.
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, lastTime), 1000);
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
                case HANDLER_RECORD_SHOW: {
                    showRecordSnapView((String) msg.obj);
                }
                break;
            }
        }
    };

    private void showRecordSnapView(String filePath) {
        // Nothing is shown if the thumbnail file was not written; if it exists but cannot be
        // decoded, the preview keeps its previous image.
        String imgPath = FileHelper.s().getRecordFileThumbPath(filePath, ".mp4");
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            layoutShowSnap.setVisibility(View.VISIBLE);
            ivSnapPlay.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(imgFile.getAbsolutePath());
            if (null != bitmap) {
                ivSnapShow.setImageBitmap(bitmap);
            }
        }
    }

}
