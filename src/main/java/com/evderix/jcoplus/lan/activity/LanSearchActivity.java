/*
 * Discovers cameras on the local network, lists them, and lets the user either open one for live
 * video or push a batch setting to several selected devices. onCreate wires the adapter, the
 * action popup and the loading dialog, then starts a five-second search. SearchDev hands each raw
 * reply to onSearchResult, which parses it, merges by id, sorts by numeric IP and asks each new
 * device for uptime and cloud-binding data through LanHelper; those replies come back in onResult.
 * The nullable operate field switches between browse mode and selection mode: openOperate and
 * closeOperate toggle it, and nextOperate turns the chosen action into commands for every selected
 * device.
 */
package com.evderix.jcoplus.lan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.jcoplayer.jni.SearchDev;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanHelper;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.lan.view.LanDhcpDialog;
import com.evderix.jcoplus.lan.view.LanHumanDialog;
import com.evderix.jcoplus.lan.view.LanIpAutoDialog;
import com.evderix.jcoplus.lan.view.LanIpDialog;
import com.evderix.jcoplus.lan.view.LanRebootDialog;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 局域网设备搜索
 */
public class LanSearchActivity extends BaseActivity implements SearchDev.SearchCallback, LanHelper.Listener {
	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.btnNext)
	Button btnNext;
	@BindView(R.id.tvNum)
	TextView tvNum;
	@BindView(R.id.tvSelect)
	TextView tvSelect;
	@BindView(R.id.tvSearchHint)
	TextView tvSearchHint;
	private final SearchDev searchDev = new SearchDev();
	private LoadingDialog dialog;
	/**
	 * Obtained from LanDevHelper rather than created here; removeDevice only refreshes the adapter
	 * and the count, it does not touch the list itself.
	 */
	private final List<LanDevBean> list = LanDevHelper.getList();
	private SimpleAdapter<LanDevBean> adapter;
	/**
	 * Null means browse mode, where tapping a row opens video; any value puts the rows into
	 * checkbox mode. The eighth popup entry never sets this, it opens LanFileActivity directly.
	 */
	private Integer operate;//1更改ip 2开启或关闭dhcp 3开启或关闭ipadaen 4开启或关闭人形检测 5灯管理 6文件操作 7重启
	private PopupWindowHelper operatePop;
	private final int WHAT_SEARCH_OVER = 100;//搜索结束
	/**
	 * Bound to the main looper so stopSearch, reached from the timeout or from the dialog's
	 * dismiss listener, always touches views on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (WHAT_SEARCH_OVER == msg.what) {
				stopSearch();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lan_search);
		ButterKnife.bind(this);
		LanDevHelper.onCreate(this);
		tlTitle.setTitle(R.string.lan_device_title);
		tlTitle.setLeftButtonListener(v -> finish());
		btnNext.setText(R.string.search_again);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter = new SimpleAdapter<LanDevBean>(this, list, R.layout.item_lan_search) {
			@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
			@Override
			public void onBind(int position, SimpleViewHolder holder, LanDevBean dev) {
				((ImageView) holder.getView(R.id.ivIcon)).setImageResource(R.drawable.default_device);
				holder.setText(R.id.tvIp, join("IP", dev.ip));
				holder.setText(R.id.tvVersion, join(getString(R.string.version_code), dev.verServer));
				// p2pState has three states: null until the aliconfcfg reply arrives (shown
				// empty), otherwise online or offline.
				holder.setText(R.id.tvState, join(getString(R.string.p2p_state), dev.p2pState == null ? "" : (dev.p2pState ? getString(R.string.online) : getString(R.string.offline))));
				holder.setText(R.id.tvWorkTime, join(getString(R.string.work_time), dev.workTime));
				ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);
				if (operate != null) {
					ivSelect.setImageResource(dev.select ? R.drawable.ico_select1_yes : R.drawable.ico_select1_no);
				} else {
					ivSelect.setImageResource(R.drawable.face_right_icon);
				}
				holder.itemView.setOnClickListener(v -> {
					if (operate == null) {
						Callback callback = data -> {
							Intent intent = new Intent(mContext, DeviceUtil.deviceIsQPC(dev.pk) ? LanVideoQpcActivity.class : LanVideoActivity.class);
							intent.putExtra("iotId", dev.id);
							startActivity(intent);
						};
						// The product key decides between the QPC and the normal video screen; if
						// the aliconfcfg reply has not filled it yet, it is fetched here first.
						// The callback runs on failure too, so the user still navigates, with pk
						// possibly still empty.
						if (TextUtils.isEmpty(dev.pk)) {
							loading();
							new LanJcpHelper(dev, (from, success, msg) -> {
								cancelLoading();
								Map<String, String> map = LanUtils.parseJcp(msg);
								if (success && !map.isEmpty()) {
									dev.pk = map.get("product_key");
									dev.dn = map.get("device_name");
									dev.p2pState = "1".equals(map.get("connect_status"));
									adapter.notifyItemChanged(position);
								}
								callback.call(null);
							}).sendJCPCmd(0, "aliconfcfg -act list");
						} else {
							callback.call(null);
						}
					} else {
						// Only this row's icon is updated rather than rebinding it; setDeviceNum
						// refreshes the counter, the Next button and the select-all icon.
						dev.select = !dev.select;
						setDeviceNum();
						ivSelect.setImageResource(dev.select ? R.drawable.ico_select1_yes : R.drawable.ico_select1_no);
					}
				});
			}

			private String join(String key, String value) {
				return key + "：" + (value == null ? "" : value);
			}
		});
		/*操作弹窗*/
		tlTitle.setRightVisibility(View.VISIBLE);
		tlTitle.setRightText(R.string.operate_all);
		// The right title button opens the action menu in browse mode and cancels selection mode
		// otherwise.
		tlTitle.setRightButtonListener(v -> {
			if (operate == null) {
				operatePop.initPopupWindow(0);
				operatePop.showAsDropDown(tlTitle.getTvRight());
			} else {
				closeOperate();
			}
		});
		// The same button reads "search again" in browse mode and "next" in selection mode.
		btnNext.setOnClickListener(v -> {
			if (operate == null) {
				startSearch();
			} else {
				nextOperate();
			}
		});
		// Select-all toggle: if any device is unchecked, all become checked; only when every
		// device is checked are all cleared. With 3 devices and 2 checked, one tap checks all 3
		// and a second tap clears them.
		tvSelect.setOnClickListener(v -> {
			boolean select = false;
			for (LanDevBean dev : list) {
				if (!dev.select) {
					select = true;
					break;
				}
			}
			for (LanDevBean dev : list) {
				dev.select = select;
			}
			setDeviceNum();
			adapter.notifyDataSetChanged();
		});
		@SuppressLint("InflateParams") View viewPop = LayoutInflater.from(this).inflate(R.layout.layout_lan_pop, null);
		viewPop.findViewById(R.id.viewClick1).setOnClickListener(v -> openOperate(1));
		viewPop.findViewById(R.id.viewClick2).setOnClickListener(v -> openOperate(2));
		viewPop.findViewById(R.id.viewClick3).setOnClickListener(v -> openOperate(3));
		viewPop.findViewById(R.id.viewClick4).setOnClickListener(v -> openOperate(4));
		viewPop.findViewById(R.id.viewClick5).setOnClickListener(v -> openOperate(5));
		viewPop.findViewById(R.id.viewClick6).setOnClickListener(v -> openOperate(6));
		viewPop.findViewById(R.id.viewClick7).setOnClickListener(v -> openOperate(7));
		viewPop.findViewById(R.id.viewClick8).setOnClickListener(v -> {
			operatePop.dismiss();
			startActivity(new Intent(mContext, LanFileActivity.class).putExtra("type", 2));
		});
		operatePop = new PopupWindowHelper(viewPop);
		/*加载弹窗*/
		dialog = new LoadingDialog(this, getString(R.string.lan_device_hint1) + "...");
		dialog.setCanceledOnTouchOutside(false);
		// Any dismissal schedules stopSearch; the pending timeout is removed first so it does not
		// stop a second time. When stopSearch itself dismisses the dialog, this posts one more
		// stop, which finds the dialog hidden and does not loop.
		dialog.setOnDismissListener(dialog -> {
			handler.removeMessages(WHAT_SEARCH_OVER);
			handler.sendEmptyMessage(WHAT_SEARCH_OVER);
		});
		/*初始化搜索*/
		LanHelper.getInstance().start();
		searchDev.init();
		setDeviceNum();
		btnNext.setEnabled(false);
		dialog.show();
		handler.postDelayed(this::startSearch, 30L);
	}

	/**
	 * Each call empties the list and resets the five-second window: the old timeout message is
	 * removed before a new one is queued.
	 */
	private void startSearch() {
		list.clear();
		adapter.notifyDataSetChanged();
		setDeviceNum();
		btnNext.setEnabled(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		tvSearchHint.setVisibility(View.VISIBLE);
		searchDev.startIpc(this);
		handler.removeMessages(WHAT_SEARCH_OVER);
		handler.sendEmptyMessageDelayed(WHAT_SEARCH_OVER, 5 * 1000L);
	}

	/**
	 * Can run more than once per search, from the timeout and from the dialog's dismiss listener.
	 */
	private void stopSearch() {
		btnNext.setEnabled(true);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		tvSearchHint.setVisibility(View.GONE);
		searchDev.stopIpc();
	}

	@SuppressLint("NotifyDataSetChanged")
	private void openOperate(int operate) {
		operatePop.dismiss();
		this.operate = operate;
		for (LanDevBean dev : list) {
			dev.select = false;
		}
		adapter.notifyDataSetChanged();
		setDeviceNum();
		tlTitle.setRightText(R.string.cancel);
		tvSelect.setVisibility(View.VISIBLE);
		btnNext.setText(R.string.next);
	}

	@SuppressLint("NotifyDataSetChanged")
	private void closeOperate() {
		operate = null;
		for (LanDevBean dev : list) {
			dev.select = false;
		}
		adapter.notifyDataSetChanged();
		setDeviceNum();
		tlTitle.setRightText(R.string.operate_all);
		tvSelect.setVisibility(View.GONE);
		btnNext.setText(R.string.search_again);
		btnNext.setEnabled(true);
	}

	@SuppressLint("SetTextI18n")
	private void setDeviceNum() {
		if (operate == null) {
			tvNum.setText(getString(R.string.device) + "：" + list.size());
		} else {
			int select = 0;
			for (LanDevBean dev : list) {
				if (dev.select) {
					select++;
				}
			}
			tvNum.setText(getString(R.string.operate_select) + "：" + select + "/" + list.size());
			btnNext.setEnabled(select > 0);
			tvSelect.setCompoundDrawablesWithIntrinsicBounds(select == list.size() ? R.drawable.ico_select1_yes : R.drawable.ico_select1_no, 0, 0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LanDevHelper.onDestroy(this);
		LanHelper.getInstance().stop();
		searchDev.stopIpc();
		searchDev.unInit();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
		LanPlayer.unInit();
	}

	public void removeDevice() {
		adapter.notifyDataSetChanged();
		setDeviceNum();
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void onSearchResult(String msg) {
		runOnUiThread(() -> {
			if (TextUtils.isEmpty(msg)) return;//空结果
			/*解析*/
			String[] lines = msg.split("\\r?\\n");
			Map<String, String> map = new HashMap<>();
			for (String line : lines) {
				int index = line.indexOf(":");
				if (index > 0) {
					String key = line.substring(0, index);
					String value = line.substring(index + 1);
					map.put(key, value);
				}
			}
			/*解析设备*/
			LanDevBean dev = new LanDevBean();
			dev.setData(map);
			// Replies lacking an id or IP are dropped, since merging and sorting depend on both.
			if (TextUtils.isEmpty(dev.id) || TextUtils.isEmpty(dev.ip)) return;//意外数据
			/*是否存在*/
			for (int i = 0, size = list.size(); i < size; i++) {
				if (dev.id.equals(list.get(i).id)) {
					list.get(i).setData(dev.map);
					adapter.notifyItemChanged(i);
					return;
				}
			}
			list.add(dev);
			Collections.sort(list, (o1, o2) -> convertToNumeric(o1.ip).compareTo(convertToNumeric(o2.ip)));
			adapter.notifyDataSetChanged();
			setDeviceNum();
			// The first argument tags the reply: onResult treats 0 as the sysctrl uptime answer
			// and 1 as the aliconfcfg cloud-binding answer.
			LanHelper.getInstance().send(0, dev, "sysctrl -act list", this);
			LanHelper.getInstance().send(1, dev, "aliconfcfg -act list", this);
		});
	}

	/**
	 * 将IP地址转换为数字
	 */
	private Long convertToNumeric(String ip) {
		try {
			String[] ipParts = ip.split("\\.");
			long result = 0;
			for (String part : ipParts) {
				result <<= 8;
				result += Long.parseLong(part);
			}
			return result;
		} catch (Exception e) {
			return 0L;
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void onResult(int type, String iotId, boolean success, String msg) {
		if (type == 0) {
			Map<String, String> map = LanUtils.parseJcp(msg);
			String status = map.get("status");
			if (status != null) {
				String workTime = null;
				for (String line : status.split(",")) {
					if (line.contains("System_Uptime") && line.contains("#")) {
						workTime = line.split("#")[1].replace("days", getString(R.string.equipment_work_day)).replace(" ", "");
						break;
					}
				}
				LanDevBean dev = filterBean(iotId);
				if (workTime != null && dev != null) {
					dev.workTime = workTime;
					adapter.notifyItemChanged(list.indexOf(dev));
				}
			}
		} else if (1 == type) {
			// Type 1 fills the same pk, dn and p2pState fields as the row-click query in onBind.
			LanDevBean dev = filterBean(iotId);
			Map<String, String> map = LanUtils.parseJcp(msg);
			if (success && dev != null) {
				dev.pk = map.get("product_key");
				dev.dn = map.get("device_name");
				dev.p2pState = "1".equals(map.get("connect_status"));
				adapter.notifyItemChanged(list.indexOf(dev));
			}
		}
	}

	/**
	 * Returns null when the device is gone, for example after a new search cleared the list before
	 * the reply arrived.
	 */
	private LanDevBean filterBean(String iotId) {
		for (LanDevBean dev : list) {
			if (iotId.equals(dev.id)) {
				return dev;
			}
		}
		return null;
	}

	@SuppressLint("SetTextI18n")
	private void nextOperate() {
		if (operate == null) return;
		List<LanDevBean> selects = new ArrayList<>();
		for (LanDevBean dev : list) {
			if (dev.select) {
				selects.add(dev);
			}
		}
		if (selects.isEmpty()) return;
		if (1 == operate) {//更改ip
			loading();
			LanHelper.getInstance().send(0, selects.get(0), "ethcfg -act list", (type, iotId, success, msg) -> {
				cancelLoading();
				Map<String, String> map = LanUtils.parseJcp(msg);
				String ip = map.get("ethip");
				String mask = map.get("ethmask");
				String gw = map.get("ethgw");
				new LanIpDialog(mContext, ip, mask, gw, (dialog, newIp, newMask, newGw) -> {
					String prefix = newIp.substring(0, newIp.lastIndexOf("."));
					int last = Integer.parseInt(newIp.substring(newIp.lastIndexOf(".") + 1));
					if (selects.size() + last > 256) {
						ToastUtil.show(R.string.change_ip_hint5);
						return;
					}
					// Every device receives the same mask and gateway, with -ethdhcp 0 -ipadaen 0
					// sent alongside each address.
					String command = " -ethmask " + newMask + " -ethgw " + newGw + " -ethdhcp 0 -ipadaen 0";
					for (int i = 0; i < selects.size(); i++) {
						String ipN = prefix + "." + (last + i);
						LanHelper.getInstance().send(0, selects.get(i), "ethcfg -act set -ethip " + ipN + command, null);
					}
					closeOperate();
					ToastUtil.show(R.string.send_sms_succ);
					dialog.dismiss();
				}).show();
			});
		} else if (2 == operate) {//开启或关闭dhcp
			loading();
			LanHelper.getInstance().send(0, selects.get(0), "ethcfg -act list", (type, iotId, success, msg) -> {
				cancelLoading();
				boolean dhcp = "1".equals(LanUtils.parseJcp(msg).get("ethdhcp"));
				new LanDhcpDialog(mContext, dhcp, dis -> {
					// A true choice sends 1, false sends 0, to every selected device.
					setOperate(selects, "ethcfg -act set -ethdhcp " + (dis ? 1 : 0));
					closeOperate();
					ToastUtil.show(R.string.send_sms_succ);
				}).show();
			});
		} else if (3 == operate) {//开启或关闭ipadaen
			loading();
			LanHelper.getInstance().send(0, selects.get(0), "ethcfg -act list", (type, iotId, success, msg) -> {
				cancelLoading();
				boolean check = "1".equals(LanUtils.parseJcp(msg).get("ipadaen"));
				new LanIpAutoDialog(mContext, check, dis -> {
					setOperate(selects, "ethcfg -act set -ipadaen " + (dis ? 1 : 0));
					closeOperate();
					ToastUtil.show(R.string.send_sms_succ);
				}).show();
			});
		} else if (4 == operate) {//开启或关闭人形检测
			loading();
			LanHelper.getInstance().send(0, selects.get(0), "humandetectcfg -act list", (type, iotId, success, msg) -> {
				cancelLoading();
				Map<String, String> map = LanUtils.parseJcp(msg);
				boolean enable = "1".equals(map.get("enable"));
				boolean screenEnable = "1".equals(map.get("screenenable"));
				new LanHumanDialog(mContext, enable, screenEnable, (move, screen) -> {
					setOperate(selects, "humandetectcfg -act set -enable " + (move ? 1 : 0) + " -screenenable " + (screen ? 1 : 0));
					closeOperate();
					ToastUtil.show(R.string.send_sms_succ);
				}).show();
			});
		} else if (5 == operate) {//灯管理
			loading();
			// Only the first selected device is used. Its product key is fetched if missing, then
			// its device config is loaded via devappopt if not cached, and DeviceUtil.openLight
			// receives 100, the code onActivityResult checks before calling setLight.
			LanDevBean dev = selects.get(0);
			Callback open = data -> {
				cancelLoading();
				DeviceUtil.openLight(mContext, dev.id, dev.pk, null, 100);
			};
			Callback finalOpen = data -> {
				if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(dev.id)) {
					open.call(null);
				} else {
					// The light screen opens even when this query fails; the config is stored only
					// for a non-empty successful reply.
					new LanJcpHelper(dev, (from, success, msg) -> {
						if (success && !TextUtils.isEmpty(msg)) {
							DeviceConfigHelper.getInstance().setConfigInfo(dev.id, msg);
						}
						open.call(null);
					}).sendJCPCmd(0, "devappopt -act list");
				}
			};
			if (TextUtils.isEmpty(dev.pk)) {
				new LanJcpHelper(dev, (from, success, msg) -> {
					Map<String, String> map = LanUtils.parseJcp(msg);
					if (success && !map.isEmpty()) {
						dev.pk = map.get("product_key");
						dev.dn = map.get("device_name");
						dev.p2pState = "1".equals(map.get("connect_status"));
					}
					finalOpen.call(null);
				}).sendJCPCmd(0, "aliconfcfg -act list");
			} else {
				finalOpen.call(null);
			}
		} else if (6 == operate) {//文件操作
			Intent intent = new Intent(mContext, LanFileActivity.class);
			intent.putExtra("type", 1);
			// The ArrayList built above is what makes this cast valid.
			intent.putExtra("selects", (Serializable) selects);
			startActivity(intent);
		} else if (7 == operate) {//重启
			// The reboot command goes out only after the user confirms the dialog.
			new LanRebootDialog(mContext, () -> {
				setOperate(selects, "sysctrl -act set -cmd 0");
				closeOperate();
				ToastUtil.show(R.string.send_sms_succ);
			}).show();
		} else {
			closeOperate();
		}
	}

	/**
	 * Selection mode 5 is still active here, so the ticks from before openLight still mark the
	 * targets. The optional second command goes 200 ms later to the same captured list;
	 * closeOperate clearing the ticks does not affect it.
	 */
	private void setLight(String jcp, String jcp2) {
		if (TextUtils.isEmpty(jcp)) return;
		List<LanDevBean> selects = new ArrayList<>();
		for (LanDevBean dev : list) {
			if (dev.select) {
				selects.add(dev);
			}
		}
		if (selects.isEmpty()) return;
		setOperate(selects, jcp);
		if (!TextUtils.isEmpty(jcp2)) {
			handler.postDelayed(() -> setOperate(selects, jcp2), 200);
		}
		ToastUtil.show(R.string.send_sms_succ);
		closeOperate();
	}

	/**
	 * Sent with a null listener, so no reply is checked; callers show the success toast as soon as
	 * the commands are queued.
	 */
	private void setOperate(List<LanDevBean> devs, String jcp) {
		for (LanDevBean dev : devs) {
			LanHelper.getInstance().send(0, dev, jcp, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code passed to DeviceUtil.openLight for the light action.
		if (100 == requestCode) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				setLight(data.getStringExtra("jcp"), data.getStringExtra("jcp2"));
			}
		}
	}
}
