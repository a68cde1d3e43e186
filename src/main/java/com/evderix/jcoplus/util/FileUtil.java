/*
 * Static file helpers: closing and deleting quietly, writing a Bitmap as JPEG, checking that a
 * path is a readable regular file, copying a file while keeping its modification time, and opening
 * the info screen for a snapshot or recording. The two page methods pick a folder by login mode
 * and scan it with ImageScan. They then find the entry whose file name appears in the given path
 * and pass that entry plus the full scanned list to PictureInfoActivity.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.activity.PictureInfoActivity;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.bean.ImageScan;
import com.evderix.jcoplus.localfile.constant.ImagePathType;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtil {

    /**
     * Null is ignored and any exception from close is swallowed, so this can be called again on an
     * already closed stream, as copyFile does.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static void delete(String filePath) {
        if (filePath != null) {
            delete(new File(filePath));
        }
    }

    /**
     * The boolean result of File.delete is dropped, so a missing file or a failed delete goes
     * unnoticed.
     */
    public static void delete(File file) {
        if (file != null) {
            file.delete();
        }
    }

    /**
     * 儲存圖片
     */
    public static void savePic(Bitmap bmp, String filePath) {
        if (filePath == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so any picture already at filePath is
            // overwritten; a null bmp throws inside the try and is only printed by the catch.
            fos = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean canRead(File file) {
        try {
            // Directories give false because isFile is required; a null file throws inside the try
            // and also yields false.
            return file.isFile() && file.canRead();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canRead(String filePath) {
        return (!TextUtils.isEmpty(filePath)) && canRead(new File(filePath));
    }

    /**
     * 拍照進入圖片資訊頁面
     */
    public static void toPictureInfoPage(Context context, String filePath) {
        ImageScan pictureScan = new ImageScan();
        Map<ImagePathType, String> pathMap = new HashMap<>();
        // Local login reads snapshots from the folder given by LocalFileUtils.getSnapshotPath;
        // otherwise it reads the signed-in user's snapshot directory.
        if (JcoApplication.get().isLocalLogin()) {//本地登入
            pathMap.put(ImagePathType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());
        } else {
            pathMap.put(ImagePathType.IMAGE_TYPE_PICTURE, FileHelper.getInstance().getSnapshotDir(UserUtil.getInstance().getUserName()).getAbsolutePath());
        }
        pictureScan.setFloderPaths(pathMap);
        pictureScan.setImageType(ImageType.IMAGE_TYPE_PICTURE);
        pictureScan.scan(context);

        List<ImageBean> images = pictureScan.getAllList();
        ImageBean bean = null;
        for (ImageBean image : images) {
            // The first scanned entry whose name is a substring of filePath wins, e.g. path
            // /a/b/IMG_01.jpg matches fileName IMG_01.jpg.
            if (filePath.contains(image.fileName)) {
                bean = image;
                break;
            }
        }

        // With no match, only an error toast is shown and no page opens.
        if (bean == null) {//沒找到
            ToastUtil.show(R.string.query_file_error);
            return;
        }
        Intent intent = new Intent(context, PictureInfoActivity.class);
        intent.putExtra("SELECT_OBJ", bean);
        // The cast requires the list from getAllList to be Serializable at runtime; the page
        // receives both the chosen entry and every scanned entry.
        intent.putExtra("PIC_OBJ_LIST", (Serializable) images);
        context.startActivity(intent);
    }

    /**
     * 錄影進入影片資訊頁面
     */
    public static void toVideoInfoPage(Context context, String filePath) {
        // Same flow as toPictureInfoPage, but it scans the recording thumbnail folder with the
        // video type and still opens PictureInfoActivity.
        ImageScan videoScan = new ImageScan();
        Map<ImagePathType, String> pathMap = new HashMap<ImagePathType, String>();
        if (JcoApplication.get().isLocalLogin()) {// 本地登入
            pathMap.put(ImagePathType.IMAGE_TYPE_VIDEO, LocalFileUtils.getRecordThumbPath());
        } else {
            pathMap.put(ImagePathType.IMAGE_TYPE_VIDEO, FileHelper.getInstance().getRecordThumbsDir(UserUtil.getInstance().getUserName()).getAbsolutePath());
        }

        videoScan.setFloderPaths(pathMap);
        videoScan.setImageType(ImageType.IMAGE_TYPE_VIDEO);
        videoScan.scan(context);
        List<ImageBean> images = videoScan.getAllList();

        ImageBean bean = null;
        for (ImageBean image : images) {
            if (filePath.contains(image.fileName)) {
                bean = image;
                break;
            }
        }
        if (bean == null) {// 沒找到
            ToastUtil.show(R.string.query_file_error);
            return;
        }
        Intent intent = new Intent(context, PictureInfoActivity.class);
        intent.putExtra("SELECT_OBJ", bean);
        intent.putExtra("PIC_OBJ_LIST", (Serializable) images);
        context.startActivity(intent);
    }

    /**
     * 複製檔案(包含檔案修改時間)
     *
     * @throws Exception
     */
    public static void copyFile(File from, File to) throws Exception {
        FileInputStream is = null;
        OutputStream os = null;

        try {
            // From Android O, Files.copy with COPY_ATTRIBUTES carries the last-modified time;
            // without REPLACE_EXISTING it throws FileAlreadyExistsException when the target
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            } else {
                is = new FileInputStream(from);
                os = new FileOutputStream(to);

                // Older versions copy through a 100 KiB buffer; read returns -1 at end of stream,
                // which ends the loop.
                byte[] buffer = new byte[100 * 1024];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                // Both streams are closed before setLastModified, so the timestamp is set after
                // all writing is done; the finally block closes them again harmlessly.
                close(is);
                close(os);

                to.setLastModified(from.lastModified());
            }
        } finally {
            close(is);
            close(os);
        }
    }

}
