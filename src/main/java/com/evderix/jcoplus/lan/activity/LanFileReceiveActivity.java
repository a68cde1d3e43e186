/*
 * Handles an ACTION_VIEW intent that carries a data Uri by passing that Uri to LanFileActivity in
 * mode 3. It then closes at once with no transition, whether or not anything was passed on.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evderix.jcoplus.base.context.BaseActivity;

/**
 * lan file receive activity
 * receive other files
 */
public class LanFileReceiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent() == null ? new Intent() : getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Uri uri = getIntent().getData();
            Intent biz = new Intent(mContext, LanFileActivity.class)
                    .putExtra("type", 3)
                    .putExtra("uri", uri);
            // CLEAR_TOP removes any activities stacked above an existing LanFileActivity in the
            // task.
            biz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(biz);
        }
        // Zero for both animations turns off the transition, so this screen is never seen.
        overridePendingTransition(0, 0);
        finish();
    }
}
