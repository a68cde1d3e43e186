/*
 * Process-wide static holders for an application Context and YSFOptions.
 */
package com.evderix.jcoplus.account.util;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

public class DemoCache {
    public static Context context;
    public static YSFOptions ysfOptions;

}
