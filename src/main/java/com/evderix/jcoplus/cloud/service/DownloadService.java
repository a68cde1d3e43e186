/*
 * A bound service that fetches one cloud recording at a time: it polls for the file's download
 * URL, then runs a download task and reports progress and outcome to a Handler supplied by the
 * caller. The binder's getDownLoadUrl stores the request and calls getCouldUrl. That query's
 * callback does one of three things: it starts the download through the binder, asks again one
 * second later through mHandler message 0, or sends an error code. Download events arrive on
 * listener, which clears mDownLoadTask and stops foreground mode. The shared mCancel flag stops a
 * cancelled request from starting or polling again.
 */
package com.evderix.jcoplus.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.cloud.listener.DownLoadListener;
import com.evderix.jcoplus.cloud.model.CloudFileUrlBean;
import com.evderix.jcoplus.cloud.util.CloudGetUrlHelper;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    /**
     * The one running task; null means idle. startDownLoad creates a task only when this is null,
     * and every listener callback sets it back to null.
     */
    private DownLoadTask mDownLoadTask;

    private String downloadUrl;

    private String mIotId;

    private String mFileName;

    /**
     * Cleared for each new request and set by cancel and onDestroy; the URL callback checks it
     * before starting a download or scheduling another poll.
     */
    private boolean mCancel;

    private String mBeginTime;

    /**
     * The caller's handler that receives numeric what codes. It may be null, so every send is
     * guarded.
     */
    private Handler mProgressHandler;

    /**
     * Set by deleteFiles together with imgFilePath and read later when mHandler handles message 1.
     */
    private String filePath;

    private String imgFilePath;

    private Context mContext;

    private DownloadBinder mBinder = new DownloadBinder();

    private DownLoadListener listener = new DownLoadListener() {

        @Override
        public void onProgress(int progress) {
            if (mProgressHandler != null) {
                // 通知下载进度
                Message msg = Message.obtain();
                // Progress is sent as what 4, with the int boxed into obj.
                msg.what = 4;
                msg.obj = progress;
                mProgressHandler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess() {
            // Clearing the task lets startDownLoad accept a new URL afterwards.
            mDownLoadTask = null;
            stopForeground(true);
            if (mProgressHandler != null) {
                // 通知下载成功
                Message msg = Message.obtain();
                msg.what = 7;
                mProgressHandler.sendMessage(msg);
            }
            Log.d(TAG, "download success");
        }

        @Override
        public void onFailed() {
            mDownLoadTask = null;
            // 下载失败通知
            stopForeground(true);
            ToastUtil.show(R.string.download_fails);
            Log.d(TAG, "download fail");
        }

        @Override
        public void onPaused() {
            mDownLoadTask = null;
            Log.d(TAG, "pause");
        }

        // Removes the .mp4 and .png named after the begin time, marks the request cancelled and
        // sends what 8.
        @Override
        public void onCanceled() {
            // 删除文件
            deleteFiles(downloadUrl);
            mDownLoadTask = null;
            stopForeground(true);
            mCancel = true;
            Log.d(TAG, "cancel");
            if (mProgressHandler != null) {
                mProgressHandler.sendEmptyMessage(8);
            }
        }
    };

    /**
     * Runs on the main looper. Message 0 repeats the URL query, which gives the one-second poll.
     * Message 1 deletes the two files whose paths deleteFiles prepared.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getCouldUrl();
                    break;
                case 1:
                    // The paths must already be set; deleteFiles assigns both of them before it
                    // posts message 1.
                    File file = new File(filePath);
                    File imgFile = new File(imgFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    break;
                default:
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The flag is set and the pending poll removed first, so a query still in flight neither
        // starts a download nor schedules another round.
        mCancel = true;
        mHandler.removeMessages(0);
        if (mDownLoadTask != null) {
            mDownLoadTask.cancelDownload();
        }
        super.onDestroy();
    }

    public class DownloadBinder extends Binder {

        /**
         * Does nothing if iotId or fileName is null. beginTime is passed to the task later and
         * also names the files that a cancel deletes.
         */
        public void getDownLoadUrl(String iotId, String fileName, String beginTime, Context context, Handler progressHandler){
            if (iotId == null || fileName == null) {
                return;
            }
            mIotId = iotId;
            mFileName = fileName;
            mBeginTime = beginTime;
            mContext = context;
            mProgressHandler = progressHandler;
            mCancel = false;
            getCouldUrl();
        }

        public void startDownLoad(String url) {
            // A URL that arrives while a task is running is ignored, which keeps to one download
            // at a time.
            if (mDownLoadTask == null) {
                downloadUrl = url;
                mDownLoadTask = new DownLoadTask(listener, mBeginTime);
                mDownLoadTask.execute(downloadUrl);
                Log.d(TAG, "start download");
            }
        }

        public void pauseDownLoad() {
            if (mDownLoadTask != null) {
                mDownLoadTask.pauseDownload();
            }
        }

        /**
         * With no task running, for example while polling, no onCanceled will arrive, so what 8 is
         * sent here directly.
         */
        public void cancelDownLoad() {
            mCancel = true;
            if (mDownLoadTask != null) {
                mDownLoadTask.cancelDownload();
            } else {
                if (mProgressHandler != null) {
                    mProgressHandler.sendEmptyMessage(8);
                }
            }
        }
    }

    /**
     * Branching example: progress 100, status 0 and a non-null URL start the download. Progress
     * below 100 with status 1 polls again after 1000 ms, or sends 8 if cancelled. Any other
     * combination sends 6. On error, only a non-queue error is reported: code 9422 sends 5 and any
     * other code sends 6.
     */
    private void getCouldUrl() {
        LogUtils.e(mIotId + mFileName);
        CloudGetUrlHelper.getInstance().queryCloudDownUrl(mIotId, mFileName, new CloudGetUrlHelper.CloudFileUrlListener() {
            @Override
            public void onGetCloudFile(CloudFileUrlBean fileUrlBean) {
                if (fileUrlBean.getProgress() == 100 && fileUrlBean.getStatus() == 0 && fileUrlBean.getUrl() != null) {
                    if (!mCancel) {
                        mBinder.startDownLoad(fileUrlBean.getUrl());
                    }
                } else if (fileUrlBean.getProgress() != 100 && fileUrlBean.getStatus() == 1) {
                    if (!mCancel) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        if (mProgressHandler != null) {
                            mProgressHandler.sendEmptyMessage(8);
                        }
                    }
                } else {
                    if (mProgressHandler != null) {
                        mProgressHandler.sendEmptyMessage(6);
                    }
                }
            }

            @Override
            public void onGetError(boolean isQueue, int errorCode) {
                if (!isQueue) {
                    if (errorCode == 9422) {
                        if (mProgressHandler != null) {
                            mProgressHandler.sendEmptyMessage(5);
                        }
                    } else {
                        if (mProgressHandler != null) {
                            mProgressHandler.sendEmptyMessage(6);
                        }
                    }
                }
            }
        });
    }

    private void deleteFiles(String downloadUrl) {
        if (downloadUrl != null) {
            // Files sit in the per-user cloud record directory and are named by mBeginTime parsed
            // with the pattern "yyyy-MM-dd HH:mm:ss" into a long, giving <dir>/<long>.mp4 and
            // <dir>/<long>.png. The deletion itself happens 100 ms later through message 1.
            String path = FileHelper.s().getCloudRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath();
            long beginTime = DateTimeUtil.convertStringTimeToLong(mBeginTime, "yyyy-MM-dd HH:mm:ss");
            filePath = path + "/" + beginTime + ".mp4";
            imgFilePath = path + "/" + beginTime + ".png";
            mHandler.sendEmptyMessageDelayed(1, 100);
            stopForeground(true);
            Log.d(TAG, "delete download file");
        }
    }
}
