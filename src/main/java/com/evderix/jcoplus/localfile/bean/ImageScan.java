/*
 * Lists .png and .jpg files from folders keyed by ImagePathType and turns each into an ImageBean.
 * It then sorts them newest first and groups them under date labels. Callers set the folder map
 * and image type, plus isPic for BOTH, before calling scan, then read the title list, the grouped
 * lists and the flat list. Results build up across scan calls: mPictureList, mTimeList,
 * mImagesList and mAllList are only appended to and are never cleared here.
 */
package com.evderix.jcoplus.localfile.bean;

import android.content.Context;

import com.evderix.jcoplus.localfile.constant.DeviceType;
import com.evderix.jcoplus.localfile.constant.ImagePathType;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 图片等扫描
 */
public class ImageScan {
    public Context context;
    /**
     * Must be set before scan, since both scanPicture and scanVideo call get on it.
     */
    private Map<ImagePathType, String> mFloderPaths;
    private ImageType mImageType;
    public boolean mIsPic;
    /**
     * Parallel to mImagesList: mTimeList.get(i) is the date label of group mImagesList.get(i).
     */
    private List<String> mTimeList = new ArrayList<>();
    private List<List<ImageBean>> mImagesList = new ArrayList<>();
    /**
     * Raw scan results from every scan call, pictures and videos alike.
     */
    private List<ImageBean> mPictureList = new ArrayList<>();
    private List<ImageBean> mAllList = new ArrayList<>();

    /**
     * 设置扫描的图片路径和视频路径
     */
    public void setFloderPaths(Map<ImagePathType, String> mFloderPaths) {
        this.mFloderPaths = mFloderPaths;
    }

    /**
     * 扫描的图片类型
     */
    public void setImageType(ImageType mImageType) {
        this.mImageType = mImageType;
    }

    /**
     * 扫描的时间排序列表
     */
    public List<String> getTitleItems() {
        return mTimeList;
    }

    /**
     * 扫描的时候，“全部”状态下，标识是扫描图片还是视频
     */
    public void isPic(boolean mIsPic) {
        this.mIsPic = mIsPic;
    }

    /**
     * 获取按时间分组的扫描结果
     */
    public List<List<ImageBean>> getImagesList() {
        return mImagesList;
    }

    /**
     * 查询排序后的全部图片
     */
    public List<ImageBean> getAllList() {
        return mAllList;
    }

    /**
     * 扫描动作
     */
    public void scan(Context context) {
        this.context = context;
        // PICTURE and VIDEO modes sort and group the whole mPictureList, including entries from
        // earlier scans.
        if (mImageType == ImageType.IMAGE_TYPE_PICTURE) {
            scanPicture();
            sortData(mPictureList);
        } else if (mImageType == ImageType.IMAGE_TYPE_VIDEO) {
            scanVideo();
            sortData(mPictureList);
        } else if (mImageType == ImageType.BOTH) {
            // In BOTH mode, start marks the current end of mPictureList so only this call's files
            // are grouped. For example, 5 earlier entries and 3 new ones give subList(5, 8),
            // copied so the sort leaves mPictureList's order alone.
            int start = mPictureList.size();
            if (mIsPic) {
                scanPicture();
            } else {
                scanVideo();
            }
            List<ImageBean> list = new ArrayList<>();
            list.addAll(mPictureList.subList(start, mPictureList.size()));
            sortData(list);
        }
    }

    /**
     * 扫描照片
     */
    private void scanPicture() {
        String cloudPath = mFloderPaths.get(ImagePathType.IMAGE_TYPE_PICTURE);
        if (cloudPath == null) {
            return;
        }
        File cloudDir = new File(cloudPath);
        // A missing path or a path that is not a directory leaves the lists unchanged.
        if (!cloudDir.isDirectory()) {
            return;
        }
        File[] cloudFiles = cloudDir.listFiles((file, s) -> {
            // Matching ignores case, so "A.JPG" passes.
            if (s.toLowerCase(Locale.getDefault()).endsWith(".png") || s.toLowerCase(Locale.getDefault()).endsWith(".jpg")) {
                return true;
            } else {
                return false;
            }
        });
        // listFiles returns null on an I/O error; that case is treated as an empty folder.
        if (cloudFiles == null) {
            cloudFiles = new File[0];
        }
        for (File file : cloudFiles) {
            ImageBean imageBean = new ImageBean(ImageType.IMAGE_TYPE_PICTURE, DeviceType.DEVICE_NORMAL, file.lastModified(), cloudPath, file.getName());
            mPictureList.add(imageBean);
        }
    }

    /**
     * 扫描视频
     */
    private void scanVideo() {
        String cloudPath = mFloderPaths.get(ImagePathType.IMAGE_TYPE_VIDEO);
        if (cloudPath == null) {
            return;
        }
        File cloudDir = new File(cloudPath);
        if (!cloudDir.isDirectory()) {
            return;
        }
//----------------------------------视频的过滤器--------------------------------------------------------------------------
        File[] cloudFiles = cloudDir.listFiles((file, s) -> {
            if (s.toLowerCase(Locale.getDefault()).endsWith(".png") || s.toLowerCase(Locale.getDefault()).endsWith(".jpg")) {
                return true;
            } else {
                return false;
            }
        });
        if (cloudFiles == null) {
            cloudFiles = new File[0];
        }
        for (File file : cloudFiles) {
            ImageBean imageBean = new ImageBean(ImageType.IMAGE_TYPE_VIDEO, DeviceType.DEVICE_NORMAL, file.lastModified(), cloudPath, file.getName());
            mPictureList.add(imageBean);
        }
    }

    /**
     * 排序结果
     */
    private void sortData(List<ImageBean> pics) {
        // The property is set process-wide on every call, before sorting.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(pics, new ImageComparator());

        // Since pics is sorted newest first, new labels are added in descending date order within
        // one call. A label left from an earlier call gets the item added to its existing group,
        // and two files from the same day share one label and one group.
        for (ImageBean imageObj : pics) {
            String dateStr = DateUtil.getCommentDate(imageObj.lastModifiedTime);
            if (mTimeList.contains(dateStr)) {
                int index = mTimeList.indexOf(dateStr);
                List<ImageBean> imageObjs = mImagesList.get(index);
                imageObjs.add(imageObj);
            } else {
                mTimeList.add(dateStr);
                List<ImageBean> imageObjs = new ArrayList<>();
                imageObjs.add(imageObj);
                mImagesList.add(imageObjs);
            }
            mAllList.add(imageObj);
        }
    }

    private static class ImageComparator implements Comparator<ImageBean> {
        @Override
        public int compare(ImageBean lhs, ImageBean rhs) {
            // Sorts by lastModifiedTime, newest first: lhs 100 and rhs 200 give 200 - 100 > 0, so
            // 1, and lhs goes after rhs. Equal times return 0 and keep their order, since
            // Collections.sort is stable.
            if (lhs == rhs) {
                return 0;
            } else if (rhs.lastModifiedTime == lhs.lastModifiedTime) {
                return 0;
            } else if (rhs.lastModifiedTime - lhs.lastModifiedTime > 0) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
