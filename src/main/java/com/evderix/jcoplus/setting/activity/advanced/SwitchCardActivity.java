/*
 * Shows a 4G device's SIM details (ICCID, IMEI, signal icon, operator) and switches between card 1
 * and card 2 through a JcpProxy. onCreate resolves the device from the "iotId" extra, then sets up
 * the views and sends request 0, "sim4g -act list", with a spinner. jcpListener fills the screen
 * from that reply, and the replies to the switch requests 1 and 2 refresh the data without a
 * spinner and flip which switch button is enabled. The copy icons put the shown ICCID or IMEI text
 * on the clipboard.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ipcview.util.G4DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Map;

public class SwitchCardActivity extends BaseActivity {
  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;
  @BindView(R.id.viewIccid)
  TextView viewIccid;
  @BindView(R.id.viewBdm)
  SettingsItemView viewBdm;
  @BindView(R.id.viewOperator)
  SettingsItemView viewOperator;
  @BindView(R.id.viewImei)
  TextView viewImei;
  @BindView(R.id.iv_device_iccid_copy)
  ImageView ivDeviceIccidCopy;
  @BindView(R.id.iv_device_imei_copy)
  ImageView ivDeviceImeiCopy;
  @BindView(R.id.viewSwitch1)
  View viewSwitch1;
  @BindView(R.id.viewSwitch2)
  View viewSwitch2;

  private JcpProxy jcpHelper;
  private String iotId;
  private String pk;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_switch_card);
    ButterKnife.bind(this);
    if (initData()) {
      initViews();
      queryData(true);
    }
  }

  private boolean initData() {
    Intent intent = getIntent() == null ? new Intent() : getIntent();
    iotId = intent.getStringExtra("iotId");
    Object device = LanDevHelper.getDevice(iotId);
    pk = LanDevHelper.getDevicePk(device);
    jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
    if (device != null) return true;
    ToastUtil.show(R.string.platform_error_code_0);
    ActivityStackUtil.remove(this);
    return false;
  }

  private void initViews() {
    tlTitle.setTitle(R.string.switch_card_4g);
    tlTitle.setLeftButtonListener(v -> finish());

    viewBdm.setLeftText(R.string.g4_signal);
    viewOperator.setLeftText(R.string.g4_operator);
    viewBdm.setArrowHide();
    viewOperator.setArrowHide();
  }

  /**
   * After a switch the caller has already closed the spinner, so it passes false and the refresh
   * runs silently.
   */
  private void queryData(boolean loading) {
    if (loading) loading();
    jcpHelper.sendJCPCmd(0, "sim4g -act list");
  }

  /**
   * Static and only needs a Context; replaces the current primary clip with the given plain text.
   */
  public static void putTextIntoClip(Context context, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText("HSFAppDemoClip", text);
    clipboard.setPrimaryClip(clipData);
  }

  @OnClick(R.id.iv_device_iccid_copy)
  void clickCopy() {
    putTextIntoClip(this, viewIccid.getText().toString());
    ToastUtil.show(R.string.copy_success);
  }

  @OnClick(R.id.iv_device_imei_copy)
  void clickCopyImei() {
    putTextIntoClip(this, viewImei.getText().toString());
    ToastUtil.show(R.string.copy_success);
  }

  /**
   * Request id 1 is handled by case 1 of jcpListener, which disables this button on success.
   */
  @OnClick(R.id.viewSwitch1)
  void viewSwitch1() {
    loading();
    jcpHelper.sendJCPCmd(1, "sim4g -act set -card 1");
  }

  /**
   * Request id 2 is handled by case 2 of jcpListener.
   */
  @OnClick(R.id.viewSwitch2)
  void viewSwitch2() {
    loading();
    jcpHelper.sendJCPCmd(2, "sim4g -act set -card 2");
  }

  private JcpListener jcpListener = (cmdId, isOk, data) -> {
    switch (cmdId) {
      case 0:
        // The spinner is closed before the reply is checked, so it ends whether the request
        // succeeded or failed.
        cancelLoading();
        // The map is built before isOk is checked; the error toast appears when either the request
        // failed or no map came back.
        Map<String, String> map = StringUtil.strToMap(data, ";");
        if (isOk && map != null) {
          String iccid = map.get("iccid");
          // Starts as the ICCID and is replaced when the reply carries "vsim_iccid"; the operator
          // label is looked up from this value.
          String vsim_iccid = map.get("iccid");
          if (map.containsKey("vsim_iccid")) {
            vsim_iccid = map.get("vsim_iccid");
          }
          // A missing or unparsable "dbm" value counts as 0 when choosing the signal icon.
          int bdm = DataUtil.convertToInt(map.get("dbm"), 0);
          int resId = G4DeviceUtil.getDeviceSignalImage(bdm, false);
          viewIccid.setText(iccid);
          // The signal is shown only as an icon drawn to the right of the row's text.
          viewBdm.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
          viewImei.setText(map.get("imei"));
          viewOperator.setRightText(G4DeviceUtil.getDeviceOperator(mContext, vsim_iccid));

          // An "operators" value of "1" or "2" overrides the label from the ICCID lookup and
          // disables the matching switch button; other values keep the looked-up label.
          if (map.containsKey("operators")) {
            if ("1".equals(map.get("operators"))) {
              viewOperator.setRightText(getString(R.string.china_telecom));
              viewSwitch1.setEnabled(false);
            } else if ("2".equals(map.get("operators"))) {
              viewOperator.setRightText(getString(R.string.china_mobile));
              viewSwitch2.setEnabled(false);
            }
          }
        } else {
          ToastUtil.show(R.string.request_exception);
        }
        break;
      case 1:
        cancelLoading();
        ToastUtil.show(isOk ? R.string.set_success : R.string.set_fail);
        // On success the data is re-read and the button for the card just selected is disabled, so
        // that card can't be selected again.
        if (isOk) {
          queryData(false);
          viewSwitch1.setEnabled(false);
          viewSwitch2.setEnabled(true);
        }
        break;
      case 2:
        cancelLoading();
        ToastUtil.show(isOk ? R.string.set_success : R.string.set_fail);
        if (isOk) {
          queryData(false);
          viewSwitch1.setEnabled(true);
          viewSwitch2.setEnabled(false);
        }
        break;
    }
  };
}
