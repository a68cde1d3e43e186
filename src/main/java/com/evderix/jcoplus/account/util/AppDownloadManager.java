/*
 * Downloads an APK on a background thread and hands it to the system installer, reporting to the
 * caller through Handler messages: 0 for no save path, 1 for progress with the percent in obj, 2
 * for downloaded, 3 for file already present, 4 for cancelled and 8 for a network or file error.
 * download stores the context, URL, version and handler, then starts the thread. cancelDownload
 * only sets a flag that the copy loop checks. Data goes to a .tmp file first and is renamed to the
 * .apk name only after a full read, so an existing .apk is treated as finished.
 */
package com.evderix.jcoplus.account.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * @Description: 程序内下载管理类
 */
public class AppDownloadManager {

    private Context mContext;
    private Handler mHandler;
    private int mProgress;
    private Thread mDownLoadThread;
    /**
     * Written by cancelDownload on the caller's thread and read by the download thread after each
     * chunk.
     */
    private boolean interceptFlag;
    private String mApkUrl = "" ,mNewVersion;
    private String savePath = "";
    private String apkFilePath = "";
    private String tmpFilePath = "";
    private String apkFileSize;
    private String tmpFileSize;

    public void download(Context context, String apkUrl,String newVersion, Handler handler){
        mContext = context;
        mApkUrl = apkUrl;
        mHandler = handler;
        mNewVersion = newVersion;
        downloadApk();
    }

    /** 停止下载APK程序 */
    public void cancelDownload() {
        interceptFlag = true;
    }

    /** 更新下载进度 */
    private void updateProgress() {
        // Posts message 1 with the whole-number percent boxed as an Integer in obj; the handler's
        // looper decides which thread handles it.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = mProgress;
        mHandler.sendMessage(msg);
    }

    /** 下载apk文件 */
    private void downloadApk() {
        mDownLoadThread = new Thread(downloadApkRunnable);
        mDownLoadThread.start();
    }

    /** 安装apk文件 */
    private void installApk() {
        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24){
            Uri uri = FileProvider.getUriForFile(mContext,  JcoApplication.get().getPackageName() + ".provider", apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /** 下载apk的线程 */
    private Runnable downloadApkRunnable = new Runnable() {
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                // Both names include the package and the new version, so each version gets its own
                // .apk and .tmp pair.
                String fileName = JcoApplication.get().getPackageName() + "_" +mNewVersion + ".apk";
                String tempName = JcoApplication.get().getPackageName() + "_" +mNewVersion + ".tmp";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = FileHelper.getInstance().getApkDir().getPath();
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkFilePath = savePath + File.separator + fileName;
                    tmpFilePath = savePath + File.separator + tempName;
                }
                // Paths are assigned only when external storage is mounted; otherwise the empty
                // initial path sends message 0 and the thread ends.
                if (apkFilePath == null || apkFilePath == "") {
                    mHandler.sendEmptyMessage(0);
                    return;
                }
                File tmpFile = null;
                File apkFile = new File(apkFilePath);
                // A finished .apk exists only after a successful rename, so it is installed again
                // without downloading.
                if (apkFile.exists()) {
                    mHandler.sendEmptyMessage(3);
                    installApk();
                    return;
                }else {
                    tmpFile = new File(tmpFilePath);
                }
                //输出到临时文件
                fos = new FileOutputStream(tmpFile);

                URL url = new URL(mApkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                DecimalFormat df = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足
                // The total size is shown in MB with two decimals; e.g. a length of 5,242,880
                // bytes gives 5.00MB. getContentLength returns -1 when the server sends no length.
                apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

                int count = 0;
                int readLength = 0;
                byte buf[] = new byte[1024];
                do {
                    readLength = is.read(buf);
                    count += readLength;

                    tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
                    //更新进度
                    mProgress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    updateProgress();

                    // End of stream ends the loop; the temp file is installed only if the rename
                    // succeeds, otherwise the loop just breaks with no message.
                    if (readLength <= 0) {
                        //下载完毕，把临时文件名称改为app版本名称
                        if(tmpFile.renameTo(apkFile)){
                            mHandler.sendEmptyMessage(2);
                            //安装apk
                            installApk();
                        }
                        break;
                    }
                    fos.write(buf, 0, readLength);
                } while (!interceptFlag);//点击取消就停止下载
                // On cancel the partial temp file is deleted, so the next attempt starts again
                // from zero bytes.
                if(interceptFlag){
                    if(tmpFile.exists()){
                        tmpFile.delete();
                    }
                    mHandler.sendEmptyMessage(4);//app升级-下载-取消
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(8);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(8);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

}
