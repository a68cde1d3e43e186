/*
 * Runs on an AsyncTask and downloads one cloud recording video into the current user's
 * cloud-record directory, naming the file after the recording's begin time. Because the same begin
 * time gives the same file name, a later task resumes where a paused or failed one stopped. The
 * background step grabs a thumbnail, asks for the total length with a separate request, then
 * streams the remaining bytes with a Range header while publishing percentages. The returned
 * status code is mapped to a listener callback on the main thread. pauseDownload and
 * cancelDownload set flags that the read loop checks.
 */
package com.evderix.jcoplus.cloud.service;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.cloud.listener.DownLoadListener;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status codes travel from doInBackground to onPostExecute, which switches on them.
     */
    private static final int TYPE_SUCXCSS = 0;

    private static final int TYPE_FAILED = 1;

    private static final int TYPE_PAUSED = 2;

    private static final int TYPE_CANCELED = 3;

    private DownLoadListener mListener;

    private String mBeginTime;

    /**
     * Both flags are volatile because pauseDownload and cancelDownload run on another thread while
     * the read loop polls them.
     */
    private volatile boolean isPaused = false;

    private volatile boolean isCancelled  = false;

    /**
     * Highest percentage already forwarded. It starts at 0, so a progress of 0 is never reported.
     */
    private int lastProgress;

    public DownLoadTask(DownLoadListener listener, String videoBeginTime) {
        mListener = listener;
        mBeginTime = videoBeginTime;
    }

    @Override
    protected Integer doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        File file = null;
        File dirFile = null;
        long beginStamp = 0;
        String videoName = "";
        // Only params[0], the download URL, is used, so execute needs at least one argument.
        String downloadUrl = params[0];
        //得到已经下载的视频的大小，然后把它当前开始下携的位置
        long downloadedLength = 0;
        beginStamp = DateTimeUtil.convertStringTimeToLong(mBeginTime,"yyyy-MM-dd HH:mm:ss");
        videoName = "/" + beginStamp + ".mp4";
        //连接系统路径  获取一个存储视频的位置
        String directory = FileHelper.getInstance().getCloudRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath();
        // The thumbnail comes from the remote URL before any bytes are saved. It is written as
        // <stamp>.png in the thumbnail directory. A null frame just skips this.
        Bitmap videoThumbnail = getVideoThumbnail(downloadUrl);
        if(videoThumbnail != null) {
            String path = FileHelper.getInstance().getRecordFileThumbPath(directory,".mp4");
            File videoThumbDir = new File(path);
            videoThumbDir.mkdirs();
            String imgPath = path + "/" + beginStamp + ".png";
            FileUtil.savePic(videoThumbnail,imgPath);
        }
        //视频保存的路径:以视频开始时间为名称
        file = new File(directory + videoName);
        dirFile = new File(directory);
        // Resuming only happens when both the directory and the file exist. Otherwise
        // downloadedLength stays 0 and the directory is created.
        if (dirFile.exists() && dirFile.isDirectory()){
            if (file.exists()){
                downloadedLength = file.length();
            }
        }else{
            dirFile.mkdirs();
        }

        long contentLength = getContentLength(downloadUrl);
        // getContentLength returns 0 for any failed or unsuccessful request, so that counts as
        // failure. A length equal to the file size means the file is already complete, for example
        // 5000000 == 5000000, and no download is made.
        if (contentLength == 0) {
            return TYPE_FAILED;
        } else if (contentLength == downloadedLength) {
            return TYPE_SUCXCSS;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                // 断点下载，指定从哪个字节开始下载
                .addHeader("RANGE", "bytes=" +downloadedLength + "-")
                .url(downloadUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null) {
                is = response.body().byteStream();
                savedFile = new RandomAccessFile(file, "rw");
                // The Range header asks for bytes from downloadedLength onward, and seeking to the
                // same offset appends them after the existing part.
                savedFile.seek(downloadedLength);//跳过已经下载的字节
                byte[] b = new byte[1024];
                int total = 0;
                int len;
                while ((len = is.read(b)) != -1) {
                    // The flags are checked once per 1024-byte read, so a pause or cancel takes
                    // effect only after the next chunk arrives.
                    if(isCancelled){
                        if(is != null){
                            is.close();
                        }
                        savedFile.close();
                        response.body().close();
                        return TYPE_CANCELED;
                    } else if(isPaused){
                        // A pause keeps the partial file. The finally block closes the streams,
                        // and a new task later resumes from its length.
                        return TYPE_PAUSED;
                    }else {
                        total += len;
                        savedFile.write(b, 0, len);
                        //计算已经下载的百分比
                        int progress = (int) ((total + downloadedLength) * 100 / contentLength);
                        publishProgress(progress);
                    }

                }
                response.body().close();
                //下载完毕之后更新媒体数据库
                MediaUtils.saveFileToMedia(file.getAbsolutePath(),1);
                return TYPE_SUCXCSS;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {

                    savedFile.close();
                }
                // This is AsyncTask's own cancel state, set by cancel(), not the field set by
                // cancelDownload. So the partial file is deleted only after AsyncTask.cancel.
                if (isCancelled()) {
                    LogUtils.e("canceldown 5");
                    file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached after an IOException, which leaves any partial file in place for a later resume.
        return TYPE_FAILED;
    }
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        LogUtils.d("DownLoadTask"," progress:" + progress);
        // Runs on the main thread. Forwarding only values that rise drops the repeats from small
        // chunks, so 75, 75, 76 yields 75 and then 76.
        if (progress > lastProgress) {
            mListener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCXCSS:
                mListener.onSuccess();
                break;
            case TYPE_FAILED:
                mListener.onFailed();
                break;
            case TYPE_PAUSED:
                mListener.onPaused();
                break;
            case TYPE_CANCELED:
                mListener.onCanceled();
                break;
            default:
                break;
        }
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCancelled = true;
    }

    /**
     * Issues a full GET just to read the body's declared length, then closes the response without
     * reading the body. Any IOException or unsuccessful status yields 0.
     */
    private long getContentLength(String downloadUrl){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if(request !=null && response.isSuccessful()){
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength;
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Opens the remote URL with an empty header map. getFrameAtTime() with no argument
            // lets the platform choose a representative frame. Any failure leaves bitmap null.
            retriever.setDataSource(videoPath, new HashMap());
            bitmap = retriever.getFrameAtTime();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (RuntimeException e) {
            e.printStackTrace();
        }finally {
            try {
                // release runs in finally so the native retriever is freed even when setDataSource
                // threw.
                retriever.release();
            }catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.e("bitmap","bitmap=" + bitmap);
        return bitmap;
    }
}
