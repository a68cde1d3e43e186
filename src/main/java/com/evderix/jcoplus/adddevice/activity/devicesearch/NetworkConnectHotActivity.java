/*
 * Lets the user confirm the current Wi-Fi network and enter its password before moving on to
 * device search. On create it binds the views, styles two tappable texts and registers a
 * connectivity receiver. On each permitted resume and on each connectivity broadcast,
 * checkWifiNetwork reads the SSID, shows it, fills in any password cached for it in WifiCache, and
 * offers to open Wi-Fi settings when there is no SSID. The next button checks the SSID and
 * password, and gotoSearch writes both back to the cache and starts the next screen with them as
 * extras.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.activity.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.adddevice.activity.NetworkConnectingActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.WifiHzType;
import com.evderix.jcoplus.device.activity.WifiRequestActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.SsidHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 连接wifi
 */
public class NetworkConnectHotActivity extends BaseActivity {

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_ssid)
    TextView tvSSID;
	@BindView(R.id.tv_more)
	TextView tvMore;
	@BindView(R.id.tv_switch_wifi)
	TextView tvSwitchWifi;
	@BindView(R.id.btn_next)
	Button nextButton;

	/**
	 * The one connect-to-Wi-Fi prompt; kept so prompts don't stack and so it can be dismissed once
	 * an SSID appears.
	 */
	private SureDialog mDialog;
	private SsidHelper ssidHelper;

	private String mDeviceId;
	
	private String deviceName;
	private String deviceSecret;
	private String productKey;
	/**
	 * Last SSID read with its quotes stripped, or null when there was none; onclickNext and
	 * gotoSearch depend on it.
	 */
	private String ssid;
	private String pwd;
	/**
	 * Cache entry for the current SSID, or null when none is cached; gotoSearch reuses and updates
	 * it.
	 */
	private WifiInfoEntity wifiInfoEntity;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_network);
		ButterKnife.bind(this);

		ssidHelper = new SsidHelper(this);

		initViews();
		loadData();
		// Registered only after binding, because the receiver writes to tvSSID and etPwd. It stays
		// registered while paused and is removed in onDestroy.
		registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    private void initViews() {
		tlTitle.setTitle(R.string.connect_network);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityStackUtil.remove(NetworkConnectHotActivity.this);
			}
		});

		String requestWifiText = getResources().getString(R.string.device_request_for_wifi);//加下划线
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(requestWifiText);
		// Only underlines the text; the tap itself is handled by the onclickMore binding, not by a
		// span.
		style.setSpan(new UnderlineSpan(), 0, requestWifiText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		tvMore.setText(style);
		tvMore.setMovementMethod(LinkMovementMethod.getInstance());
		tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));

		//加下画线和点击事件--如果ssid不是家里的网络，则提示切换网络
		String staticText = getString(R.string.not_your_wifi);
		String clickText = getString(R.string.click_switch);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The spans below cover only the clickable tail. For example, with staticText of length 10
		// and clickText of length 4, they span indexes 10 to 14.
		builder.append(staticText + clickText);

		builder.setSpan(new UnderlineSpan(), staticText.length(), staticText.length() + clickText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//下划线
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green)), staticText.length(), staticText.length() + clickText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//字体颜色

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//点击事件处理
				switchNetwork();
			}
		};
		builder.setSpan(clickableSpan, staticText.length(), staticText.length() + clickText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//点击事件

		tvSwitchWifi.setText(builder);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps, and the transparent
		// highlight hides the pressed background.
		tvSwitchWifi.setMovementMethod(LinkMovementMethod.getInstance());
		tvSwitchWifi.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

    private void loadData() {
    }

	@Override
	protected void onDestroy() {
		unregisterReceiverSafe(mNetworkStateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reading the SSID needs the permission checked here. When the check fails nothing is
		// refreshed, and the grant result later reaches ssidHelper through
		// onRequestPermissionsResult.
		if (ssidHelper.checkSsidPermit()) {
			checkWifiNetwork();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ssidHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares against the literal value of ConnectivityManager.CONNECTIVITY_ACTION, the
			// same action the filter registers.
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				checkWifiNetwork();
			}
		}
	};

	private void checkWifiHz() {
		WifiHzType wifiHz = NetworkUtil.getWifiHz(mContext);

		if (wifiHz == WifiHzType.G_5) {
			nextButton.setEnabled(false);

			TipDialog.create(mContext, getString(R.string.tip), getString(R.string.waiting_error_tip))
				.setOnDialogCallback(new TipDialog.OnDialogCallback() {

					@Override
					public void onOk(TipDialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
		} else {
			nextButton.setEnabled(true);
			checkWifiNetwork();
		}
	}

	private void checkWifiNetwork() {
		// Read again on every call, so a network change made in settings shows up when the user
		// returns.
		ssid = NetworkUtil.getWifiSSID(this);

		if (ssid == null) {
			tvSSID.setText("");
			etPwd.setText("");

			// The receiver can fire while the activity is paused, so the prompt is shown only
			// while isActivityPaused is false.
			if (!isActivityPaused) {
				createWifiDialog();
			}
		} else {
			if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// The SSID can arrive wrapped in double quotes. For example, "Home" with quotes
			// becomes Home, so the display and the cache key both use the bare name.
			ssid = ssid.replaceAll("\"", "");
			tvSSID.setText(ssid);

			wifiInfoEntity = WifiCache.getInstance().getWifiInfo(ssid);

			if (wifiInfoEntity != null) {
				etPwd.setText(wifiInfoEntity.getPassword());
				// Puts the cursor after the filled-in password.
				etPwd.setSelection(etPwd.getText().length());
			}
		}
	}

	private void createWifiDialog() {
		// Builds a new dialog only when none is showing, so repeated broadcasts or taps don't pile
		// up prompts.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = SureDialog
				.create(mContext, mContext.getString(R.string.link_wifi_network), mContext.getString(R.string.ok));
			mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {

					@Override
					public void onOk(SureDialog dialog) {
						dialog.dismiss();
						switchNetwork();
					}

					@Override
					public void onCancel(SureDialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
		}
	}

	/**
	 * 切换Wi-Fi
	 */
	private void switchNetwork() {
		try {
			Intent mIntent = null;

			// Devices above API 10 use the standard Wi-Fi settings action; older ones fall back to
			// an explicit settings component.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				mIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			} else {
				mIntent = new Intent();
				mIntent.setClassName("android.settings.SETTINGS", "com.android.settings.WirelessSettings");
			}

			startActivity(mIntent);
		} catch (Exception e) {

		}
	}

	@OnClick(R.id.tv_more)
	void onclickMore(){
		startActivity(new Intent(this, WifiRequestActivity.class));
	}

	@OnClick(R.id.btn_next)
	void onclickNext(){
		// Returns without any feedback when the permission check fails; ssidHelper handles the
		// request.
		if (!ssidHelper.checkSsidPermit()) {
			return;
		}

		// No SSID means the phone is not on Wi-Fi, so the user is asked to connect instead of
		// going on.
		if (TextUtils.isEmpty(ssid)) {
			createWifiDialog();
		} else {
			// An empty password is allowed, but only after the user confirms it in a dialog.
			if (TextUtils.isEmpty(etPwd.getText().toString())) {
				SureDialog.create(this, getResources().getString(R.string.sure_password_null))
					.setOnDialogCallback(new SureDialog.OnDialogCallback() {

						@Override
						public void onOk(SureDialog dialog) {
							dialog.dismiss();
							gotoSearch();
						}

						@Override
						public void onCancel(SureDialog dialog) {
							dialog.dismiss();
						}
					})
					.show();
			} else {
				gotoSearch();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					cancelLoading();
					ToastUtil.show(R.string.net_disconnected_alert);
					break;
				case 1:
					cancelLoading();
					gotoSearch();
					break;
				case 2:
					loading(false);
					break;
				case 3:
					cancelLoading();
					ToastUtil.show(R.string.platform_error_code_0);
					break;
			}
		}
	};

	private void checkNetWork() {
		mHandler.sendEmptyMessage(2);

		OkHttpClient httpClient = new OkHttpClient();

		Request request = new Request.Builder()
				.url("http://www.baidu.com")
				.build();

		Call call = httpClient.newCall(request);

		call.enqueue(new Callback(){

			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	private void gotoSearch() {
		// Takes the password as typed at the time of the tap, which may differ from the cached
		// value.
		pwd = etPwd.getText().toString();

		if (wifiInfoEntity == null) {
			// Created the first time a password is saved for an SSID that is not yet cached.
			wifiInfoEntity = new WifiInfoEntity();
		}

		wifiInfoEntity.setSsid(ssid);
		wifiInfoEntity.setPassword(pwd);

		// Saved before leaving, so the next visit on the same SSID fills in this password.
		WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);

		// 产品无二维码
		if (TextUtils.isEmpty(productKey)) {
			// Both target screens get the SSID and password as wifi_ssid and wifi_pwd; only this
			// path also sets hot_gun to true.
			Intent intent = new Intent(this, DeviceNoCodeSearchActivity.class);
			intent.putExtra("wifi_ssid", ssid);
			intent.putExtra("wifi_pwd", pwd);
			intent.putExtra("hot_gun", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, NetworkConnectingActivity.class);
			intent.putExtra("wifi_ssid", ssid);
			intent.putExtra("wifi_pwd", pwd);
			startActivity(intent);
		}
	}
}
