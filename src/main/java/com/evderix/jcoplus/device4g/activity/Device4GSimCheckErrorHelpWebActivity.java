/*
 * Shows a help web page for SIM check errors: initData reads the iotId extra, then sets a title
 * and a URL built from the app server base for the base web view activity to use.
 */
package com.evderix.jcoplus.device4g.activity;

import android.os.Bundle;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.util.CountryUtils;

public class Device4GSimCheckErrorHelpWebActivity extends BaseWebViewActivity {

    private String iotId;
    private String iccid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
    }

    @Override
    protected void initData() {
        super.initData();
        // getStringExtra gives null when the launching intent has no iotId extra.
        iotId = getCurrentIntent().getStringExtra("iotId");
        mTitle = getString(R.string.device_add_error);
        mUrl = CountryUtils.getAppServerUrl() + "/simController/simPageController/v2/description/simCheckErrorHelp";
    }
}
