/*
 * Lets the user pick one of three infrared night modes and keeps that choice in step with the
 * device over a local command channel. initViews fills and wires the three rows, then
 * queryDeviceInfo creates the presenter and sends the list command. Replies arrive in
 * onSendJcpSucc and onGetJCPInfo, which turn the reply's fields into a row index. mCurrSelect is
 * shared by the row listeners, the reply parser and saveDeviceInfo, and every UI change goes
 * through mHandler's numbered messages.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.presenter.LocalInfraredSettingPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class LocalInfraredNightModeActivity extends BaseActivity implements
        IJcpCmdView {

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle; // 标题栏
	@BindView(R.id.view_switch)
	SettingsDeviceInfraredView viewSwitch;
	@BindView(R.id.view_on)
	SettingsDeviceInfraredView viewOn;
	@BindView(R.id.view_off)
	SettingsDeviceInfraredView viewOff;
	/**
	 * Comes from the isSPC intent extra; it changes both how a reply maps to a row and which
	 * irswitchmode a save sends.
	 */
	private boolean isSPC = false;

	private LocalInfraredSettingPresenterImpl presenter;
	private final static int CMD_TYPE_GET = 1;
	private final static int CMD_TYPE_SAVE = 2;


	private SettingsDeviceInfraredView[] viewArray;

	private int mCurrSelect = 0;// 默认

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_infrared_night_mode);
		ButterKnife.bind(this);
		initViews();
	}

	private void initData() {
		isSPC = getIntent().getBooleanExtra("isSPC", false);
	}

	private void initViews() {
		// initData runs first so that isSPC is set before any listener or reply reads it.
		initData();
		tlTitle.setTitle(R.string.infrared_setting);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStackUtil.remove(LocalInfraredNightModeActivity.this);
			}
		});
		viewSwitch.setTitleText(R.string.auto_switch_night_mode);
		viewSwitch.setContentText(R.string.auto_switch_night_mode_detail);
		viewSwitch.setTag(0);
		viewOn.setTitleText(R.string.always_on_night_mode);
		viewOn.setContentText(R.string.always_on_night_mode_detail);
		viewOn.setTag(1);
		viewOff.setTitleText(R.string.always_off_night_mode);
		viewOff.setContentText(R.string.always_off_night_mode_detail);
		viewOff.setTag(2);
		viewArray = new SettingsDeviceInfraredView[] { viewSwitch,viewOn, viewOff };

		setSelectedView(mCurrSelect);

		for (int i = 0; i < viewArray.length; i++) {
			final int itemIndex = i;
			viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(View view, int index) {
					mCurrSelect = index;
					setSelectedView(mCurrSelect);
					// SPC devices send irswitchmode 1 for the first row and 2 otherwise; other
					// devices always send 2, and the rows differ only in turnonlux. Example: on a
					// non-SPC device, a row reporting index 2 sends irswitchmode 2 with turnonlux
					// 1.
					if(isSPC){
						if(itemIndex==0){
							saveDeviceInfo(0x01);
						}else{
							saveDeviceInfo(0x02);
						}
					}else{
						saveDeviceInfo(0x02);
					}
				}
			});
		}
		// Runs last and creates the presenter, which saveDeviceInfo needs.
		queryDeviceInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGetJCPInfo(int command, String params) {
		// Every reply stops the spinner first, whatever its outcome.
		mHandler.sendEmptyMessage(1);
		LogUtils.e(params==null?"null":params);
		if(!TextUtils.isEmpty(params)&&params.indexOf("[Success]")>=0){
			if(command == CMD_TYPE_SAVE){
				mHandler.sendEmptyMessage(1);
				showToast(R.string.set_success);
			}else if(command == CMD_TYPE_GET){
				// Drops the first nine characters, the length of the [Success] marker, before
				// splitting on semicolons.
				String info = params.substring(9);
				Map<String,String> map = StringUtil.strToMap(info,";");
				if(map!=null&&map.get("turnonlux")!=null){
					// Missing or unparsable values default to turnonlux 50 and irswitchmode 2.
					int value = DataUtil.convertToInt(map.get("turnonlux"),50);
					int switchMode = DataUtil.convertToInt(map.get("irswitchmode"),2);
					mCurrSelect = getLevelByValue(switchMode, value);
					mHandler.sendEmptyMessage(3);
				}else{
					showToast(R.string.get_info_error);
				}
			}
		}else{
			if(command == CMD_TYPE_SAVE){
				showToast(R.string.set_fail);
			}else if(command == CMD_TYPE_GET){
				showToast(R.string.get_info_error);
			}
		}
	}

	@Override
	public void onSendJcpSucc(int command, boolean sendState) {
		// Only a failed send is handled here; a command that was sent waits for onGetJCPInfo to
		// stop the spinner.
		if(!sendState){
			mHandler.sendEmptyMessage(1);
			if(command == CMD_TYPE_GET){
				showToast(R.string.get_info_error);
			}else if(command == CMD_TYPE_SAVE){
				showToast(R.string.set_fail);
			}
		}
	}

	private void queryDeviceInfo(){
		mHandler.sendEmptyMessage(0);
		if(presenter == null){
			presenter = new LocalInfraredSettingPresenterImpl(this);
		}
		presenter.sendJcpCMD(1,"ircfg -act list");
	}

	/**
	 * Maps irswitchmode (index) and turnonlux (value) to a row. On SPC devices, mode 1 gives row
	 * 0, mode 2 with lux 100 gives row 1, and anything else gives row 2. Other devices ignore the
	 * mode: lux 100 gives row 1, lux 1 gives row 2, and anything else gives row 0, so the defaults
	 * 2 and 50 give row 0.
	 */
	private int getLevelByValue(int index,int value){
		if(isSPC){
			if(index==1){
				return 0;
			}else if(index==2&&value==100){
				return 1;
			}
			return 2;
		}else{
			if(value==100){
				return 1;
			}else if(value==1){
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Row to turnonlux: 0 gives 50, 1 gives 100, 2 gives 1, and anything else gives 50.
	 */
	private int getValueByLevel(int level){
		if(level==0){
			return 50;
		}else if(level==1){
			return 100;
		}else if(level==2){
			return 1;
		}
		return 50;
	}

	private void saveDeviceInfo(int type){
		mHandler.sendEmptyMessage(0);
		presenter.sendJcpCMD(2,String.format("ircfg -act set -irswitchmode %d -turnonlux %d",type,getValueByLevel(mCurrSelect)));
	}

	private void setSelectedView(int index) {
		for (int i = 0; i < viewArray.length; i++) {
			boolean isSelected = (i == index);
			viewArray[i].setSelectedView(isSelected);
		}
	}

	private void showToast(int id){
		Message message = new Message();
		message.what = 2;
		message.obj = getString(id);
		mHandler.sendMessage(message);
	}

	/**
	 * Created on the looper of the thread that builds the activity, so callbacks post here instead
	 * of touching views: 0 shows loading, 1 cancels it, 2 toasts the string in obj, and 3 redraws
	 * the selection.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					loading();
					break;
				case 1:
					cancelLoading();
					break;
				case 2:
					ToastUtil.show((String)msg.obj);
					break;
				case 3:
					setSelectedView(mCurrSelect);
					break;
			}
		}
	};

}
