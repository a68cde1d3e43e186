/*
 * Shows one list row per permission in mList, with an icon, a title, an optional tip button and a
 * selection marker. getView inflates a row or reuses a recycled one, keeping its child views in a
 * ViewHolder tag. setData then maps the permission code through SharePermission to resources.
 * mSharedList is a separate list that the caller supplies, and inside this class only
 * showTimeDialog writes to it. The selection marker here only displays state and gets no click
 * handler.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.SharePermission;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.util.PermissionTypeManager;
import com.evderix.jcoplus.share.util.SharePermissionUtil;

import java.util.List;

public class EditDevSharePermissionAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<PermissionDataBean> mList;
	/**
	 * Stays null until setSharedPermissionList is called. showTimeDialog indexes it with a
	 * position from mList, so it needs at least as many entries as mList.
	 */
	private List<PermissionDataBean> mSharedList;
	
	public EditDevSharePermissionAdapter(Context context, List<PermissionDataBean> data) {
		this.mList = data;
		this.context = context;
	}
	
	public void setSharedPermissionList(List<PermissionDataBean> list) {
		this.mSharedList = list;
	}

	public List<PermissionDataBean> getSharedPermissionList() {
		return mSharedList;
	}
	
	/**
	 * Opens a RecordTimeDialog titled by textId. On OK the chosen countTime goes into mSharedList
	 * at the same position, not into mList, and then the dialog is dismissed.
	 */
	private void showTimeDialog(final int position, int textId) {
		RecordTimeDialog dialog = RecordTimeDialog.create(context, textId);
		dialog.setOnDialogCallback(new RecordTimeDialog.OnDialogCallback() {
			
			@Override
			public void onOk(RecordTimeDialog dialog, long countTime) {
				mSharedList.get(position).setPermissionTime(countTime);
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_permission_view, null);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups and
			// go straight to setData.
			convertView.setTag(new ViewHolder(convertView));
		}
		setData((ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private void setData(final ViewHolder holder, final int position) {
		// An out-of-range position or a missing list returns early, so a recycled row keeps
		// whatever it last showed.
		if(position < 0 || mList == null || position >= mList.size()) {
			return;
		}
		PermissionDataBean dataBean = mList.get(position);
		int titleId = 0;
		int drawableId = 0;
		final SharePermission sharePermission = SharePermission.getSharePermission(dataBean.getCode());
		// Each case picks an icon and a title. Only LIVE_CONTROL and DEV_SETTINGS make the tip
		// button visible.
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
		
		// The listener is replaced on every bind, so a recycled row opens the tip for the
		// permission it shows now, not the one it was first built for.
		holder.ivTip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharePermissionUtil.showPermissionTip(context, sharePermission);				
			}
		});
		
		// A must-check permission always shows the ico_select2_yes marker whatever its status. Any
		// other permission shows ico_select1_yes only for status 1; status 0, or any other value,
		// shows ico_select2_no.
		if (PermissionTypeManager.getInstance().isMustCheck(dataBean.getCode())) {
			holder.ivSelect.setBackgroundResource(R.drawable.ico_select2_yes);
		} else {
			// status 1 means the permission is granted
			holder.ivSelect.setBackgroundResource(
					dataBean.getStatus() == 1?R.drawable.ico_select1_yes:R.drawable.ico_select2_no);
		}
	}

	/**
	 * Looks up the four child views once, when a row is inflated.
	 */
	class ViewHolder {
		
		ImageView ivType;
		
		TextView tvName;
		
		ImageView ivSelect;
		
		ImageView ivTip;
		
		public ViewHolder(View v) {
			ivType = (ImageView) v.findViewById(R.id.iv_type);

			tvName = (TextView) v.findViewById(R.id.tv_name);

			ivSelect = (ImageView) v.findViewById(R.id.iv_select);
			
			ivTip = (ImageView) v.findViewById(R.id.iv_tip);
		}
	}
}
