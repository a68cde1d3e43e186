/*
 * Works out the app's per-user storage folders, creates them when needed, builds file paths for
 * recordings, snapshots, sound clips and thumbnails, and copies older files from shared external
 * storage into these folders. A lazily built singleton picks one writable cache root and one
 * writable store root in its constructor. Each folder getter joins a root, the user id and a fixed
 * subfolder name, then creates the folders. The path builders take the user id from the logged-in
 * user name and add a device id, a two-digit channel and often a timestamp. Migration runs on a
 * background thread and is skipped once a preference flag or a marker file shows it has already
 * run.
 */
package com.evderix.jcoplus.util.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：改变所有的存储路径成管理类调用
 * 存在的目录:
 * // 包名目录
 * <PackageName>
 * // 用户相关的目录
 * <UserId>
 * // 视频录像目录
 * Video
 * // 视频缩略图目录
 * VideoThumb
 * // 监控实时截图目录
 * Snapshot
 * // 监控热点快照目录
 * hot/Snapshot
 * // adb 监控截图目录
 * link
 */
public class FileHelper {

    /**
     * Log tag used only by the migration messages.
     */
    private static final String TAG = "FileHelper";
    /**
     * 录音
     */
    private static final String SoundDir = "Sound";
    /**
     * 通过adb连接的截图目录
     */
    private static final String LinkDir = "link";
    //热点图片目录
    private static final String HotDir = "Hot";
    //云视频录像目录
    private static final String CloudDir = "Cloud";
    //视频录像目录
    private static final String VideoDir = "Video";
    //视频缩略图目录
    private static final String VideoThumbsDir = "VideoThumb";
    //实时截图目录
    private static final String SnapshotDir = "Snapshot";
    // 热点截图
    private static final String CoverDir = "hot/Snapshot";
    // 设备头像
    private static final String Device = "Device";
    // 工具目录
    private static final String ToolDir = "Tool";
    /**
     * Fixed file names inside the Tool folder, so getSelectFile and getCropFile always return the
     * same path.
     */
    private static final String ToolSelect = "select.jpg";
    private static final String ToolCrop = "crop.jpg";
    // 账号的头像
    private static final String Portrait = "Portrait";
    // apk目录
    private static final String ApkDir = "JcoApk";
    //缓存文件夹
    private static final String TempDir = "Temp";
    /**
     * Volatile so that a thread reading a non-null instance without the lock sees a fully built
     * object under double-checked locking.
     */
    private static volatile FileHelper instance;
    private final Context context;
    private final String separator;
    /**
     * Each root stays null when none of its candidate locations is writable; cachePath and
     * storePath are then left null as well.
     */
    private File cacheDir, storeDir;
    private String cachePath;
    private String storePath;
    private String mainDir;
    /**
     * adb连接目录
     */
    private String linkPath;

    /**
     * Uses the application context so the singleton does not hold a shorter-lived context; mainDir
     * must be set before initDir, because each root is <base>/<package name>.
     */
    private FileHelper() {
        context = JcoApplication.get().getApplicationContext();
        separator = File.separator;
        mainDir = context.getPackageName();
        initDir();
    }

