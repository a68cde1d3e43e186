/*
 * Shows one device group's name, device count and device list, and keeps them in step with
 * DeviceGroupHelper through the OnGroupListener registered in onCreate and removed in onDestroy.
 * The group comes from the "groupId" intent extra, and a group whose id is Integer.MIN_VALUE gets
 * no rename or delete controls. Tapping a device offers moving it to another group. Deleting a
 * group that still has devices first moves them all to a chosen group and then deletes it. Each
 * helper request is bracketed by loading() and cancelLoading().
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.EditTextDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;
import com.evderix.jcoplus.util.group.GroupUpdateBean;
import com.evderix.jcoplus.util.group.OnGroupListener;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseActivity implements OnGroupListener {
  @BindView(R.id.tlTitle) TitleBarRelativeLayout tlTitle;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.tvName) TextView tvName;
  @BindView(R.id.tvNum) TextView tvNum;

  @BindView(R.id.viewNameArrow) View viewNameArrow;
  @BindView(R.id.viewEditName) View viewEditName;
  @BindView(R.id.viewDelete) View viewDelete;

  /**
   * Integer.MIN_VALUE both marks a missing extra and matches a group whose id is
   * Integer.MIN_VALUE.
   */
  private int groupId;

  /**
   * Looked up again on every onGroupChange, so dialogs always act on the latest copy.
   */
  private GroupBean groupBean;
  /**
   * Backing list owned by the adapter; it is refilled in place rather than replaced so the adapter
   * keeps seeing the same object.
   */
  private final List<DeviceInfoBean> list = new ArrayList<>();
  private SimpleAdapter<DeviceInfoBean> adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_detail);
    ButterKnife.bind(this);

    groupId = getIntent().getIntExtra("groupId", Integer.MIN_VALUE);

    tlTitle.setTitle(R.string.group_detail);
    tlTitle.setLeftButtonListener(view -> finish());

    // For the Integer.MIN_VALUE group, the rename and delete listeners are never attached, so
    // those rows do nothing even if shown.
    if (groupId == Integer.MIN_VALUE) {
      viewNameArrow.setVisibility(View.GONE);
      viewDelete.setVisibility(View.GONE);
    } else {
      viewEditName.setOnClickListener(v -> viewEditName());
      // groupBean is read when the user taps, not when the listener is set, so the group found by
      // the latest refresh is deleted.
      viewDelete.setOnClickListener(v -> deleteGroupDialog(groupBean));
    }

    adapter = new SimpleAdapter<DeviceInfoBean>(this, list, R.layout.item_group_detail) {
      @Override public void onBind(int position, SimpleViewHolder holder, DeviceInfoBean item) {
        ImageView ivBg = (ImageView) holder.getView(R.id.ivBg);
        TextView tvNickName = (TextView) holder.getView(R.id.tvNickName);
        TextView tvId = (TextView) holder.getView(R.id.tvId);

        AppHelper.setGroupIcon(ivBg, item);
        tvNickName.setText(item.getNickName());
        tvId.setText(item.getId());

        holder.itemView.setOnClickListener(view -> transferDeviceDialog(item));
      }
    };

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    // Fills the screen before listening for changes; if the group is not found, the activity
    // finishes right away.
    onGroupChange(false);
    DeviceGroupHelper.s().addListener(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops change callbacks from reaching a destroyed activity.
    DeviceGroupHelper.s().removeListener(this);
  }

  /**
   * The refresh flag is not used here. A linear search by id picks the group, and if it is no
   * longer listed the screen finishes instead of showing stale data.
   */
  @Override public void onGroupChange(boolean refresh) {
    groupBean = null;
    for (GroupBean bean : DeviceGroupHelper.s().getGroupList()) {
      if (bean.groupId == groupId) {
        groupBean = bean;
        break;
      }
    }

    if (groupBean == null) {
      finish();
      return;
    }

    // For a group holding three devices, the count reads "(3)".
    tvNum.setText("(" + groupBean.cacheList.size() + ")");
    tvName.setText(groupBean.groupName);
    recyclerView.setVisibility(groupBean.cacheList.isEmpty() ? View.GONE : View.VISIBLE);

    list.clear();
    list.addAll(groupBean.cacheList);
    adapter.notifyDataSetChanged();
  }

  private void viewEditName() {
    EditTextDialog dialog = EditTextDialog.create(this);
    EditText etName = dialog.getEtName();
    // Names longer than 10 characters cannot be entered.
    etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
    etName.setText(groupBean.groupName);
    dialog.getTvTitle().setText(R.string.group_detail_rename);
    dialog.setOnDialogCallback(new EditTextDialog.OnDialogCallback() {
      @Override public void onCancel(EditTextDialog d) {
        d.dismiss();
      }

      @Override public void onOk(EditTextDialog d, String name) {
        for (GroupBean bean : DeviceGroupHelper.s().getGroupList()) {
          // The group's own entry is skipped, so confirming the unchanged name passes. On a clash
          // the dialog stays open because the return comes before dismiss.
          if (name.equals(bean.groupName) && bean.groupId != groupId) {
            ToastUtil.show(R.string.group_add_same);
            return;
          }
        }

        d.dismiss();

        loading();
        // Only a toast is shown here; the displayed name changes only when onGroupChange reports
        // the updated list.
        DeviceGroupHelper.s().updateName(groupId, name, success -> {
          cancelLoading();
          ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
        });
      }
    });

    dialog.show();
  }

  @OnClick(R.id.viewTransfer)
  void viewTransfer() {
    Intent intent = new Intent(this, GroupTransferActivity.class);
    intent.putExtra("groupId", groupId);
    startActivity(intent);
  }

  private void deleteGroupDialog(GroupBean data) {
    SureDialog.create(this, getString(R.string.group_delete_title, data.groupName), getString(R.string.delete))
        .setOnDialogCallback(new SureDialog.OnDialogCallback() {
          @Override public void onCancel(SureDialog dialog) {
            dialog.dismiss();
          }

          @Override public void onOk(SureDialog dialog) {
            dialog.dismiss();
            // Decides from deviceList whether devices must be moved first, while transferGroup
            // moves the entries of cacheList.
            if (data.deviceList.size() == 0) {
              deleteGroup(data);
            } else {
              transferGroupDialog(data);
            }
          }
        }).show();
  }

  private void transferGroupDialog(GroupBean bean) {
    // groups and groupNames are filled in step, so the position chosen in the dialog indexes both
    // and maps a shown name back to its group.
    final List<GroupBean> groups = new ArrayList<>();
    final List<String> groupNames = new ArrayList<>();
    for (GroupBean group : DeviceGroupHelper.s().getGroupList()) {
      if (group.groupId != bean.groupId) {
        groups.add(group);
        groupNames.add(group.groupName);
      }
    }

    CommonSelectDialog.create(mContext, groupNames, getString(R.string.group_delete_transfer), -1)
        .setOnDialogCallback((dialog, position) -> {
          dialog.dismiss();
          transferGroup(bean, groups.get(position));
        }).show();
  }

  private void transferGroup(GroupBean bean, GroupBean targetGroup) {
    // Choosing the Integer.MIN_VALUE group skips the device move and deletes the group directly.
    if (Integer.MIN_VALUE == targetGroup.groupId) {
      deleteGroup(bean);
    } else {
      List<GroupUpdateBean> list = new ArrayList<>();
      // One update entry per device, all pointing at the target group, sent in a single request.
      for (DeviceInfoBean device : bean.cacheList) {
        list.add(new GroupUpdateBean(targetGroup.groupId, device.getIotId()));
      }
      loading();
      DeviceGroupHelper.s().updateDevice(list, success -> {
        // Loading is not cancelled on success; deleteGroup's callback cancels it, so the spinner
        // covers both steps.
        if (success) {
          deleteGroup(bean);
        } else {
          cancelLoading();
          ToastUtil.show(R.string.delete_fail);
        }
      });
    }
  }

  private void deleteGroup(GroupBean bean) {
    loading();
    DeviceGroupHelper.s().delete(bean, success -> {
      cancelLoading();
      ToastUtil.show(success ? R.string.delete_success : R.string.delete_fail);
    });
  }

  private void transferDeviceDialog(DeviceInfoBean bean) {
    final List<GroupBean> groups = new ArrayList<>();
    final List<String> groupNames = new ArrayList<>();
    for (GroupBean group : DeviceGroupHelper.s().getGroupList()) {
      // Excludes the current group so a device cannot be "moved" to where it already is.
      if (group.groupId != groupId) {
        groups.add(group);
        groupNames.add(group.groupName);
      }
    }

    String msg = getString(R.string.group_delete_transfer_out, "\"" + bean.getNickName() + "\"");
    CommonSelectDialog.create(mContext, groupNames, msg, -1).setOnDialogCallback((dialog, position) -> {
      dialog.dismiss();
      transferDevice(bean, groups.get(position));
    }).show();
  }

  private void transferDevice(DeviceInfoBean bean, GroupBean targetGroup) {
    List<GroupUpdateBean> list = new ArrayList<>();
    // A move to the Integer.MIN_VALUE group is sent with group id 0.
    if (Integer.MIN_VALUE == targetGroup.groupId) {
      list.add(new GroupUpdateBean(0, bean.getIotId()));
    } else {
      list.add(new GroupUpdateBean(targetGroup.groupId, bean.getIotId()));
    }

    loading();
    DeviceGroupHelper.s().updateDevice(list, success -> {
      if (success) {
        // After a successful move the group list is queried again; if that query fails the screen
        // closes rather than showing a possibly stale list.
        DeviceGroupHelper.s().query(querySuccess -> {
          cancelLoading();
          if (querySuccess) {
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
}
