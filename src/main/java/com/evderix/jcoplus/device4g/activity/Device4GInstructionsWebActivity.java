/*
 * Shows the 4G card usage-help web page: initData sets the title and builds mUrl from the "iccid"
 * extra, and the page load itself is left to the base class.
 */
package com.evderix.jcoplus.device4g.activity;

import android.os.Bundle;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 4G卡使用说明
 */
public class Device4GInstructionsWebActivity extends BaseWebViewActivity{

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
        mTitle = getString(R.string.g4_service_content);
        String iccid = getCurrentIntent().getStringExtra("iccid");
        Map<String, Object> params = new HashMap<>();
        // iccid is put even when the extra is absent, so the map may hold a null value.
        params.put("iccid", iccid);
        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/commodityUseHelp", params);
    }
}
