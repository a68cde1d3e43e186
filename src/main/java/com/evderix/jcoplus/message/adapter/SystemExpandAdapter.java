/*
 * Shows device-sharing notices in an expandable list with one group per date string. The time
 * strings and the per-date notice lists are held as two parallel lists indexed by group position,
 * so both must have matching order and length. Each child row is drawn from the first notice of
 * its ShareNoticeGroup, and the wording depends on whether the user sent or received the share and
 * on its status code. When a notice asks for a decision, agree and reject buttons call
 * OnDealShareListener, which must be set through setOnDealShareListener before clicks reach it.
 */
package com.evderix.jcoplus.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.message.model.ShareNoticeBean;
import com.evderix.jcoplus.message.model.ShareNoticeGroup;
import com.evderix.jcoplus.ui.datepicker.DateFormatUtils;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.List;

public class SystemExpandAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Group keys, parsed as dates for the header; index i pairs with dataList entry i.
	 */
	private List<String> timeList;
	/**
	 * Children per group; group count comes from timeList, so this list must have at least that
	 * many entries.
	 */
	private List<List<ShareNoticeGroup>> dataList;

	public SystemExpandAdapter(Context context,
							   List<String> strings,
							   List<List<ShareNoticeGroup>> dataLs) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.timeList = strings;
		this.dataList = dataLs;
	}

	/**
	 * May stay null; the click handlers check for null before calling it.
	 */
	private OnDealShareListener listener;

	public void setOnDealShareListener(OnDealShareListener listener) {
		this.listener = listener;
	}

	// group method
	@Override
	public int getGroupCount() {
		// A null timeList yields zero groups, but dataList has no such guard in getChildrenCount.
		return  timeList == null ? 0 : timeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's child list, not its time string.
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).get(childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; the only interactions are the agree and reject buttons.
		return false;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the date string's hashCode, which is stable because hasStableIds reports
		// true.
		return timeList.get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	class GroupViewHolder {
		TextView timeTagTv;
		TextView timeWeek;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		final GroupViewHolder groupHolder;
		if (view == null) {
			groupHolder = new GroupViewHolder();
			// Inflated with no parent, so layout params from the root of the XML are not applied.
			view = inflater.inflate(R.layout.item_sysmsg_expand_group_top,
									null);
			groupHolder.timeTagTv = view
					.findViewById(R.id.sysmsg_time_tag_tv);
			groupHolder.timeWeek = view
					.findViewById(R.id.sysmsg_time_week);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) view.getTag();
		}
		// The date string is parsed twice, once for the display date and once for the weekday.
		String time = timeList.get(groupPosition);
		String date = DateUtil.getCommentDate(DateFormatUtils.str2Long(time, false));
		groupHolder.timeTagTv.setText(date);
		groupHolder.timeWeek.setText(DateFormatUtils.getWeek(mContext,DateFormatUtils.str2Long(time, false)));
		return view;
	}

	/**
	 * Caches the child row's views in the view tag so recycled rows skip findViewById.
	 */
	class ChildViewHolder {
		ImageView ivType;
		TextView tvDeviceType;
		TextView tvType;
		TextView tvTime;
		TextView tvInfo;
		RelativeLayout rl_sysmsg_agree;
		TextView tv_msg_agree;
		TextView tv_msg_reject;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		ChildViewHolder holder;
		if (view == null) {
			holder = new ChildViewHolder();
			view = inflater.inflate(R.layout.item_sysmsg_expand_child, parent, false);
			holder.ivType = view.findViewById(R.id.sysmsg_iv_type);
			holder.tvDeviceType = view.findViewById(R.id.sysmsg_tv_device_type);
			holder.tvType = view.findViewById(R.id.sysmsg_tv_type);
			holder.tvTime = view.findViewById(R.id.sysmsg_tv_time);
			holder.tvInfo = view.findViewById(R.id.sysmsg_tv_info);
			holder.rl_sysmsg_agree = view.findViewById(R.id.rl_sysmsg_agree);
			holder.tv_msg_agree = view.findViewById(R.id.tv_msg_agree);
			holder.tv_msg_reject = view.findViewById(R.id.tv_msg_reject);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}

		ShareNoticeGroup shareNoticeGroup = dataList.get(groupPosition).get(childPosition);
		// Only the first notice of a group is shown; the others in the group are not read here.
		ShareNoticeBean bean = shareNoticeGroup.getFirst();

		String time = bean.getGmtCreate();
		holder.tvTime.setText(DateUtil.getHourMinuteSecondFromDate(time));
		Resources res = JcoApplication.get().getResources();

		String msg = "";
		String initiatorAlias = bean.getInitiatorAlias();
		String deviceName = bean.getDeviceName();
		// The device name shown is the nickname DeviceCache maps from the device name, not the raw
		// name.
		String deviceNewName = DeviceCache.getInstance().getDeviceNickByDeviceName(deviceName);
		String receiverAlias = bean.getReceiverAlias();
		// getIsReceiver() == 0 is the sender's side; any other value is treated as the receiving
		// side.
		if (bean.getIsReceiver() == 0) {
			// 发送的
			switch (bean.getStatus()){
				// Status codes map to labels: 0 accepted, 1 rejected, 2 and 6 cancelled, 3
				// expired, 5 deleted, and any other value unprocessed. The message text is the
				// same for every status.
				case 0:// 接受
					holder.tvType.setText(R.string.system_message_accepted);
					msg = res.getString(R.string.system_message_you_shared) + " " + deviceNewName + " " + res.getString(R.string.system_message_give) + " " + receiverAlias;
					break;
				case 1:// 拒绝
					holder.tvType.setText(R.string.system_message_rejected);
					msg = res.getString(R.string.system_message_you_shared) + " " + deviceNewName + " " + res.getString(R.string.system_message_give) + " " + receiverAlias;
					break;
				case 2:// 撤销
				case 6:// 取消
					holder.tvType.setText(R.string.system_message_canceled);
					msg = res.getString(R.string.system_message_you_shared) + " " + deviceNewName + " " + res.getString(R.string.system_message_give) + " " + receiverAlias;
					break;
				case 3:// 过期
					holder.tvType.setText(R.string.system_message_expired);
					msg = res.getString(R.string.system_message_you_shared) + " " + deviceNewName + " " + res.getString(R.string.system_message_give) + " " + receiverAlias;
					break;
				case 5:// 删除
					holder.tvType.setText(R.string.system_message_delete);
					msg = res.getString(R.string.system_message_you_shared) + " " + deviceNewName + " " + res.getString(R.string.system_message_give) + " " + receiverAlias;
					break;
				default:
					holder.tvType.setText(R.string.system_message_unprocessed);
					// Sender text is "<you shared> <nickname> <give> <receiverAlias>"; a null
					// alias is concatenated as the word null, which is why the row hides it below.
					msg = res.getString(R.string.system_message_you_shared) + " " + deviceNewName + " " + res.getString(R.string.system_message_give) + " " + receiverAlias;
			}
		} else {
			// Same status mapping on the receiving side.
			switch (bean.getStatus()) {
				case 0:// 接受
					holder.tvType.setText(R.string.system_message_accepted);
					// Receiver text is "<initiatorAlias> <shared> <nickname><to me>", with no
					// space before the last string.
					msg = initiatorAlias + " " + res.getString(R.string.system_message_shared) + " " + deviceNewName + res.getString(R.string.system_message_to_me);
					break;
				case 1:// 拒绝
					holder.tvType.setText(R.string.system_message_rejected);
					msg = initiatorAlias + " " + res.getString(R.string.system_message_shared) + " " + deviceNewName + res.getString(R.string.system_message_to_me);
					break;
				case 2:// 撤销
				case 6:// 取消
					holder.tvType.setText(R.string.system_message_canceled);
					msg = initiatorAlias + " " + res.getString(R.string.system_message_shared) + " " + deviceNewName + res.getString(R.string.system_message_to_me);
					break;
				case 3:// 过期
					holder.tvType.setText(R.string.system_message_expired);
					msg = initiatorAlias + " " + res.getString(R.string.system_message_shared) + " " + deviceNewName + res.getString(R.string.system_message_to_me);
					break;
				case 5:// 删除
					holder.tvType.setText(R.string.system_message_delete);
					msg = initiatorAlias + " " + res.getString(R.string.system_message_shared) + " " + deviceNewName + res.getString(R.string.system_message_to_me);
					break;
				default:
					holder.tvType.setText(R.string.system_message_unprocessed);
					msg = initiatorAlias + " " + res.getString(R.string.system_message_shared) + " " + deviceNewName + res.getString(R.string.system_message_to_me);
			}
		}
		holder.tvInfo.setText(msg);
		// Hidden, not removed, only on the sender side with no receiver alias, so the row height
		// stays the same.
		holder.tvInfo.setVisibility((bean.getIsReceiver() == 0 && receiverAlias == null) ? View.INVISIBLE : View.VISIBLE);
		// Every child row is labelled as device sharing, whatever the notice content.
		holder.tvDeviceType.setText(mContext.getResources().getString(R.string.system_message_device_sharing));
		// A notice needing a decision hides the status label and shows the two buttons; otherwise
		// the reverse, which also resets recycled rows.
		if(bean.isShowAgreeReject()){
			holder.tvType.setVisibility(View.GONE);
			holder.rl_sysmsg_agree.setVisibility(View.VISIBLE);

			// A new listener is attached on each bind; it captures this row's positions so the
			// click acts on whatever notice holds them at click time.
			holder.tv_msg_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						// Looks up the child again at click time through getChild and passes true
						// for agree; the reject handler passes false.
						listener.onAgree((ShareNoticeGroup)getChild(groupPosition,childPosition),true);
					}
				}
			});

			holder.tv_msg_reject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onAgree((ShareNoticeGroup)getChild(groupPosition,childPosition),false);
					}
				}
			});

		}else {
			holder.tvType.setVisibility(View.VISIBLE);
			holder.rl_sysmsg_agree.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Receives the whole ShareNoticeGroup of the tapped row and the user's choice.
	 */
	public interface OnDealShareListener{
		void onAgree(ShareNoticeGroup shareOb,boolean isAgree);
	}

}
