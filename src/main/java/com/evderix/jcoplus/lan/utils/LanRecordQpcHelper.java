/*
 * Drives snapshots and recording for two LanPlayer streams shown together, and shows the result in
 * a preview overlay that hides itself after 2 seconds. A capture merges one frame from each player
 * into a single image. Recording starts each player into its own file of a QpcChildFile and counts
 * as running while either player succeeded. All UI updates go through myHandler, whose
 * elapsed-time message re-posts itself each second until stopRecord removes it. The play icon also
 * acts as state: when it is visible, clickPicture treats the overlay as a recording preview rather
 * than a still capture.
 */
package com.evderix.jcoplus.lan.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.file.QpcChildFile;

import java.io.File;

public class LanRecordQpcHelper {
    private final static int HANDLER_REFRESH_RECORD_TIME = 1;
    private final static int HANDLER_REFRESH_RECORD_STOP = 2;
    private final static int HANDLER_SNAP_HIDE = 3;

    private final Activity activity;
    private final View llRecordTime;
    private final TextView tvRecordTime;
    private final View layoutShowSnap;
    private final ImageView ivSnapShow;
    private final ImageView ivSnapShow0;
    private final ImageView ivSnapShow1;
    private final ImageView ivSnapPlay;
    private final LanRecordQpcHelper.Listener listener;
    /**
     * Set only when at least one player started recording; clickRecordPlay does nothing while it
     * is null.
     */
    private QpcChildFile qpcRecordFile;
    /**
     * Each is non-null while that player records, and stopRecord clears both together; isRecording
     * and the toggle in clickRecord rely on this.
     */
    private LanPlayer recordPlayer0, recordPlayer1;
    /**
     * Path of the last merged capture; it stays set after the overlay hides, so clickPicture can
     * still open it later.
     */
    private String snapshotPath;

    public LanRecordQpcHelper(Activity activity, View llRecordTime, TextView tvRecordTime, View layoutShowSnap, ImageView ivSnapShow, ImageView ivSnapShow0, ImageView ivSnapShow1, ImageView ivSnapPlay, Listener listener) {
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

    public void clickCapture(LanPlayer player0, LanPlayer player1, String devPrivateKey) {
        //点击截图
        try {
            // A null path ends the capture silently, with no toast.
            String albumPath = FileHelper.getInstance().getSnapshotPath(devPrivateKey, 1);
            if (albumPath == null) {
                return;
            }
            player0.snapShot(albumPath, 0);
            Bitmap bitmap0 = BitmapUtil.getBitmapFromSdByPath(albumPath);
            // Both frames go through the same path, so deleting the first file makes sure bitmap1
            // is not read back from player0's leftover image if player1 writes nothing.
            new File(albumPath).delete();
            player1.snapShot(albumPath, 0);
            Bitmap bitmap1 = BitmapUtil.getBitmapFromSdByPath(albumPath);
            Bitmap bitmap = BitmapUtil.mergeBitmap(bitmap0, bitmap1);
            if (bitmap == null) {
                ToastUtil.show(R.string.msg_snapshot_error);
                new File(albumPath).delete();
                return;
            }
            // The merged image overwrites the same path, so each capture leaves one file.
            FileUtil.savePic(bitmap, albumPath);
            File file = new File(albumPath);
            if (file.exists()) {
                snapshotPath = albumPath;
                ivSnapShow.setVisibility(View.GONE);
                ivSnapShow0.setVisibility(View.GONE);
                ivSnapShow1.setVisibility(View.GONE);
                ivSnapPlay.setVisibility(View.GONE);
                Bitmap mapFile = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                // When one side gave no frame, the saved image goes to ivSnapShow0 instead of
                // ivSnapShow.
                if (bitmap0 == null || bitmap1 == null) {
                    ivSnapShow0.setImageBitmap(mapFile);
                    ivSnapShow0.setVisibility(View.VISIBLE);
                } else {
                    ivSnapShow.setImageBitmap(mapFile);
                    ivSnapShow.setVisibility(View.VISIBLE);
                }
                layoutShowSnap.setVisibility(View.VISIBLE);
                // Removing any pending hide first restarts the 2 s timer, so a quick second
                // capture stays visible for the full 2 s.
                myHandler.removeMessages(HANDLER_SNAP_HIDE);
                myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.msg_snapshot_error);
        }
    }

    public void clickPicture() {
        // A visible play icon means the overlay shows a recording preview, which takes priority;
        // otherwise the last capture opens, if there is one.
        if (ivSnapPlay.getVisibility() != View.VISIBLE && snapshotPath != null) {
            //普通截图
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            FileUtil.toPictureInfoPage(activity, snapshotPath);
        } else if (ivSnapPlay.getVisibility() == View.VISIBLE) {
            //录像截图
            clickRecordPlay();
        }
    }

    public boolean isRecording() {
        return recordPlayer0 != null || recordPlayer1 != null;
    }

    public void clickRecordPlay() {
        if (qpcRecordFile != null) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            Intent intent = new Intent(activity, LocalFileListActivity.class);
            intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
            activity.startActivity(intent);
        }
    }

