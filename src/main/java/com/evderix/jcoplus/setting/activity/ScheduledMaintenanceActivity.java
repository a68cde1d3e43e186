/*
 * Shows and edits a device's scheduled-maintenance settings. On create it finds the device from
 * the "iotId" extra, sends a list query through a JcpProxy, and fills the switch, time and day
 * rows from the reply. jcpListener parses replies into mDataMap and posts to mHandler, so all view
 * updates run on the main looper. NVR devices use "autoreboot" commands with days numbered from 1
 * (nvrWeekList order); other devices use "sysctrl" with days indexed from 0 into weekList. Command
 * id 1 marks the list query and id 0 marks every set request.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 定时维护
 *
 */
public class ScheduledMaintenanceActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.view_enable)
	SettingsItemCheckView viewEnable;
	@BindView(R.id.view_take_effect_time)
	SettingsItemView viewTakeEffectTime;
	@BindView(R.id.view_take_effect_date)
	SettingsItemView viewTakeEffectDate;
	@BindView(R.id.view_length_work_time)
	TextView viewLengthWorkTime;
	private JcpProxy jcpHelper;
	private int nvrEnable = 0;
	/**
	 * NVR day number from 1 to 8. It indexes nvrWeekList as nvrDay - 1.
	 */
	private int nvrDay = 1;
	private int enable = 0;
	/**
	 * Hour from 0 to 23. Because startList holds "00:00" to "23:00" in order, this is also the
	 * position in startList.
	 */
	private int day = 1;
	private int hour = 1;
	/**
	 * Day value sent on save: 1-based for NVR, a 0-based weekList index otherwise. Both the
	 * handler and the day picker write it.
	 */
	private int mWeekIndex;
	/**
	 * Filled by jcpListener from a successful, non-empty list reply and read only in the
	 * CMD_GET_INFO branch.
	 */
	private Map<String, String> mDataMap;
	private List<String> startList;
	private List<String> weekList;
	private String iotId;
	private boolean isNVR = false;
	private static final int CMD_LOADING = 0;
	private static final int CMD_CANCEL_LOADING = 1;
	private static final int CMD_SHOW_TOAST = 2;
	private static final int CMD_GET_INFO = 3;
	private static final int MSG_WHAT_TIMER = 4;
	private List<String> statusList;
	private String status;
	private List<String> nvrWeekList;
	private boolean checkedState;

	/**
	 * Bound to the main looper so the listener can post UI work here instead of touching views
	 * directly.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_LOADING:
					loading();
					break;
				case CMD_CANCEL_LOADING:
					cancelLoading();
					break;
				case CMD_SHOW_TOAST:
					ToastUtil.show((String) msg.obj);
					break;
				case CMD_GET_INFO:
					cancelLoading();
					if (mDataMap == null) {
						viewEnable.setRightCheck(false);
					} else {
						if (isNVR) {
							// NVR replies carry "enable", "day" and "hour". Missing or unparsable
							// values fall back to the second argument.
							nvrEnable = DataUtil.convertToInt(mDataMap.get("enable"), 1);
							nvrDay = DataUtil.convertToInt(mDataMap.get("day"), 1);
							hour = DataUtil.convertToInt(mDataMap.get("hour"), 0);
							String time = StringUtil.getZeroStr(hour) + ":00";
							// A reported day of 0 is treated as Sunday and mapped to 8, the last
							// entry of nvrWeekList. For example, day 3 shows nvrWeekList.get(2),
							// Wednesday, and day 0 shows get(7), Sunday.
							if (nvrDay == 0) {
								nvrDay = 8;
							}
							mWeekIndex = nvrDay;
							viewTakeEffectTime.setRightText(time);
							viewTakeEffectDate.setRightText(nvrWeekList.get(nvrDay-1));
							viewEnable.setRightCheck(nvrEnable == 1);
						} else {
							// Non-NVR replies carry "arbweek", "arbtm", "arben" and "status".
							day = DataUtil.convertToInt(mDataMap.get("arbweek"), 0);
							hour = DataUtil.convertToInt(mDataMap.get("arbtm"), 1);
							enable = DataUtil.convertToInt(mDataMap.get("arben"), 0);
							status = DataUtil.convertToString(mDataMap.get("status"),"");
							String time = StringUtil.getZeroStr(hour) + ":00";
							String effect_date = null;
							// Picks the weekList entry whose index equals day. If day is outside 0
							// to 7, effect_date stays null and mWeekIndex keeps its previous
							// value.
							for (int i = 0; i < weekList.size(); i++) {
								if (i == day) {
									effect_date = weekList.get(i);
									mWeekIndex = i;//重置日
								}
							}
							// status is a comma-separated list. The entry containing
							// "System_Uptime" is split on '#', and its second part is shown with
							// "days" replaced by the localized word, e.g. "System_Uptime#3 days"
							// gives "3 " plus that word.
							if ((status != null) && (status.isEmpty()) == false) {
								statusList = new ArrayList<String>(Arrays.asList(status.split(",")));
								for (int i = 0; i < statusList.size(); i++) {
									if ((statusList.get(i)).contains("System_Uptime")) {
										String[] list = (statusList.get(i)).split("#");
										viewLengthWorkTime.setText((list[1]).replace("days", getString(R.string.equipment_work_day)));
									}
								}
							}
							viewTakeEffectTime.setRightText(time);
							viewTakeEffectDate.setRightText(effect_date);
							viewEnable.setRightCheck(enable == 1);
						}
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * For cmd 0 (a set reply) it hides loading and toasts success or failure. For cmd 1 (a list
	 * reply) it posts CMD_GET_INFO only for successful, non-empty data, parsed as ';'-separated
	 * pairs.
	 */
	private JcpListener jcpListener = (cmd, isSuccess, data) -> {
		switch (cmd) {
			case 0:
				mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
				showToast(isSuccess ? R.string.set_success : R.string.set_fail);
				break;
			case 1:
				if (isSuccess && !TextUtils.isEmpty(data)) {
					mDataMap = StringUtil.strToMap(data, ";");
					mHandler.sendEmptyMessage(CMD_GET_INFO);
				}
				break;
			default:
				break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduled_maintenance);
		ButterKnife.bind(this);
		// Views are set up and queried only when a device was found; otherwise initData has
		// already removed the activity.
		if (initData()) {
			initViews();
			queryData();
		}
	}

	private boolean initData() {
		// Falls back to an empty Intent so the extra lookup cannot fail on a null intent; iotId is
		// then null.
		Intent intent = getIntent() == null ? new Intent() : getIntent();
		iotId = intent.getStringExtra("iotId");
		Object devInfoBean = LanDevHelper.getDevice(iotId);
		jcpHelper = LanDevHelper.getJcpHelper(devInfoBean, jcpListener);
		if (devInfoBean == null) {
			ToastUtil.show(R.string.platform_error_code_0);
			ActivityStackUtil.remove(this);
			return false;
		}
		// NVR detection applies only to DeviceInfoBean; any other device object takes the non-NVR
		// command path.
		if (devInfoBean instanceof DeviceInfoBean) {
			isNVR = DeviceUtil.deviceIsNVR((DeviceInfoBean) devInfoBean);
		}
		// Builds 24 labels "00:00" to "23:00", so the label at index h is hour h.
		if (startList == null) {
			startList = new ArrayList<>();
			for (int i = 0; i <= 23; i++) {
				String hour = StringUtil.getZeroStr(i) + ":00";
				startList.add(hour);
			}
		}
		// Index 0 is Sunday through 6 Saturday, and 7 is every day; these indexes are the arbweek
		// values sent and read.
		if (weekList == null) {
			weekList = new ArrayList<>();
			weekList.add(getString(R.string.sunday));
			weekList.add(getString(R.string.monday));
			weekList.add(getString(R.string.tuesday));
			weekList.add(getString(R.string.wednesday));
			weekList.add(getString(R.string.thursday));
			weekList.add(getString(R.string.friday));
			weekList.add(getString(R.string.saturday));
			weekList.add(getString(R.string.everyday));
		}
		// Monday first, every day at index 6 and Sunday at index 7, so an NVR day number d is
		// shown as entry d - 1.
		if (nvrWeekList == null) {
			nvrWeekList = new ArrayList<>();
			nvrWeekList.add(getString(R.string.monday));
			nvrWeekList.add(getString(R.string.tuesday));
			nvrWeekList.add(getString(R.string.wednesday));
			nvrWeekList.add(getString(R.string.thursday));
			nvrWeekList.add(getString(R.string.friday));
			nvrWeekList.add(getString(R.string.saturday));
			nvrWeekList.add(getString(R.string.everyday));
			nvrWeekList.add(getString(R.string.sunday));
		}
		return true;
	}

	private void initViews() {
		tlTitle.setTitle(R.string.scheduled_maintenance);
		tlTitle.setRightVisibility(View.VISIBLE);
		tlTitle.setRightText(R.string.save);
		// Save sends the currently held day (mWeekIndex) and hour in one set command with id 0.
		// The enable flag is sent separately by switchEnable.
		tlTitle.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading();
				if (isNVR){
					jcpHelper.sendJCPCmd(0, String.format("autoreboot  -act set -day %d -hour %d",mWeekIndex,hour));
				}else {
					jcpHelper.sendJCPCmd(0, String.format("sysctrl  -act set -arbweek %d -arbtm %d",mWeekIndex,hour));
				}
			}
		});
		tlTitle.setLeftButtonListener(v -> finishPage());
		viewEnable.setLeftText(R.string.scheduled_maintenance_switch);
		viewEnable.setOnCheckedChangeListener(this);
		viewTakeEffectTime.setLeftText(R.string.effective_time);
		viewTakeEffectDate.setLeftText(R.string.effective_date);
	}

	@Override
	public void onBackPressed() {
		finishPage();
	}

	private void finishPage() {
		ActivityStackUtil.remove(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void queryData() {
		// Loading stays visible until the handler runs CMD_CANCEL_LOADING or CMD_GET_INFO.
		loading();
		if (isNVR){
			jcpHelper.sendJCPCmd(1, "autoreboot -act list");
		}else {
			jcpHelper.sendJCPCmd(1, "sysctrl -act list");
		}
	}

	//开关
	private void switchEnable() {
		// Sends only the enable flag, 1 or 0 from checkedState, as its own set command with id 0.
		loading();
		if (isNVR){
			if (checkedState){
				jcpHelper.sendJCPCmd(0, String.format("autoreboot  -act set -enable %d", 1));
			}else {
				jcpHelper.sendJCPCmd(0, String.format("autoreboot  -act set -enable %d", 0));
			}
		}else {
			if (checkedState){
				jcpHelper.sendJCPCmd(0, String.format("sysctrl  -act set -arben %d", 1));
			}else {
				jcpHelper.sendJCPCmd(0, String.format("sysctrl  -act set -arben %d", 0));
			}
		}
	}

	/**
	 * Goes through mHandler so the toast is shown on the main looper, whatever thread jcpListener
	 * runs on.
	 */
	private void showToast(int resId) {
		Message message = new Message();
		message.what = CMD_SHOW_TOAST;
		message.obj = getString(resId);
		mHandler.sendMessage(message);
	}

	@Override
	public void onCheckedChanged(View buttonView, boolean isChecked) {
		if (isChecked) {
			checkedState = true;
			switchEnable();
		} else {
			checkedState = false;
			switchEnable();
		}
	}

	@OnClick(R.id.view_take_effect_time)
	void clickeffectTime() {
		// Preselects the row matching the current hour. Since startList index equals hour, the
		// chosen position is stored as the hour directly.
		CommonSelectDialog.create(mContext, startList, getString(R.string.effective_time), retrieveTime(startList))
				.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
					@Override
					public void onItemSelect(CommonSelectDialog dialog, int position) {
						dialog.dismiss();
						hour = position;
						String time = StringUtil.getZeroStr(hour) + ":00";
						viewTakeEffectTime.setRightText(time);
					}
				}).show();
	}

	@OnClick(R.id.view_take_effect_date)
	void clickTimeSection() {
		// Preselects nvrDay - 1 in nvrWeekList for NVR, or mWeekIndex in weekList otherwise.
		CommonSelectDialog.create(mContext, isNVR?nvrWeekList:weekList, getString(R.string.effective_date), isNVR?nvrDay-1:mWeekIndex)
				.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
					@Override
					public void onItemSelect(CommonSelectDialog dialog, int position) {
						dialog.dismiss();
						//NVR 的星期编号从1开始
						mWeekIndex = isNVR? position +1:position;
						// nvrDay is kept in step so that reopening the picker preselects the new
						// day. For example, choosing Sunday at position 7 sets mWeekIndex and
						// nvrDay to 8.
						if (isNVR) {
							nvrDay = position + 1;
						}
						viewTakeEffectDate.setRightText(isNVR?nvrWeekList.get(position):weekList.get(position));
					}
				}).show();
	}

	/**
	 * Formats hour the same way startList was built and returns the last matching index, or 0 if
	 * none matches. For example, hour 5 gives "05:00" at index 5.
	 */
	private int retrieveTime(List<String> idList) {
		String hourStr = StringUtil.getZeroStr(hour) + ":00";
		int time = 0;
		for (int i = 0; i < idList.size(); i++) {
			if (hourStr.equals(idList.get(i))) {
				time = i;
			}
		}
		return time;
	}
}
