/*
 * Shows an offline-help web page for a device and acts on commands the page sends through the
 * showCommodityType JavaScript bridge. initData picks the solar or standard help page from a
 * stored per-device flag. Each command either closes the screen, opens the flow-query or
 * ICCID-status page, or starts the free-data check. That check asks whether free data is available
 * for the SIM and shows a picture dialog when it is. Pressing OK requests the data and reports the
 * result in a toast, with G4FreeFlowUtil callbacks posted to the main thread first.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.cloud.view.SinglePictureDialog;
import com.evderix.jcoplus.device4g.bean.JSClientModel;
import com.evderix.jcoplus.device4g.util.G4FreeFlowUtil;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 断网帮助页面
 */
public class Device4GOfflineHelpWebActivity extends BaseWebViewActivity {

    /**
     * The ICCID last sent by the page. It is set on every bridge command and read by the
     * free-data, flow-query and status-query steps.
     */
    private String iccid;
    private String iotId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Same bridge name that onDestroy removes.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        iotId = getCurrentIntent().getStringExtra("iotId");
        mTitle = getString(R.string.look_help);
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", iotId);
        params.put("userName", UserUtil.getInstance().getUserName());
        // Per-device solar flag. Only the exact string "yes" selects the solar help page; any
        // other value loads the standard V2 page.
        String isSolar = SharedPreferencesUtil.getJcoDeviceSolarType(iotId);
        if (isSolar.equals("yes")) {
            mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/solarDeviceOfflineHelp", params);
        } else {
            mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/deviceOfflineHelpV2", params);
        }
    }


    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCommodityType(String message) {
            LogUtils.d("showCommodityType:" + message);
            try {
                // The page sends JSON whose code picks the action: 0 checks free data for the
                // given platform, 2 closes the screen, 3 opens the flow query and 9 opens the
                // ICCID status page. Other codes do nothing.
                JSClientModel clientModel = JSONObject.parseObject(message, JSClientModel.class);
                if (clientModel != null) {
                    // Stored before the switch, so every branch reads the ICCID from this message,
                    // even when it is null.
                    iccid = clientModel.getIccid();
                    switch (clientModel.getCode()) {
                        case 0:
                            queryFreeFlowInfo(clientModel.getPlatform());
                            break;
                        case 2:
                            ActivityStackUtil.remove(Device4GOfflineHelpWebActivity.this);
                            break;
                        case 3:
                            gotoQueryFlow();
                            break;
                        case 9:
                            gotoQueryCardStatus();
                            break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 查询免费流量领取状态
     */
    private void queryFreeFlowInfo(int type) {
        // No query is made without an ICCID.
        if (StringUtil.isEmpty(iccid)) {
            return;
        }
        // Platform 2 uses the general free-flow query and passes isJxt as true, so OK calls
        // receive4GFreeFlow. Platform 3 uses the telecom query and receive4GTelecomFreeFlow. Any
        // other platform value does nothing.
        if (type == 2) {
            G4FreeFlowUtil.query4GFreeFlowReceiveStatus(null, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
                @Override
                public void onReceiveCallback(boolean isSuccess) {

                }

                @Override
                public void onQueryCallback(boolean isFree) {
                    if (isFree) {
                        // Posted to the main thread because the dialog must be built and shown
                        // there.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                show4GFreeDialog(iccid, iotId, true);
                            }
                        });
                    }
                }

                @Override
                public void onQueryCallback(boolean isFree, String orderNo) {
                    // The two-argument callback shows the dialog only when an order number also
                    // came back.
                    if (isFree && StringUtil.isNotEmpty(orderNo)) {
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                show4GFreeDialog(iccid, iotId, true);
                            }
                        });
                    }
                }
            });
        } else if (type == 3) {
            G4FreeFlowUtil.query4GTelecomFreeReceiveStatus(null, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
                @Override
                public void onReceiveCallback(boolean isSuccess) {

                }

                @Override
                public void onQueryCallback(boolean isFree) {
                    if (isFree) {
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                show4GFreeDialog(iccid, iotId, false);
                            }
                        });
                    }
                }

                @Override
                public void onQueryCallback(boolean isFree, String orderNo) {
                    if (isFree && StringUtil.isNotEmpty(orderNo)) {
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                show4GFreeDialog(iccid, orderNo, iotId, false);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 显示领取流量dialog
     */
    private void show4GFreeDialog(String iccid, String orderNo, String iotId, boolean isJxt) {
        // Builds a picture dialog of type 2. Its OK handler dismisses it and then claims the free
        // data with the iccid, iotId and isJxt flag captured here.
        SinglePictureDialog dialog = new SinglePictureDialog(mContext, 2);
        dialog.setOnDialogCallback(new SinglePictureDialog.OnDialogCallback() {
            @Override
            public void onOk(SinglePictureDialog dialog) {
                dialog.dismiss();
                receive4GFreeFlow(iccid, iotId, isJxt);
            }
        });
        // Back presses and outside taps do not close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void show4GFreeDialog(String iccid, String iotId, boolean isJxt) {
        SinglePictureDialog dialog = new SinglePictureDialog(mContext, 2);
        dialog.setOnDialogCallback(new SinglePictureDialog.OnDialogCallback() {
            @Override
            public void onOk(SinglePictureDialog dialog) {
                dialog.dismiss();
                receive4GFreeFlow(iccid, iotId, isJxt);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 领取4G免费流量
     */
    private void receive4GFreeFlow(String iccid, String iotId, boolean isJxt) {
        // The indicator stays up until the claim callback posts back to the main thread, whether
        // the claim succeeded or failed.
        loading(getString(R.string.receipting), false);
        if (isJxt) {
            G4FreeFlowUtil.receive4GFreeFlow(iotId, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
                @Override
                public void onReceiveCallback(boolean isSuccess) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            // A single toast for either outcome, chosen by isSuccess.
                            ToastUtil.show(isSuccess ? R.string.receive_success : R.string.receive_failed);
                        }
                    });
                }

                @Override
                public void onQueryCallback(boolean isFree) {

                }

                @Override
                public void onQueryCallback(boolean isFree, String orderNo) {

                }
            });
        } else {
            G4FreeFlowUtil.receive4GTelecomFreeFlow(iotId, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
                @Override
                public void onReceiveCallback(boolean isSuccess) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show(isSuccess ? R.string.receive_success : R.string.receive_failed);
                        }
                    });
                }

                @Override
                public void onQueryCallback(boolean isFree) {

                }

                @Override
                public void onQueryCallback(boolean isFree, String orderNo) {
                }
            });
        }
    }

    /**
     * 跳转查余额和流量用量页面
     */
    private void gotoQueryFlow() {
        // Without an ICCID the user gets a toast and stays on this page.
        if (StringUtil.isEmpty(iccid)) {
            ToastUtil.show(R.string.iccid_is_null);
            return;
        }
        Intent intent = new Intent(mContext, Device4GQueryFlowWebActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("iccid", iccid);
        startActivity(intent);
        // This help screen is taken off the stack after the flow-query page starts;
        // gotoQueryCardStatus leaves it in place.
        ActivityStackUtil.remove(this);
    }

    /**
     * 查询iccid状态
     */
    private void gotoQueryCardStatus() {
        // Same empty-ICCID guard as gotoQueryFlow. deviceId is added to the query only when
        // present.
        if (StringUtil.isEmpty(iccid)) {
            ToastUtil.show(R.string.iccid_is_null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(iotId)) {
            params.put("deviceId", iotId);
        }
        if (!StringUtil.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }
        params.put("userName", UserUtil.getInstance().getUserName());

        // Opens the base web activity with URL and TITLE extras, the same keys
        // Device4GManageWebActivity uses when it opens its target page.
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        String url = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/getIccidStatusPage", params);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", getString(R.string.iccid_status_query));
        startActivity(intent);
    }
}
