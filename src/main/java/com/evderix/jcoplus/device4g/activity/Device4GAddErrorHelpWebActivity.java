/*
 * Shows the help page for a failed device add. initData reads iotId from the intent, sets the
 * title, and builds mUrl from iotId and the current user name. No method in this class loads the
 * page.
 */
package com.evderix.jcoplus.device4g.activity;

import android.os.Bundle;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加失败帮助
 */
public class Device4GAddErrorHelpWebActivity extends BaseWebViewActivity {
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
        iotId = getCurrentIntent().getStringExtra("iotId");
        mTitle = getString(R.string.device_add_error);
        Map<String, Object> paramMap = new HashMap<>();
        // iotId is added even when the extra is missing, so the map can hold null, unlike the 4G
        // activation screen, which skips empty values.
        paramMap.put("iotId", iotId);
        paramMap.put("userName", UserUtil.getInstance().getUserName());

        // Only mUrl is assigned here; unlike the activation screen, this class makes no loadUrl
        // call of its own.
        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/deviceAddErrorHelp", paramMap);
    }

}
