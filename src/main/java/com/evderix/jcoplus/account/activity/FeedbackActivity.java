/*
 * Opens the feedback page in the base web-view activity: initData only sets mTitle to the page
 * title and mUrl to the feedback URL built by ServerRequestUtil.getWebUrl, with null as its second
 * argument.
 */
package com.evderix.jcoplus.account.activity;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.ServiceConstants;

/**
 * The suggestion and feedback page of the app server.
 */
public class FeedbackActivity extends BaseWebViewActivity {

    @Override
    protected void initData() {
        mTitle = getString(R.string.suggestion_and_feedback);
        mUrl = ServerRequestUtil.getWebUrl(ServiceConstants.SUGGESTION_AND_FEEDBACK_PAGE, null);
    }
}
