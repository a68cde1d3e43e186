/*
 * Helpers for 4G devices: one picks a carrier name by matching fixed six-digit prefixes of a SIM
 * identifier, the other picks a signal-strength icon.
 */
package com.evderix.jcoplus.ipcview.util;

import android.content.Context;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.StringUtil;

public class G4DeviceUtil {
    /**
     * 取中国运营商
     *
     * @param context 上下文（取文字）
     * @param devImei 设备上获取的信息
     * @return 运营商
     */
    public static String getDeviceOperator(Context context, String devImei) {
        // A null or empty value, or one matching none of the prefixes, returns an empty string.
        if (!StringUtil.isEmpty(devImei)) {
            if (devImei.startsWith("898600") || devImei.startsWith("898602") || devImei.startsWith("898604") ||
                    devImei.startsWith("898607") || devImei.startsWith("898608")) {
                return context.getString(R.string.china_mobile);
            }
            if (devImei.startsWith("898611") || devImei.startsWith("898603")) {
                return context.getString(R.string.china_telecom);
            }
            if (devImei.startsWith("898601") || devImei.startsWith("898606") || devImei.startsWith("898609")) {
                return context.getString(R.string.china_unicom);
            }
        }
        return "";
    }

    /**
     * Values 0 to 4 are used directly as the level. Larger values are bucketed: 25 and up gives 4,
     * 18 to 24 gives 3, 9 to 17 gives 2, and 5 to 8 gives 1, so 20 maps to 3. Negative values fail
     * the range check and get icon 0. tab chooses between two five-icon sets.
     */
    public static int getDeviceSignalImage(int dbm, boolean tab) {
        int level = dbm;
        if (level > 4) {
            if (level >= 0 && level >= 25) {
                level = 4;
            } else if (level >= 18) {
                level = 3;
            } else if (level >= 9) {
                level = 2;
            } else {
                level = 1;
            }

        }
        int[] image;
        if (tab) {
            image = new int[]{R.drawable.ico_4gsig_0, R.drawable.ico_4gsig_1, R.drawable.ico_4gsig_2,
                    R.drawable.ico_4gsig_3, R.drawable.ico_4gsig_4};
        } else {
            image = new int[]{R.drawable.ic_g4_dbm0, R.drawable.ic_g4_dbm1, R.drawable.ic_g4_dbm2, R.drawable.ic_g4_dbm3,
                    R.drawable.ic_g4_dbm4,};
        }
        if (level >= 0 && level < image.length) {
            return image[level];
        }
        // 小于零的情况，展示信号空
        return image[0];
    }
}
