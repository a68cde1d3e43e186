/*
 * Trampoline for a notification tap: it hands the intent to NotifyClickHelper, with this class
 * name as the open path, and then finishes straight away.
 */
package com.aliyun.iot.ilop.page.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evderix.jcoplus.account.activity.StartActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class CallAlarm3Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Activity topActivity = ActivityStackUtil.getTop();
        super.onCreate(savedInstanceState);
        NotifyClickHelper.onCreate(getApplicationContext(), getIntent(), getClass().getName());
        if (null == topActivity || isTaskRoot()) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Zero enter and exit animations together with finish keep the hop invisible. If
        // StartActivity was started just above, it becomes the screen the user sees.
        overridePendingTransition(0, 0);
        finish();
    }
}
