/*
 * Displays the activity_transfer_result layout, with no title bar wiring or view binding.
 */
package com.evderix.jcoplus.device.activity;

import android.os.Bundle;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;

public class TransferResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_result);
    }
}
