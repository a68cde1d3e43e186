/*
 * Lets the user choose which Wi-Fi network a connected device should join, by sending text
 * commands over the shared local session from LocalSessionUtils and parsing the replies. Startup
 * runs a chain: optionally open the session, query the device's cloud settings (aliconfcfg), read
 * its Wi-Fi setup (wificfg), check link status when a network is configured, then load nearby
 * networks (wifilist). Each reply callback only posts a message to mHandler, which does the UI
 * work and starts the next step, so the steps run strictly in order. After a new network is saved,
 * the session is closed and a 30-second countdown watches the phone's own connection; when it
 * changes, the stored device credentials are handed to the application and the login screen opens.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NetworkCheckDialog;
import com.evderix.jcoplus.ui.dialog.NetworkConnectErrorDialog;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocalWlanActivity extends BaseActivity {

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.setting_wlan_swl)
	SwipeRefreshLayout refreshSwl;
	@BindView(R.id.setting_wlan_lv)
	ListView listView;

	/**
	 * Adapter that draws mDeviceWifiList; created in prepareData, so mHandler can call
	 * notifyDataSetChanged only after startup.
	 */
	private DevWifiAdapter mAdapter;
	/**
	 * Stays null until the first requestWifiList. Each entry is one wifilist record split on "=":
	 * index 0 is the SSID and index 1 the signal strength read by the adapter.
	 */
	private List<String[]> mDeviceWifiList;

	private String wifiSSID;
	/**
	 * Mode value from the last wificfg reply; 1 is the value setWifiInfo writes, and only then is
	 * mSsid filled.
	 */
	private int mode;
	private boolean fromRemote;
	/**
	 * Read from the "needClose" intent extra; when true this page opens its own session in
	 * createSession and closes it again in closePage.
	 */
	private boolean needClose;
	/**
	 * True only when the device reports status 1 with a non-empty IP for its configured network;
	 * reset on every getWifiInfo.
	 */
	private boolean mWifiConnSucc;
	/**
	 * Set by queryDeviceInfo; not reset on refresh, because a refresh starts at getWifiInfo and
	 * skips the cloud query.
	 */
	private boolean mAliServiceSucc;
	/**
	 * SSID the device is configured to use, or null when mode is not 1; drives the check marks and
	 * the list reordering.
	 */
	private String mSsid;

	private final static int MSG_CONN_ERROR = 0;
	private final static int MSG_SET_WIFI_SUCC = 1;
	private final static int MSG_SET_WIFI_ERROR = 2;
	private final static int MSG_QUERY_WIFI_LIST_SUCC = 3;
	private final static int MSG_QUERY_WIFI_LIST = 4;
	private final static int MSG_QUERY_WIFI_STATUS = 5;
	private final static int MSG_REFRESH_CONN_TIME = 6;
	private final static int MSG_GET_WIFI_INFO = 7;

	private Timer timeTimer;
	/**
	 * Seconds left in the post-save countdown; reset to 30 by each startTimer.
	 */
	private int mCurrTime = 30;

	/**
	 * Session callbacks and the Timer thread only send messages here, so all view and dialog work
	 * runs on the thread that created the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONN_ERROR:
				cancelLoading();
				if (refreshSwl.isRefreshing()) {
					refreshSwl.setRefreshing(false);
				}
				ToastUtil.show(R.string.platform_error_code_0);
				break;
			case MSG_SET_WIFI_SUCC:
				LocalSessionUtils.getInstance().closeSession();
				networkDetection();
				break;
			case MSG_SET_WIFI_ERROR:
				cancelLoading();
				if (refreshSwl.isRefreshing()) {
					refreshSwl.setRefreshing(false);
				}
				ToastUtil.show(R.string.set_fail);
				break;
			case MSG_QUERY_WIFI_LIST_SUCC:
				cancelLoading();
				if (refreshSwl.isRefreshing()) {
					refreshSwl.setRefreshing(false);
				}
				mAdapter.notifyDataSetChanged();
				// isActivityPaused comes from BaseActivity; the empty-list toast is skipped while
				// the page is not in front.
				if (DataUtil.isEmpty(mDeviceWifiList) && !isActivityPaused) {
					ToastUtil.show(R.string.no_wifi_data);
				}
				break;
			case MSG_QUERY_WIFI_LIST:
				requestWifiList();
				break;
			case MSG_QUERY_WIFI_STATUS:
				requestWifiConnectStats();
				break;
			case MSG_REFRESH_CONN_TIME:
				refreshConnectTime();
				break;
			case MSG_GET_WIFI_INFO:
				getWifiInfo();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_local_setting_wlan);
		ButterKnife.bind(this);
		initData();
		initViews();
		prepareData();
	}

	private void initData() {
		if (getIntent() == null) {
			finish();
		}
		// The page needs the phone on Wi-Fi with an IP address; without one wifiSSID stays null
		// and the activity finishes.
		wifiSSID = NetworkUtil.getWifiIp(mContext) == null ? null: NetworkUtil.getWifiSSID(mContext);
		if (wifiSSID == null) {
			finish();
		}
		needClose = getIntent().getBooleanExtra("needClose", false);
	}

	@Override
	public void onBackPressed() {
		closePage();
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		// Also drops any pending toLogin runnable, so a delayed login cannot start after the page
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void closePage() {
		if (needClose) {
			LocalSessionUtils.getInstance().closeSession();
		}
		ActivityStackUtil.remove(this);
	}

	private void initViews() {
		tlTitle.setTitle(R.string.remote_access_set);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored during a refresh, since getWifiInfo has just cleared the list
				// and positions no longer match.
				if (refreshSwl.isRefreshing()) {
					return;
				}
				String[] wifiInfos = mDeviceWifiList.get(position);
				// Tapping the configured network while it is connected shows the cloud service
				// result instead of asking for a password again.
				if (null != wifiInfos && wifiInfos[0].equals(mSsid)
						&& mWifiConnSucc) {
					if (mAliServiceSucc) {
						showConnSuccTipDialog();
					} else {
						showConnErrorTipDialog();
					}
				} else {
					showWifiDialog(position);
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int
					visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only when the first row is visible, so scrolling back
				// up mid-list does not start a refresh.
				if (firstVisibleItem == 0) {
					refreshSwl.setEnabled(true);
				} else {
					refreshSwl.setEnabled(false);
				}
			}
		});

		refreshSwl.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light), getResources()
						.getColor(android.R.color.holo_orange_light), getResources()
						.getColor(android.R.color.holo_green_light));
		refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A manual refresh restarts at getWifiInfo and reuses the cloud result from the
				// first query.
				refreshSwl.setRefreshing(true);
				getWifiInfo();
			}
		});
	}

	private NetworkCheckDialog networkCheckDialog;
	private NetworkConnectErrorDialog networConnectErrorDialog;

	/**
	 * Stops any running countdown first so only one Timer ticks; a fresh check dialog is created
	 * each time.
	 */
	private void startTimer() {
		if (timeTimer != null) {
			stopTimer();
		}
		if (timeTimer == null) {
			mCurrTime = 30;
			networkCheckDialog = NetworkCheckDialog.create(mContext);
			networkCheckDialog.setTime(mCurrTime);
			networkCheckDialog.show();
			timeTimer = new Timer();
			// Ticks once a second after a one-second delay; TimerTask runs off the UI thread,
			// hence the message.
			timeTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_REFRESH_CONN_TIME);
				}
			}, 1000, 1000);
		}
	}

	private void stopTimer() {
		if (timeTimer != null) {
			timeTimer.cancel();
			timeTimer = null;
		}
	}

	/**
	 * Each tick lowers the count by one: starting from 30, the thirtieth tick reaches 0 and shows
	 * the error dialog, whose button restarts the full 30-second check.
	 */
	private void refreshConnectTime() {
		mCurrTime--;
		if (networkCheckDialog != null && networkCheckDialog.isShowing()) {
			networkCheckDialog.setTime(mCurrTime);
		}
		if (mCurrTime <= 0) {
			stopTimer();
			if (networkCheckDialog != null) {
				networkCheckDialog.dismiss();
				networkCheckDialog = null;
			}
			cancelLoading();
			networConnectErrorDialog = NetworkConnectErrorDialog.create(mContext);
			networConnectErrorDialog.setOnDialogCallback(new NetworkConnectErrorDialog.OnDialogCallback() {
				@Override
				public void onClick(NetworkConnectErrorDialog dialog) {
					dialog.dismiss();
					networConnectErrorDialog = null;
					networkDetection();
				}
			});
			networConnectErrorDialog.show();
		} else {
			NetworkStatusType type = NetworkUtil.getNetState(mContext);
			// Any tick that finds the phone on mobile data, or on Wi-Fi without an IP, ends the
			// countdown early and goes to login after 5000 ms.
			if (type == NetworkStatusType.G_2_3_4 || (type == NetworkStatusType.WIFI && NetworkUtil.getWifiIp(mContext) == null)) {
				stopTimer();
				if (networkCheckDialog != null) {
					networkCheckDialog.dismiss();
					networkCheckDialog = null;
				}
				loading();
				toLogin(5000);
			}
		}
	}

	private void networkDetection() {
		startTimer();
	}

	/**
	 * Moves the three credential values saved by queryDeviceInfo from preferences into
	 * JcoApplication, deleting the stored copies, then records device type "6" under the key
	 * productKey@deviceName, turns off local login, opens OALoginActivity and clears the activity
	 * stack.
	 */
	private void toLogin(long duration) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				cancelLoading();
				// Empty strings are the defaults when queryDeviceInfo never stored a value.
				String productKey = (String) SharedPreferencesUtil.getSharedPreferences("ali_product_key", "");
				String deviceName = (String) SharedPreferencesUtil.getSharedPreferences("ali_device_name", "");
				String deviceSecret = (String) SharedPreferencesUtil.getSharedPreferences("ali_device_secret", "");
				SharedPreferencesUtil.removeKey("ali_product_key");
				SharedPreferencesUtil.removeKey("ali_device_name");
				SharedPreferencesUtil.removeKey("ali_device_secret");

				JcoApplication.get().setRemoteDeviceKey(productKey);
				JcoApplication.get().setRemoteDeviceName(deviceName);
				JcoApplication.get().setRemoteDeviceSecret(deviceSecret);

				SharedPreferencesUtil.setJcoDeviceType(productKey + "@" + deviceName,"6");
				Intent intent = new Intent(LocalWlanActivity.this, OALoginActivity.class);
				JcoApplication.get().setLocalLogin(false);
				startActivity(intent);
				ActivityStackUtil.clearAll();
			}
		}, duration);
	}

	private void showConnSuccTipDialog() {
		String msg = getResources().getString(R.string.ap_device_connect_service_succ);
		SureDialog dialog = SureDialog.create(mContext, msg);
		dialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
			@Override
			public void onCancel(SureDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onOk(SureDialog dialog) {
				dialog.dismiss();
				loading();
				toLogin(100);
			}
		});
		dialog.show();
	}

	private void showConnErrorTipDialog() {
		String msg = getResources().getString(R.string.ap_device_connect_service_error);
		String title = getResources().getString(R.string.tip);
		TipDialog dialog = TipDialog.create(mContext, title, msg);
		dialog.setOnDialogCallback(new TipDialog.OnDialogCallback() {
			@Override
			public void onOk(TipDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The password typed here is passed with the row position; setWifiInfo reads the SSID from the
	 * list again at that position.
	 */
	private void showWifiDialog(int position) {
		String ssid = mDeviceWifiList.get(position)[0];
		PasswordDialog dialog = PasswordDialog.createSSID(this, ssid);
		dialog.setOnDialogCallback(new PasswordDialog.OnDialogCallback() {
			@Override
			public void onCancel(PasswordDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onOk(PasswordDialog dialog, String pwd) {
				dialog.dismiss();
				setWifiInfo(pwd, position);
			}
		});
		dialog.show();
	}

	/**
	 * First network step: asks the device for its cloud connection settings and, on a usable
	 * reply, continues to getWifiInfo through MSG_GET_WIFI_INFO.
	 */
	private void queryDeviceInfo() {
		loading();
		if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
			LocalSessionUtils.getInstance().getSession()
					.jcpCmd("aliconfcfg -act list", new IJcpCallback() {
						@Override
						public void onResult(int userData, int status, String result) {
							// The reply must contain both the success marker and a connect_status
							// field; substring(9) removes the nine characters of "[Success]"
							// before splitting into key=value pairs on ";".
							if (result != null && result.indexOf("[Success]") >= 0
									&& result.indexOf("connect_status") >= 0) {
								Map<String, String> deviceStatMap = StringUtil.strToMap(result.substring(9), ";");
								// 存储当前连接的sp
								SharedPreferencesUtil.setSharedPreferences("ali_product_key", deviceStatMap.get("product_key"));
								SharedPreferencesUtil.setSharedPreferences("ali_device_name", deviceStatMap.get("device_name"));
								SharedPreferencesUtil.setSharedPreferences("ali_device_secret", deviceStatMap.get("device_secret"));
								// The cloud service counts as working only when connect_status is
								// 1 and all three credential values are non-empty.
								if (DataUtil.convertToInt(deviceStatMap.get("connect_status"), 0) == 1
										&& !TextUtils.isEmpty(deviceStatMap.get("product_key"))
										&& !TextUtils.isEmpty(deviceStatMap.get("device_name"))
										&& !TextUtils.isEmpty(deviceStatMap.get("device_secret"))) {
									mAliServiceSucc = true;
								} else {
									mAliServiceSucc = false;
								}
								mHandler.sendEmptyMessage(MSG_GET_WIFI_INFO);
							} else {
								mHandler.sendEmptyMessage(MSG_CONN_ERROR);
							}
						}
					});
		} else {
			mHandler.sendEmptyMessage(MSG_CONN_ERROR);
		}
	}

	/**
	 * Parsed key=value pairs from the last wificfg reply.
	 */
	private Map<String, String> networkInfoMap;

	/**
	 * Clears the previous results and the configured-network markers first, so no stale check
	 * marks show while the queries run.
	 */
	private void getWifiInfo() {
		mWifiConnSucc = false;
		mSsid = null;
		if (!DataUtil.isEmpty(mDeviceWifiList)) {
			mDeviceWifiList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
			LocalSessionUtils.getInstance().getSession().jcpCmd("wificfg -act list", new IJcpCallback() {
				@Override
				public void onResult(int userData, int status, String result) {
					if (result != null && result.indexOf("[Success]") >= 0) {
						Map<String, String> map = StringUtil.strToMap(result.substring(9), ";");
						networkInfoMap = map;
						mode = DataUtil.convertToInt(networkInfoMap.get("mode"), 0);
						// Only in mode 1 is a configured SSID recorded and its link status
						// checked; any other mode goes straight to the network list.
						if (mode == 1) {
							mSsid = map.get("ssid");
							mHandler.sendEmptyMessage(MSG_QUERY_WIFI_STATUS);
						} else {
							mHandler.sendEmptyMessage(MSG_QUERY_WIFI_LIST);
						}
					} else {
						mHandler.sendEmptyMessage(MSG_CONN_ERROR);
					}
				}
			});
		} else {
			mHandler.sendEmptyMessage(MSG_CONN_ERROR);
		}
	}

	/**
	 * Sends the same wificfg list command again and reads its status and ip fields, then always
	 * continues to requestWifiList on success.
	 */
	private void requestWifiConnectStats() {
		if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
			LocalSessionUtils.getInstance().getSession()
					.jcpCmd("wificfg -act list", new IJcpCallback() {
						@Override
						public void onResult(int userData, int status, String result) {
							if (result != null && result.indexOf("[Success]") >= 0) {
								Map<String, String> map = StringUtil.strToMap(result.substring(9), ";");
								int stats = DataUtil.convertToInt(map.get("status"), 0);
								String ip = map.get("ip");
								if (stats == 1 && !TextUtils.isEmpty(ip)) {
									mWifiConnSucc = true;
								} else {
									mWifiConnSucc = false;
								}
								mHandler.sendEmptyMessage(MSG_QUERY_WIFI_LIST);
							} else {
								mHandler.sendEmptyMessage(MSG_CONN_ERROR);
							}
						}
					});
		} else {
			mHandler.sendEmptyMessage(MSG_CONN_ERROR);
		}
	}

	private void setWifiInfo(String pwd, int position) {
		if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
			loading();
			String ssid = mDeviceWifiList.get(position)[0];
			// Always writes mode 1; SSID and password are passed through StringUtil.cmdQuoted with
			// a backslash so spaces or quotes stay inside one argument.
			String cmd = "wificfg -act set -mode " + 1 + " -ssid " + StringUtil.cmdQuoted(ssid, "\\") + " -weppasswd " + StringUtil.cmdQuoted(pwd, "\\");
			LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
				@Override
				public void onResult(int userData, int status, String result) {
					if (result != null && result.indexOf("[Success]") >= 0) {
						// Success closes the session and starts the countdown through
						// networkDetection.
						mHandler.sendEmptyMessage(MSG_SET_WIFI_SUCC);
					} else {
						mHandler.sendEmptyMessage(MSG_SET_WIFI_ERROR);
					}
				}
			});
		} else {
			mHandler.sendEmptyMessage(MSG_SET_WIFI_ERROR);
		}
	}

	private void prepareData() {
		mAdapter = new DevWifiAdapter();
		listView.setAdapter(mAdapter);
		// Without needClose the session is expected to be open already, so the cloud query runs at
		// once.
		if (needClose) {
			createSession();
		} else {
			queryDeviceInfo();
		}
	}

	private void createSession() {
		loading();
		// loadSession is followed by an immediate connection check; if it reports no connection,
		// the connection-error toast is shown.
		LocalSessionUtils.getInstance().loadSession();
		if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
			queryDeviceInfo();
		} else {
			mHandler.sendEmptyMessage(MSG_CONN_ERROR);
		}
	}

	/**
	 * Rebuilds mDeviceWifiList in place, keeping the same list object the adapter reads.
	 */
	private void requestWifiList() {
		if (mDeviceWifiList == null) {
			mDeviceWifiList = new ArrayList<>();
		} else {
			mDeviceWifiList.clear();
		}
		loading();
		if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
			LocalSessionUtils.getInstance().getSession().jcpCmd("wifilist -act list", new IJcpCallback() {
				@Override
				public void onResult(int userData, int returnCode, String result) {
					if (result != null && result.indexOf("[Success]") >= 0) {
						String[] array = result.substring(9).split(";");
						int len = array.length;
						if (len > 0) {
							String[] cacheGatewayArray = null;
							for (int i = 0; i < len; i++) {
								if (TextUtils.isEmpty(array[i])) {
									continue;
								}
								String[] wifiStrArray = array[i].split("=");
								// Records with fewer than three "=" fields or an empty SSID are
								// skipped, as are SSIDs for which NetworkUtil.checkWifiMatch
								// returns true.
								if (wifiStrArray.length > 2
										&& !TextUtils.isEmpty(wifiStrArray[0])) {
									if (!NetworkUtil.checkWifiMatch(wifiStrArray[0])) {
										// Remembers the configured network so it can be shown
										// first; a record at index 0 is already first. For
										// "A=70=x;B=90=y" with mSsid "B", the list [A, B] becomes
										// [B, A].
										if (i > 0 && mSsid != null && mSsid.equals(wifiStrArray[0])) {
											cacheGatewayArray = wifiStrArray;
										}
										mDeviceWifiList.add(wifiStrArray);
									}
								}
							}
							if (cacheGatewayArray != null) {
								// remove matches this exact array object, so only the entry
								// remembered above is moved.
								mDeviceWifiList.remove(cacheGatewayArray);
								mDeviceWifiList.add(0, cacheGatewayArray);
							}
						}
						mHandler.sendEmptyMessage(MSG_QUERY_WIFI_LIST_SUCC);
					} else {
						mHandler.sendEmptyMessage(MSG_CONN_ERROR);
					}
				}
			});
		} else {
			// Without a connection this shows the "set failed" toast and stops the refresh
			// indicator.
			mHandler.sendEmptyMessage(MSG_SET_WIFI_ERROR);
		}
	}

	private class DevWifiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports zero rows until the first list load creates mDeviceWifiList.
			return mDeviceWifiList != null ? mDeviceWifiList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDeviceWifiList != null ? mDeviceWifiList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_device_wifi_local, null);
				viewHolder.mWifiNameTv = (TextView) convertView.findViewById(R.id.wifi_name);
				viewHolder.mWifiCheckedImg = (ImageView) convertView.findViewById(R.id.wifi_checked_img);
				viewHolder.mWifiSignalStrength = (ImageView) convertView.findViewById(R.id.wifi_signal_strength);
				viewHolder.mServiceCheckImg = (ImageView) convertView.findViewById(R.id.service_checked_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String[] wifis = mDeviceWifiList.get(position);
			String wifiName = wifis[0];
			// 设备当前配置的网络
			if (mSsid != null && mSsid.equals(wifiName)) {
				viewHolder.mWifiCheckedImg.setVisibility(View.VISIBLE);
				viewHolder.mWifiCheckedImg.setImageResource(mWifiConnSucc ? R.drawable.wifi_ok : R.drawable.wifi_error);
				if (mWifiConnSucc) {
					viewHolder.mServiceCheckImg.setVisibility(View.VISIBLE);
					viewHolder.mServiceCheckImg.setImageResource(mAliServiceSucc ? R.drawable.service_ok : R.drawable.service_error);
				} else {
					viewHolder.mServiceCheckImg.setVisibility(View.GONE);
				}
			} else {
				viewHolder.mWifiCheckedImg.setVisibility(View.GONE);
				viewHolder.mServiceCheckImg.setVisibility(View.GONE);
			}

			viewHolder.mWifiNameTv.setText(TextUtils.isEmpty(wifiName) ? "unknown" : wifiName);
			// Signal strength thresholds: 85 or more gives three bars, 50 to 84 two, anything
			// lower or unparseable (read as 0) one; for example "72" shows two bars.
			int strength = DataUtil.convertToInt(wifis[1], 0);
			if (strength >= 85) {
				viewHolder.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_3);
			} else if (strength >= 50) {
				viewHolder.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_2);
			} else {
				viewHolder.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_1);
			}
			return convertView;
		}
	}

	/**
	 * Holds the four row views, kept as the row's tag so recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		TextView mWifiNameTv;
		ImageView mWifiCheckedImg;
		ImageView mWifiSignalStrength;
		ImageView mServiceCheckImg;
	}
}