    public void clickRecord(LanPlayer player0, LanPlayer player1, String devPrivateKey) {
        // Acts as a toggle: with no player recording it starts a new recording, clearing the
        // previous file first; otherwise it stops.
        if (recordPlayer0 == null && recordPlayer1 == null) {
            qpcRecordFile = null;
            recodeVideo(player0, player1, devPrivateKey);
        } else {
            stopRecord();
            if (qpcRecordFile != null) {
                showRecordSnapView(qpcRecordFile);
                // stopRecord has just queued an immediate hide; removing it here keeps that hide
                // from undoing the preview shown above, and the delayed hide replaces it.
                myHandler.removeMessages(HANDLER_SNAP_HIDE);
                myHandler.sendEmptyMessageDelayed(HANDLER_SNAP_HIDE, 2000);
            }
        }
    }

    private void recodeVideo(LanPlayer player0, LanPlayer player1, String devPrivateKey) {
        try {
            QpcChildFile f = FileHelper.getInstance().getQpcVideoPath(devPrivateKey);
            if (f == null) {
                throw new Exception();
            }
            try {
                // A return value of 0 counts as started; only then is the player kept and a
                // thumbnail snapshot taken for this side.
                if (player0.startRecord(f.videoPath0) == 0) {
                    recordPlayer0 = player0;
                    player0.snapShot(f.snapshotPath0, 0, null);
                } else {
                    player0.stopRecord();
                    // Clearing the path keeps showRecordSnapView from showing a thumbnail for this
                    // side.
                    f.snapshotPath0 = null;
                }
            } catch (Exception e) {
                recordPlayer0 = null;
                player0.stopRecord();
                f.snapshotPath0 = null;
            }
            try {
                if (player1.startRecord(f.videoPath1) == 0) {
                    recordPlayer1 = player1;
                    player1.snapShot(f.snapshotPath1, 0, null);
                } else {
                    player1.stopRecord();
                    f.snapshotPath1 = null;
                }
            } catch (Exception e) {
                recordPlayer1 = null;
                player1.stopRecord();
                f.snapshotPath1 = null;
            }
            // The recording counts as started if either side succeeded, so one failed side still
            // leaves the other running.
            if (recordPlayer0 == null && recordPlayer1 == null) {
                qpcRecordFile = null;
                ToastUtil.show(R.string.open_record_fail);
            } else {
                qpcRecordFile = f;
                // The start time travels in the message, so each tick computes elapsed time from
                // it; a tick 61000 ms after the start passes 61000 to getTimeFormatMills.
                myHandler.sendMessage(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.open_record_fail);
            // Reached when FileHelper gives no path; stopRecord then stops any player that had
            // already started.
            stopRecord();
        }
    }

    public void stopRecord() {
        if (recordPlayer0 != null) {
            recordPlayer0.stopRecord();
        }
        if (recordPlayer1 != null) {
            recordPlayer1.stopRecord();
        }
        // UI messages are posted only when something was recording, so calling this while idle
        // leaves the overlay and timer alone.
        if (recordPlayer0 != null || recordPlayer1 != null) {
            myHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
            myHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
        }
        recordPlayer0 = null;
        recordPlayer1 = null;
    }

    private void showRecordSnapView(QpcChildFile qpcRecordFile) {
        // The overlay appears only if at least one thumbnail file exists on disk, and each side is
        // then shown on its own.
        if ((qpcRecordFile.snapshotPath0 != null && new File(qpcRecordFile.snapshotPath0).exists())
                || (qpcRecordFile.snapshotPath1 != null && new File(qpcRecordFile.snapshotPath1).exists())) {
            ivSnapShow.setVisibility(View.GONE);
            ivSnapShow0.setVisibility(View.GONE);
            ivSnapShow1.setVisibility(View.GONE);
            if (qpcRecordFile.snapshotPath0 != null && new File(qpcRecordFile.snapshotPath0).exists()) {
                ivSnapShow0.setImageBitmap(BitmapUtil.getBitmapFromSdByPath(qpcRecordFile.snapshotPath0));
                ivSnapShow0.setVisibility(View.VISIBLE);
            }
            if (qpcRecordFile.snapshotPath1 != null && new File(qpcRecordFile.snapshotPath1).exists()) {
                ivSnapShow1.setImageBitmap(BitmapUtil.getBitmapFromSdByPath(qpcRecordFile.snapshotPath1));
                ivSnapShow1.setVisibility(View.VISIBLE);
            }
            layoutShowSnap.setVisibility(View.VISIBLE);
            // Showing the play icon switches clickPicture to opening the file list.
            ivSnapPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the helper, which
     * must have one; every UI change runs on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_RECORD_TIME:
                    listener.onRecordChange(true);
                    long startTime = (Long) msg.obj;
                    long currentTime = System.currentTimeMillis() - startTime;
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(currentTime));
                    llRecordTime.setVisibility(View.VISIBLE);
                    // Re-posts itself every second with the same start time until stopRecord
                    // removes it.
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLER_REFRESH_RECORD_TIME, startTime), 1000);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    listener.onRecordChange(false);
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.INVISIBLE);
                    break;
                case HANDLER_SNAP_HIDE:
                    layoutShowSnap.setVisibility(View.INVISIBLE);
                    ivSnapPlay.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Told true on every timer tick and false once when recording stops.
     */
    public interface Listener {
        void onRecordChange(boolean isRecording);
    }
}
