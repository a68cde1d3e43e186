/*
 * Small stateless helpers: masking an account string, building a transfer code, reading a color
 * resource and filtering a list through a predicate callback.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.text.TextUtils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.mode.Callback;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Null, empty and shorter-than-8 accounts come back unchanged. Otherwise the first 3 and last
     * 4 characters are kept and every character between them becomes an asterisk, so a
     * 10-character account shows 3 asterisks.
     */
    public static String getAsteriskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        if (account.length() < 8) {
            return account;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(account.substring(0, 3));
        for (int i = 3 + 4; i < account.length(); i++) {
            stringBuilder.append("*");
        }
        stringBuilder.append(account.substring(account.length() - 4));
        return stringBuilder.toString();
    }

    public static String getTransferCode(String code, String userName) {
        return "transfer"+code+userName;
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Returns a new list, in the same order, of the elements for which the callback returns true;
     * the input list is left as it is.
     */
    public static <T> List<T> connectList(List<T> connectList, Callback<T, Boolean> callback) {
        List<T> list = new ArrayList<>();
        for (T t : connectList) {
            if (callback.call(t)) {
                list.add(t);
            }
        }
        return list;
    }

}
