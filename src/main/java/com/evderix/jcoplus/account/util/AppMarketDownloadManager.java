/*
 * Sends the user to an app's details page in a store that matches the device's ROM. It tries
 * Xiaomi, Huawei, both OPPO store packages and vivo in that order, then the Tencent store on any
 * ROM. When none of these is installed it opens the download URL in a browser, and with no URL it
 * shows a toast. launchAppDetail falls back the same way if the store intent fails.
 */
package com.evderix.jcoplus.account.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.RomUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * @Description: app市场升级
 */
public class AppMarketDownloadManager {
    // 华为应用商店包名
    private static final String MARKET_HUAWEI = "com.huawei.appmarket";
    // 小米应用商店包名
    private static final String MARKET_XIAOMI = "com.xiaomi.market";
    // OPPO应用商店包名
    private static final String MARKET_OPPO = "com.oppo.market";
    // OPPO应用商店包名，最新
    private static final String MARKET_OPPO_2 = "com.heytap.market";
    // VIVO商店包名
    private static final String MARKET_VIVO = "com.bbk.appstore";
    // 腾讯商店包名
    private static final String MARKET_TENCENT = "com.tencent.android.qqdownloader";

    /**
     * 调用app商店
     *
     * @param appMarketPackageName 要在应用市场中打开详情的应用包名
     * @param downloadUrl 没有可用应用市场时打开的下载地址
     */
    public static void appUpgrade(Context context, String appMarketPackageName, String downloadUrl) {
        final PackageManager packageManager = context.getPackageManager();
        if (RomUtil.isMiui() && isPackageInstalled(MARKET_XIAOMI, packageManager)) {
            launchAppDetail(context, appMarketPackageName, MARKET_XIAOMI, downloadUrl);
        } else if (RomUtil.isEmui() && isPackageInstalled(MARKET_HUAWEI, packageManager)) {
            launchAppDetail(context, appMarketPackageName, MARKET_HUAWEI, downloadUrl);
        } else if (RomUtil.isOppo() && isPackageInstalled(MARKET_OPPO, packageManager)) {
            launchAppDetail(context, appMarketPackageName, MARKET_OPPO, downloadUrl);
        } else if (RomUtil.isOppo() && isPackageInstalled(MARKET_OPPO_2, packageManager)) {
            launchAppDetail(context, appMarketPackageName, MARKET_OPPO_2, downloadUrl);
        } else if (RomUtil.isVivo() && isPackageInstalled(MARKET_VIVO, packageManager)) {
            launchAppDetail(context, appMarketPackageName, MARKET_VIVO, downloadUrl);
        } else if (isPackageInstalled(MARKET_TENCENT, packageManager)) {
            launchAppDetail(context, appMarketPackageName, MARKET_TENCENT, downloadUrl);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            Uri uriUrl = Uri.parse(downloadUrl);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
        } else {
            ToastUtil.show(R.string.upgrade_download_store);
        }
    }

    /**
     * Only NameNotFoundException counts as not installed; any other exception from the lookup is
     * treated as installed, so the store is still tried and launchAppDetail's fallback handles a
     * failed launch.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    private static void launchAppDetail(Context context,String appPkg, String marketPkg, String downloadUrl) {
        try {
            // An empty target package returns silently, with no browser fallback and no toast.
            if (TextUtils.isEmpty(appPkg)){
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the intent start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception here, such as no activity for the intent, falls through to the
            // download URL or the toast below.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(downloadUrl)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } else {
                ToastUtil.show(R.string.upgrade_download_store);
            }
        }
    }
}
