/*
 * Drives a two-level list in which each group is a device id and each child is a permission for
 * that device. The constructor gives every device its own list, filled by
 * SharePermissionUtil.getNewObj for each bean, and a selected flag set to false. Tapping a group
 * flips that flag and expands or collapses the group. Tapping a child flips the permission's
 * status, and if an SD card or cloud record permission has just been turned on, it opens a time
 * dialog. getSelectDevicePermission then gathers the per-device lists for the devices that count
 * as chosen.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.SharePermission;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.util.PermissionTypeManager;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareDevicePermissionAdapter extends BaseExpandableListAdapter {

	/**
	 * This initial list is replaced by the permissionList passed to the constructor.
	 */
	private List<PermissionDataBean> mPermissionList = new ArrayList<PermissionDataBean>();

	/**
	 * Keyed by device id. Each value keeps the order of the constructor's permission list, so a
	 * child position indexes it directly.
	 */
	private Map<String, List<PermissionDataBean>> selectedPermissionMap;

	/**
	 * Keyed by device id, and true once the user has picked that device. getSelectDevicePermission
	 * ignores it when mOpen is true.
	 */
	private Map<String, Boolean> selectedMap;

	/**
	 * Sets the group order: group position n always refers to deviceList.get(n).
	 */
	private List<String> deviceList;

	private String mIotId;

	private LayoutInflater inflater;

	private HeaderExpandableListView listView;

	/**
	 * When true, every group is drawn selected and expanded, and the result holds only mIotId.
	 */
	private boolean mOpen;

	private Context mContext;

	public ShareDevicePermissionAdapter(Context context, HeaderExpandableListView lv, List<String> devices,
			boolean open , String iotId, List<PermissionDataBean> permissionList) {
		mContext = context;
		listView = lv;
		inflater = LayoutInflater.from(context);
		deviceList = devices;
		mOpen = open;
		mIotId = iotId;
		mPermissionList = permissionList;
		selectedMap = new HashMap<String, Boolean>();
		selectedPermissionMap = new HashMap<String, List<PermissionDataBean>>();
		// A duplicate id in devices overwrites the earlier entries in both maps. Both group rows
		// then share one list and one flag.
		for (String device : devices) {
			selectedMap.put(device, false);
			List<PermissionDataBean> selectedList = new ArrayList<PermissionDataBean>();
			for (PermissionDataBean bean : mPermissionList) {
				selectedList.add(SharePermissionUtil.getNewObj(bean));
			}
			selectedPermissionMap.put(device, selectedList);
		}
	}

	/**
	 * Returns the live per-device lists. For example, with devices A, B, C, mOpen false, and A and
	 * C each tapped once, the result is {A: listA, C: listC}. In open mode the result is always
	 * the single entry for mIotId, which is null if mIotId was not among the devices.
	 */
	public Map<String, List<PermissionDataBean>> getSelectDevicePermission() {
		Map<String, List<PermissionDataBean>> result = new HashMap<String, List<PermissionDataBean>>();
		if (mOpen) {
			result.put(mIotId, selectedPermissionMap.get(mIotId));
		} else {
			Iterator<String> ids = selectedMap.keySet().iterator();
			String iotId;
			while(ids.hasNext()) {
				iotId = ids.next();
				// Unboxing works here because the constructor stored a non-null Boolean for every
				// key.
				if(selectedMap.get(iotId)) {
					result.put(iotId, selectedPermissionMap.get(iotId));
				}
			}
		}
		return result;
	}
	
	/**
	 * On OK, writes countTime into the permission at this group and child. This replaces the
	 * System.currentTimeMillis() value that the toggle stored just before.
	 */
	private void showTimeDialog(final int groupPosition, final int chilePosition, int textId) {
		RecordTimeDialog dialog = RecordTimeDialog.create(mContext, textId);
		dialog.setOnDialogCallback(new RecordTimeDialog.OnDialogCallback() {
			
			@Override
			public void onOk(RecordTimeDialog dialog, long countTime) {
				String id = deviceList.get(groupPosition);
				List<PermissionDataBean> list = selectedPermissionMap.get(id);
				list.get(chilePosition).setPermissionTime(countTime);
				selectedPermissionMap.put(id, list);
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public int getGroupCount() {
		return deviceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every device's list was copied from the same permission list, so all groups have the
		// same child count.
		return selectedPermissionMap.get(deviceList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return deviceList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return selectedPermissionMap.get(deviceList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_share_select_device, null);
			holder.rlTop = (RelativeLayout) convertView.findViewById(R.id.rl_select_device);
			holder.nick = (TextView) convertView.findViewById(R.id.device_nick);
			holder.head = (CircleImageView) convertView.findViewById(R.id.device_head);
			holder.select = (ImageView) convertView.findViewById(R.id.select_device);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		setGroupData(holder, groupPosition);
		return convertView;
	}
	
	private void setGroupData(final GroupViewHolder holder, final int position) {
		String iotId = deviceList.get(position);
		// The nickname and image come from DeviceCache for each bind, not from a stored copy.
		DeviceInfoBean deviceInfoBean = DeviceCache.getInstance().getDevice(iotId);
		holder.nick.setText(deviceInfoBean.getNickName());
		// Binding also drives expansion. Each time the group row is drawn, the group is expanded
		// or collapsed to match mOpen or selectedMap.
		if (mOpen) {
			holder.select.setBackgroundResource(R.drawable.ico_select1_yes);
			listView.expandGroup(position);
		} else {
			if (selectedMap.get(iotId)) {
				holder.select.setBackgroundResource(R.drawable.ico_select1_yes);
				listView.expandGroup(position);
			} else {
				holder.select.setBackgroundResource(R.drawable.ico_select2_no);
				listView.collapseGroup(position);
			}
		}
		holder.head.setImageResource(DeviceUtil.getDeviceImg(deviceInfoBean));
		
		// Flips the flag and updates the marker and the expansion right away, without waiting for
		// a rebind. In open mode the flag still flips, but the result ignores it and the next bind
		// redraws the marker as selected.
		holder.rlTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectedMap.get(deviceList.get(position))) {
					selectedMap.put(deviceList.get(position), false);
					holder.select.setBackgroundResource(R.drawable.ico_select2_no);
					listView.collapseGroup(position);
				} else {
					selectedMap.put(deviceList.get(position), true);
					holder.select.setBackgroundResource(R.drawable.ico_select1_yes);
					listView.expandGroup(position);
				}
			}
		});
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_share_permission_view, parent, false);
			holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.ivTip = (ImageView) convertView.findViewById(R.id.iv_tip);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The positions live on the holder because the click listener reads them at tap time. A
		// recycled view gets new positions here, so its listener acts on the child it currently
		// shows.
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;
		setChildData(holder);
		return convertView;
	}

	private void setChildData(final ChildViewHolder holder) {
		List<PermissionDataBean> permissionList = selectedPermissionMap.get(deviceList.get(holder.groupPosition));
		final PermissionDataBean dataBean = permissionList.get(holder.childPosition);
		int titleId = 0;
		int drawableId = 0;
		final SharePermission sharePermission = SharePermission.getSharePermission(dataBean.getCode());
		// Picks the icon and the title. Only LIVE_CONTROL and DEV_SETTINGS show the tip button.
		switch (sharePermission) {
		case LIVE_WATCH:
			drawableId = R.drawable.ic_permission_live_watch;
			titleId = R.string.look_live_video;
			holder.ivTip.setVisibility(View.GONE);
			break;
		case LIVE_TALK:
			drawableId = R.drawable.ic_permission_voice_talk;
			titleId = R.string.audio_talk;
			holder.ivTip.setVisibility(View.GONE);
			break;
		case LIVE_CONTROL:
			drawableId = R.drawable.ic_permission_video_control;
			titleId = R.string.video_control;
			holder.ivTip.setVisibility(View.VISIBLE);
			break;
		case ALARM_PUSH:
			drawableId = R.drawable.ic_permission_alert_push;
			titleId = R.string.alarm_msg_push;
			holder.ivTip.setVisibility(View.GONE);
			break;
		case DEV_SETTINGS:
			drawableId = R.drawable.ic_permission_settings;
			titleId = R.string.device_manage;
			holder.ivTip.setVisibility(View.VISIBLE);
			break;
		case CLOUD_RECORD:
			drawableId = R.drawable.ic_permission_cloud_watch;
			titleId = R.string.look_cloud_record;
			holder.ivTip.setVisibility(View.GONE);
			break;
		case SD_CARD_RECORD:
			drawableId = R.drawable.ic_permission_sd_watch;
			titleId = R.string.look_sd_record;
			holder.ivTip.setVisibility(View.GONE);
			break;
		case FLOW_SERVICE_MANAGE:
			drawableId = R.drawable.icon_flow_manage;
			titleId = R.string.iccid_service_manage;
			holder.ivTip.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		holder.tvName.setText(titleId);
		holder.ivType.setBackgroundResource(drawableId);
		
		holder.ivTip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharePermissionUtil.showPermissionTip(mContext, sharePermission);				
			}
		});
		
		// A must-check permission gets no listener in this branch. A recycled view may still carry
		// a listener from an earlier row, which is why onClick repeats the must-check test.
		if (PermissionTypeManager.getInstance().isMustCheck(dataBean.getCode())) {
			holder.ivSelect.setBackgroundResource(R.drawable.ico_select2_yes);
		} else {
			// status 1 means the permission is granted, 0 means it is not
			holder.ivSelect.setBackgroundResource(
					dataBean.getStatus() == 1?R.drawable.ico_select1_yes:R.drawable.ico_select2_no);

			holder.ivSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the bean from the map again using the holder's current positions, so
					// the click acts on the child shown now.
					String id = deviceList.get(holder.groupPosition);
					List<PermissionDataBean> list = selectedPermissionMap.get(id);
					PermissionDataBean dataBean = list.get(holder.childPosition);
					if (PermissionTypeManager.getInstance().isMustCheck(dataBean.getCode())) {
						return;
					}
					// Status 1 becomes 0, and any other value becomes 1. Both paths stamp the
					// permission time with the current time in milliseconds.
					if (dataBean.getStatus() == 1) {
						dataBean.setStatus(0);
						dataBean.setPermissionTime(System.currentTimeMillis());
						v.setBackgroundResource(R.drawable.ico_select2_no);
					} else {
						dataBean.setStatus(1);
						dataBean.setPermissionTime(System.currentTimeMillis());
						v.setBackgroundResource(R.drawable.ico_select1_yes);
					}
					selectedPermissionMap.put(id, list);
					SharePermission sharePermission = SharePermission.getSharePermission(dataBean.getCode());
					// Only turning an SD card or cloud record permission on opens the time dialog,
					// titled for that kind of record. Turning it off keeps the timestamp.
					if ((sharePermission == SharePermission.SD_CARD_RECORD || sharePermission == SharePermission.CLOUD_RECORD) 
							&& dataBean.getStatus() == 1) {
						int textId = 0;
						if (sharePermission == SharePermission.SD_CARD_RECORD) {
							textId = R.string.look_sd_record;
						} else {
							textId = R.string.look_cloud_record;
						}
						showTimeDialog(holder.groupPosition, holder.childPosition, textId);
					}
				}
			});
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are never selectable, so taps reach only the ivSelect listener.
		return false;
	}

	class GroupViewHolder {
		RelativeLayout rlTop;

		TextView nick;

		CircleImageView head;

		ImageView select;
	}

	/**
	 * Besides the child views, it holds the group and child positions of the row it currently
	 * shows.
	 */
	class ChildViewHolder {

		int groupPosition, childPosition;

		ImageView ivType;

		TextView tvName;

		ImageView ivSelect;

		ImageView ivTip;

	}
}
