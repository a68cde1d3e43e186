/*
 * Shows the details of one device: nickname, the id "productKey@deviceName", owner, product type
 * and group. From this screen the user can edit the nickname, copy the id, open a QR dialog, move
 * the device to another group or unbind it. onCreate looks the device up in DeviceCache using the
 * "iotId" extra and fills the screen only when it is found. Network callbacks post messages to
 * mHandler, which updates the owner text, shows errors or runs the delayed unbind. The group
 * listener is added in onCreate and removed in onDestroy.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DeleteConfirmDialog;
import com.evderix.jcoplus.ui.dialog.DeviceQrCodeDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;
import com.evderix.jcoplus.util.group.GroupUpdateBean;
import com.evderix.jcoplus.util.group.OnGroupListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceDetailInfoActivity extends BaseActivity implements OnGroupListener {
	/**
	 * Message codes for mHandler; callbacks send these so that view work happens on the thread
	 * that created the handler.
	 */
	private static final int MSG_WHAT_BIND_LIST_ERROR = 0;
	private static final int MSG_WHAT_QUERY_SUCCESS = 1;
	private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 2;
	private static final int MSG_WHAT_DELETE = 3;

	@BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
	@BindView(R.id.setting_device_owner) TextView tvDeviceOwner;
	@BindView(R.id.setting_product_type) TextView tvProductType;
	@BindView(R.id.view_delete_device) Button textDeleteDevice;
	@BindView(R.id.rl_nick) RelativeLayout rlNick;
	@BindView(R.id.setting_device_nick) TextView tvNick;
	@BindView(R.id.iv_device_nick_edit) ImageView ivEdit;
    @BindView(R.id.setting_device_id) TextView tvDeviceId;
    @BindView(R.id.iv_device_id_qr) ImageView ivDeviceIdQr;
	@BindView(R.id.iv_device_id_copy) ImageView ivDeviceIdCopy;
	@BindView(R.id.tvGroupName) TextView tvGroupName;
	@BindView(R.id.relative_qr) RelativeLayout relativeQr;

	private DeviceInfoBean device;
	private String iotId;
	private boolean mDeviceIsNVR;
	private List<ChannelBean> mChannelList;
	/**
	 * Holds the most recent response from either request; the error case of mHandler shows it.
	 */
	private IoTResponse mIoTResponse;
	private List<DeviceInfoBean> mBindList = new ArrayList<>();
	private boolean mIsQpc;
	private QpcDeviceInfo qpcDeviceInfo;
	/**
	 * Stays false through the first onResume after onCreate; later resumes, for example after
	 * returning from DeviceNickActivity, reload the nickname from the cache.
	 */
	private boolean hasResume;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_QUERY_SUCCESS:
					cancelLoading();
					// The query asks for one owned binding, so entry 0 is the owner; if the list
					// is empty, the owner text set in initViews stays.
					if (mBindList != null && mBindList.size() > 0) {
						tvDeviceOwner.setText(mBindList.get(0).getIdentityAlias());
					}
					break;

				case MSG_WHAT_QUERY_DEVICE_ONLINE:
					// Expects msg.obj to be a boxed Boolean online flag.
					boolean online = (boolean) msg.obj;
					if (online) {
						ToastUtil.show(getString(R.string.warn_message_online));
					} else {
						ToastUtil.show(getString(R.string.warn_message_offline));
					}
					break;

				case MSG_WHAT_BIND_LIST_ERROR:
					cancelLoading();
					showError(null, mIoTResponse);
					break;

				case MSG_WHAT_DELETE:
					// NVR and QPC devices unbind the main device with unbindSubdevice set; when
					// the device was shared with this user, each channel or sub-device is unbound
					// too with delDevice false, so only the main device call refreshes the list
					// and the cache. The sub-device flag reaches the request only when
					// mDeviceIsNVR is true.
					if (mDeviceIsNVR) {
						deleteDeviceAction(iotId, true, true);
						if (device.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
							for (ChannelBean bean : mChannelList) {
								if (bean.getIotId() != null) {
									deleteDeviceAction(bean.getIotId(), true, false);
								}
							}
						}
					} else if (mIsQpc) { //QPC设备，删分享
						deleteDeviceAction(iotId, true, true);
						if (device.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
							if (qpcDeviceInfo != null) {
								qpcDeviceInfo.useSubDevice(bean -> deleteDeviceAction(bean.getIotId(), true, false));
							}
						}
					} else {
						deleteDeviceAction(iotId, false, true);
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_device_detail_info);
	    ButterKnife.bind(this);

		// initData returns false and removes the activity when the device isn't cached; then no
		// views are filled and the group listener is never added.
		if (initData()) {
            initViews();
            queryBindList();
            loadDeviceInfo();
            DeviceGroupHelper.getInstance().addListener(this);
            onGroupChange(true);
        }
	}

	private boolean initData() {
		iotId = getIntent().getStringExtra("iotId");
		mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
		// Unchecked cast; the result is null when the extra is absent.
		mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
		device = DeviceCache.getInstance().getDevice(iotId);

		if (device == null) {
			ToastUtil.show(R.string.operation_exception);
			ActivityStackUtil.remove(this);
			return false;
		} else {
			if (DeviceUtil.deviceIsQPC(device)) {
				mIsQpc = true;
				// May leave qpcDeviceInfo null, and the delete path checks for that before using
				// it.
				qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(device);
			}
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasResume) {
			device = DeviceCache.getInstance().getDevice(iotId);
			if (device != null) {
				tvNick.setText(device.getNickName());
			}
		} else {
			hasResume = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DeviceGroupHelper.getInstance().removeListener(this);
	}

	private void initViews() {
		tlTitle.setTitle(R.string.product_info);
		tlTitle.setLeftButtonListener((View v) -> finish());
		tvNick.setText(device.getNickName());
        tvDeviceId.setText(device.getProductKey() + "@" + device.getDeviceName());
        tvDeviceOwner.setText(device.getIdentityAlias());
        tvProductType.setText(DeviceUtil.getDeviceTypeStr(device));
        // Setting the width to zero hides the edit icon without removing it, but the rl_nick row
        // still opens the nickname screen.
        if (device.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
			ViewGroup.LayoutParams layoutParams = ivEdit.getLayoutParams();
            layoutParams.width = 0;
            ivEdit.setLayoutParams(layoutParams);
        }

        textDeleteDevice.setText(R.string.unbind_the_device);
        textDeleteDevice.setOnClickListener((View v) -> clickDeleteDevice());
	}

	private void queryBindList() {
		loading();
		Map<String, Object> params = new HashMap<>();
		params.put("iotId", iotId);
		// Page 1 with a page size of 1 and owned=1 returns at most the single owner binding.
		params.put("pageNo", 1);
		params.put("pageSize", 1);
		params.put("owned", 1);
		IotRequestManager requestMgr = new IotRequestManager();
		requestMgr.sendRequest("/uc/listBindingByDev", "1.0.2", params, new IoTCallback() {
			@Override
			public void onFailure(IoTRequest ioTRequest, final Exception e) {
				Message message = Message.obtain();
				message.what = MSG_WHAT_BIND_LIST_ERROR;
				// Only an exception message exactly equal to "timeout" picks the timeout text; any
				// other message, including null, gets the generic network error.
				if (e.getMessage() != null && e.getMessage().equals("timeout")) {
					message.obj = mContext.getString(R.string.connect_timeout);
				} else {
					message.obj = mContext.getString(R.string.network_error0);
				}
				mHandler.sendMessage(message);

			}

			@Override
			public void onResponse(IoTRequest request, IoTResponse response) {
				int statusCode = response.getCode();
				mIoTResponse = response;
				String responseStr = response.getLocalizedMsg();
				// 成功，刷新列表
				if (statusCode == 200) {
					Object object = response.getData();
					if (object instanceof JSONObject) {
						try {
							JSONObject rootObject = (JSONObject) object;
							JSONArray devsArray = rootObject.getJSONArray("data");
							List<DeviceInfoBean> deviceList;
							// fastjson reparses the org.json array from its string form. A missing
							// "data" key or bad JSON is caught and logged, and the success message
							// is still sent so that loading ends.
							deviceList = JSON.parseArray(devsArray.toString(), DeviceInfoBean.class);
							if (deviceList != null) {
								mBindList.addAll(deviceList);
								// Sorting happens before the handler reads entry 0.
								DeviceUtil.sortDeviceList(mBindList);
							}
						} catch (Exception e) {
							LogUtils.e("Exception:" + e.getMessage());
						}
					}
					mHandler.sendEmptyMessage(MSG_WHAT_QUERY_SUCCESS);
				} else {
					Message message = Message.obtain();
					message.what = MSG_WHAT_BIND_LIST_ERROR;
					message.obj = responseStr;
					mHandler.sendMessage(message);
				}
			}
		});
	}

	@OnClick({R.id.rl_nick, R.id.iv_device_nick_edit})
	void clickNickEdit() {
		Intent intent = new Intent(DeviceDetailInfoActivity.this, DeviceNickActivity.class);
		intent.putExtra("iotId", iotId);
		mContext.startActivity(intent);
	}

	@OnClick(R.id.iv_device_id_copy)
	void clickCopy() {
		putTextIntoClip(this, device.getProductKey() + "@" + device.getDeviceName());
		ToastUtil.show(R.string.copy_success);
	}

	@SuppressWarnings("ConstantConditions")
    @OnClick(R.id.setting_device_id)
    void clickDeviceId() {
		loading();
		final String id = device.getProductKey() + "@" + device.getDeviceName();
		// 4G devices are asked for their SIM list, and the dialog shows the IMEI. Other devices
		// are asked for their Wi-Fi config, and the dialog shows an SSID built from the MAC.
		// Loading is cancelled in the result callback.
		if (DeviceUtil.deviceIs4G(device)) {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String method, int code, boolean success, String data) {
                    cancelLoading();
                    Map<String,String> map = null;
                    if (success) {
                        // The reply is split on ";" into a map; on failure the map stays null and
                        // the dialog opens with an empty second line.
                        map = StringUtil.strToMap(data, ";");
                    }

                    String ssid = "";
                    if (map != null && map.containsKey("imei")) {
                        ssid = "IMEI：" + map.get("imei");
                    }

                    if (!isDestroyed()) {
                        DeviceQrCodeDialog qrCodeDialog = new DeviceQrCodeDialog(mContext, id, ssid);
                        qrCodeDialog.show();
                    }
                }
            }).sendJCPCmd(0, "sim4g -act list", JcpDataType.GET_DATA);
        } else {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String method, int code, boolean success, String data) {
                    cancelLoading();
                    Map<String,String> map = null;
                    if (success) {
                        map = StringUtil.strToMap(data, ";");
                    }

                    String ssid = "";
                    if (map != null && map.containsKey("mac")) {
                        // Example: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" (12 characters),
                        // giving the suffix "HSIPC-ddeeff". Any other length leaves ssid empty.
                        String mac = map.get("mac").replace(":", "");
                        if (mac.length() == 12) {
                            ssid = getString(R.string.qr_device_ssid) + "HSIPC-" + mac.substring(6);
                        }
                    }

                    // The reply can arrive after the activity is destroyed, and showing a dialog
                    // then would fail, so it is skipped.
                    if (!isDestroyed()) {
                        DeviceQrCodeDialog qrCodeDialog = new DeviceQrCodeDialog(mContext, id, ssid);
                        qrCodeDialog.show();
                    }
                }
            }).sendJCPCmd(0, "wificfg -act list", JcpDataType.GET_DATA);
        }
    }

	public static void putTextIntoClip (Context mContext, String chatMessage) {
		ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label only describes the clip; the copied text is chatMessage.
		ClipData data = ClipData.newPlainText("HSFAppDemoClip", chatMessage);
		manager.setPrimaryClip(data);
	}

	void clickDeleteDevice() {
		DeleteConfirmDialog dialog = new DeleteConfirmDialog(DeviceDetailInfoActivity.this, () -> {
			loading();
			//当前设备是不是我自己分享的，如果自己分享的，需要把设备状态改成不分享
			if (device.getDeviceGetType() == DeviceShareType.MINE) {
				ShareIotHelper.getInstance().cleanSharePermission(device.getIotId(), device.getProductKey());
				if (DeviceUtil.deviceIs4G(device)) {
				    JcpHelper.JcpListenerImpl listener = new JcpHelper.JcpListenerImpl();
                    JcpHelper jcpHelper = new JcpHelper(iotId, listener);
                    jcpHelper.sendJCPCmd(0, "alicfg -act set -devicebind 0", JcpDataType.SET_DATA);
                }
			} else { //分享过来的设备，只删除分享
				//删除分享用户的权限
				ShareIotHelper.getInstance().deleteUserSharePermission(UserUtil.getInstance().getUserName(), mDeviceIsNVR, device);
			}
			// The unbind requests start when the handler processes MSG_WHAT_DELETE 800 ms later,
			// after the share calls have been started; loading stays visible until a request
			// callback cancels it.
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_DELETE, 800);
		});
		dialog.show();
	}

	private void deleteDeviceAction(String iotId, final boolean deleteSubDevice, final boolean delDevice) {
		// Reads the main device's record, so the cache removal and the server unbind use it
		// whichever iotId is being unbound.
		final DeviceInfoBean bean = DeviceCache.getInstance().getDevice(this.iotId);
		try {
			// The sub-device loops call this back to back on the handler's thread, so consecutive
			// requests are spaced at least 50 ms apart.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("iotId", iotId);
		if (mDeviceIsNVR) {
			param.put("unbindSubdevice", deleteSubDevice);
		}
		IotRequestManager requestMgr = new IotRequestManager();
		requestMgr.sendRequest("uc/unbindAccountAndDev", "1.0.8", param, new IoTCallback() {
			@Override
			public void onFailure(IoTRequest ioTRequest, final Exception e) {
				ThreadPool.MainThreadHandler.getInstance().post(new  Runnable() {
					@Override
					public void run() {
						cancelLoading();
						ToastUtil.show(R.string.delete_dev_fail);
					}
				});
			}

			@Override
			public void onResponse(IoTRequest request, final IoTResponse response) {
				int statusCode = response.getCode();
				mIoTResponse = response;
				if (200 == statusCode) {
					// 成功刷新UI界面
					ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(R.string.delete_dev_succ);
							// Only the main device call passes delDevice true, so only it
							// broadcasts the list refresh and removes the cache entry.
							if (delDevice) {
								sendBroadcast(new Intent("LOCAL_REFRESH_DEVICELIST_ACTION"));
								DeviceCache.getInstance().removeDevice(bean.getIotId());
							}

							// The account server unbind runs only for owned devices; sub-devices
							// are unbound only for shared devices, so this runs once.
							if (device.getDeviceGetType() == DeviceShareType.MINE) {
								ServerRequestManger.unbindDevice(UserUtil.getInstance().getUserName(), bean.getIotId());
							}
						}
					});
					// Each successful response, including each sub-device's, starts MainActivity
					// and removes this screen.
					ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(mContext, MainActivity.class);
							mContext.startActivity(intent);
							ActivityStackUtil.remove(DeviceDetailInfoActivity.this);
						}
					});
				} else if ((401 == statusCode) || (29003 == statusCode)){
					Message message = Message.obtain();
					message.what = MSG_WHAT_BIND_LIST_ERROR;
					mHandler.sendMessage(message);
				} else {
					ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							cancelLoading();
							ToastUtil.show((String) response.getData());
						}
					});
				}
			}
		});
	}

	@Override
	public void onGroupChange(boolean firstTimePull) {
		List<GroupBean> list = DeviceGroupHelper.getInstance().getGroupList();
		GroupBean groupBean;
		// Groups from index 1 on are searched and the first one containing iotId wins; if none
		// does, the group at index 0 is used. Example: a device listed only in the group at index
		// 2 takes that group's id and name.
		for (int i = 1; i < list.size(); i++) {
			groupBean = list.get(i);
			if (groupBean.deviceList.contains(iotId)) {
				// transferDeviceDialog reads groupId to leave the current group out of the
				// choices.
				groupId = groupBean.groupId;
				tvGroupName.setText(groupBean.groupName);
				return;
			}
		}
		groupId = list.get(0).groupId;
		tvGroupName.setText(list.get(0).groupName);
	}

	@OnClick(R.id.rl_trs)
	void transDevice() {
		transferDeviceDialog(device);
	}

	/**
	 * Holds Integer.MIN_VALUE until onGroupChange runs, which onCreate calls after adding the
	 * listener.
	 */
	private int groupId = Integer.MIN_VALUE;
	/**
	 * 设备转移分组
	 */
	private void transferDeviceDialog(final DeviceInfoBean deviceInfo) {
		// 过滤分组列表
		List<GroupBean> items = new ArrayList<>();
		List<String> nameItems = new ArrayList<>();
		for (GroupBean groupBean : DeviceGroupHelper.getInstance().getGroupList()) {
			// Example: for groups [A, B, C] with the device in B, the choices are [A, C]; items
			// and nameItems keep the same indices, so the dialog position selects the matching
			// GroupBean.
			if (groupBean.groupId != groupId) {
				items.add(groupBean);
				nameItems.add(groupBean.groupName);
			}
		}
		String title = getString(R.string.group_delete_transfer_out, "\"" + deviceInfo.getNickName() + "\"");
		CommonSelectDialog selectDialog = CommonSelectDialog.create(
				mContext, nameItems, title, -1);
		selectDialog.setOnDialogCallback((dialog, position) -> {
			dialog.dismiss();
			transferDevice(deviceInfo, items.get(position));
		}).show();
	}

	/**
	 * 设备转移分组逻辑
	 */
	private void transferDevice(DeviceInfoBean deviceInfo, GroupBean groupBean) {
		List<GroupUpdateBean> addUpdate = new ArrayList<>();
		// A target group whose id is Integer.MIN_VALUE is sent with id 0.
		if (Integer.MIN_VALUE == groupBean.groupId) {
			addUpdate.add(new GroupUpdateBean(0, deviceInfo.getIotId()));
		} else {
			addUpdate.add(new GroupUpdateBean(groupBean.groupId, deviceInfo.getIotId()));
		}
		loading();
		DeviceGroupHelper.getInstance().updateDevice(addUpdate, successful -> {
			if (successful) { // 刷新分组列表
				// After a successful update the group list is queried again; if that refresh
				// fails, the activity finishes.
				DeviceGroupHelper.getInstance().query(successful1 -> {
					cancelLoading();
					if (successful1) {
						ToastUtil.show(R.string.set_success);
					} else {
						finish();
					}
				});
			} else {
				cancelLoading();
				ToastUtil.show(R.string.set_fail);
			}
		});
	}

    private void loadDeviceInfo() {
	}
}
