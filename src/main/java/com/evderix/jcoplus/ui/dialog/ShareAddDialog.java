/*
 * Shows a shared device taken from a scanned QR share and, once the user confirms, binds it to the
 * current user through a cloud request. The constructor fills in the device id, the sharing user
 * and the device image, then wires the cancel and add views; add calls addDevice, which shows a
 * loading dialog and runs bindWithKey. bindWithKey sends the QR key, posts each outcome to the
 * main thread and reports it through ShareQrResult. On success this dialog closes,
 * DeviceNameShareActivity opens, and then bindQRShareBeansPermission binds permissions and
 * broadcasts a device-list refresh. The caller's dismiss listener runs whenever the dialog closes,
 * whether by cancel, success or error.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.activity.DeviceNameShareActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.QRShareBean;
import com.evderix.jcoplus.share.util.PermissionTypeManager;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.share.util.ShareQrResult;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 共享添加设备
 */
public class ShareAddDialog extends Dialog {
    /**
     * Set once when the add request starts and never cleared; both outcomes dismiss the dialog, so
     * one instance sends at most one request.
     */
    private boolean isAdding = false;

    /**
     * Created only in addDevice, and only if the activity is not finishing, so the result
     * callbacks null-check it.
     */
    private LoadingDialog loadingDialog;

    private static final int TOAST_ID = 10001;

    public ShareAddDialog(Activity activity, QRShareBean qrShareBean, DialogInterface.OnDismissListener dismissListener) {
        super(activity, R.style.common_dialog_style);

        this.setContentView(R.layout.dialog_share_add);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Width is the screen width minus 48 dp in pixels, e.g. 1080 px at density 3 gives
            // 1080 - 144 = 936 px.
            window.setLayout(ScreenUtil.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.setCancelable(false);

        String productKey = qrShareBean.getProductKey();
        String deviceName = qrShareBean.getDeviceName();
        // e.g. productKey "pk1" and deviceName "dev1" give the IDC_DEVICE_ID text followed by
        // "pk1@dev1".
        String deviceId = activity.getString(R.string.IDC_DEVICE_ID) + productKey + "@" + deviceName;
        TextView tvDeviceId = findViewById(R.id.tvDeviceId);
        tvDeviceId.setText(deviceId);
        String shared = activity.getString(R.string.share_shared_user) + qrShareBean.getAppUserName();
        TextView tvShared = findViewById(R.id.tvShared);
        tvShared.setText(shared);
        ImageView ivHead = findViewById(R.id.ivHead);
        ivHead.setImageResource(DeviceUtil.getDeviceImg(qrShareBean.getProductKey()));

        View viewCancel = findViewById(R.id.viewCancel);
        viewCancel.setOnClickListener(view -> {
            dismiss();
        });

        View viewAdd = findViewById(R.id.viewAdd);
        viewAdd.setOnClickListener(view -> {
            //防止重复点击
            if (!isAdding) {
                isAdding = true;
                addDevice(activity, qrShareBean);
            }
        });

        setOnDismissListener(dismissListener);
    }

    private void addDevice(Activity activity, QRShareBean qrShareBean) {
        // The loading dialog is attached to the activity, so it is shown only while the activity
        // is not finishing; the request is sent either way.
        if (!activity.isFinishing()) {
            loadingDialog = LoadingDialog.createDefault(activity, TOAST_ID);
            loadingDialog.show();
        }

        bindWithKey(qrShareBean, new ShareQrResult() {
            @Override
            public void onAddSuc(boolean localBind) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Dismissing here also fires the caller's dismiss listener before the next screen
                // is started.
                dismiss();
                Intent intent = new Intent(activity, DeviceNameShareActivity.class);
                intent.putExtra("iotId", qrShareBean.getIotId());
                intent.putExtra("productKey", qrShareBean.getProductKey());
                intent.putExtra("deviceName", qrShareBean.getDeviceName());
                intent.putExtra("isShare", true);
                activity.startActivity(intent);
                // When the flow starts from the scanner screen, that screen is finished so that
                // going back skips it.
                if (activity instanceof DeviceCaptureActivity) {
                    activity.finish();
                }
            }

            @Override
            public void onAddErr(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                dismiss();
                // A null message falls back to the generic device_add_error text.
                ToastUtil.show(errorMsg == null ? activity.getString(R.string.device_add_error) : errorMsg);
            }
        });
    }

    /**
     * 扫描二维码从云端获取绑定关系
     */
    private static void bindWithKey(QRShareBean shareBean, ShareQrResult callback) {
        // Because the method is static, strings are read from the application instance rather than
        // from the dialog's activity.
        JcoApplication context = JcoApplication.get();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("qrKey", shareBean.getQrKey());
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/uc/scanBindByShareQrCode", "1.0.8", paramMap, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Each outcome is posted through the main-thread handler, so the ShareQrResult
                // methods run there whatever thread delivers this callback.
                ThreadPool.MainThreadHandler.getInstance().post(() -> callback.onAddErr(AppHelper.iotFailureMessage(context, request, e)));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    if (response == null) {
                        callback.onAddErr(null);
                    } else if (response.getCode() == 200) {
                        // iotIdList is parsed out of the response data; a null result counts as a
                        // failure and gets the default message.
                        List<String> iotIdList = AppHelper.iotResponse(request, response, data -> JSON.parseArray(data.getJSONArray("iotIdList").toString(), String.class));
                        if (iotIdList == null) {
                            callback.onAddErr(null);
                        } else {
                            // The success callback runs, and requests its screen change, before
                            // permissions are bound and the refresh broadcast is sent.
                            callback.onAddSuc(false);
                            ShareAddDialog.bindQRShareBeansPermission(shareBean);
                        }
                    } else {
                        // Codes 2067 and 2068 get the share_qr_code_err2068 text; any other
                        // non-200 code passes null, which onAddErr turns into device_add_error.
                        boolean isOveTime = response.getCode() == 2068 || response.getCode() == 2067;
                        callback.onAddErr(isOveTime ? context.getString(R.string.share_qr_code_err2068) : null);
                    }
                });
            }
        });
    }

    /**
     * 绑定设备权限
     *
     * @param shareBean  shareBean
     */
    private static void bindQRShareBeansPermission(QRShareBean shareBean) {
        String appUserName = UserUtil.getInstance().getUserName();
        List<PermissionDataBean> permissionList = PermissionTypeManager.getInstance().transferStringToList(shareBean.getPermission());
        // Permission binding is skipped when no user name is stored or the share carries no
        // permissions; the refresh broadcast below is sent in every case.
        if (!TextUtils.isEmpty(appUserName) && !permissionList.isEmpty()) {
            ShareIotHelper.getInstance().bindPermission(shareBean.getIotId(), shareBean.getProductKey(),
                    appUserName, permissionList, null);
        }
        Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
        intent.putExtra("otherBroad", true);
        JcoApplication.get().sendBroadcast(intent);
    }
}
