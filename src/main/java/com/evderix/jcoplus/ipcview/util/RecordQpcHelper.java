/*
 * Takes still snapshots and dual-stream recordings from camera players and previews the results in
 * an overlay. clickCapture and clickCaptureThree grab a frame from each ready player, scale and
 * merge the frames into one image, and hand it to saveCapture, which writes the image, previews it
 * and schedules the overlay to hide. clickRecord toggles recording: starting goes through
 * recodeVideo, which starts each player on its own file and saves its first frame, and stopping
 * goes through stopRecord and then shows those frames with a play button. recordPlayer0 and
 * recordPlayer1 are non-null only while recording, and myHandler ticks the elapsed time each
 * second and hides the overlay after two seconds.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.file.QpcChildFile;

import java.io.File;

public class RecordQpcHelper {
    /**
     * Message codes handled by myHandler: a self-repeating elapsed-time tick, the end of
     * recording, and hiding the snapshot overlay.
     */
    private static final int HANDLER_REFRESH_RECORD_TIME = 1;
    private static final int HANDLER_REFRESH_RECORD_STOP = 2;
    private static final int HANDLER_SNAP_HIDE = 3;
    /**
     * Recording-time bar and its text, shown while the tick runs and cleared on stop.
     */
    private final View llRecordTime;
    private final TextView tvRecordTime;
    private final Activity activity;
    /**
     * Snapshot overlay: ivSnapShow holds portrait stills, ivSnapShow0 and ivSnapShow1 hold
     * landscape stills or the two recording thumbnails, and a visible ivSnapPlay marks that the
     * overlay shows a recording.
     */
    private final View layoutShowSnap;
    private final ImageView ivSnapShow;
    private final ImageView ivSnapShow0;
    private final ImageView ivSnapShow1;
    private final ImageView ivSnapPlay;

    /**
     * Path of the last saved still; it stays set after the overlay hides, so clickPicture can
     * still open it.
     */
    private String snapshotPath;
    /**
     * The players currently recording; either being non-null means a recording is active, which
     * isRecording and clickRecord rely on.
     */
    private PlayerProxy recordPlayer0, recordPlayer1;
    /**
     * Files of the latest recording that started on at least one player; cleared when a new
     * recording starts.
     */
    private QpcChildFile qpcRecordFile;
    private final Listener listener;

    public RecordQpcHelper(Activity activity, View llRecordTime, TextView tvRecordTime, View layoutShowSnap, ImageView ivSnapShow, ImageView ivSnapShow0, ImageView ivSnapShow1, ImageView ivSnapPlay, Listener listener) {
        this.activity = activity;
        this.llRecordTime = llRecordTime;
        this.tvRecordTime = tvRecordTime;
        this.layoutShowSnap = layoutShowSnap;
        this.ivSnapShow = ivSnapShow;
        this.ivSnapShow0 = ivSnapShow0;
        this.ivSnapShow1 = ivSnapShow1;
        this.ivSnapPlay = ivSnapPlay;
        this.listener = listener;
    }

    /**
     * Each player contributes only in STATE_READY; a null or not-ready player leaves its frame
     * null, and an error is reported only when the merge returns null. The second and third frames
     * go through cutBitmapWidth with the ranges 0 to 0.6 and 0.4 to 1 before the three are merged.
     * Any exception is only printed.
     */
    public void clickCaptureThree(PlayerProxy player0, PlayerProxy player1, PlayerProxy player2, String deviceId) {
        try {
            Bitmap bitmap0 = null;
            if (player0 != null && player0.getPlayState() == LVPlayerState.STATE_READY) {
                bitmap0 = player0.snapShot();
            }
            Bitmap bitmap1 = null;
            if (player1 != null && player1.getPlayState() == LVPlayerState.STATE_READY) {
                bitmap1 = player1.snapShot();
            }
            Bitmap bitmap2 = null;
            if (player2 != null && player2.getPlayState() == LVPlayerState.STATE_READY) {
                bitmap2 = player2.snapShot();
            }

            bitmap0 = BitmapUtil.scalePixelChange(bitmap0, true, deviceId);
            bitmap1 = BitmapUtil.scalePixelChange(bitmap1, true, deviceId);
            bitmap2 = BitmapUtil.scalePixelChange(bitmap2, true, deviceId);

            bitmap1 = BitmapUtil.cutBitmapWidth(bitmap1, 0f, 0.6f);
            bitmap2 = BitmapUtil.cutBitmapWidth(bitmap2, 0.4f, 1f);

            Bitmap bitmap = BitmapUtil.mergeBitmap(bitmap0, bitmap1, bitmap2);
            if (bitmap == null) {
                ToastUtil.show(R.string.msg_snapshot_error);
                return;
            }

            saveCapture(bitmap, deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-player form of clickCaptureThree without trimming; the same null and error handling
     * applies.
     */
    public void clickCapture(PlayerProxy player0, PlayerProxy player1, String deviceId) {
        try {
            Bitmap bitmap0 = null;
            if (player0 != null && player0.getPlayState() == LVPlayerState.STATE_READY) {
                bitmap0 = player0.snapShot();
            }
            Bitmap bitmap1 = null;
            if (player1 != null && player1.getPlayState() == LVPlayerState.STATE_READY) {
                bitmap1 = player1.snapShot();
            }

            bitmap0 = BitmapUtil.scalePixelChange(bitmap0, true, deviceId);
            bitmap1 = BitmapUtil.scalePixelChange(bitmap1, true, deviceId);

            Bitmap bitmap = BitmapUtil.mergeBitmap(bitmap0, bitmap1);
            if (bitmap == null) {
                ToastUtil.show(R.string.msg_snapshot_error);
                return;
            }

            saveCapture(bitmap, deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when FileHelper gives no path. The preview runs only if the file exists
     * after writing; all four image views are hidden first so only one shows: a portrait image
     * (width below height) goes to ivSnapShow, and anything else, including a null decode, to
     * ivSnapShow0. The pending hide is cancelled and rescheduled, so repeated captures keep the
     * overlay up for two seconds after the last one.
     */
    private void saveCapture(Bitmap bitmap, String deviceId) {
        String path = FileHelper.s().getSnapshotPath(deviceId, 1);
        if (path == null) return;
        FileUtil.savePic(bitmap, path);
        MediaUtils.saveFileToMedia(path, 0);
        File snap = new File(path);
        if (snap.exists()) {
            snapshotPath = path;
            ivSnapShow.setVisibility(View.GONE);
            ivSnapShow0.setVisibility(View.GONE);
            ivSnapShow1.setVisibility(View.GONE);
            ivSnapPlay.setVisibility(View.GONE);
            Bitmap temp = BitmapUtil.getBitmapFromSdByPath(snap.getAbsolutePath());
            if (temp != null && temp.getWidth() < temp.getHeight()) {
                ivSnapShow.setImageBitmap(temp);
                ivSnapShow.setVisibility(View.VISIBLE);
            } else {
                ivSnapShow0.setImageBitmap(temp);
                ivSnapShow0.setVisibility(View.VISIBLE);
            }
            layoutShowSnap.setVisibility(View.VISIBLE);
            myHandler.removeMessages(HANDLER_SNAP_HIDE);
            myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
        }
    }

    /**
     * When the overlay shows a still, a tap opens that still; when the play button is visible, it
     * opens the recording list instead. A hide is posted before leaving.
     */
    public void clickPicture() {
        if (ivSnapPlay.getVisibility() != View.VISIBLE && snapshotPath != null) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            FileUtil.toPictureInfoPage(activity, snapshotPath);
        } else if (ivSnapPlay.getVisibility() == View.VISIBLE) {
            clickRecordPlay();
        }
    }

    public boolean isRecording() {
        return recordPlayer0 != null || recordPlayer1 != null;
    }

    /**
     * Opens the local file list with ImageType.BOTH, but only after a recording has produced
     * qpcRecordFile.
     */
    public void clickRecordPlay() {
        if (qpcRecordFile != null) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            Intent intent = new Intent(activity, LocalFileListActivity.class);
            intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
            activity.startActivity(intent);
        }
    }

    /**
     * Toggles recording. When stopping, the immediate hide posted by stopRecord is still queued
     * when the thumbnails are shown, so removeMessages cancels it and only the two-second hide
     * remains.
     */
    public void clickRecord(PlayerProxy player0, PlayerProxy player1, String deviceId) {
        if (recordPlayer0 == null && recordPlayer1 == null) {
            qpcRecordFile = null;
            recodeVideo(player0, player1, deviceId);
        } else {
            stopRecord();
            if (qpcRecordFile != null) {
                showRecordSnapView(qpcRecordFile);
                //开始倒计时，隐藏截图
                myHandler.removeMessages(HANDLER_SNAP_HIDE);
                myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
            }
        }
    }

    /**
     * Each player runs in its own try block, so one failing does not stop the other. Each player
     * snapshots its frame, starts recording to its video path, and only on success saves that
     * frame as the thumbnail. On any failure, a null player included, the player is cleared from
     * the recording state and told to stop, and its thumbnail path is nulled so showRecordSnapView
     * skips it.
     */
    private void recodeVideo(PlayerProxy player0, PlayerProxy player1, String deviceId) {
        try {
            QpcChildFile qpcFile = FileHelper.s().getQpcVideoPath(deviceId);
            // Without a file set nothing can be recorded; the outer catch shows the failure toast
            // and runs stopRecord.
            if (qpcFile == null) throw new Exception();
            try {
                File newFile = new File(qpcFile.videoPath0);
                Bitmap bitmap = player0.snapShot();
                if (bitmap == null) throw new Exception();
                LVPlayerCode code = player0.startRecordingContent(newFile.getAbsolutePath());
                if (code != LVPlayerCode.LV_PLAYER_SUCCESS) {
                    throw new Exception();
                }
                recordPlayer0 = player0;
                FileUtil.savePic(bitmap, qpcFile.snapshotPath0);
            } catch (Exception e) {
                recordPlayer0 = null;
                if (player0 != null) player0.stopRecordingContent();
                qpcFile.snapshotPath0 = null;
            }

            try {
                File newFile = new File(qpcFile.videoPath1);
                Bitmap bitmap = player1.snapShot();
                if (bitmap == null) throw new Exception();
                LVPlayerCode code = player1.startRecordingContent(newFile.getAbsolutePath());
                if (code != LVPlayerCode.LV_PLAYER_SUCCESS) {
                    throw new Exception();
                }
                recordPlayer1 = player1;
                FileUtil.savePic(bitmap, qpcFile.snapshotPath1);
            } catch (Exception e) {
                recordPlayer1 = null;
                if (player1 != null) player1.stopRecordingContent();
                qpcFile.snapshotPath1 = null;
            }
            // The session fails only when both players failed; one working stream keeps it.
            if (recordPlayer0 == null && recordPlayer1 == null) {
                qpcRecordFile = null;
                ToastUtil.show(R.string.open_record_fail);
            } else {
                qpcRecordFile = qpcFile;
                // The first tick runs at once and carries the wall-clock start time as a Long in
                // msg.obj; each later tick reposts the same value.
                myHandler.sendMessage(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.open_record_fail);
            stopRecord();
        }
    }

    /**
     * When no player is recording, this only clears both fields. Otherwise the pending tick is
     * removed before the stop message so the time bar is not shown again, the overlay hide is
     * posted, and both video paths of qpcRecordFile are passed to MediaUtils.
     */
    public void stopRecord() {
        if (recordPlayer0 != null)
            recordPlayer0.stopRecordingContent();
        if (recordPlayer1 != null)
            recordPlayer1.stopRecordingContent();

        if (recordPlayer0 != null || recordPlayer1 != null) {
            myHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
            myHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            //隐藏截图
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            if (qpcRecordFile != null) {
                //添加小视频到相册
                MediaUtils.saveFileToMedia(qpcRecordFile.videoPath0, 1);
                MediaUtils.saveFileToMedia(qpcRecordFile.videoPath1, 1);
            }
        }
        recordPlayer0 = null;
        recordPlayer1 = null;
    }

    /**
     * Shows the overlay only if at least one thumbnail file exists; each existing thumbnail goes
     * to its own view, and the visible play button switches clickPicture to the recording list.
     */
    private void showRecordSnapView(QpcChildFile qpcFile) {
        if ((qpcFile.snapshotPath0 != null && new File(qpcFile.snapshotPath0).exists()) || (qpcFile.snapshotPath1 != null && new File(qpcFile.snapshotPath1).exists())) {
            //显示截图和播放按钮
            ivSnapShow.setVisibility(View.GONE);
            ivSnapShow0.setVisibility(View.GONE);
            ivSnapShow1.setVisibility(View.GONE);
            if (qpcFile.snapshotPath0 != null && new File(qpcFile.snapshotPath0).exists()) {
                ivSnapShow0.setImageBitmap(BitmapUtil.getBitmapFromSdByPath(qpcFile.snapshotPath0));
                ivSnapShow0.setVisibility(View.VISIBLE);
            }
            if (qpcFile.snapshotPath1 != null && new File(qpcFile.snapshotPath1).exists()) {
                ivSnapShow1.setImageBitmap(BitmapUtil.getBitmapFromSdByPath(qpcFile.snapshotPath1));
                ivSnapShow1.setVisibility(View.VISIBLE);
            }
            layoutShowSnap.setVisibility(View.VISIBLE);
            ivSnapPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this helper, where the view updates happen.
     */
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_RECORD_TIME:
                    //更新录像时间
                    listener.onRecordChange(true);
                    // Elapsed time is recomputed from the start time at each tick rather than
                    // counted, so a late tick still shows the right value; a start 65000 ms ago
                    // passes 65000 to getTimeFormatMills.
                    long startTime = (Long) msg.obj;
                    long time = System.currentTimeMillis() - startTime;
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(time));
                    llRecordTime.setVisibility(View.VISIBLE);
                    // Reschedules itself every 1000 ms until stopRecord removes pending ticks.
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, startTime), 1000);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    listener.onRecordChange(false);
                    //停止录像
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.INVISIBLE);
                    break;
                case HANDLER_SNAP_HIDE:
                    //隐藏截图
                    layoutShowSnap.setVisibility(View.INVISIBLE);
                    ivSnapPlay.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Receives true on every elapsed-time tick while recording, and false once when recording
     * stops.
     */
    public interface Listener {
        void onRecordChange(boolean start);
    }

}