    public static FileHelper s() { return getInstance(); }
    /**
     * 描述：获取单例实例
     */
    public static FileHelper getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (FileHelper.class) {
                if (instance == null) {
                    instance = new FileHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 描述：初始化目录
     */
    private void initDir() {
        // 缓存目录
        // /data/data/<package name>/cache
        if (cacheDir == null) {
            // Candidates are tried in order, and each later one runs only if the earlier one
            // returned null: internal cache before external cache, external files before internal
            // files. For example, if getExternalFilesDir(null) returns null because shared storage
            // is unavailable, the store root falls back to <files dir>/<package name>.
            cacheDir = mkDir(mainDir, () -> context.getCacheDir());
        }

        // 外部缓存的应用目录，
        // /storage/emulated/0/Android/data/<package name>/cache
        if (cacheDir == null) {
            cacheDir = mkDir(mainDir, () -> context.getExternalCacheDir());
        }

        // 外部存储的应用目录
        // /storage/emulated/0/Android/data/<package name>/files
        if (storeDir == null) {
            storeDir = mkDir(mainDir, () -> context.getExternalFilesDir(null));
        }

        // 内部存储目录
        // /data/data/<package name>/files
        if (storeDir == null) {
            storeDir = mkDir(mainDir, () -> context.getFilesDir());
        }

        // The absolute paths are worked out once here; all the later getters concatenate onto
        // these strings.
        if (cacheDir != null && cachePath == null) {
            cachePath = cacheDir.getAbsolutePath();
        }

        if (storeDir != null && storePath == null) {
            storePath = storeDir.getAbsolutePath();
        }
    }

    /**
     * 描述：创建目录（能读写的目录）
     *
     * @param dir      包名
     * @param listener 父目录
     * @return 文件
     */
    private File mkDir(String dir, FileCreateListener listener) {
        File file;
        try {
            // The result of mkdirs is ignored; success is judged only by whether the folder now
            // exists and is writable. Any exception, such as one raised by the context call, is
            // printed and treated like an unusable folder, so null is returned and the caller
            // tries the next candidate.
            File pkg = listener.getDir();
            if (pkg != null) {
                file = new File(pkg, dir);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }

                if (file.isDirectory() && file.canWrite()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 描述：创建多级目录
     *
     * @param dirFile 目录文件对象
     */
    private void createDirs(File dirFile) {
        // The result of mkdirs is ignored; if the path is taken by a regular file, the caller
        // still gets a File that is not a directory, which is why several callers check
        // isDirectory.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
    }

    /**
     * 描述：创建安卓多级目录
     *
     * @param path   目录路径
     * @param userId 用户ID号
     * @param dir    目录名
     * @return 创建后的目录文件对象
     */
    private File getDir(String path, String userId, String dir) {
        // For example, root ".../cache/<pkg>", user "u1" and "Sound" give
        // ".../cache/<pkg>/u1/Sound"; for CoverDir, the slash in "hot/Snapshot" makes mkdirs
        // create two nested levels.
        File file = new File(path + separator + userId + separator + dir);
        createDirs(file);
        return file;
    }

    /**
     * 录音路径
     *
     * @param userId
     */
    public File getSoundDir(String userId) {
        // The sound, cover and link folders sit under the cache root, which the system may clear;
        // the other per-user folders sit under the store root.
        return getDir(cachePath, userId, SoundDir);
    }

    /**
     * 热点图片路径
     *
     * @param userId
     */
    public File getCoverDir(String userId) {
        return getDir(cachePath, userId, CoverDir);
    }

    /**
     * 获取 adb 拉流相关路径
     *
     * @param userId
     */
    public File getLinkDir(String userId) {
        return getDir(cachePath, userId, LinkDir);
    }

    /**
     * 本地热点路径
     *
     * @param userId
     */
    public File getHotDir(String userId) {
        // The store-root folders are also the migration targets in migrateFile(String, String).
        return getDir(storePath, userId, HotDir);
    }

    /**
     * 本地云视频路径
     *
     * @param userId
     */
    public File getCloudRecordDir(String userId) {
        return getDir(storePath, userId, CloudDir);
    }

    /**
     * 本地录像路径
     *
     * @param userId
     */
    public File getRecordDir(String userId) {
        return getDir(storePath, userId, VideoDir);
    }

    /**
     * 本地录像缩略图路径
     *
     * @param userId
     */
    public File getRecordThumbsDir(String userId) {
        return getDir(storePath, userId, VideoThumbsDir);
    }

    /**
     * 本地实时截图路径
     *
     * @param userId
     */
    public File getSnapshotDir(String userId) {
        return getDir(storePath, userId, SnapshotDir);
    }

    /**
     * 本地头像路径
     *
     * @param userId
     */
    public File getPortraitDir(String userId) {
        return getDir(storePath, userId, Portrait);
    }

    /**
     * 本地设备截图路径
     *
     * @param userId
     */
    public File getDeviceThumbDir(String userId) {
        return getDir(storePath, userId, Device);
    }

    /**
     * Tool, Apk and Temp folders are shared by all users and sit directly under the store root.
     */
    public File getToolDir() {
        File file = new File(storePath + separator + ToolDir);
        createDirs(file);
        return file;
    }

    public File getApkDir() {
        File file = new File(storePath + separator + ApkDir);
        createDirs(file);
        return file;
    }

    public File getTemporaryDir() {
        File file = new File(storePath + separator + TempDir);
        createDirs(file);
        return file;
    }

    public String getCurrentDateStr() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // format has second resolution, so two calls within the same second give the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }

    /**
     * 描述：获取录音音频路径
     */
    public String getSoundAmrPath() {
        // The name is "<timestamp>.amr" in the current user's Sound folder; returns null if that
        // folder could not be made.
        String userId = UserUtil.getInstance().getUserName();
        File file = getSoundDir(userId);
        if (file != null && file.isDirectory()) {
            String time = getCurrentDateStr();
            String amrName = time + ".amr";
            String path = file.getAbsolutePath() + separator + amrName;
            return path;
        }

        return null;
    }

    /**
     * 描述：获取录音完成后的转码路径
     * path = <userId>/Sound/......
     *
     * @param name 录音文件名
     */
    public String getSoundPath(String name) {
        String userId = UserUtil.getInstance().getUserName();
        File file = getSoundDir(userId);
        if (file != null && file.isDirectory()) {
            String path = file.getAbsolutePath() + separator + name;
            return path;
        }

        return null;
    }

    /**
     * 热点图片路径
     *
     * @param devId
     * @param channel
     */
    public String getCoverPath(String devId, int channel) {
        // "ch%1$02d" pads the channel to two digits, so device "D1" with channel 3 gives
        // "D1_ch03.png", and channel 12 gives "ch12". There is no timestamp, so each device and
        // channel maps to one fixed path.
        String userId = UserUtil.getInstance().getUserName();
        File file = getCoverDir(userId);
        if (file != null && file.isDirectory()) {
            String name = devId + "_" + String.format("ch%1$02d", channel) + ".png";
            String path = file.getAbsolutePath() + separator + name;
            return path;
        }

        return null;
    }

    /**
     * adb 长连接相关路径
     *
     * @param devId
     * @param channel
     */
    public String getLinkDir(String devId, int channel) {
        // A String-returning overload of getLinkDir that builds the same "<devId>_chNN.png" name
        // as the cover path, but inside the link folder.
        String userId = UserUtil.getInstance().getUserName();
        File file = getLinkDir(userId);
        if (file != null && file.isDirectory()) {
            String name = devId + "_" + String.format("ch%1$02d", channel) + ".png";
            String path = file.getAbsolutePath() + separator + name;
            return path;
        }

        return null;
    }

    /**
     * 热点图片路径
     *
     * @param devId
     * @param channel
     * @param hotId
     */
    public String getHotPath(String devId, int channel, int hotId) {
        String userId = UserUtil.getInstance().getUserName();
        File file = getHotDir(userId);
        if (file != null && file.isDirectory()) {
            // The hot id follows the channel, so device "D1", channel 3 and hot id 7 give
            // "D1_ch03_7.png" in the Hot folder.
            String name = devId + "_" + String.format("ch%1$02d", channel) + "_" + hotId + ".png";
            String path = file.getAbsolutePath() + separator + name;
            return path;
        }

        return null;
    }

    /**
     * 本地截图路径
     *
     * @param devId
     * @param channel
     */
    public String getSnapshotPath(String devId, int channel) {
        String userId = UserUtil.getInstance().getUserName();
        File file = getSnapshotDir(userId);
        if (file != null && file.isDirectory()) {
            String time = getCurrentDateStr();
            // The timestamp keeps successive snapshots apart unless two fall in the same second.
            String name = devId + "_" + String.format("ch%1$02d", channel) + "_" + time + ".png";
            String path = file.getAbsolutePath() + separator + name;
            return path;
        }

        return null;
    }

    /**
     * 本地录制文件路径
     */
    public String getRecordFilePath(String deviceId, int channel, String fileName) {
        // Unlike the other builders, this one does not check that the folder exists.
        String userId = UserUtil.getInstance().getUserName();
        File file = getRecordDir(userId);
        String time = getCurrentDateStr();
        // fileName is appended right after the timestamp with no separator, so the caller passes
        // the extension, such as ".mp4", giving "D1_ch03_<timestamp>.mp4".
        String name = deviceId + "_" + String.format("ch%1$02d", channel) + "_" + time + fileName;
        String path = file.getAbsolutePath() + separator + name;
        return path;
    }

    /**
     * 获取录像缩略图路径
     *
     * @param recordPath
     */
    public String getRecordFileThumbPath(String recordPath, String suffix) {
        String userId = UserUtil.getInstance().getUserName();
        File recordDir = getRecordDir(userId);
        File recordThumbsDir = getRecordThumbsDir(userId);
        // The thumbnail path comes from text replacement: the Video folder prefix is swapped for
        // the VideoThumb prefix, then every occurrence of suffix becomes ".png". For example,
        // ".../u1/Video/D1_ch03_<timestamp>.mp4" with ".mp4" becomes
        // ".../u1/VideoThumb/D1_ch03_<timestamp>.png". A path outside the record folder keeps its
        // folder and only has its suffix changed.
        String recordThumbPath = recordPath.replace(recordDir.getAbsolutePath(), recordThumbsDir.getAbsolutePath()).replace(suffix, ".png");
        LogUtils.d("recordThumbPath:" + recordThumbPath);
        return recordThumbPath;
    }

    public File getSelectFile() {
        File folder = getToolDir();
        return new File(folder, ToolSelect);
    }

    public File getCropFile() {
        File folder = getToolDir();
        return new File(folder, ToolCrop);
    }

    public String getAccountNamePortrait(String accountName) {
        String name;
        // A null or empty account name gives a file named ".jpg".
        if (TextUtils.isEmpty(accountName)) {
            name = "";
        } else {
            name = accountName;
        }
        return getPortraitDir(accountName).getAbsolutePath() + "/" + name + ".jpg";
    }

    /**
     * Only builds the File object as prefix, timestamp and suffix; the file itself is not created.
     */
    public File getTemporaryFile(String prefix, String suffix) {
        File folder = getTemporaryDir();
        return new File(folder, prefix + getCurrentDateStr() + suffix);
    }

    /**
     * 描述：获取Qpc摄像机的录制地址
     */
    public QpcChildFile getQpcVideoPath(String deviceId) {
        // Both videos share one timestamp and differ only by the trailing index 0 or 1; their
        // thumbnails are derived with getRecordFileThumbPath. Returns null if the record folder is
        // unusable.
        String userId = UserUtil.getInstance().getUserName();
        File recordDir = getRecordDir(userId);
        if (recordDir != null && recordDir.isDirectory()) {
            String time = getInstance().getCurrentDateStr();
            String videoPath0 = recordDir.getAbsolutePath() + separator + deviceId + "_" + time + "_" + 0 + ".mp4";
            String videoPath1 = recordDir.getAbsolutePath() + separator + deviceId + "_" + time + "_" + 1 + ".mp4";
            String snapshotPath0 = getInstance().getRecordFileThumbPath(videoPath0, ".mp4");
            String snapshotPath1 = getInstance().getRecordFileThumbPath(videoPath1, ".mp4");
            return new QpcChildFile(snapshotPath0, snapshotPath1, videoPath0, videoPath1);
        } else {
            return null;
        }
    }

    /**
     * 描述：转换成用户目录
     *
     * @param imageBean
     */
    public String convertVideoPath(ImageBean imageBean, boolean isCloudVideo) {
        // Strips the extension at the last dot so that ".mp4" can be appended; a name with no dot
        // makes lastIndexOf return -1, and substring then throws.
        String fileName = imageBean.fileName.substring(0, imageBean.fileName.lastIndexOf("."));

        // Local login is checked first and wins whatever isCloudVideo is; otherwise cloud videos
        // go to the Cloud folder and others to the Video folder of the current user.
        if (JcoApplication.get().isLocalLogin()) {
            return LocalFileUtils.getRecordPath() + File.separator + fileName + ".mp4";
        } else if (isCloudVideo) {
            return getInstance().getCloudRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath() + File.separator + fileName + ".mp4";
        } else {
            return FileHelper.getInstance().getRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath() + File.separator + fileName + ".mp4";
        }
    }

    /**
     * 描述：把外部存储中旧目录的文件迁移到应用目录
     *
     * @param context 上下文
     */
    public void migrateExternal(Context context) {
        // The flag is checked only here, before the thread starts.
        if (SharedPreferencesUtil.getExternalMigrated()) { // 已经迁移过了
            return;
        }

        // Runs off the calling thread after a one-second delay. The flag is set after the attempt
        // whether it copied files, returned early for lack of permission, or threw, so later calls
        // do not retry.
        new Thread(() -> {
            // 延迟一秒再开始
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }

            LogUtils.i(TAG, "migrateExternal begin");

            try {
                migrateFile(context);
                LogUtils.i(TAG, "migrateExternal end");
            } catch (Exception e) {
                LogUtils.i(TAG, "migrateExternal error:" + e.getMessage());
            }

            SharedPreferencesUtil.setExternalMigrated();
        }).start();
    }

    /**
     * 描述：迁移文件
     *
     * @param context 上下文
     * @throws Exception
     */
    private void migrateFile(Context context) throws Exception {
        // Android 11 and later need all-files access, and older versions need the read and write
        // storage permissions; without them nothing is copied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return;
            }
        } else if (!PermitUtil.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            return;
        }

        String pkg = context.getPackageName();
        // The old files live in "<external storage root>/<package name>".
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pkg;
        File root = new File(path);
        if (!root.isDirectory() || !root.canRead()) {
            return;
        }

        File[] files = root.listFiles();
        if (files == null) {
            return;
        }

        // The marker is created only after the loop finishes, so a later run that finds it stops
        // before copying anything.
        File migrated = new File(path + File.separator + "externalMigrated");
        if (migrated.exists()) {
            LogUtils.i(TAG, "migrateExternal exists");
            return;
        }

        // Each subfolder other than "local" is treated as a user id; an exception in one entry is
        // swallowed so the remaining folders are still processed.
        for (File file : files) {
            try {
                if (!file.isDirectory()) {
                    continue;
                }
                if (!"local".equals(file.getName())) {
                    migrateFile(file.getName(), path);
                } else {
                    migrateLocalFile(path);
                }
            } catch (Exception e) {

            }
        }

        migrated.createNewFile();
    }

    /**
     * 描述：迁移文件
     *
     * @param id   相关的ID
     * @param path 目录
     * @throws Exception
     */
    private void migrateFile(String id, String path) throws Exception {
        // Maps the old layout onto the new one, for example "cloud/Video" to Cloud and
        // "hot/Snapshot" to Hot. The destination getters create their folders, so the directory
        // check in migrateDir passes for them.
        String root = path + File.separator + id + File.separator;
        // 迁移录像
        migrateDir(new File(root + "Video"), getRecordDir(id));
        // 迁移缩略图
        migrateDir(new File(root + "VideoThumb"), getRecordThumbsDir(id));
        // 迁移截图
        migrateDir(new File(root + "Snapshot"), getSnapshotDir(id));
        // 迁移云视频录像
        migrateDir(new File(root + "cloud/Video"), getCloudRecordDir(id));
        // 迁移热点截图
        migrateDir(new File(root + "hot/Snapshot"), getHotDir(id));
    }

    /**
     * 描述：迁移本地文件
     *
     * @param path 目录
     * @throws Exception
     */
    private void migrateLocalFile(String path) throws Exception {
        // 本地截图
        migrateDir(new File(path + File.separator + "local/snapshot"), new File(LocalFileUtils.getSnapshotPath()));
        // 本地热点图片
        migrateDir(new File(path + File.separator + "local/snapshotHot"), new File(LocalFileUtils.getSnapshotLocationPath()));
        // 本地录像
        migrateDir(new File(path + File.separator + "local/record"), new File(LocalFileUtils.getRecordPath()));
        // 迁移缩略图
        migrateDir(new File(path + File.separator + "local/recordThumb"), new File(LocalFileUtils.getRecordThumbPath()));
    }

    /**
     * 描述：迁移文件夹
     *
     * @param srcDir 源文件夹路径
     * @param dstDir 目标文件夹路径
     */
    private void migrateDir(File srcDir, File dstDir) {
        // Only plain files directly inside srcDir are copied, and subfolders are skipped; nothing
        // happens unless both folders already exist.
        try {
            if (srcDir.isDirectory() && dstDir.isDirectory()) {
                File[] files = srcDir.listFiles();
                if (files == null) {
                    return;
                }

                for (File src : files) {
                    if (src.isFile()) {
                        File dst = new File(dstDir, src.getName());
                        migrateFile(src, dst);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 描述：迁移文件
     *
     * @param srcFile 源文件
     * @param dstFile 目标文件
     */
    private void migrateFile(File srcFile, File dstFile) {
        try {
            // An existing destination file is kept, so repeated runs never overwrite files;
            // nothing here deletes the source.
            if (dstFile.exists()) { //目标目录已存在相同的文件
                return;
            }

            FileUtil.copyFile(srcFile, dstFile);
        } catch (Exception e) {

        }
    }
}
