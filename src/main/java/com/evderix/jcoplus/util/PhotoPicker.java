/*
 * Runs a pick-or-shoot-then-crop flow for one image through the Android activity-result mechanism.
 * openGallery or openCamera first clears selectFile and then launches an external activity. The
 * host activity must forward its onActivityResult here. This object then fills selectFile if
 * needed and launches the system crop intent, which writes to cropFile. When the crop returns, it
 * reports cropFile or a PhotoErr through PhotoListener. The two files and the FileProvider
 * authority are shared by every step: from Android 7.0 on, the files are exposed as content URIs
 * under that authority, and earlier as plain file URIs.
 */
package com.evderix.jcoplus.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class PhotoPicker {

    private static final String TAG = "PhotoPicker";

    /** 从相机获取图片 */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 20003;
    /** 从相册获取图片 */
    public static final int PHOTO_REQUEST_GALLERY = 20004;
    /** 切图 */
    public static final int PHOTO_REQUEST_CROP = 20005;
    /** 简单切图 */
    public static final int PHOTO_REQUEST_SIMPLE_CROP = 20006;

    /**
     * Holds the raw picked or captured image; it is deleted before each new pick, so isFile()
     * after a result means this round produced data.
     */
    private final File selectFile;
    /**
     * Receives the crop output; it is deleted before each crop so a file left from an earlier
     * round is never reported as a new result.
     */
    private final File cropFile;
    /**
     * Must name a FileProvider of this app whose paths cover both files, since getExposedUri
     * builds URIs for them from it on Android 7.0 and later.
     */
    private final String authority;
    /**
     * Used both as the crop aspect ratio and as the output pixel size, so 300 and 300 ask for a
     * 1:1 crop delivered at 300x300.
     */
    private final int width;
    private final int height;
    private final Activity activity;
    private final PhotoListener listener;

    /**
     * Only stores references; no file is created or checked until a pick or crop starts.
     */
    public PhotoPicker(Activity activity, File selectFile, File cropFile, String authority, int width, int height, PhotoListener listener) {
        this.activity = activity;
        this.selectFile = selectFile;
        this.cropFile = cropFile;
        this.authority = authority;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    /**
     * 打开相册选择图片
     */
    public void openGallery() {
        // Clearing the old selection lets onActivityResult judge success purely by whether this
        // round wrote selectFile.
        if (this.selectFile.isFile()) {
            this.selectFile.delete();
        }
        // ACTION_PICK on the media store images is tried first; if launching it throws, a
        // GET_CONTENT chooser is tried, and if that also throws the listener gets a null file with
        // ERR_OPEN_SELECT.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                this.activity.startActivityForResult(Intent.createChooser(intent, " "), PHOTO_REQUEST_GALLERY);
            } catch (Exception ex) {
                this.listener.onResult(null, PhotoErr.ERR_OPEN_SELECT);
            }
        }
    }

    /**
     * The camera is told to write the full image straight into selectFile, and the read/write
     * flags let it write through the exposed URI; any failure building the URI or launching
     * reports ERR_OPEN_SELECT.
     */
    public void openCamera(){
        if (this.selectFile.isFile()) {
            this.selectFile.delete();
        }
        try{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //第二个参数为 调用系统相机之后返回的图片路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getExposedUri(this.selectFile));
            this.activity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }catch (Exception e){
            this.listener.onResult(null, PhotoErr.ERR_OPEN_SELECT);
        }
    }

    /**
     * Returns true only for an OK result, a live activity and one of this picker's request codes,
     * telling the caller the result was consumed; cancelled results and other codes return false
     * without calling the listener.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断activity是否被销毁
        if (resultCode == Activity.RESULT_OK && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO: {
                    // The camera result carries no image, so success is judged only by whether the
                    // camera wrote selectFile.
                    if( this.selectFile.isFile()){
                        startCrop();
                    } else {
                        this.listener.onResult(null, PhotoErr.ERR_SELECT_DATA);
                    }
                    return true;
                }
                case PHOTO_REQUEST_GALLERY: {
                    // The gallery hands back a content URI whose bytes are copied into selectFile,
                    // so the crop always reads this app's own file; a failed copy deletes the file
                    // and leads to ERR_SELECT_DATA below.
                    if (data != null && data.getData() != null) {
                        copy(data.getData(), this.selectFile);
                    }
                    if (this.selectFile.isFile()) {
                        startCrop();
                    } else {
                        this.listener.onResult(null, PhotoErr.ERR_SELECT_DATA);
                    }
                    return true;
                }
                case PHOTO_REQUEST_SIMPLE_CROP:
                case PHOTO_REQUEST_CROP: {
                    if (!this.cropFile.isFile() && data != null && data.getData() != null) {
                        // 裁剪结果未写入指定文件时，从返回的uri拷贝
                        copy(data.getData(), this.cropFile);
                    }
                    // Whichever way the crop output arrived, success is decided only by cropFile
                    // being present.
                    if (this.cropFile.isFile()) {
                        this.listener.onResult(this.cropFile, null);
                    } else {
                        this.listener.onResult(null, PhotoErr.ERR_CROP_DATA);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 系统剪切图片
     */
    private void startCrop() {
        // Removing the previous crop keeps a stale file from being taken as this crop's output.
        if (this.cropFile.isFile()) {
            this.cropFile.delete();
        }
        systemCrop(getExposedUri(this.selectFile),getExposedUri(this.cropFile), this.width, this.height);
    }

    /**
     * 调用系统裁剪
     */
    private void systemCrop(Uri inputUri, Uri outputUri, int width, int height) {
        // The extras below are read by whichever crop activity answers this action; the result
        // comes back under PHOTO_REQUEST_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // The format is passed as the enum's name, "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // 不直接返回图片数据
        intent.putExtra("return-data", false);
        // 无人脸识别
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("dragAndScale", true);// 可拖动缩放
        intent.putExtra("scaleUpIfNeeded", true);// 裁剪区域较小时放大到设定尺寸
        try{
            // An extra direct grant to the camera package, on top of the per-resolver grants
            // below; a failure here is ignored so the crop is still attempted.
            this.activity.grantUriPermission("com.android.camera", inputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }catch (Exception ignored){}
        // Grants read and write on both the input and output URIs to the activities that can
        // handle this intent.
        grantUriPermission(intent, inputUri, outputUri);
        try {
            // On launch failure the listener gets cropFile together with ERR_OPEN_CROP, so the err
            // argument, not a non-null file, signals success.
            this.activity.startActivityForResult(intent, PHOTO_REQUEST_CROP);
        } catch (Exception e) {
            this.listener.onResult(this.cropFile, PhotoErr.ERR_OPEN_CROP);
        }
    }

    /**
     * 拷贝uri中的数据到指定文件
     */
    private void copy(Uri uri, File dstFile) {
        // Any exception, including a null stream from the resolver or a read or write error,
        // deletes dstFile, so callers detect failure only through dstFile.isFile(); both streams
        // are closed in finally and close errors are ignored.
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = this.activity.getContentResolver().openInputStream(uri);
            // Deleting and then recreating the file means old bytes never survive past the new
            // data.
            if (dstFile.exists()) {//文件存在则删除
                dstFile.delete();
            }
            dstFile.createNewFile();
            os = new FileOutputStream(dstFile);
            // Copies in 4096-byte chunks until read returns -1.
            byte[] bf = new byte[1024 * 4];
            int len;
            while ((len = is.read(bf)) != -1) {
                os.write(bf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            dstFile.delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 大于7.0的系统在使用Intent传递uri的权限需要和fileprovider一起使用才行
     */
    private void grantUriPermission(Intent i, Uri... uris) {
        // 7.0.0开始必须和fileprovider一起使用才可以
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        // Every activity that resolves the intent gets read and write on each URI; iteration stops
        // at the first entry without activity info or package name, and a failed grant for one
        // package is ignored.
        List<ResolveInfo> resInfoList = this.activity.getPackageManager().queryIntentActivities(i, 0);
        if (resInfoList == null) {
            return;
        }
        String pkgName;
        for (ResolveInfo resInfo : resInfoList) {
            if (resInfo.activityInfo == null || TextUtils.isEmpty(pkgName = resInfo.activityInfo.packageName)) {
                break;
            }
            try {
                for (Uri uri : uris) {
                    this.activity.grantUriPermission(pkgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取暴露的uri
     */
    private Uri getExposedUri(File file) {
        // From Android 7.0 the file is shared as a FileProvider content URI under authority;
        // earlier versions get a plain file URI.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this.activity, this.authority, file) : Uri.fromFile(file);
    }

    /**
     * On success file is the crop file and err is null; on failure err is set and file is null,
     * except ERR_OPEN_CROP, which also passes the crop file.
     */
    public static interface PhotoListener {
        void onResult(File file, PhotoErr err);
    }

    public static enum PhotoErr {
        /** 打开选择界面失败 */
        ERR_OPEN_SELECT,
        /** 选择图片数据有异常 */
        ERR_SELECT_DATA,
        /** 打开剪切界面失败 */
        ERR_OPEN_CROP,
        /** 剪切数据异常 */
        ERR_CROP_DATA
    }
}
